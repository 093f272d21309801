/*
 * Shows a horizontally scrolling strip of page thumbnails inside a card. Tapping a thumbnail
 * reports that page, and long pressing opens a menu for deleting it or every page but the first.
 * The bar owns the scroll state and scrolls to the first page flagged as selected whenever the
 * list changes. Each item owns its own menu visibility and loads its bitmap through the suspend
 * getThumbnail lambda. Deletions go back to the caller through callbacks, so the strip only
 * changes when the caller passes a new pageList.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun HorizontalPageThumbnailBar(
    pageList: List<Page>,
    onPageClick: (Page) -> Unit,
    onDeletePage: (Page) -> Unit,
    onDeleteAllExceptFirst: () -> Unit,
    getThumbnail: suspend (Int) -> Bitmap?,
    selectedIndex: Int,
    modifier: Modifier = Modifier
) {
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Scroll to the selected page whenever the page list changes
    LaunchedEffect(
        pageList
    ) {
        val index = pageList.indexOfFirst { it.isSelected }
        // indexOfFirst gives -1 when no page is selected, and then the row keeps its current
        // position.
        if (index >= 0) {
            // The scroll runs in the composition-wide scope rather than the effect's own scope. A
            // restart of the effect for a newer pageList therefore does not cancel an animation
            // already under way.
            coroutineScope.launch { listState.animateScrollToItem(index) }
        }
    }
    // The 112dp height less 12dp of padding at top and bottom leaves 88dp. That fits the 76dp
    // thumbnail plus the 7dp strip below it.
    Card(
        modifier.fillMaxWidth().height(112.dp).shadow(8.dp, RoundedCornerShape(12.dp)),
        RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        content = {
            LazyRow(
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 12.dp),
                state = listState,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No key is given, so items are tracked by position. Every item receives the same
                // selectedIndex rather than its own position.
                items(pageList) { page ->
                    PageThumbnailBarContent(
                        page,
                        pageList,
                        onPageClick = { onPageClick(page) },
                        onDeletePage = { onDeletePage(page) },
                        onDeleteAllExceptFirst = onDeleteAllExceptFirst,
                        getThumbnail = getThumbnail,
                        index = selectedIndex
                    )
                }
            }
        }
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PageThumbnailBarContent(
    page: Page,
    pages: List<Page>,
    onPageClick: () -> Unit,
    onDeletePage: () -> Unit,
    onDeleteAllExceptFirst: () -> Unit,
    getThumbnail: suspend (Int) -> Bitmap?,
    index: Int
) {
    // Menu visibility is held per item and survives recomposition. It resets to hidden when the
    // item leaves composition, for example after scrolling out of the row.
    val showMenu = remember { mutableStateOf(false) }
    val thumbnail = rememberPageThumbnail(page, index, getThumbnail)
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.width(120.dp)
    ) {
        // Long press opens the page menu
        val thumbModifier = Modifier.width(120.dp).height(76.dp).combinedClickable(
            onLongClick = { if (pages.isNotEmpty()) showMenu.value = true },
            onClick = onPageClick
        )
        Card(
            thumbModifier,
            RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
            elevation = CardDefaults.cardElevation(defaultElevation = if (!page.isSelected) 2.dp else 4.dp)
        ) {
            val bitmap = thumbnail.value
            // Until the thumbnail loads, or if loading yields null, the card shows only its
            // surfaceVariant background.
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        if (page.isSelected) {
            // Small indicator under the selected page
            Box(
                Modifier.padding(top = 4.dp)
                    .size(16.dp, 3.dp)
                    .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(1.5.dp))
            )
        } else {
            // The 7dp equals the indicator's 4dp top padding plus its 3dp height. Selected and
            // unselected items therefore stay the same height, and the row does not shift when the
            // selection moves.
            Spacer(Modifier.height(7.dp))
        }
    }
    if (showMenu.value) {
        // The count is read when the menu is composed, so it follows the list passed in at that
        // time.
        val pageCount = pages.size
        PageMenu(
            page.pageNumber,
            pageCount,
            { deleteAll: Boolean ->
                showMenu.value = false
                // The menu is hidden before the delete callback runs, so it is already closed even
                // if the callback removes this page from the list.
                if (deleteAll) onDeleteAllExceptFirst() else onDeletePage()
            },
            { showMenu.value = false }
        )
    }
}
