/*
 * Draws one page as a tappable thumbnail card with a selection marker under it, and shows a page
 * menu on long press. A long press sets the local expanded flag, which makes PageMenu appear after
 * the column, and the menu's callbacks clear that flag again.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Opting in is needed for combinedClickable, which is marked ExperimentalFoundationApi.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PageThumbnailItem(
    item: Page,
    pages: List<Page>,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onDeleteAll: () -> Unit,
    getThumbnail: suspend (Int) -> Bitmap,
    thumbnailKey: Int,
) {
    // Whether the page menu is showing; it is remembered for this item, so it survives
    // recomposition but starts false again when the item re-enters composition.
    var expanded by remember { mutableStateOf(false) }
    // The thumbnail is derived from the page, thumbnailKey and the suspend loader, and the result
    // is what the Image inside the card draws.
    val bitmap = rememberThumbnail(item, thumbnailKey, getThumbnail)

    // Both branches under the card take 7.dp of height (4.dp top padding plus the 3.dp bar, or a
    // 7.dp spacer), so selected and unselected items stay the same height.
    Column(
        modifier = Modifier.width(76.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A tap goes straight to onClick, while a long press only opens the menu; a selected page
        // is raised to 4.dp elevation instead of 2.dp.
        Card(
            modifier = Modifier
                .width(76.dp)
                .height(120.dp)
                .combinedClickable(
                    onClick = onClick,
                    onLongClick = { expanded = true }
                ),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
            elevation = CardDefaults.cardElevation(defaultElevation = if (!item.isSelected) 2.dp else 4.dp)
        ) {
            Image(bitmap = bitmap, contentDescription = null)
        }

        // Small bar under the selected page, otherwise a spacer of the same height
        if (item.isSelected) Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .size(16.dp, 3.dp)
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(1.5.dp))
        ) else Spacer(
            modifier = Modifier.height(7.dp)
        )
    }

    if (expanded) {
        // PageMenu receives the page number and the total page count; its first callback passes a
        // Boolean that picks onDeleteAll when true and onDelete when false, and the second
        // callback only closes the menu.
        PageMenu(
            item.pageNumber,
            pages.size,
            { deleteAll: Boolean ->
                if (deleteAll) onDeleteAll() else onDelete()
                expanded = false
            },
            { expanded = false }
        )
    }
}
