package com.tool.doodlesdk.board.data;

import java.util.Collections;
import java.util.List;

import unnamed.DrawEvent;

/**
 * One drawing record of a board: its type, its place in the sequence and its content. A record of
 * a type the SDK does not draw yields no events.
 */
public class DataBase {
    public final String boardId;
    public final int    type;
    public final long   seq;
    public final String content;

    public DataBase(String boardId, int type, long seq, String content) {
        this.boardId = boardId;
        this.type = type;
        this.seq = seq;
        this.content = content;
    }

    public String getBoardId() {
        return boardId;
    }

    public int getType() {
        return type;
    }

    public long getSeq() {
        return seq;
    }

    public String getContent() {
        return content;
    }

    public List<DrawEvent> convertToMotionEvent() {
        return Collections.emptyList();
    }
}
