package unnamed;

import com.tool.doodlesdk.bean.BoardInfo;

/**
 * The chosen background colour and texture mode; the mode is a board's texture type.
 */
public final class BoardSettings {
    private int backgroundColor;
    private int mode;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Writes these settings into the board's info.
     */
    public void applyInfo(BoardInfo info) {
        info.backgroundColor = backgroundColor;
        info.textureType = mode;
    }

    public boolean matches(BoardInfo info) {
        return info.backgroundColor == backgroundColor && info.textureType == mode;
    }
}
