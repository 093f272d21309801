/*
 * Runs as a Single's subscribe. It has the manager create or fetch the page of each loaded board
 * in list order, then emits the target id so that a subscriber can switch to that board.
 */
package unnamed;

import com.tool.doodlesdk.bean.BoardInfo;

import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Builds the pages of the loaded boards, then emits the id of the board to show.
 */
public final class BoardLoadTask implements SingleOnSubscribe<String> {
    public final ImageBoardManager manager;
    public final List<BoardInfo>   boardInfos;
    public final String            targetBoardId;

    public BoardLoadTask(ImageBoardManager manager, List<BoardInfo> boardInfos, String targetBoardId) {
        this.manager = manager;
        this.boardInfos = boardInfos;
        this.targetBoardId = targetBoardId;
    }

    @Override
    public void subscribe(SingleEmitter<String> emitter) {
        for (BoardInfo info : boardInfos) {
            // The returned page is not used; only the call's effect on the manager matters.
            manager.getOrCreateBoard(info.boardId);
        }
        emitter.onSuccess(targetBoardId);
    }
}
