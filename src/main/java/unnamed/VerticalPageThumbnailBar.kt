/*
 * Shows the pages as a vertical, scrollable strip of thumbnails inside a fixed-width card, and
 * scrolls to the selected page whenever the list changes. Each row is a PageThumbnailItem whose
 * click and delete callbacks are bound to that row's page. The delete-all callback, the thumbnail
 * loader and thumbnailKey are the same for every row.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun VerticalPageThumbnailBar(
    pageList: List<Page>,
    onPageClick: (Page) -> Unit,
    onDeletePage: (Page) -> Unit,
    onDeleteAllExceptFirst: () -> Unit,
    getThumbnail: suspend (Int) -> Bitmap,
    thumbnailKey: Int,
    modifier: Modifier = Modifier,
) {
    // The LazyColumn and the scroll effect use the same list state, which lets the effect move the
    // visible rows.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // The effect restarts whenever pageList changes by equality; indexOfFirst gives -1 when no
    // page is selected, and then no scroll happens.
    LaunchedEffect(pageList) {
        //Scroll to the selected page
        pageList.indexOfFirst { it.isSelected }.let {
            // The animation runs in the composition-bound scope rather than the effect's own
            // scope, so when a later pageList change restarts the effect, a scroll that is already
            // running is not cancelled.
            if (it >= 0) coroutineScope.launch { listState.animateScrollToItem(it) }
        }
    }

    Card(
        modifier = modifier
            .fillMaxHeight()
            .width(100.dp)
            .shadow(8.dp, RoundedCornerShape(12.dp)),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // The 100.dp card minus 12.dp of padding on each side leaves 76.dp, which matches the
        // width of each thumbnail item.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 16.dp),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(pageList) { page ->
                PageThumbnailItem(
                    item = page,
                    pages = pageList,
                    onClick = { onPageClick(page) },
                    onDelete = { onDeletePage(page) },
                    onDeleteAll = onDeleteAllExceptFirst,
                    getThumbnail = getThumbnail,
                    thumbnailKey = thumbnailKey
                )
            }
        }
    }
}
