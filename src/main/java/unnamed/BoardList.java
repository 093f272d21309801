package unnamed;

import com.tool.doodlesdk.bean.BoardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The doodle's boards in page order and the index of the current one. findInfo looks ids up in
 * an index that reindex rebuilds after the list changes.
 */
public final class BoardList {
    public final List<BoardInfo> boards = new ArrayList<>();
    public int currentIndex;

    private final Map<String, Integer> indexById = new HashMap<>();

    public int size() {
        return boards.size();
    }

    public BoardInfo getInfoAt(int index) {
        return index >= 0 && index < boards.size() ? boards.get(index) : null;
    }

    public BoardInfo findInfo(String boardId) {
        Integer index = indexById.get(boardId);
        return index == null ? null : getInfoAt(index);
    }

    public void reindex() {
        indexById.clear();
        for (int i = 0; i < boards.size(); i++) {
            indexById.put(boards.get(i).boardId, i);
        }
    }

    /**
     * Makes the board with that id current; the direction (1 back, 2 forward) does not change
     * where it lands.
     */
    public void setCurrent(int direction, String boardId) {
        Integer index = indexById.get(boardId);
        if (index != null) {
            currentIndex = index;
        }
    }
}
