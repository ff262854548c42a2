/*
 * Declares no methods; VerticalCursorTextView stores one as its cursor touch listener.
 */
package com.solnora.ime.mengwen;

public interface CursorTouchListener {
}
