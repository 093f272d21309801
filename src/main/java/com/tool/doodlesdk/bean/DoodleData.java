package com.tool.doodlesdk.bean;

import java.util.List;

/**
 * A whole doodle as it is saved: its boards and the id of the current one.
 */
public class DoodleData {
    public String          boardId;
    public List<BoardInfo> boardList;
}
