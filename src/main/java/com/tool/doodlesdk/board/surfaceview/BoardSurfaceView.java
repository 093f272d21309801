package com.tool.doodlesdk.board.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;

import unnamed.BoardView;

/**
 * The SDK's drawing surface. It shows the last bitmap it was given once it is ready; refresh may
 * be called from any thread.
 */
public class BoardSurfaceView extends SurfaceView implements BoardView {

    public volatile boolean ready;

    private volatile Bitmap boardBitmap;

    public BoardSurfaceView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setBoardBitmap(Bitmap bitmap) {
        boardBitmap = bitmap;
    }

    public void refresh() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = boardBitmap;
        if (ready && bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
