package com.CyveVia.Blur.Photo.ColorsplashEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Framecut's drawing surface: it shows the photo and the path the finger traces over it. It is its
 * own touch listener, so removing that listener stops the drawing.
 */
public class FrameCropView extends View implements View.OnTouchListener {
    /** The touched points, in the photo's pixels; Framecut cuts along them. */
    public static List<Point> points = new ArrayList<>();
    /** How near to its start, in pixels, the path has to come back to count as closed. */
    private static final int CLOSE_DISTANCE = 40;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public FrameCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.RED);
        setOnTouchListener(this);
        resetPath();
    }

    /** True when the path came back near its start, so the inside of it is kept. */
    public static boolean isClosed() {
        if (points.size() < 3) {
            return false;
        }
        Point first = points.get(0), last = points.get(points.size() - 1);
        return Math.hypot(first.x - last.x, first.y - last.y) <= CLOSE_DISTANCE;
    }

    public void resetPath() {
        points.clear();
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        if (points.isEmpty()) {
            path.moveTo(point.x, point.y);
        } else {
            path.lineTo(point.x, point.y);
        }
        points.add(point);
        invalidate();
        return true;
    }
}
