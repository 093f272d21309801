package com.tool.doodlesdk.board.data;

import android.view.MotionEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawEvent;
import unnamed.PathEvent;

/**
 * A drawn path (type 0). Its content is JSON: {"color": argb, "width": px, "points": [x0, y0, x1,
 * y1, ...]}.
 */
public class PathData extends DataBase {

    public PathData(JSONObject json) throws JSONException {
        super(json.getString("boardId"), json.getInt("type"), json.getLong("seq"),
                json.getString("content"));
    }

    /**
     * The first point goes down, the others move and the last one also goes up. A path with no
     * points, or content that is not such JSON, yields no events.
     */
    @Override
    public List<DrawEvent> convertToMotionEvent() {
        List<DrawEvent> events = new ArrayList<>();
        try {
            JSONObject path = new JSONObject(content);
            int color = path.getInt("color");
            float width = (float) path.getDouble("width");
            JSONArray points = path.getJSONArray("points");
            int count = points.length() / 2;
            for (int i = 0; i < count; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
                events.add(new PathEvent(action, (float) points.getDouble(2 * i),
                        (float) points.getDouble(2 * i + 1), color, width));
            }
            if (count > 0) {
                PathEvent last = (PathEvent) events.get(count - 1);
                events.add(new PathEvent(MotionEvent.ACTION_UP, last.x, last.y, color, width));
            }
        } catch (JSONException e) {
            events.clear();
        }
        return events;
    }
}
