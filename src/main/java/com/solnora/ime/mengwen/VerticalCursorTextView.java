/*
 * Shows text either as a normal TextView or, when the vertical flag is set, rotated by 90 degrees
 * in a typeface loaded from an asset. onMeasure and onDraw both branch on that flag. In vertical
 * mode, width and height are swapped during measuring, and the layout is drawn by hand on a
 * rotated canvas. A cursor line is drawn from geometry that setCursorLocation reads from the
 * current layout. An optional smaller help line is drawn from a Candidate. setVertical switches
 * typeface and gravity to match the mode.
 */
package com.solnora.ime.mengwen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;
import com.seldelin.ime.Candidate;
import com.renrilia.ImeViewController;

public class VerticalCursorTextView extends TextView {

    /**
     * Read by init before setVertical can be called, so a new view always starts with the
     * horizontal typeface.
     */
    boolean			vertical = false;
    private TextPaint		textPaint;
    private boolean cursorEnabled;
    private float cursorX;
    private float cursorBaseline;
    private float cursorBottom;
    private float cursorAscent;
    private Paint cursorPaint = new Paint();
    private CursorTouchListener cursorTouchListener;

    private Candidate		helpItem;
    /**
     * Both typefaces are static. Each new instance's init reloads the asset and overwrites
     * horizontalTypeface with its own current typeface for all instances.
     */
    private static Typeface verticalTypeface;
    private static Typeface horizontalTypeface;


    public VerticalCursorTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        verticalTypeface = Typeface.createFromAsset(getResources().getAssets(), "MQG8102.ttf");
        horizontalTypeface = getTypeface();
        if (!vertical) {
            setTypeface(horizontalTypeface);
        } else {
            setTypeface(verticalTypeface);
        }
        cursorEnabled = true;
        cursorPaint.setStrokeWidth(2.0f);
        cursorPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!vertical) {
            super.onDraw(canvas);
        } else {

            // The layout is drawn directly instead of through super.onDraw, so the paint's colour
            // and drawable state must be copied first.
            textPaint = this.getPaint();
            textPaint.setColor(this.getCurrentTextColor());
            textPaint.drawableState = this.getDrawableState();
            canvas.save();

            // Rotate the canvas by 90 degrees so the layout is drawn top to bottom
            canvas.translate(this.getWidth(), 0);
            canvas.rotate(90);
            canvas.translate(this.getCompoundPaddingLeft() + 10, this.getExtendedPaddingTop() + this.getWidth() * 3 / 10);

            if (cursorEnabled) {
                // Drawn in layout coordinates from the line bottom up to baseline plus ascent;
                // ascent is negative, so the line reaches the top of the glyphs.
                canvas.drawLine(cursorX, cursorBottom, cursorX, cursorBaseline + cursorAscent, cursorPaint);
            }

            this.getLayout().draw(canvas);

            // Draw the help item's display text above the layout at two thirds of the text size
            if (ImeViewController.outputFlags > 0 && helpItem != null) {
                if (!getText().equals(helpItem.getCode())) {
                    if (helpItem.fuzzyMatched) {
                        float textSize = textPaint.getTextSize();
                        // The help text moves up by a tenth of the width and is drawn at two
                        // thirds size (30 becomes 20). The size is then restored for later draws.
                        canvas.translate(0, - this.getWidth() * 1/10);
                        textPaint.setTextSize(textSize * 2f/3f);
                        canvas.drawText(helpItem.display.toString(), 0, 0, textPaint);
                        textPaint.setTextSize(textSize);
                    }
                }
            }


            canvas.restore();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!vertical) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measuring with swapped specs and then swapping the measured results makes a vertical
            // view take the transposed size of its horizontal layout.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    public void setCursorColor(int color) {
        cursorPaint.setColor(color);
    }


    /**
     * cursorLocation is a character offset into the text. Without a layout yet, nothing happens.
     * If an exception occurs, it is printed, and fields assigned before it keep their new values.
     */
    public void setCursorLocation(int cursorLocation) {
        Layout aLayout = getLayout();
        if (aLayout != null) {
            try {
                int line = aLayout.getLineForOffset(cursorLocation);
                this.cursorX = aLayout.getPrimaryHorizontal(cursorLocation);
                this.cursorBaseline = aLayout.getLineBaseline(line);
                this.cursorBottom = aLayout.getLineBottom(line);
                this.cursorAscent = aLayout.getLineAscent(line);
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCursorTouchLocationListener(CursorTouchListener listener) {
        this.cursorTouchListener = listener;
    }

    public void setHelpItem(Candidate helpItem) {
        this.helpItem = helpItem;
    }

    /**
     * Horizontal mode centres the text, while vertical mode uses no gravity so the hand-applied
     * canvas offsets in onDraw fix the position.
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;

        if (!this.vertical) {

            setTypeface(horizontalTypeface);
            setGravity(Gravity.CENTER);
        } else {
            setTypeface(verticalTypeface);
            setGravity(Gravity.NO_GRAVITY);
        }

    }




}
