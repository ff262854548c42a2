/*
 * Extends TextView so that, with the vertical flag set, text is measured and drawn turned a
 * quarter turn clockwise: the length of a line becomes the view's height and the stacked lines
 * fill its width. With the flag clear, onDraw and onMeasure defer to TextView unchanged. The
 * vertical path reads TextView's private fields and calls its private methods by reflection, and
 * each helper turns a reflective failure into null, a fixed default or a no-op. onMeasure builds
 * or widens the superclass layout that onDraw later reads back, and both share the lazily made
 * drawables wrapper.
 */
package com.solnora.ime.mengwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.text.BoringLayout;
import android.text.BoringLayout.Metrics;
import android.text.Layout;
import android.text.Selection;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VerticalTextView extends TextView {
	/**
	 * Shared sentinel compared by identity in onMeasure: it marks metrics not yet computed, while
	 * null from BoringLayout.isBoring means the text is not boring.
	 */
	private static final Metrics placeholderMetrics = new Metrics();
	/**
	 * Limits and their modes: mode 1 counts lines (or line heights for the ems), mode 2 takes the
	 * value as pixels, and any other mode acts as 2 through the default label.
	 */
	private int maxLines, maxEms, minLines, minEms, maxLinesMode, maxEmsMode, minLinesMode,
			minEmsMode;
	
	/**
	 * When false, onDraw and onMeasure go straight to TextView; the invalidate and
	 * bringPointIntoView overrides apply either way.
	 */
	boolean vertical;
	/**
	 * Created on first use by computeLayoutHeight, onDraw or onMeasure from the superclass
	 * mDrawables field, then reused by all three.
	 */
	CompoundDrawables drawables;
	
	//Returns the widest line when every line ends in a newline, otherwise -1.
	private static int getMaxLineWidth(Layout l) {
	    // Example: for ab, newline, cd the first line ends in a newline, so the wider of the two
	    // lines is returned; had ab wrapped without a newline the result would be -1. A
	    // single-line layout skips the check and yields its width.
	    final int lineNum, retval;
	    lineNum = l.getLineCount();
	    CharSequence text = l.getText();
	    boolean multiline = true;
	    for (int i = 0; i < lineNum - 1; i++) {
	    	// getLineEnd is exclusive, so the character before it is the last one on line i; the
	    	// last line is not checked because it ends at the end of the text.
	    	if (text.charAt(l.getLineEnd(i) - 1) != '\n') {
	    		multiline = false;
	    		break;
	    	}
	    }
	    if (multiline == false) {
	    	retval = -1;
	    } else {
	    	float maxWidth = 0;
	    	for (int i = 0; i < lineNum; i += 1) {
		        maxWidth = Math.max(maxWidth, l.getLineWidth(i));
		    }
	    	retval = (int)Math.ceil(maxWidth);
	    }
	    return retval;
	}
	
	/**
	 * Returns the thickness needed across the view, which in vertical mode is its width: the top
	 * of the line after the last, at least the larger compound padding, plus left and right
	 * compound padding, then the line limits and the suggested minimum. Example: three 20 px lines
	 * and paddings of 5 and 5 give 60 + 10 = 70 with the constructor's limits. A null layout gives
	 * 0.
	 */
	private int computeLayoutHeight(Layout l, final boolean check_lines) {
	    int result = 0;
	    if (l != null) {
		    int line_count = l.getLineCount();
		    result = l.getLineTop(line_count);
		    if (drawables == null) {
		    	drawables = new CompoundDrawables(this, getSuperField("mDrawables"));
		    }
		    if (drawables != null) {
		    	result = Math.max(result, getCompoundPaddingLeft());
		    	result = Math.max(result, getCompoundPaddingRight());
		    }
		    result += this.getCompoundPaddingLeft() + this.getCompoundPaddingRight();
			switch (this.maxLinesMode) {
			case 1:
				// line_count is cut to maxLines here too, so the minLines step below counts only
				// the lines kept.
				if (check_lines && line_count > this.maxLines) {
					// Height of the first maxLines lines plus the layout's bottom padding and the
					// compound paddings; with maxLines 2 and 20 px lines that is 40 plus padding.
					result = l.getLineTop(this.maxLines) + l.getBottomPadding()
							+ this.getCompoundPaddingLeft() + this.getCompoundPaddingRight();
					line_count = this.maxLines;
				}
				break;
			default:
			case 2:
				// In mode 2, maxLines acts as a pixel cap on the whole result.
				result = Math.min(result, this.maxLines);
			}
			switch (this.minLinesMode) {
			case 1:
				// Mode 1 pads short text out to minLines lines: with minLines 3, one line and a 20
				// px line height, 40 px are added.
				if (line_count < minLines) {
					int line_height = getLineHeight();
					result += (minLines - line_count) * line_height;
				}
				break;
			default:
			case 2:
				result = Math.max(result, minLines);
			}
		    result = Math.max(result, this.getSuggestedMinimumHeight());
	    }
	    return result;
	}
	//Calls the private getVerticalOffset of the TextView superclass; returns 0 if that fails.
	private int readVerticalOffset(final boolean forceNormal) {
	    int result;
	    try {
		Method m = VerticalTextView.class.getSuperclass().getDeclaredMethod("getVerticalOffset", new Class[] { boolean.class });
		m.setAccessible(true);
		try {
		    result = (Integer)m.invoke(this, new Boolean[]{ Boolean.valueOf(forceNormal) });
		}
		catch(InvocationTargetException ex) {
		    result = 0;
		}
		catch(IllegalAccessException ex) {
		    result = 0;
		}
		catch(IllegalArgumentException ex) {
		    result = 0;
		}
	    }
	    catch(NoSuchMethodException ex) { result = 0; }
	    catch(SecurityException ex) { result = 0; }
	    return result;
	}
	//Gets the value of a field in the TextView superclass, or null if it cannot be read.
	private Object getSuperField(final String id) {
	    Object result;
	    try {
			// Only fields declared directly on TextView are found; a name declared on View or not
			// at all raises NoSuchFieldException and yields null, as does any access failure.
			Field m = VerticalTextView.class.getSuperclass().getDeclaredField(id);
			m.setAccessible(true);
			result = m.get(this);
	    }
	    catch(IllegalAccessException ex) { result = null; }
	    catch(IllegalArgumentException ex) { result = null; }
	    catch(NoSuchFieldException ex) { result = null; }
	    catch(SecurityException ex) { result = null; }
	    return result;
	}
	//Invokes a void method in the TextView superclass.
	private void invokeAssumeLayout() {
	    // onDraw calls this only when getLayout returns null, and then reads mLayout again.
	    try {
			Method m = VerticalTextView.class.getSuperclass().getDeclaredMethod("assumeLayout");
			m.setAccessible(true);
			try { m.invoke(this); }
			catch(InvocationTargetException ex) { }
			catch(IllegalAccessException ex) { }
			catch(IllegalArgumentException ex) { }
	    }
	    catch(NoSuchMethodException ex) { }
	    catch(SecurityException ex) { }
	}
	//Invokes another void method in the TextView superclass.
	private void invokeMakeNewLayout(final int wantWidth, final int hintWidth, final Metrics boring, final Metrics hintBoring, final int ellipsisWidth, final boolean bringIntoView) {
	    // Arguments are passed in the order of the declared parameter types: two ints, two
	    // Metrics, an int and a boolean; reflective failures are dropped silently.
	    try {
			Method m = VerticalTextView.class.getSuperclass().getDeclaredMethod("makeNewLayout", new Class[] { int.class, int.class, Metrics.class, Metrics.class, int.class, boolean.class });
			m.setAccessible(true);
			try { m.invoke(this, wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView); }
			catch(InvocationTargetException ex) { }
			catch(IllegalAccessException ex) { }
			catch(IllegalArgumentException ex) { }
	    }
	    catch(NoSuchMethodException ex) { }
	    catch(SecurityException ex) { }
	}
	//Invokes yet another void method in the TextView superclass.
	private void invokeRegisterForPreDraw() {
	    try {
			final Method m = VerticalTextView.class.getSuperclass().getDeclaredMethod("registerForPreDraw");
			m.setAccessible(true);
			if (m != null) {
			    try { m.invoke(this); }
			    catch(InvocationTargetException ex) { }
			    catch(IllegalAccessException ex) { }
			    catch(IllegalArgumentException ex) { }
			}
	    }
	    catch(NoSuchMethodException ex) { }
	    catch(SecurityException ex) { }
	}
	//Getter functions that copy state from the TextView superclass.
	private Paint getHighlightPaint() {
	    return (Paint)getSuperField("mHighlightPaint");
	}
	private Path getHighlightPath() {
	    Path result;
	    try { result = (Path)getSuperField("mHighlightPath"); }
	    catch(Exception ex) { result = null; }
	    return result;
	}
	private Boolean getHighlightPathBogus() {
	    Boolean result;
	    try { result = (Boolean)getSuperField("mHighlightPathBogus"); }
	    catch(Exception ex) { result = false; }
	    return result;
	}
	private Layout getHintLayout() {
	    return (Layout)getSuperField("mHintLayout");
	}
	private int getPreDrawState() {
	    int result;
	    try {
			Field m = VerticalTextView.class.getSuperclass().getDeclaredField("mPreDrawState");
			m.setAccessible(true);
			result = m.getInt(this);
	    }
	    catch(IllegalAccessException ex) { result = -1; }
	    catch(IllegalArgumentException ex) { result = -1; }
	    catch(NoSuchFieldException ex) { result = -1; }
	    catch(SecurityException ex) { result = -1; }
	    return result;
	}
	//Lets us set values on the superclass.
	void setSuperField(final String id, final Object val) {
	    // Failures are ignored, so a value of the wrong type or an unknown field name leaves the
	    // superclass unchanged.
	    try {
			Field m = VerticalTextView.class.getSuperclass().getDeclaredField(id);
			m.setAccessible(true);
			m.set(this, val);
	    }
	    catch(IllegalAccessException ex) { }
	    catch(IllegalArgumentException ex) { }
	    catch(NoSuchFieldException ex) { }
	    catch(SecurityException ex) { }
	}
	//Never scrolls; always reports success.
	@Override
	public boolean bringPointIntoView(final int offset) {
	    return true;
	}
	@Override
	@SuppressLint("Override")
	public int getHighlightColor() {
	    int result;
	    try { result = ((Integer)getSuperField("mHighlightColor")).intValue(); }
	    catch(Exception ex) { result = -1; }
	    return result;
	}
	Boolean getCursorVisible() {
	    Boolean result;
	    try {
			result = (Boolean)getSuperField("mCursorVisible");
			if (result == null) {
				result = false;
			}
	    } catch(Exception ex) { result = false; }
	    return result;
	}
	//Forces repainting to always be full as opposed to partial.
	@Override
	public void invalidate(final int l, final int t, final int r, final int b) {
	    // The given rectangle is ignored; the area from 0,0 to the measured size is redrawn.
	    super.invalidate(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}
	@Override
	protected void onDraw(Canvas canvas) {
        if (vertical == false) {
        	super.onDraw(canvas);
        } else {
			// Sizes, paddings, scroll, paints and text are read once up front; the layout read
			// here may be null until assumeLayout runs below.
			final int compound_left_padding, compound_top_padding, compound_right_padding, compound_bottom_padding;
			compound_left_padding = getCompoundPaddingLeft();
			compound_top_padding = getCompoundPaddingTop();
			compound_right_padding = getCompoundPaddingRight();
			compound_bottom_padding = getCompoundPaddingBottom();
			final int scroll_x, scroll_y;
			scroll_x = getScrollX();
			scroll_y = getScrollY();
			final int my_right, my_left, my_bottom, my_top;
			my_right = getRight();
			my_left = getLeft();
			my_bottom = getBottom();
			my_top = getTop();
			final int my_left_padding, my_right_padding, my_top_padding, my_bottom_padding;
			my_left_padding = getPaddingLeft();
			my_right_padding = getPaddingRight();
			my_top_padding = getPaddingTop();
			my_bottom_padding = getPaddingBottom();
			final Paint highlight_paint = getHighlightPaint();
			final TextPaint text_paint = getPaint();
			final Layout real_layout = this.getLayout();
			final CharSequence text = getText();
			final CharSequence hint = getHint();
			final ColorStateList hint_text_colours = getHintTextColors();
			final int current_hint_text_color = getCurrentHintTextColor();
			final int pre_draw_state = getPreDrawState();
	        final int v_gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK ;
	        if (drawables == null) {
	        	drawables = new CompoundDrawables(this, getSuperField("mDrawables"));
	        }
	        if (drawables != null) {
	            // The box between the compound paddings; each side drawable is centred in it on
	            // the other axis, e.g. a 20 px high left drawable in a 100 px box is moved down 40
	            // px.
	            final int compound_width = my_right - my_left - compound_right_padding -
	            	compound_left_padding;
	            final int compound_height = my_bottom - my_top - compound_bottom_padding -
	            	compound_top_padding;
	
	            // Drawables are placed as in an unrotated TextView and drawn before the canvas
	            // turns, so they stay upright.
	            if (drawables.leftDrawable != null) {
	                canvas.save();
	                canvas.translate(my_left_padding + scroll_x,
	                    scroll_y + compound_top_padding + (compound_height - drawables.leftHeight) / 2);
	                drawables.leftDrawable.draw(canvas);
	                canvas.restore();
	            }
	
	            if (drawables.rightDrawable != null) {
	                canvas.save();
	                canvas.translate(scroll_x + my_right - my_left - my_right_padding - drawables.rightWidth,
	                    compound_top_padding + scroll_y + (compound_height - drawables.rightHeight) / 2);
	                drawables.rightDrawable.draw(canvas);
	                canvas.restore();
	            }
	            if (drawables.topDrawable != null) {
	                canvas.save();
                    canvas.translate(scroll_x + compound_left_padding + (compound_width - drawables.topWidth) / 2,
                        scroll_y + my_top_padding);
                    drawables.topDrawable.draw(canvas);
	                canvas.restore();
	            }
	
	            if (drawables.bottomDrawable != null) {
	                canvas.save();
                    canvas.translate(scroll_x + compound_left_padding + (compound_width - drawables.bottomWidth) / 2,
                        scroll_y + my_bottom - my_top - my_bottom_padding - drawables.bottomHeight);
                    drawables.bottomDrawable.draw(canvas);
	                canvas.restore();
	            }
	        }
	        // At state 2 this view, which as a TextView is a pre-draw listener, is removed from
	        // the observer and the state is set back to 0.
	        if (pre_draw_state == 2) {
	            final ViewTreeObserver v = getViewTreeObserver();
	            if (v != null) {
	                v.removeOnPreDrawListener(this);
	                setSuperField("mPreDrawState", 0);
	            }
	        }
	        // Unboxes the superclass text colour; it is swapped for the hint colour below when the
	        // hint is shown.
	        int text_color = (Integer)getSuperField("mCurTextColor");
	
	        // With no layout yet, assumeLayout is run, and mLayout is read again below rather than
	        // using real_layout.
	        if (real_layout == null) {
	            invokeAssumeLayout();
	        }
	
	        Layout active_layout = (Layout)getSuperField("mLayout");
	        Layout save_hint_layout = getHintLayout();
	
	        // The hint replaces the text only while the text is empty, and takes the hint colour
	        // only when hint colours are set.
	        if ((hint != null) && (text.length() == 0)) {
	            if (hint_text_colours != null) {
	                text_color = current_hint_text_color;
	            }
	
	            active_layout = save_hint_layout;
	        }
	
	        text_paint.setColor(text_color);
	
	        text_paint.drawableState = getDrawableState();
	
	        // Matched by the restore after the layout is drawn, so the clip, rotation and
	        // translations end with this pass.
	        canvas.save();
	
	        final int extended_padding_top = getExtendedPaddingTop();
	        // Clip in unrotated coordinates: across from the left to the right compound padding,
	        // down from the extended top padding to the bottom edge, shifted by the scroll.
	        canvas.clipRect(compound_left_padding + scroll_x, extended_padding_top + scroll_y,
	        		my_right - my_left - compound_right_padding + scroll_x, my_bottom - my_top + scroll_y);
	        int voffset_text = 0;
	        int voffset_cursor = 0;
	        // With top gravity both offsets stay 0; otherwise only their difference reaches
	        // Layout.draw, as its cursor offset.
	        if (v_gravity != Gravity.TOP) {
	            voffset_text = readVerticalOffset(false);
	            voffset_cursor = readVerticalOffset(true);
	        }
	        // After the rotation and the next translation, a layout point (x, y) lands at screen
	        // (width - y, x): a line runs down the view and lines with larger y sit further left.
	        canvas.rotate(90.0f);
	
	        canvas.translate(0.0f, -this.getWidth());
	        
	        //In vertical text, this moves the text downward to its start location in the initial position.
	        final int startPadding = this.getCompoundPaddingLeft();
	        int new_padding = startPadding;
	        if (active_layout instanceof BoringLayout) {
	        	//A single line is centred across the width left between the compound paddings.
	       		int free_space = this.getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
	        	int line_space = getLineHeight();
	        	// Example: a width of 100 with compound paddings of 10 and 10 leaves 80; with a 20
	        	// px line height the indent is (80 + 10) / 2 = 45, so new_padding is 55.
	        	int charactersIndent = (free_space+line_space/2)/2;
	        	new_padding += charactersIndent;
	        }
	        // Moves the text down by the top compound padding and in from the right edge by
	        // new_padding.
	        canvas.translate(getCompoundPaddingTop(), new_padding);
	
	        long point_time = android.os.SystemClock.uptimeMillis();
	        Path path = null;
	  
	        // A caret or selection is drawn only with a movement method and while focused or
	        // pressed; otherwise path stays null.
	        if ((getMovementMethod() != null) && (isFocused() || isPressed())) {
	            final int selection_start = Selection.getSelectionStart(text);
	
	            final int selection_end = Selection.getSelectionEnd(text);
	            Boolean highlight_path_bogus = getHighlightPathBogus();
	            int highlight_color = getHighlightColor();
	
	            final Boolean cursor_visible = getCursorVisible();
	
	            if ((cursor_visible != false) && (selection_start >= 0) && isEnabled()) {
	                // Reuses the superclass path so an unchanged caret or selection need not be
	                // rebuilt; a new one is made when it cannot be read.
	                path = getHighlightPath();
	
	                if (path == null) {
	                    path = new Path();
	                }
	
	                // An empty selection is a caret, drawn only when the time since point_time,
	                // modulo 1000 ms, falls in the first 500 ms; otherwise path is set to null.
	                if (selection_start == selection_end) {
	                    long animationTime = SystemClock.uptimeMillis();
	                    long computedDuration = (animationTime - point_time) % 1000L;
	                    if (computedDuration < 500L) {
	                        if (highlight_path_bogus) {
	                            path.reset();
	                            real_layout.getCursorPath(selection_start, path, text);
	                            highlight_path_bogus = false;
	                        }
	                        // The caret is drawn as a black outline, a selection below as a fill
	                        // in the highlight colour.
	                        highlight_paint.setColor(Color.BLACK);
	                        highlight_paint.setStyle(Paint.Style.STROKE);
	                    } else {
	                        path = null;
	                    }
	                } else {
	                    if (highlight_path_bogus) {
	                        path.reset();
	                        real_layout.getSelectionPath(selection_start, selection_end, path);
	                        highlight_path_bogus = false;
	                    }
	                    highlight_paint.setColor(highlight_color);
	                    highlight_paint.setStyle(Paint.Style.FILL);
	                }
	            }
	        }
	        // Draws the text or hint on the turned canvas; with a null path no caret or selection
	        // is drawn.
	        active_layout.draw(canvas, path, highlight_paint, voffset_cursor - voffset_text);
	        canvas.restore();
        }
	}
	@Override
	protected void onMeasure(int w_measure_spec, int h_measure_spec) {
        if (vertical == false) {
        	super.onMeasure(w_measure_spec, h_measure_spec);
        } else {
		    // Axes swap here: the height spec is matched against the length of the text, the width
		    // spec against the thickness of its stacked lines.
		    final int modeW = MeasureSpec.getMode(w_measure_spec);
		    final int modeH = MeasureSpec.getMode(h_measure_spec);
		
		    int sizeW = MeasureSpec.getSize(w_measure_spec);
		    int sizeH = MeasureSpec.getSize(h_measure_spec);
		
		    Metrics boring = placeholderMetrics;
		    Metrics hint_boring = placeholderMetrics;
		
		    int desired_width = -1;
		    boolean width_computed = false;
		    Layout real_layout = this.getLayout();
		    final Layout save_hint_layout = (Layout)getSuperField("mHintLayout");
		
		    final TruncateAt ellipsize = getEllipsize();
		
		    CharSequence hint = (CharSequence)getSuperField("mHint");
		    CharSequence text = (CharSequence)getSuperField("mTransformed");
		    final TextPaint paint = (TextPaint)getSuperField("mTextPaint");
		    final Metrics this_boring_metrics = (Metrics)getSuperField("mBoring");
		    final Metrics this_hint_metrics = (Metrics)getSuperField("mHintBoring");
		
		    //The text runs top to bottom, so its width decides the height of the view.
		    if (modeH == MeasureSpec.EXACTLY) setSuperField("mDesiredHeightAtMeasure", -1);
		    else {
		        // getMaxLineWidth returns -1 for wrapped lines, so isBoring measures the text then.
		        if ((real_layout != null) && (ellipsize == null)) {
		            // Hard-broken text is measured from its current layout; ellipsizing text is
		            // always measured afresh.
		            desired_width = getMaxLineWidth(real_layout);
		        }
		
		        if (desired_width >= 0) {
		            width_computed = true;
		        } else {
		            // isBoring gives null for text that is not a single simple line; a result is
		            // stored back in mBoring.
		            boring = BoringLayout.isBoring(text, paint, this_boring_metrics);
		            if ((boring != null)) setSuperField("mBoring", boring);
		        }
		
		        int desired_height;
		        // With no boring metrics, the desired width of the whole text is the fallback when
		        // nothing else was measured.
		        if ((boring != null) && (boring != placeholderMetrics)) {
		            // For boring text its single-line width becomes the desired height; otherwise,
		            // e.g., a widest hard line of 120 px gives 120.
		            desired_height = boring.width;
		        } else {
		            desired_height = (desired_width < 0)
		                    ? (int)Math.ceil(Layout.getDesiredWidth(text, paint)) : desired_width;
		            desired_width = desired_height;
		        }
		
		        if (drawables == null) {
		        	drawables = new CompoundDrawables(this, getSuperField("mDrawables"));
		        }
		        if (drawables != null) desired_height = Math.max(Math.max(desired_height,
		        		this.getCompoundPaddingTop()), this.getCompoundPaddingBottom());
		
		        // With a hint the height covers the longer of text and hint; e.g. text 120 px and
		        // a boring hint 150 px wide give 150.
		        if (hint != null) {
		            int hint_desired_height;
		            if ((save_hint_layout != null) && (ellipsize == null)) {
		                hint_desired_height = getMaxLineWidth(save_hint_layout);
		            } else {
		                hint_desired_height = -1;
		            }
		
		            if (hint_desired_height < 0) {
		                hint_boring = BoringLayout.isBoring(hint, paint, this_hint_metrics);
		                if ((hint_boring != null)) setSuperField("mHintBoring", hint_boring);
		            }
		
		            final int height_set_text;
		            if ((hint_boring == null) || (hint_boring == placeholderMetrics) || (hint_boring.width <= desired_height)) {
		                height_set_text = desired_height;
		            } else {
		                height_set_text = hint_boring.width;
		            }
		
		            int desired_text_height;
		            if (hint_desired_height < 0) desired_text_height = (int)Math.ceil(Layout.getDesiredWidth(hint, paint));
		            else desired_text_height = hint_desired_height;
		
		            if (desired_text_height <= height_set_text) desired_text_height = height_set_text;
		            desired_height = desired_text_height;
		        }
		        // Adds top and bottom compound padding, then the em limits: in mode 1, maxEms 5
		        // with a 20 px line height caps it at 100; the constructor's values change
		        // nothing.
		        int padded_height = desired_height + (this.getCompoundPaddingTop() + this.getCompoundPaddingBottom());
		        switch (maxEmsMode) {
		        case 1:
		            padded_height = Math.min(padded_height, maxEms * getLineHeight());
		            break;
		        default:
		        case 2:
	            	padded_height = Math.min(padded_height, maxEms);
		        }
		        switch (minEmsMode) {
		        case 1:
		            padded_height = Math.max(padded_height, minEms * getLineHeight());
		            break;
		        default:
		        case 2:
		            padded_height = Math.max(padded_height, minEms);
		        }
		        // The suggested minimum width applies to the height here because the axes are
		        // swapped.
		        padded_height = Math.max(padded_height, this.getSuggestedMinimumWidth());
		
		        // AT_MOST takes the smaller of the offer and the need; UNSPECIFIED takes the need.
		        if (modeH == MeasureSpec.AT_MOST) {
		            sizeH = Math.min(sizeH, padded_height);
		        } else {
		            sizeH = padded_height;
		        }
		    }
		    // Lines are laid out as long as the view is tall less the top and bottom compound
		    // paddings, e.g. 200 - 10 - 10 = 180.
		    final int hint_want_width = sizeH - this.getCompoundPaddingTop() - this.getCompoundPaddingBottom();
		    final int want_width;
		    // Horizontal scrolling gives a fixed 16384 px line width, so lines do not wrap to the
		    // view.
		    if ((Boolean)getSuperField("mHorizontallyScrolling")) want_width = 16384;
		    else want_width = hint_want_width;
		    final int hint_width;
		    if (save_hint_layout != null) {
		        hint_width = save_hint_layout.getWidth();
		    }
		    else hint_width = hint_want_width;
		    if (real_layout != null) {
		        // The layout is kept when its width, ellipsized width and the hint width all match
		        // what is wanted.
		        if ((real_layout.getWidth() != want_width || hint_width != hint_want_width ||
		        		real_layout.getEllipsizedWidth() != want_width)) {
		            // A layout is widened in place only without hint or ellipsis, when growing,
		            // and when it is boring or every hard line already fits; anything else is
		            // rebuilt through makeNewLayout.
		            if ((hint == null) && (ellipsize == null) && (want_width > real_layout.getWidth()) &&
		                ((real_layout instanceof BoringLayout) || (width_computed && (desired_width >= 0) &&
		                		(desired_width <= want_width))))
		            {
		                real_layout.increaseWidthTo(want_width);
		            } else
		            {
		                this.invokeMakeNewLayout(want_width, hint_want_width, null, null,
		                		sizeH - this.getCompoundPaddingTop() - this.getCompoundPaddingBottom(),
		                		false);
		            }
		        }
		    } else invokeMakeNewLayout(want_width, hint_want_width, null, null,
		    		sizeH - this.getCompoundPaddingTop() - this.getCompoundPaddingBottom(), false);
		    
		    real_layout = (Layout)getSuperField("mLayout");
		    // Unless the width is exact, it is the thicker of the text layout, with maxLines
		    // applied, and the hint layout, limited only when ellipsizing.
		    if (modeW != MeasureSpec.EXACTLY) {
		    	int computed_h = this.computeLayoutHeight(real_layout, true);
		    	computed_h = Math.max(computed_h, this.computeLayoutHeight(save_hint_layout, ellipsize != null));
	            if (modeW == MeasureSpec.AT_MOST) {
	                sizeW = Math.min(computed_h, sizeW);
	            } else {
	                sizeW = computed_h;
	            }
		    }
		    int line_limited_width = sizeW;
		    // With a line limit the visible thickness is cut to the top of line maxLines, e.g. 2
		    // lines of 20 px give 40.
		    if (maxLinesMode == 1 && real_layout.getLineCount() > maxLines) {
		        line_limited_width = Math.min(sizeW, real_layout.getLineTop(maxLines));
		    }
		
		    // A movement method, or a layout larger than the space, registers for pre-draw, and
		    // onDraw removes the listener when the state reads 2; otherwise the view is scrolled
		    // back to 0,0.
		    if (getMovementMethod() != null || real_layout.getWidth() > want_width || real_layout.getHeight() > line_limited_width) {
		        this.invokeRegisterForPreDraw();
		    } else {
		        scrollTo(0, 0);
		    }
		    this.setMeasuredDimension(sizeW, sizeH);
        }
	}
	public void setVertical(boolean newState) {
		vertical = newState;
	}
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}
	public VerticalTextView(Context context) {
		super(context);
		// As in TextView, no line or length limit until one is set.
		maxLines = maxEms = Integer.MAX_VALUE;
		// Line limits count lines (mode 1) and em limits are pixels (mode 2); minLines and minEms
		// stay 0, so no minimum applies.
		maxLinesMode = minLinesMode = 1;
		maxEmsMode = minEmsMode = 2;
	}
}
