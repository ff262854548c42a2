/*
 * A HashMap subclass that adds no members; SeldelinIME keeps one as a static field.
 */
package com.seldelin.ime;

import java.util.HashMap;

class DefaultMap extends HashMap {
}
