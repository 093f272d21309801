package com.tool.doodlesdk.bean;

/**
 * One board of a doodle as it is saved: its id, background colour and texture, and its zoom.
 */
public class BoardInfo {
    public String boardId;
    public int    backgroundColor;
    /** 0 plain, 1 dots, 2 grid, 3 lines. */
    public int    textureType;
    public float  scale     = 1.0f;
    public float  lastScale = 1.0f;
}
