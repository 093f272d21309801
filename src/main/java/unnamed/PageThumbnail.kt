package unnamed

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/**
 * The page's thumbnail, loaded through getThumbnail with the page's 0-based index; null until it
 * has loaded. It is loaded again when the page, the key or the loader changes.
 */
@Composable
fun rememberPageThumbnail(
    page: Page,
    key: Int,
    getThumbnail: suspend (Int) -> Bitmap?
): State<Bitmap?> = produceState<Bitmap?>(null, page, key, getThumbnail) {
    value = getThumbnail(page.pageNumber - 1)
}

/**
 * The same thumbnail as an ImageBitmap, blank until it has loaded.
 */
@Composable
fun rememberThumbnail(item: Page, key: Int, getThumbnail: suspend (Int) -> Bitmap): ImageBitmap {
    val blank = remember { ImageBitmap(1, 1) }
    return rememberPageThumbnail(item, key, getThumbnail).value?.asImageBitmap() ?: blank
}
