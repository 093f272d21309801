package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A stroked path in board coordinates.
 */
public final class Shape {
    public boolean visible = true;

    private final Path  path;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Shape(Path path, int color, float width) {
        this.path = path;
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * The path's bounds grown by half the stroke width, so the whole stroke lies inside.
     */
    public Rect getBounds() {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float half = paint.getStrokeWidth() / 2;
        bounds.inset(-half, -half);
        Rect rect = new Rect();
        bounds.roundOut(rect);
        return rect;
    }

    /**
     * Draws the path scaled by scale, then moved by the offset.
     */
    public void draw(Canvas canvas, float offsetX, float offsetY, float scale) {
        int save = canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(save);
    }
}
