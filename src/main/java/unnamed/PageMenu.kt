package unnamed

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tool.doodle.R

/**
 * The long-press menu of a page: onDelete(false) deletes this page, onDelete(true) every page but
 * the first. With a single page there is nothing to delete.
 */
@Composable
fun PageMenu(
    pageNumber: Int,
    pageCount: Int,
    onDelete: (deleteAll: Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.page_menu_title, pageNumber, pageCount)) },
        confirmButton = {
            TextButton(onClick = { onDelete(false) }, enabled = pageCount > 1) {
                Text(stringResource(R.string.page_menu_delete))
            }
        },
        dismissButton = {
            TextButton(onClick = { onDelete(true) }, enabled = pageCount > 1) {
                Text(stringResource(R.string.page_menu_delete_all))
            }
        }
    )
}
