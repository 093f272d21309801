package unnamed

/**
 * A page of the thumbnail bars: its 1-based number and whether it is the current board.
 */
data class Page(val pageNumber: Int, val isSelected: Boolean)
