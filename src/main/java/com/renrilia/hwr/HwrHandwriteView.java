package com.renrilia.hwr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renrilia.HwrSettingsHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The writing board: records the touch strokes for the recognizer and draws them.
 */
public class HwrHandwriteView extends View {
    /**
     * onDraw reads these on every draw; loadSettings sets all three.
     */
    public int strokeWidth;
    public int strokeColor;
    /**
     * Ranges from 100 to 1000 ms, following HwrSettingTable.
     */
    public int penTimeMs;
    /** Each stroke as x,y pairs. */
    private final ArrayList<ArrayList<Short>> strokes = new ArrayList<ArrayList<Short>>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HwrHandwriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Read in the constructor, so the board uses the stored values from the first frame.
        loadSettings(new HwrSettingsHolder(context));
    }

    /**
     * Takes the stroke width, colour and pen time from the stored settings.
     */
    void loadSettings(HwrSettingsHolder settings) {
        strokeWidth = HwrSettingTable.getValue(settings, 6);
        strokeColor = HwrSettingTable.getValue(settings, 7);
        penTimeMs = HwrSettingTable.getValue(settings, 8);
        invalidate();
    }

    /**
     * All strokes: x,y pairs, (-1,0) after each stroke, (-1,-1) at the end; null if none.
     */
    public short[] getStroke() {
        return toData(strokes);
    }

    /**
     * The last stroke in the same format; null if none.
     */
    public short[] getCurStroke() {
        // Math.max keeps the sublist empty when there are no strokes, so the result is null.
        return toData(strokes.subList(Math.max(0, strokes.size() - 1), strokes.size()));
    }

    public void clear() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        HwrRecognizer recognizer = HwrRecognizer.getInstance();
        // Without an account, init stopped before taking this board: it stays idle.
        if (recognizer.strokeView != this) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopped first so that a pending pen-time recognise does not fire in the middle
                // of a stroke.
                recognizer.stopTimers();
                if (recognizer.session == null) {
                    recognizer.startSession();
                }
                // The stroke is added before its point because addPoint appends to the last
                // stroke.
                strokes.add(new ArrayList<Short>());
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Historical points come first, keeping the batched samples in order before the
                // current one.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addPoint(event.getX(), event.getY());
                // The timers start only on release; the next down stops them.
                recognizer.startTimers();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the move and up events reach this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        for (ArrayList<Short> stroke : strokes) {
            Path path = new Path();
            // stroke.get(0) holds a value because the stroke added on down receives its first
            // point at once.
            path.moveTo(stroke.get(0), stroke.get(1));
            // Starting at the first point again makes a single tap a dot.
            for (int i = 0; i < stroke.size(); i += 2) {
                path.lineTo(stroke.get(i), stroke.get(i + 1));
            }
            canvas.drawPath(path, paint);
        }
    }

    private void addPoint(float x, float y) {
        // A reset posted by the pen-time timer may have cleared the board during this stroke.
        if (strokes.isEmpty()) {
            return;
        }
        ArrayList<Short> stroke = strokes.get(strokes.size() - 1);
        // Coordinates stay >= 0: -1 marks the ends.
        stroke.add((short) Math.max(0, x));
        // The cast to short drops fractions, and values above 32767 wrap.
        stroke.add((short) Math.max(0, y));
    }

    private static short[] toData(List<ArrayList<Short>> list) {
        if (list.isEmpty()) {
            return null;
        }
        // Two slots for the final (-1,-1), plus two per stroke for its (-1,0): one stroke of 3
        // points gives 2 + 6 + 2 = 10.
        int n = 2;
        for (ArrayList<Short> stroke : list) {
            n += stroke.size() + 2;
        }
        short[] data = new short[n];
        int i = 0;
        for (ArrayList<Short> stroke : list) {
            for (short v : stroke) {
                data[i++] = v;
            }
            data[i++] = -1;
            data[i++] = 0;
        }
        data[i++] = -1;
        data[i] = -1;
        return data;
    }
}
