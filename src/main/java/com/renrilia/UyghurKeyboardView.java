/*
 * Draws and drives a custom Android soft keyboard whose layouts cover Uyghur-mode pages (rotated
 * labels from the Mongolian Unicode block, Latin, Cyrillic and number pages), Chinese pinyin pages
 * and an English mode. Static character tables are turned once into maps keyed by key label.
 * getDisplayChars resolves each key into a bottom and a top label, drawKey paints them into an
 * offscreen bitmap, and onDraw copies that bitmap to the screen. The static keyboardMode and
 * numberMode and the view's inputMode together pick the layout in setKeyboard, the map used for
 * labels and the text getKeyOutput returns. The view registers itself as its own action and touch
 * listener, keeps highlight and redraw state, and forwards each action to a stored delegate.
 */
package com.renrilia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.MengwenInputService;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.R;
import com.solnora.ime.mengwen.ZH.ZhDictionary;
import com.solnora.ime.mengwen.ZH.ZhImeView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as both the KeyboardView and its own action and touch listener, so framework key callbacks
 * land here first. Drawing does not use the superclass painting; onDraw copies a bitmap this class
 * paints itself.
 */
public class UyghurKeyboardView extends KeyboardView implements
		KeyboardView.OnKeyboardActionListener,
		View.OnTouchListener {
	/**
	 * Alternation flag for long-pressed '(' outside Uyghur mode: true means the next long press
	 * outputs the opening character, after which onLongPress flips it. Being static, the state is
	 * shared by all views and survives layout changes.
	 */
	public static boolean parenToggle = true;
	
	/**
	 * Same alternation for '[' and ']' and, below, for '{' and '}'; each bracket kind flips
	 * independently of the others.
	 */
	public static boolean bracketToggle = true;
	public static boolean braceToggle = true;
	
	/**
	 * Index of the active layout in keyboards, 0 to 9. setKeyboardMode, setEnglishMode and
	 * setChineseMode write it, and drawKey, findKeyChars, getLabelText and getKeyOutput branch on
	 * it. setKeyboardMode pairs 5 to 7 with Chinese input and the other values with Uyghur input.
	 */
	public static int keyboardMode = 5;
	/**
	 * Remembers the last letter layout chosen by setKeyboardMode. Number pages 8 and 9 leave it
	 * unchanged, so a value below 5 means they were entered from a Uyghur layout. That value
	 * switches digits to U+1810..U+1819 and decides which half of key -114 is green.
	 */
	public static int numberMode = 5;
	/**
	 * Single Paint shared by all instances and by createTextBitmap. Its typeface, size, colour,
	 * style, alignment and path effect persist between calls, so each drawing step sets the
	 * attributes it relies on, and drawKey resets the dash effect to null after using it.
	 */
	private static final Paint paint = new Paint();
	/**
	 * Recreated from assets on every initialize call, falling back to the default typeface when
	 * loading yields null. mqgTypeface draws rotated script labels and, in createTextBitmap, text
	 * starting with 0x8100..0x81FF. iconTypeface draws labels above 0xE400.
	 */
	private static Typeface mqgTypeface;
	private static Typeface iconTypeface;
	private static Typeface latinTypeface;
	/**
	 * Text sizes in pixels. initialize raises all but bitmapTextSize when either screen dimension
	 * exceeds 2000 pixels, for example keyTextSize 45 to 56 and largeTextSize 70 to 140. The
	 * change is static, so it affects every instance.
	 */
	private static int keyTextSize = 45;
	private static int labelTextSize = 70;
	private static int smallTextSize = 55;
	private static int bitmapTextSize = 32;
	private static int largeTextSize = 70;
	private static int toolbarTextSize = 24;
	/**
	 * Toolbar bitmaps are created lazily by the getters and cached. A bitmap already cached keeps
	 * the size and label in effect when it was made.
	 */
	private static Bitmap symbolBitmap = null;
	private static Bitmap handwriteBitmap = null;
	private static Bitmap englishBitmap = null;
	private static Bitmap numberBitmap = null;
	/**
	 * Default size of toolbar bitmaps; setBitmapSize changes it only for bitmaps created
	 * afterwards.
	 */
	private static int bitmapHeight = 64;
	private static int bitmapWidth = 64;
	
	/**
	 * Pinyin finals indexed by key character minus '0'. The 29 entries cover '0' (48) to 'L' (76),
	 * matching the mode-6 range check in getPinyinSyllable and getKeyOutput. For example 'H' (72)
	 * gives index 24, "ong", and '@' (64) gives index 16, "ua".
	 */
	private static final String[] pinyinSyllables = { "ai", "ao", "an", "ang",
			"ei", "er", "en", "eng", "ia", "ie", "in", "ing", "iao", "iu",
			"ian", "iang", "ua", "ui", "un", "uang", "uai", "uo", "uan", "ou",
			"ong", "zh", "ch", "sh", "\u2019 " };

	// The letters corresponding to the keys 1 to 9.
	private static final String[] t9Letters = { "'", "abc", "def", "ghi",
			"jkl", "mno", "pqrs", "tuv", "wxyz" };
	// The pinyin initials output by the keys 2 to 9.
	private static final String[] pinyinInitials = { "b", "d", "h", "l", "n",
			"s", "t", "w" };
	/**
	 * Maps a key label to the triple {key char, number/symbol char, Latin letter}; used outside
	 * Uyghur mode. initMaps builds it from latinLowerKeys, latinUpperKeys and numberSymbolMap, and
	 * its emptiness serves as the built-once guard. For example "s" maps to {'s', U+00B7, 's'}.
	 */
	private static HashMap keyMap = new HashMap();
	private static boolean mapsLoaded = false;
	/**
	 * Uyghur-mode maps from key label to {label char, top char, bottom char}. findKeyChars picks
	 * uyghurLowerMap for mode 0, uyghurShiftMap for 1, uyghurAltMap for 2, and for every other
	 * mode one of the two Cyrillic maps, chosen by the Chinese view's shift state. getDisplayChars
	 * reorders the last two into {bottom, top}.
	 */
	private static final HashMap uyghurLowerMap = new HashMap();
	private static final HashMap uyghurShiftMap = new HashMap();
	private static final HashMap uyghurAltMap = new HashMap();
	private static final HashMap uyghurCyrillicMap = new HashMap();
	private static final HashMap uyghurCyrillicAltMap = new HashMap();
	// Key characters of keyboard mode 0: {output character, label character}.
	private static final char[][] uyghurCharMap = {{' ', '\u1834' }, { '\u1838', '\u1823' }, { '\u1827', '\u1821' }, { '\u183f', '\u1837' },
		{ ' ', '\u1832' },
		{ ' ', '\u1836' }, { ' ', '\u1826' }, { ' ', '\u1820' },
		{  '\u200d', '\u1830' }, //  ZWJ
		{  '\u200c', '\u1833' }, //  ZWNJ
		{  '\u200f', '\u1839' }, //  RLM
		{  '\u180e', '\u182d' }, //  M.V.S.
		{  '\u183e', '\u182c' },
		{ ' ', '\u1835' },
		{  '\u1841', '\u183d'},
		{ ' ', '\u1831' },
		{  '\u1842', '\u183c'},
		
		{ ' ', '\u1824' },
		{ ' ', '\u182a' },
		{ '\u1829', '\u1828'},
		{ ' ', '\u182e' },
		
		{ '\u180b', '\u1822' }, // FVS1
		{ '\u180c', '\u1825' }, // FVS2
		{ '\u180d', '\u182b' }, // FVS3
		{ '\u183b', '\u183a' },
		{ '\u1840', '\u182f' },
		{ ' ', '\uFF1B' },
		{ ' ', '\uFF1F' },
		{ ' ', '\u1802' },
		{ ' ', '\u1803' } }; 

	// Key characters of keyboard mode 1.
	private static final char[][] latinLowerMap = { { 'q', '\uE315' }, { 'w', '\uE329' },
		{ 'e', '\uE271' }, { 'r', '\uE324' }, { 't', '\uE308' }, { 'y', '\uE31E' },
		{ 'u', '\uE627' }, { 'i', '\uE27A' }, { 'o', '\uE626' }, { 'p', '\uE2CD' },
		{ 'a', '\uE266' }, { 's', '\uE2FD' }, { 'd', '\uE310' }, { 'f', '\uE332' },
		{ 'g', '\uE2E1' }, { 'h', '\uE2CE' }, { 'j', '\uE31A' }, { 'k', '\uE338' },
		{ 'l', '\uE2F7' }, { ';', '\uE2BE' }, { 'z', '\uE342' }, { 'x', '\uE303' },
		{ 'c', '\uE624' }, { 'v', '\uE625' }, { 'b', '\uE2C7' }, { 'n', '\uE2B1' },
		{ 'm', '\uE2F1' }, { ' ', '\uFF1B' }, { ' ', '\uFF1F' }, 
		{ ' ', '\u1802' },
		{ ' ', '\u1803' } };

	// Key characters of keyboard mode 2.
	private static final char[][] latinUpperMap= { { 'Q', '\uE315' }, 
		{ 'W', '\uE329' }, { 'E', '\uE2AD' }, { 'R', '\uE34A' }, { 'T', '\uE308' }, { 'Y', '\uE31E' },
		{ 'U', '\uE627' }, { 'I', '\uE27A' }, { 'O', '\uE626' }, { 'P', '\uE2CD' }, { 'A', '\uE266' },
		{ 'S', '\uE2FD' }, { 'D', '\uE310' }, { 'F', '\uE332' }, { 'G', '\uE2E1' }, { 'H', '\uE345' },
		{ 'J', '\uE31A' }, { 'K', '\uE338' }, { 'L', '\uE34B' }, { ';', '\uE2BE' }, { 'Z', '\uE33F' },
		{ 'X', '\uE303' }, { 'C', '\uE624' }, { 'V', '\uE625' }, { 'B', '\uE2C7' }, { 'N', '\uE2B1' },
		{ 'M', '\uE2F1' }, { ' ', '\uFF1B' }, { ' ', '\uFF1F' }, 
		{ ' ', '\u1802' },
		{ ' ', '\u1803' } };
	
	// The cyrillic characters
	private static final char[][] cyrillicLowerMap = { { ' ', '\u0444' }, { ' ', '\u0446' },
			{ ' ', '\u0443' }, { ' ', '\u0436' }, { ' ', '\u044d' },
			{ ' ', '\u043d' }, { ' ', '\u0433' }, { ' ', '\u0448' },
			{ ' ', '\u0439' }, { ' ', '\u044b' }, { ' ', '\u0431' },
			{ ' ', '\u04e9' }, { ' ', '\u0430' }, { ' ', '\u0445' },
			{ ' ', '\u0440' }, { ' ', '\u043e' }, { ' ', '\u044f' },
			{ ' ', '\u0447' }, { ' ', '\u0451' }, { ' ', '\u0441' },
			{ ' ', '\u043c' }, { ' ', '\u0438' }, { ' ', '\u0442' },
			{ ' ', '\u04af' }, { ' ', '\u0437' }, { ' ', '\u043a' },
			{ ' ', '\u044a' }, { ' ', '\u043b' }, { ' ', '\u0434' },
			{ ' ', '\u043f' }, { ' ', '\u044c' }, { ' ', '\u0432' },
			{ ' ', '\u044e' }, { ' ', '\u0435' }, { ' ', '\u0449' },
			{ ' ', '?'},{ ' ', ':'},{ ' ',','},{ ' ','.' } }; 
	/**
	 * Upper-case counterpart of cyrillicLowerMap, entry for entry, feeding uyghurCyrillicAltMap.
	 * Both tables are paired with layoutKeysA by position, so row 0 belongs to key "q" and row 10
	 * to key "[".
	 */
	private static final char[][] cyrillicUpperMap= { { ' ', '\u0424' }, { ' ', '\u0426' },
			{ ' ', '\u0423' }, { ' ', '\u0416' }, { ' ', '\u042d' },
			{ ' ', '\u041d' }, { ' ', '\u0413' }, { ' ', '\u0428' },
			{ ' ', '\u0419' }, { ' ', '\u042B' }, { ' ', '\u0411' },
			{ ' ', '\u04E8' }, { ' ', '\u0410' }, { ' ', '\u0425' },
			{ ' ', '\u0420' }, { ' ', '\u041E' }, { ' ', '\u042F' },
			{ ' ', '\u0427' }, { ' ', '\u0401' }, { ' ', '\u0421' },
			{ ' ', '\u041C' }, { ' ', '\u0418' }, { ' ', '\u0422' },
			{ ' ', '\u04AE' }, { ' ', '\u0417' }, { ' ', '\u041A' },
			{ ' ', '\u042A' }, { ' ', '\u041B' }, { ' ', '\u0414' },
			{ ' ', '\u041F' }, { ' ', '\u042C' }, { ' ', '\u0412' },
			{ ' ', '\u042E' }, { ' ', '\u0415' }, { ' ', '\u0429' },
			{ ' ', '?'},{ ' ', ':'},{ ' ',','},{ ' ','.' } }; 
	
	// The number and symbol characters corresponding to the latin key values.
	private static final char[][] numberSymbolMap ={ { '1', 'q' }, { '2', 'w' },
		{ '3', 'e' }, { '4', 'r' }, { '5', 't' }, { '6', 'y' },
		{ '7', 'u' }, { '8', 'i' }, { '9', 'o' }, { '0', 'p' },
		{ '@', 'a' }, { '\u00b7', 's' }, { '%', 'd' }, { '&', 'f' },
		{ '+', 'g' }, { '-', 'h' }, { '*', 'j' }, { '(', 'k' },
		{ '[', 'l' }, { '~', 'z' }, { '$', 'x' }, { '=', 'c' },
		{ ':', 'v' }, { ';', 'b' }, { '/', 'n' }, { '\\', 'm' }, 
		{ ' ', '!' }, { ' ', ',' }, { ' ', '.' } , { ' ' , '?' } };
	
	/**
	 * Position in this list selects the row of uyghurCharMap. "o" at index 8 takes the ZWJ pair,
	 * and "c", "v", "b" at 21 to 23 take FVS1 to FVS3. drawKey's boxed marks in mode 0 rely on
	 * this alignment.
	 */
	private static final String[] qwertyLowerKeys = { "q", "w", "e", "r", "t", "y",
		"u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l",
		"z", "x", "c", "v", "b", "n", "m", "!", ",", ".", "?" };
	/**
	 * Labels for uyghurShiftMap; index i pairs with row i of latinLowerMap, so ";" at index 19
	 * takes row 19. qwertyUpperKeys below pairs with latinUpperMap the same way for uyghurAltMap.
	 */
	private static final String[] qwertyShiftKeys = { "q", "w", "e", "r", "t", "y",
		"u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l",
		";", "z", "x", "c", "v", "b", "n", "m", "~", "#", "!", "@" };
	private static final String[] qwertyUpperKeys = { "Q", "W", "E", "R", "T", "Y",
		"U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L",
		";", "Z", "X", "C", "V", "B", "N", "M", "~", "#", "!", "@" };
	/**
	 * Labels for both Cyrillic maps. All 39 positions pair with a row of the 39-row Cyrillic
	 * tables; for example "[" at index 10 takes row 10.
	 */
	private static final String[] layoutKeysA = { "q", "w", "e", "r", "t", "y",
		"u", "i", "o", "p", "[", "]", "a", "s", "d", "f", "g", "h", "j",
		"k", "l", ";", "'", "/", "z", "x", "c", "v", "b", "n", "m", ",", ".", "?", ":", "~", "#", "!", "@" };
	private static final String[] layoutKeysB = { "q", "w", "e", "r", "t", "y",
		"u", "i", "o", "p", "[", "]", "a", "s", "d", "f", "g", "h", "j",
		"k", "l", ";", "'", "/", "z", "x", "c", "v", "b", "n", "m", ",", ".", "?", ":", "~", "#", "!", "@" };
	private static final String[] numberLayoutKeys = { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "0", "q", "w", "e", "r", "t", "y", "u", "i", "o",
			"p", "a", "s", "d", "f", "g", "h", "j", "k", "l", ";", "z", "x",
			"c", "v", "b", "n", "m", ",", ".", "[", "]", "'", "~", "#", "!", "@" };
	// Arabic-script Uyghur letters.
	private static final char[] uyghurLetters = { '\u06cb', '\u06af', '\u0648',
			'\u062e', '\u0643', '\u0633', '\u062a', '\u0642', '\u0634',
			'\u067e', '\u06d5', '\u06d0', '\u0627', '\u0649', '\u06c7',
			'\u064a', '\u0644', '\u0646', '\u0631', '\u0626', '\u0698',
			'\u060c', '\u06c8', '\u0686', '\u0628', '\u062f', '\u0632',
			'\u062c', '\u063a', '\u0641', '\u06be', '\u06ad', '\u0645' };
	// The number and symbol characters corresponding to the latin key values.
	private static final char[] numberSymbolChars = { '1', '2', '3', '4', '5',
			'6', '7', '8', '9', '0', '@', '\u00b7', '%', '&', '+'	, '-', '*', '(', '[',
			'~', '$', '=', ':' , ';', '/', '\\', '!', ',', '.', '?' };
	/**
	 * Keys of keyMap; index i pairs with row i of numberSymbolMap. For example "!" at index 26
	 * gets {'!', ' ', '!'} and "q" gets {'q', '1', 'q'}.
	 */
	private static final String[] latinLowerKeys = { "q", "w", "e", "r", "t", "y",
			"u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l",
			"z", "x", "c", "v", "b", "n", "m", "!", ",", ".", "?" };
	/**
	 * Upper-case keys reuse the first 26 rows of numberSymbolMap, so "Q" maps to {'Q', '1', 'q'}.
	 */
	private static final String[] latinUpperKeys= { "Q", "W", "E", "R", "T", "Y",
		"U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L",
		"Z", "X", "C", "V", "B", "N", "M"};
	// The encoded bytes of labels used to display to user.
	private static final byte[] encodedLabelBytes = { (byte) 0xe6, (byte) 0xb1,(byte) 0x89, (byte) 0xe8, (byte) 0x92,(byte) 0x99, (byte) 0xe7 ,(byte) 0xac,
		(byte) 0xa6, (byte) 0xe6, (byte) 0x89,(byte) 0x8b,(byte) 0xe8, (byte) 0x8b,(byte) 0xb1,(byte) 0xe6, (byte) 0xa2,(byte) 0xb5,(byte) 0xe3, (byte) 0x80,(byte) 0x8b, 
		(byte) 0xe2, (byte) 0x80, (byte) 0xa6, (byte) 0xef,(byte) 0xbc, (byte) 0x8c};
	// The language dependent labels displayed for various keys.
	private static String labelLeft = ""; // Used for mode switching.
	private static String labelRight = ""; // Used for mode switching.
	/**
	 * Filled in initialize from 3-byte slices of encodedLabelBytes, together with labelLeft,
	 * labelRight, symbolLabel, handwriteLabel, englishLabel and labelSeven. They stay empty until
	 * the first view has been constructed.
	 */
	private static String labelThree = "";
	private static String symbolLabel = "";
	private static String handwriteLabel = "";
	private static String englishLabel = "";
	private static String openGuillemet = ""; // starting quotation mark using guillemets
	private static String closeGuillemet = ""; // ending quotation mark using guillemets
	private static String labelSeven = "";
	private static String ligatureText = null;
	private static String markText = null;
	private static String openQuote = ""; // starting quotation mark
	private static String closeQuote = ""; // ending quotation mark
	// Stores the last key press event received.
	private int previousKeyCode = 0;
	// Stores the current key press event received.
	private int currentKeyCode = 0;
	// Indicates whether a key is currently being pressed.
	private boolean pressedKeyActive = false;
	// Delegate receiving the keyboard actions.
	private KeyboardView.OnKeyboardActionListener actionListener = null;
	// The touch view listener.
	private View.OnTouchListener touchListener = null;
	// Stores the last repeatable key code pressed.
	public int repeatKeyCode = -1;
	/**
	 * Layout currently shown and drawn. setKeyboard sets it and onSizeChanged refreshes it from
	 * the superclass. onDraw skips painting while it is null, but drawKeyboard, getDisplayChars
	 * and invalidateKey dereference it directly.
	 */
	private Keyboard keyboard = null;
	/**
	 * Makes the next onDraw repaint the whole buffer. requestRedraw only sets it, so invalidate is
	 * still needed to make onDraw run.
	 */
	private boolean needsRedraw = true;
	/**
	 * Offscreen bitmap holding the painted keyboard, sized to the view. drawKeyboard recreates it
	 * when the size changes, and bufferCanvas is pointed at the new bitmap rather than recreated.
	 */
	private Bitmap buffer = null;
	private Canvas bufferCanvas = null;
	private Keyboard.Key invalidatedKey = null;
	/**
	 * Regions marked by invalidateKey and invalidateAllKeys. drawKeyboard repaints every key
	 * regardless of them and then empties invalidRect.
	 */
	private final Rect dirtyRect = new Rect();
	private final Rect invalidRect = new Rect();
	/**
	 * Language of the current layout; together with keyboardMode it selects the character map and
	 * the label-drawing path.
	 */
	private InputLanguage inputMode = InputLanguage.CHINESE;
	// Reflective handle to KeyboardView's showKey method.
	private Method showKeyMethod = null;
	// Keyboard layouts, indexed by keyboard mode.
	private Keyboard[] keyboards = null;
	// Reused buffer holding a key's bottom and top label characters.
	private char[] pendingChars = {' ', ' '};

	/**
	 * Both constructors finish with initialize, which calls MengwenInputService.getAppContext()
	 * and OpenWnnZHCN.getInstance(), so both must already return usable objects.
	 */
	public UyghurKeyboardView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initialize();
	}

	public UyghurKeyboardView(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
		initialize();
	}
	
	/**
	 * Uses the current default toolbar size, bitmapWidth by bitmapHeight.
	 */
	public static Bitmap createTextBitmap(String text){
		return createTextBitmap(text, bitmapWidth, bitmapHeight);
	}
	public static Bitmap createTextBitmap(String text, int w, int h){
		return createTextBitmap(text, w, h, false); // Default no border
	}
	/**
	 * Renders text centred into a new transparent ARGB bitmap of w by h, optionally on a rounded
	 * light background. text must be non-empty, because its first char picks the typeface. Size
	 * shrinks with length from bitmapTextSize: at 32, one char gets 32, two get 21, three to seven
	 * get 16 and longer text gets 10.
	 */
	public static Bitmap createTextBitmap(String text, int w, int h, boolean drawbg){
		final float ctrX = (float)w * 0.5f;
		final float ctrY = (float)h * 0.5f;
		Bitmap bm = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas(bm);
		// CLEAR mode ignores the colour and zeroes every pixel, leaving the bitmap fully
		// transparent.
		canvas.drawColor(0xFFD5E3E9, PorterDuff.Mode.CLEAR); //Set TransParent color
		
		//set font
		if (text.charAt(0)>=0x8100 && text.charAt(0)<=0x81ff){
			paint.setTypeface(mqgTypeface);
		}else{
			paint.setTypeface(latinTypeface);
		}
		if (text.length()<=1){
			paint.setTextSize(bitmapTextSize);
		}else if (text.length()<=2){
			paint.setTextSize(bitmapTextSize*2/3);
		}else if (text.length() <=7){
			paint.setTextSize(bitmapTextSize/2);
		}else{
			paint.setTextSize(bitmapTextSize/3);
		}
		Paint.FontMetrics fm = paint.getFontMetrics(); 
		float absDistAboveBaseline = Math.abs(fm.ascent) ;
		float absDistBelowBaseline = Math.abs(fm.descent);
		// The baseline sits a quarter of ascent plus descent below the centre. For example, ascent
		// -30 and descent 8 on a 64-pixel bitmap give a baseline of 32 + 38/4 = 41.5.
		float distFromTopToBaseline = absDistAboveBaseline + absDistBelowBaseline; // == lineHeight
		if (drawbg){
			// Starting the rectangle at 2 pixels leaves a small margin on the top and left edges.
			final RectF bgRect = new RectF(2.0f, 2.0f, w, h);
			paint.setColor(0xFFECF1F9);
			canvas.drawRoundRect(bgRect, 10, 10, paint);
		}
		
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, 0, text.length(), ctrX, ctrY+distFromTopToBaseline/4.0f, paint);
		return bm;
	}
	// Set bitmap size for toolbar keys.
	public static void setBitmapSize(int width, int height){
		bitmapWidth = width;
		bitmapHeight = height;
	}
	/**
	 * A zero size means the view is not laid out yet,
	 * so nothing is drawn.
	 */
	private void drawKeyboard(Canvas canvas){
		final int width = getWidth();
		final int height = getHeight();

        if (0 == width || 0 == height) {
            // Invalid keyboard.
            return;
        }
        
        // Reuses the buffer while the view size is unchanged. Otherwise it recycles the old bitmap
        // and points the existing canvas at a new one.
        Bitmap buffer = this.buffer;
        Canvas bufferCanvas = this.bufferCanvas;

        if (null == buffer ||
            width != buffer.getWidth() ||
            height != buffer.getHeight()) {
            if (null != buffer) {
                buffer.recycle();
            }

            this.buffer = buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (null != bufferCanvas) {
                bufferCanvas.setBitmap(buffer);
            } else {
                bufferCanvas = new Canvas(buffer);
                this.bufferCanvas = bufferCanvas;
            }
        }
        // Clearing to transparency means gaps between keys show whatever is behind the view once
        // onDraw copies the buffer.
        bufferCanvas.drawColor(0xFFB0B1B5, PorterDuff.Mode.CLEAR); //Set TransParent for background of Whole Keyboard

        final boolean isShifted = this.keyboard.isShifted();
        final Paint paint = UyghurKeyboardView.paint;
        // Every key is repainted on each pass with the shared paint, so an invalidated key gets no
        // separate treatment here.
        for (final Keyboard.Key childKey : this.keyboard.getKeys()) {
            this.drawKey(childKey, this.keyboard, bufferCanvas, paint, isShifted);
        }
        // Resetting these marks the pending single-key invalidation as handled.
        this.invalidatedKey = null;
        this.invalidRect.setEmpty();
	}
	// Draws the drawable at the given offset and size.
	private static void drawIcon(Canvas bufferCanvas, Drawable icon, int dox, int doy, int width, int height){
		// Translating keeps the drawable's bounds at the origin. The reverse translate restores
		// the canvas origin, which drawKey still needs afterwards.
		bufferCanvas.translate(dox, doy);
		icon.setBounds(0, 0, width, height);
		icon.draw( bufferCanvas );
		bufferCanvas.translate(-dox, -doy);
	}
	/**
	 * Paints one key in key-local coordinates: the background, then for labelled keys a top label
	 * in topRect and a main label below it, then any icon. Every return path undoes the
	 * translation to the key's origin, so an added exit must do the same. For a 100 by 120 key,
	 * rectRight is 96 and rectBottom is 116; topRect spans y 12 to 38 and bottomRect spans y 45 to
	 * 106.
	 */
	private void drawKey(Keyboard.Key key, Keyboard keyboard, Canvas bufferCanvas, Paint paint, boolean isShifted) {
		final int keyLeft = key.x + this.getPaddingLeft();
		final int keyTop = key.y + this.getPaddingTop();
		bufferCanvas.translate(keyLeft, keyTop);
		final int rectRight = key.width - 4;
		final int rectBottom = key.height - 4;
		
		final float rectMidX = (float)rectRight * 0.5f;
		final float rectMidY = (float)rectBottom * 0.5f;
		
		// Codes -114, -115, -116, -101, -100 and SHIFT get the function-key background.
		if (-114 == key.codes[0] || -115 == key.codes[0]
				|| -116 == key.codes[0] || -101 == key.codes[0] || -100 == key.codes[0] || Keyboard.KEYCODE_SHIFT == key.codes[0]) {
			// Function keys use their own background color.
			paint.setColor(0xFF789EC7);
		} else if ( 6 == keyboardMode ) {
			// In mode 6 the background groups keys by code. Vowels a, e, i, o, u and v form one
			// group, and other lower-case letters 98 to 122 another. 'I' to 'L' (73 to 76) index
			// the last four pinyinSyllables entries, and '0' to 'H' (48 to 72) index the other
			// finals. 'a' (97) is caught only by the vowel test, because the letter test starts
			// above 97.
			if (key.codes[0] == 'a' || key.codes[0] == 'e' || key.codes[0] =='i' || key.codes[0] == 'o' ||
					key.codes[0]=='u' || key.codes[0] == 'v'){
				paint.setColor(0xFFCFCED4);
			}else if (key.codes[0]>97 && key.codes[0]<=122){ // LowerCase Latin letter
				paint.setColor(0xFFD4ECEC);
			}else if (key.codes[0]>=73 && key.codes[0]<=76){
				paint.setColor(0xFFD4ECEC); 
			}else if (key.codes[0]>=48 && key.codes[0]<=72){
				paint.setColor(0xFFCFCED4); 
			}else{
				paint.setColor(0xFFECF1F9);
			}
		} else {
			paint.setColor(0xFFECF1F9); //Standard Key Background			
		}
		int keyLabelColor = Color.BLACK;
		
		// The pressed key is painted blue with white text, and the flag is cleared at the first
		// matching key. The next repaint therefore draws it normally unless onPress sets the flag
		// again.
		if (this.pressedKeyActive && this.currentKeyCode == key.codes[0]) {
			this.pressedKeyActive = false;
			paint.setColor(Color.BLUE);
			keyLabelColor = Color.WHITE;
		}
		//Draw Key Background
		final RectF rect = new RectF(2.0f, 2.0f, rectRight, rectBottom);
		bufferCanvas.drawRoundRect(rect, 10, 10, paint);
		
		// topRect holds the secondary label and bottomRect the main one. Integer division rounds
		// rectBottom/3 down, for example 116/3 = 38.
		final RectF topRect = new RectF(2.0f, 12.0f, rectRight, rectBottom/3);
		final RectF bottomRect = new RectF(2.0f, rectBottom/3+2+5, rectRight, rectBottom-10);
		Drawable keyIcon = key.icon;
		// -114 is the two-sided switching key: labelLeft is drawn at a quarter of the width and
		// labelRight at three quarters, with green marking the active side.
		if (-114 == key.codes[0]) { // Draw the labels for language mode switching keys.
			paint.setTextSize(labelTextSize);
			Paint.FontMetrics fm = paint.getFontMetrics(); 
			float absDistAboveBaseline = Math.abs(fm.ascent) ;
			// The baseline rectMidY - (|top|+|bottom|)/2 + |ascent| centres the font's full line
			// box vertically on the key.
			float distFromTopToBottom = Math.abs(fm.top) + Math.abs(fm.bottom);
			// Highlight the active one of the two markings on the key that
			// switches between Uyghur and Chinese mode.
			paint.setColor(Color.GREEN);
			int rightKeyLabelColor;
			// On number pages the green side follows numberMode: the right side when entered from
			// a Uyghur layout, otherwise the left. On letter pages Chinese input makes the left
			// label green, Uyghur input the right, and any other language neither.
			if (9 == keyboardMode || 8 == keyboardMode) { // Number
				if (-114 == key.codes[0]){ // Language switching key, hightlight
					if (numberMode<5){ // Uyghur mode
						rightKeyLabelColor = Color.GREEN;
					}else{
						rightKeyLabelColor = keyLabelColor;
						keyLabelColor = Color.GREEN;
					}
				}else{
					rightKeyLabelColor = keyLabelColor;
				}
			}else if (-114 == key.codes[0]){
				if (InputLanguage.CHINESE == inputMode ){
					rightKeyLabelColor = keyLabelColor;
					keyLabelColor = Color.GREEN;
				}else if (InputLanguage.UYGHUR == inputMode){
					rightKeyLabelColor = Color.GREEN;
				}else{
					rightKeyLabelColor = keyLabelColor;
				}
			}else if (keyboardMode==0){
				rightKeyLabelColor = keyLabelColor;
				keyLabelColor = Color.GREEN;
			}else if (keyboardMode==1){
				rightKeyLabelColor = Color.GREEN;
			}else if (keyboardMode==2){
				rightKeyLabelColor = Color.GREEN;
			}else if (keyboardMode==3){
				rightKeyLabelColor = keyLabelColor;
			}else if (keyboardMode==4){
				rightKeyLabelColor = keyLabelColor;
			}else{
				rightKeyLabelColor = keyLabelColor;
				keyLabelColor = Color.GREEN;
			}
			//TO Hightlight the selected mode
			if (-114 == key.codes[0]) {
				paint.setColor(keyLabelColor);
				bufferCanvas.drawText(labelLeft, 0, labelLeft.length(), rectMidX/2, (rectMidY-distFromTopToBottom/2+absDistAboveBaseline), paint);
				paint.setColor(rightKeyLabelColor);
				bufferCanvas.drawText(labelRight, 0, labelRight.length(), rectMidX*1.5f,  (rectMidY-distFromTopToBottom/2+absDistAboveBaseline), paint);
			}
		}else if (Keyboard.KEYCODE_SHIFT == key.codes[0] && keyboardMode == 0 ) {
			paint.setTextSize(labelTextSize);
			Paint.FontMetrics fm = paint.getFontMetrics(); 
			float absDistAboveBaseline = Math.abs(fm.ascent) ;
			float distFromTopToBottom = Math.abs(fm.top) + Math.abs(fm.bottom);
			paint.setColor(keyLabelColor);
			bufferCanvas.drawText("\u5c3e", 0, 1, rectMidX/2, (rectMidY-distFromTopToBottom/2+absDistAboveBaseline), paint);
			bufferCanvas.drawText("\u683c", 0, 1, rectMidX*1.5f,  (rectMidY-distFromTopToBottom/2+absDistAboveBaseline), paint);
		}else if (key.label != null) { 
			// Handles the majority of character of key drawing.
			String keyString = getKeyLabelText(key.label.toString());
			String displayString = getLabelText(key.label.toString());
			// Opening brackets are drawn as pairs because onLongPress alternates between opening
			// and closing output for them. In Uyghur input this applies only to modes 1 and 2,
			// which also pair '{'.
			if (InputLanguage.UYGHUR!=inputMode){
				 if (displayString.equalsIgnoreCase("(")) {
					 displayString = "()";
				 }else if (displayString.equalsIgnoreCase("[")){
					 displayString = "[]";
				 }
			}else if (keyboardMode==1){
					if (displayString.equalsIgnoreCase("(")) {
						displayString = "()";
					} else if (displayString.equalsIgnoreCase("[")) {
						displayString = "[]";
					} else if (displayString.equalsIgnoreCase("{")) {
						displayString = "{}";
					} 
			}else if (keyboardMode==2){
				if (displayString.equalsIgnoreCase("(")) {
					displayString = "()";
				} else if (displayString.equalsIgnoreCase("[")) {
					displayString = "[]";
				} else if (displayString.equalsIgnoreCase("{")) {
					displayString = "{}";
				} 
			}

			// In mode 6 the label turns 0xFFFF00D4 when the previous key's syllable followed by
			// this key's syllable is a dictionary phrase. For example, with last key 'j' and this
			// key 'H' the candidate is "j" + "iong" = "jiong", checked only if "j" itself passes
			// isSyllable.
			if ( 6 == keyboardMode ) {
				char lastSyllableLetter= ((ZhImeView) OpenWnnZHCN.getInstance().inputViewFactory).lastKeyChar;
				if (lastSyllableLetter!='\0' && ZhDictionary.isSyllable(this.getPinyinSyllable(lastSyllableLetter))){
					// Test for both syllables' existence in dictionary
					String candidateString = new StringBuilder(this.getPinyinSyllable(lastSyllableLetter)).append(this.getPinyinSyllable((char)key.codes[0])).toString();
					if(ZhDictionary.isPhrase(candidateString)){
						keyLabelColor = 0xFFFF00D4;
					}
				}
			}
			paint.setTypeface(latinTypeface); // Use latin font first, change later
			
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(keyLabelColor);
			paint.setTextSize(keyTextSize);
			Paint.FontMetrics fm = paint.getFontMetrics(); 
			// r receives the bounds of the first top-label character. Its centerY, negative above
			// the baseline, picks the vertical nudges below, and r stays empty for an empty label.
			Rect r = new Rect(0, 0, 0, 0);
			if (displayString != null && displayString.length()>0) {
				try{
					paint.getTextBounds(displayString, 0, 1, r);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// y0 centres the font's line box in topRect. With topRect 12 to 38, fm.top -16 and
			// fm.bottom 4, y0 = 12 + (26 - 4 + (-16))/2 - (-16) = 31.
			int y0 = (int) (topRect.top + (topRect.bottom - topRect.top
					 - fm.bottom + fm.top) / 2.0f - fm.top);
			// Any language other than Chinese and English takes the mode-specific top-label path;
			// Chinese and English draw it plainly in the else branch.
			if (InputLanguage.CHINESE != inputMode && InputLanguage.ENGLISH!=inputMode) {
				if (keyboardMode == 0) {
					// In mode 0 the key's layout label, not the mapped character, selects a boxed
					// mark. Keys c, v, b, o and p carry FVS1 to FVS3, ZWJ and ZWNJ in
					// uyghurCharMap, and keys a and s carry RLM and M.V.S.
					int rotateOffset = 0 - rectRight / 3;
					String keyLabel = key.label.toString();
					int halfSize = keyTextSize / 2;
					RectF markRect = new RectF(topRect.centerX() - halfSize, topRect.centerY() - halfSize - 3.0f,
							topRect.centerX() + halfSize, topRect.centerY() + halfSize * 6 / 5);
					// Format control keys show a boxed abbreviation instead of a glyph.
					if (keyLabel.equalsIgnoreCase("c")) {
						paint.setTextSize(halfSize);
						paint.setStyle(Paint.Style.STROKE);
						bufferCanvas.drawRect(markRect, paint);
						paint.setStyle(Paint.Style.FILL);
						bufferCanvas.drawText("FV", topRect.centerX(), y0 - halfSize, paint);
						bufferCanvas.drawText("S1", topRect.centerX(), y0, paint);
					} else if (keyLabel.equalsIgnoreCase("v")) {
						paint.setTextSize(halfSize);
						paint.setStyle(Paint.Style.STROKE);
						bufferCanvas.drawRect(markRect, paint);
						paint.setStyle(Paint.Style.FILL);
						bufferCanvas.drawText("FV", topRect.centerX(), y0 - halfSize, paint);
						bufferCanvas.drawText("S2", topRect.centerX(), y0, paint);
					} else if (keyLabel.equalsIgnoreCase("b")) {
						paint.setTextSize(halfSize);
						paint.setStyle(Paint.Style.STROKE);
						bufferCanvas.drawRect(markRect, paint);
						paint.setStyle(Paint.Style.FILL);
						bufferCanvas.drawText("FV", topRect.centerX(), y0 - halfSize, paint);
						bufferCanvas.drawText("S3", topRect.centerX(), y0, paint);
					} else if (keyLabel.equalsIgnoreCase("o")) {
						paint.setTextSize(halfSize);
						paint.setStyle(Paint.Style.STROKE);
						bufferCanvas.drawRect(markRect, paint);
						paint.setStyle(Paint.Style.FILL);
						bufferCanvas.drawText("ZW", topRect.centerX(), y0 - halfSize, paint);
						bufferCanvas.drawText("J", topRect.centerX(), y0, paint);
					} else if (keyLabel.equalsIgnoreCase("p")) {
						paint.setTextSize(halfSize);
						paint.setStyle(Paint.Style.STROKE);
						bufferCanvas.drawRect(markRect, paint);
						paint.setStyle(Paint.Style.FILL);
						bufferCanvas.drawText("ZW", topRect.centerX(), y0 - halfSize, paint);
						bufferCanvas.drawText("NJ", topRect.centerX(), y0, paint);
					} else if (keyLabel.equalsIgnoreCase("a")) {
						// The 'a' box is drawn solid and the 's' box dashed, both without text.
						paint.setTextSize(halfSize * 2);
						RectF boxRect = new RectF(topRect.centerX() - halfSize * 3 / 2, topRect.centerY() - halfSize * 2 / 3,
								topRect.centerX() + halfSize * 3 / 2, topRect.centerY() + halfSize * 2 / 3);
						paint.setStyle(Paint.Style.STROKE);
						bufferCanvas.drawRect(boxRect, paint);
						paint.setStyle(Paint.Style.FILL);
					} else if (keyLabel.equalsIgnoreCase("s")) {
						paint.setTextSize(halfSize * 2);
						RectF boxRect = new RectF(topRect.centerX() - halfSize * 3 / 2, topRect.centerY() - halfSize / 2,
								topRect.centerX() + halfSize * 3 / 2, topRect.centerY() + halfSize / 2);
						paint.setStyle(Paint.Style.STROKE);
						// Dashes are 6 pixels on and 6 off. The effect is cleared right after,
						// because the paint is shared.
						paint.setPathEffect(new DashPathEffect(new float[]{6.0f, 6.0f}, 1.0f));
						Path path = new Path();
						path.addRect(boxRect, Path.Direction.CCW);
						bufferCanvas.drawPath(path, paint);
						paint.setStyle(Paint.Style.FILL);
						paint.setPathEffect(null);
					} else {
						// Other mode-0 top labels are rotated 90 degrees. After
						// translate(rectRight, 0) and rotate(90), a local point (x, y) lands at
						// (rectRight - y, x), so the last translate moves the label down by its
						// first argument and left by its second.
						paint.setTextSize(keyTextSize * 4 / 5);
						bufferCanvas.save();
						bufferCanvas.translate(rectRight, 0.0f);
						bufferCanvas.rotate(90.0f);
						bufferCanvas.translate(rotateOffset + topRect.top, rectRight / 4);
						bufferCanvas.drawText(displayString, topRect.centerX(), y0, paint);
						bufferCanvas.restore();
					}
				} else if (1 != keyboardMode && 2 != keyboardMode) {
					// Keyboard modes 1 and 2 draw no top label.
					if (r.centerY() >= 0) {
						bufferCanvas.drawText(displayString, topRect.centerX(), y0 - 6, paint);
					} else if (r.centerY() > -3) {
						bufferCanvas.drawText(displayString, topRect.centerX(), y0 - 4, paint);
					} else if (r.centerY() > -6) {
						bufferCanvas.drawText(displayString, topRect.centerX(), y0 - 1, paint);
					} else if (r.centerY() < -40) {
						bufferCanvas.drawText(displayString, topRect.centerX(), y0 + 25, paint);
					} else if (r.centerY() < -20) {
						bufferCanvas.drawText(displayString, topRect.centerX(), y0 + 15, paint);
					} else {
						bufferCanvas.drawText(displayString, topRect.centerX(), y0, paint);
					}
					// Sets the size the main label will use in these modes.
					if (9==keyboardMode){
						paint.setTextSize(largeTextSize);
					}else{
						paint.setTextSize(labelTextSize);
					}
				}
			}else{
				// For Chinese and English Layout
				bufferCanvas.drawText(displayString, topRect.centerX(), y0, paint);
			
			    // smallTextSize differs from 55 only after initialize has switched to
			    // high-resolution sizes, so mode 6 then uses 110 - 15 = 95.
			    if (6 == keyboardMode && smallTextSize != 55){
					paint.setTextSize(smallTextSize-15);
				} else {
					paint.setTextSize(smallTextSize);
				}
			}
			paint.setColor(keyLabelColor);
			// Measured again with the main-label size and keyString's first character; the
			// fallback branch uses the result for its nudges.
			fm = paint.getFontMetrics(); 
			r = new Rect();
			try {
				paint.getTextBounds(keyString, 0, 1, r);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// y centres the line box in bottomRect and adds 4. y2 in the branches below centres it
			// across topRect.top to bottomRect.bottom, and most of them add largeTextSize/5, which
			// is 14 at the default 70.
			int y = (int) (bottomRect.top + (bottomRect.bottom - bottomRect.top
					 - fm.bottom + fm.top) / 2.0f - fm.top)+4;
			// Each branch below draws the main label and returns after undoing the key
			// translation, which skips the icon step. Only the fallback branch falls through to
			// it.
			if (6 == keyboardMode) {
				int y2 = (int) (topRect.top + (bottomRect.bottom - topRect.top
						 - fm.bottom + fm.top) / 2.0f - fm.top)+largeTextSize/5;
				bufferCanvas.drawText(keyString, bottomRect.centerX(), y2, paint);					
				bufferCanvas.translate(-keyLeft, -keyTop);
				return;
				
			}else if (InputLanguage.CHINESE == inputMode || InputLanguage.ENGLISH==inputMode ){
				bufferCanvas.drawText(keyString, bottomRect.centerX(), y, paint);
				bufferCanvas.translate(-keyLeft, -keyTop);
				return;				
			}else if (9==keyboardMode || 8==keyboardMode){
				boolean rotatable = false;
				// When the number page was entered from a Uyghur layout, ASCII digits are shown as
				// U+1810..U+1819 and rotated like other script labels.
				if (numberMode < 5){ // Mongolian digits
				    if (keyString.equalsIgnoreCase("1")){
						keyString = String.valueOf('\u1811'); 
						rotatable = true;
				    }else if (keyString.equalsIgnoreCase("2")){
						keyString = String.valueOf('\u1812');
						rotatable = true;
				    }else if (keyString.equalsIgnoreCase("3")){
						keyString = String.valueOf('\u1813');
						rotatable = true;
				    }else if (keyString.equalsIgnoreCase("4")){
						keyString = String.valueOf('\u1814'); 
						rotatable = true;
				    }else if (keyString.equalsIgnoreCase("5")){
						keyString = String.valueOf('\u1815');
					    rotatable = true;
				    }else if (keyString.equalsIgnoreCase("6")){
				    	keyString = String.valueOf('\u1816'); 
				    	rotatable = true;
				    }else if (keyString.equalsIgnoreCase("7")){
						keyString = String.valueOf('\u1817');
						rotatable = true;
				    }else if (keyString.equalsIgnoreCase("8")){
				    	keyString = String.valueOf('\u1818');
				    	rotatable = true;
				    }else if (keyString.equalsIgnoreCase("9")){
				    	keyString = String.valueOf('\u1819');
				    	rotatable = true;
				    }else if (keyString.equalsIgnoreCase("0")){
				    	keyString = String.valueOf('\u1810');
					    rotatable = true;
				    }
				}
				int y2 = (int) (topRect.top + (bottomRect.bottom - topRect.top
						 - fm.bottom + fm.top) / 2.0f - fm.top)+largeTextSize/5;
				// Rotated digits use different offsets on page 9 and page 8.
				if (rotatable){
					bufferCanvas.save();
					bufferCanvas.translate(rectRight, 0);
					bufferCanvas.rotate(90);
					bufferCanvas.translate(topRect.top, -rectRight/7);
					if (9==keyboardMode){
						bufferCanvas.drawText(keyString, bottomRect.centerX()-rectRight/7, y2+rectRight/7, paint);
					}else{
						bufferCanvas.drawText(keyString, bottomRect.centerX()+rectRight/10, y2-rectRight/4, paint);
				    }
					bufferCanvas.restore();
				}else{
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y2, paint);
				}
				bufferCanvas.translate(-keyLeft, -keyTop);
				return;				
			}else if (3==keyboardMode || keyboardMode == 4){
				int y2 = (int) (topRect.top + (bottomRect.bottom - topRect.top
						 - fm.bottom + fm.top) / 2.0f - fm.top);
				bufferCanvas.drawText(keyString, bottomRect.centerX(), y2, paint);
				bufferCanvas.translate(-keyLeft, -keyTop);
				return;				
			}else if (keyboardMode == 0){
				int y2 = (int) (topRect.top + (bottomRect.bottom - topRect.top
						 - fm.bottom + fm.top) / 2.0f - fm.top)+largeTextSize/5;
				int offRow = 0, offCol = 0; 
				paint.setTextSize(labelTextSize*5/4);
				String keyLabel = key.label.toString();
				if (keyLabel.equalsIgnoreCase("!")){
					bufferCanvas.drawText("\uff1b", bottomRect.centerX() + rectRight /8, y2, paint);
					bufferCanvas.translate(-keyLeft, -keyTop);
					return;
				}else if (keyLabel.equalsIgnoreCase(",")){
					bufferCanvas.drawText("\uff1f", bottomRect.centerX() + rectRight /8, y2, paint);
					bufferCanvas.translate(-keyLeft, -keyTop);
					return;
				}
				// Per-key offsets of the rotated label
				if (keyLabel.equalsIgnoreCase(".")){
					keyString = String.valueOf('\u1802');
					offRow = -rectRight /6;
					offCol = 0;
				}else if (keyLabel.equalsIgnoreCase("?")){
					keyString = String.valueOf('\u1803');
					offRow = -rectRight /6;
					offCol = 0;
				}else if (keyLabel.equalsIgnoreCase("q")){
					offCol = rectRight /11;
				}else if(keyLabel.equalsIgnoreCase("w")||keyLabel.equalsIgnoreCase("e")){
					offCol = 0;
				}else if(keyLabel.equalsIgnoreCase("b")){
					offCol = rectRight /8;
				}else if(keyLabel.equalsIgnoreCase("d")){
					offCol = rectRight /10;
				}else if(keyLabel.equalsIgnoreCase("i")){
					offCol = rectRight /6;
				}else if(keyLabel.equalsIgnoreCase("o")){
					offCol = rectRight /9;
				}else if(keyLabel.equalsIgnoreCase("p")||keyLabel.equalsIgnoreCase("a")){
					offCol = 0;
				}else if (keyLabel.equalsIgnoreCase("h")){
					offCol = rectRight /6;
				}else if (keyLabel.equalsIgnoreCase("j")){
					offCol = 0;
				}else if (keyLabel.equalsIgnoreCase("t")){
					offCol = rectRight /9;
				}else if (keyLabel.equalsIgnoreCase("k")){
					offCol = 0;
				}else if (keyLabel.equalsIgnoreCase("n")){
					offCol = rectRight /10;
				}else if (keyLabel.equalsIgnoreCase("l")){
					offCol = 0;
				}else if (keyLabel.equalsIgnoreCase(";")){
					offCol = rectRight /9;
				}else if (keyLabel.equalsIgnoreCase("m")){
					offCol = rectRight /7;
				}else if (keyLabel.equalsIgnoreCase("c")){
					offCol = rectRight /8;
				}else if (keyLabel.equalsIgnoreCase("x")){
					offCol = rectRight /7;
				}
				// Characters up to 0xE400 use the script typeface and are rotated; higher ones use
				// the icon typeface and stay upright.
				if (keyString.charAt(0) <= 0xE400){
					paint.setTypeface(mqgTypeface);
					// For 'q' with rectRight 96 and labelTextSize 70, offCol2 = 0 - 24 = -24 and
					// offRow2 = 8 + 14 = 22. The rotated canvas then moves by (-24 + 38, 22 - 12)
					// = (14, 10), which is 14 down and 10 left.
					int offCol2=offRow-rectRight/4; 
					int offRow2=offCol + labelTextSize/5; 
					bufferCanvas.save();
					bufferCanvas.translate(rectRight, 0);
					bufferCanvas.rotate(90);
					bufferCanvas.translate(offCol2+topRect.bottom, offRow2+-rectRight/8); // Axes are swapped on the rotated canvas
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y2, paint);
					bufferCanvas.restore();
					bufferCanvas.translate(-keyLeft, -keyTop);
					return;			
				}else{
					paint.setTypeface(iconTypeface);
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y2, paint);
					bufferCanvas.translate(-keyLeft, -keyTop);
					return;					
				}
			}else if (1==keyboardMode || keyboardMode == 2){
				int y2 = (int) (topRect.top + (bottomRect.bottom - topRect.top
						 - fm.bottom + fm.top) / 2.0f - fm.top)+largeTextSize/5;
				int offRow = 0, offCol = 0; 
				String keyLabel = key.label.toString();
				if (keyLabel.equalsIgnoreCase("!")){
					bufferCanvas.drawText("\uff1b", bottomRect.centerX(), y2, paint);
					bufferCanvas.translate(-keyLeft, -keyTop);
					return;
				}else if (keyLabel.equalsIgnoreCase(",")){
					bufferCanvas.drawText("\uff1f", bottomRect.centerX(), y2, paint);
					bufferCanvas.translate(-keyLeft, -keyTop);
					return;
				}
				// Per-key offsets of the rotated label
				if (keyLabel.equalsIgnoreCase(".")){
					keyString = String.valueOf('\u1802');
					offRow = -rectRight /4;
					offCol = rectRight /4;
				}else if (keyLabel.equalsIgnoreCase("?")){
					keyString = String.valueOf('\u1803');
					offRow = -rectRight /4;
					offCol = rectRight /4;
				}else if(keyLabel.equalsIgnoreCase("e")){
					offCol = rectRight /9;
				}else if(keyLabel.equalsIgnoreCase("b")){
					offCol = rectRight /8;
				}else if(keyLabel.equalsIgnoreCase("p")){
					offCol = rectRight /9;
				}else if(keyLabel.equalsIgnoreCase("s")){
					offCol = rectRight /9;
				}else if (keyLabel.equalsIgnoreCase("t")){
					offCol = rectRight /9;
				}else if (keyLabel.equalsIgnoreCase("k")){
					offCol = rectRight /8;
				}else if (keyLabel.equalsIgnoreCase("l")){
					offCol = rectRight /6;
				}else if (keyLabel.equalsIgnoreCase(";")){
					offCol = rectRight /9;
				}else if (keyLabel.equalsIgnoreCase("m")){
					offCol = rectRight /5;
				}else if (keyLabel.equalsIgnoreCase("x")){
					offCol = rectRight /5;
				}
				
				if (keyString.charAt(0) <= 0xE400){
					paint.setTypeface(mqgTypeface);
					// With rectRight 96 and largeTextSize 70, a key without offsets translates by
					// (0 - 23 + 38, -38) on the rotated canvas, which is 15 down and 38 right.
					int offCol2=offRow-largeTextSize/3;
					int offRow2=offCol + -rectRight*2/5; // Axes are swapped on the rotated canvas
					paint.setTextSize(labelTextSize);
					bufferCanvas.save();
					bufferCanvas.translate(rectRight, 0);
					bufferCanvas.rotate(90);
					bufferCanvas.translate(offCol2+topRect.bottom, offRow2);
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y2, paint);
					bufferCanvas.restore();
					bufferCanvas.translate(-keyLeft, -keyTop);
					return;			
				}else{
					paint.setTypeface(iconTypeface);
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y2, paint);
					bufferCanvas.translate(-keyLeft, -keyTop);
					return;					
				}
			}else{// For rest keyboard mode					
				// Fallback path: y is raised 6 pixels and then nudged by the main glyph's centerY
				// in bands from -50 to 15. For example, centerY -18 falls in the -15 band and
				// draws at y + 8.
				y -= 6;// NOTE: Adjust over all location !!
				if (r.centerY()<=-50){
					bufferCanvas.drawText(keyString, bottomRect.centerX() +5, y+35, paint);
				}else if (r.centerY()<=-40){
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y+25, paint);						
				}else if (r.centerY()<=-20){
					bufferCanvas.drawText(keyString, bottomRect.centerX(),  y+10, paint);
				}else if (r.centerY()<=-15){
					bufferCanvas.drawText(keyString, bottomRect.centerX(),  y+8, paint);
				}else if (r.centerY()<=0){
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y, paint);
				}else if (r.centerY()<=2){
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y-6, paint);
				}else if (r.centerY()<=5){
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y-12, paint);
				}else if (r.centerY()<=15){
					bufferCanvas.drawText(keyString, bottomRect.centerX(), y-30, paint);
			    }else{
			    	bufferCanvas.drawText(keyString, bottomRect.centerX(), y-34, paint);
			    }
			}
		}
		// Icons of keys other than -114 and -115 are centred using their intrinsic size.
		if ( keyIcon != null && -114 != key.codes[0] && -115 != key.codes[0]) {
			// Draws toolbar label
			final int intrinsicWidth = keyIcon.getIntrinsicWidth();
			final int intrinsicHeight = keyIcon.getIntrinsicHeight();
			int iconTop = ( rectBottom-intrinsicHeight)/2;
			drawIcon( bufferCanvas, keyIcon, ( rectRight-intrinsicWidth)/2, iconTop, intrinsicWidth, intrinsicHeight ); // Draw the icon to center
			// The space key also gets a grey resource string, except on page 9. Its baseline
			// (rectBottom - lineHeight)/2 places the text in the upper half of the key.
			if (32 == key.codes[0] && 9 != keyboardMode ) { //9 is for 12-key number display, not show Chinese letter on the space.
				final Context appContext = MengwenInputService.getAppContext();
				String keyLabelString = appContext.getString(R.string.openwnn_chinese);
				paint.setTextSize(toolbarTextSize);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setColor(0xFF808080);
				Paint.FontMetrics fm1 = paint.getFontMetrics(); 
				float distFromTopToBaseline = Math.abs(fm1.top) ;
				float distFromTopToBottom = distFromTopToBaseline + Math.abs(fm1.bottom);
				bufferCanvas.drawText(keyLabelString, 0, keyLabelString.length(), rectRight/2.0f,  (rectBottom-distFromTopToBottom)/2.0f, paint);
			}
		}
		bufferCanvas.translate(-keyLeft, -keyTop);
	}
	
	// Looks up the character triple for a key label in the active map, or null.
	private char[] findKeyChars(String keyCode) {
		// For Uyghur keyboard mode.
		if (InputLanguage.UYGHUR == inputMode) {
			// Uyghur mode picks the map by layout: 0 lower, 1 shift, 2 alt. Every other mode uses
			// one of the Cyrillic maps, depending on the Chinese view's shiftPressed flag. A label
			// missing from the chosen map returns null.
			if (0 == keyboardMode) {
				return (char[]) UyghurKeyboardView.uyghurLowerMap.get(keyCode);
			} else if (1 == keyboardMode) {
				return (char[]) UyghurKeyboardView.uyghurShiftMap.get(keyCode);
			} else if (2 == keyboardMode) {
				return (char[]) UyghurKeyboardView.uyghurAltMap.get(keyCode);
			} else if (!((ZhImeView)OpenWnnZHCN.getInstance().inputViewFactory).shiftPressed) {
				return (char[]) UyghurKeyboardView.uyghurCyrillicMap.get(keyCode);
			} else {
				return (char[]) UyghurKeyboardView.uyghurCyrillicAltMap.get(keyCode);
			}
		}
		// Other modes share the Latin map.
		return (char[]) UyghurKeyboardView.keyMap.get(keyCode);
	}
	// Returns the reused pair {bottom label, top label} of a key, or null.
	private char[] getDisplayChars(String keyCode) {
		// Pages 8 and 9 get null, so their keys show the raw label.
		char[] keyChars = this.findKeyChars(keyCode);

		if (null != keyChars && 9 != keyboardMode && 8 != keyboardMode) {
			// Non-Uyghur starting point: the key char, upper-cased when the layout is shifted,
			// with a blank top.
			this.pendingChars[0] = this.keyboard.isShifted() ? Character.toUpperCase(keyChars[0]) : keyChars[0];
			this.pendingChars[1] = ' ';
			// For Uyghur keyboard mode.
			if (InputLanguage.UYGHUR == this.inputMode) {
				// Uyghur triples are {label, top, bottom}, so this gives {bottom, top}. For
				// example, "o" in mode 0 yields its uyghurCharMap label character at the bottom
				// and ZWJ on top.
				this.pendingChars[0] = keyChars[2];
				this.pendingChars[1] = keyChars[1];
			} else if (InputLanguage.NUMBER != this.inputMode) {
				// Chinese keyboard mode...
				if (InputLanguage.CHINESE == this.inputMode) {
					// Chinese input shows fullwidth forms of ! , . ? with no top label. Other keys
					// take the number/symbol column on top, so "q" gets '1' above.
					if (this.pendingChars[0] == '!') {
						this.pendingChars[0] = '\uff01';
					} else if (this.pendingChars[0] == ',') {
						this.pendingChars[0] = '\uff0c';
					} else if (this.pendingChars[0] == '.') {
						this.pendingChars[0] = '\u3002';
					} else if (this.pendingChars[0] == '?') {
						this.pendingChars[0] = '\uff1f';
					} else {
						this.pendingChars[1] = keyChars[1];
					}
					// English keyboard mode...
				} else if (InputLanguage.ENGLISH == this.inputMode) {
					// English keeps the ASCII punctuation; these branches leave the character as
					// it is and only skip the top label.
					if (this.pendingChars[0] == '!') {
						this.pendingChars[0] = '!';
					} else if (this.pendingChars[0] == ',') {
						this.pendingChars[0] = ',';
					} else if (this.pendingChars[0] == '.') {
						this.pendingChars[0] = '.';
					} else if (this.pendingChars[0] == '?') {
						this.pendingChars[0] = '?';
					} else {
						this.pendingChars[1] = keyChars[1];
					}
				} else {
					// Any other language except NUMBER shows the Latin-letter column on top, for
					// example 's' for "s". NUMBER keeps the blank top.
					this.pendingChars[1] = keyChars[2];
				}
			}
			// The returned array is the shared pendingChars and is overwritten on the next call,
			// so callers must read it at once.
			return this.pendingChars;
		}
		return null;
	}

	// Gets the top label text of a key.
	private String getLabelText(String keyString) {
		String returnString = keyString;
		// Mode 6 shows only two top labels, "iong" on the "ong" key and "ue" on the "ua" key.
		// Every other key gets a single space, which onLongPress treats as output.
		if (6 == keyboardMode) {
			if (keyString.compareToIgnoreCase("ong") == 0) {
				returnString = "iong";
			} else if (keyString.compareToIgnoreCase("ua") == 0) {
				returnString = "ue";
			} else {
				returnString = " ";
			}
		} 
		else if (7 == keyboardMode) {
			// Mode 7 keeps digits 1 to 9 as the top label and blanks the rest; keyString must be
			// non-empty here.
			if (keyString.charAt(0) < '1' || keyString.charAt(0) > '9') {
				returnString = " ";
			}
		} else {
			// Other modes use the top char from getDisplayChars, or an empty string when the label
			// is unmapped or the page is 8 or 9.
			char[] returnChars = this.getDisplayChars(keyString);
			returnString = "";

			if (null != returnChars) {
				returnString += returnChars[1];
			}
		}
		return returnString;
	}

	// Invokes the superclass's 'showKey' method through reflection, if found.
	private void invokeShowKey(int keyIndex) {
		// showKeyMethod is null when initialize could not find the method, which makes this a
		// no-op. Failures during the call are ignored.
		if (null != this.showKeyMethod) {
			try {
				this.showKeyMethod.invoke(this, new Integer(keyIndex));
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
			} catch (NullPointerException e) {
			} catch (ExceptionInInitializerError e) {
			}
		}
	}

	// Gets the main (bottom) label text of a key, also used as the key's output.
	private String getKeyLabelText(String keyCode) {
		String returnString = keyCode;
		// Mode 6 returns the label unchanged. Mode 7 turns digits 1 to 9 into their letter groups,
		// for example "5" into t9Letters[4] = "jkl". Other modes take the bottom char from
		// getDisplayChars, or keep the label when it is unmapped.
		if (6 != keyboardMode) {
			if (7 == keyboardMode) {
				if (keyCode.charAt(0)<'1' || keyCode.charAt(0)>'9'){
					returnString=keyCode;
				}else{
					returnString=this.t9Letters[keyCode.charAt(0) - '1'];
				}
			} else {
				char[] returnChars = this.getDisplayChars(keyCode);
				if (returnChars != null) {
					returnString = "" + returnChars[0];
				}
			}
		}
		return returnString;
	}
	// Initialize the basic behavior of the keyboard view
	private void initialize() {
		// For standard keyboard view
		this.setPreviewEnabled(false);

		try {
			// Looks up a superclass method showKey(Integer) through reflection. If it is absent,
			// showKeyMethod stays null and invokeShowKey does nothing.
			final Class[] parameters = { Integer.class };
			this.showKeyMethod = this.getClass().getSuperclass()
					.getDeclaredMethod("showKey", parameters);
		} catch (NoSuchMethodException e) {
		} catch (NullPointerException e) {
		} catch (SecurityException e) {
		}
		// Instantiate only once
		if (UyghurKeyboardView.keyMap.isEmpty()) {
			UyghurKeyboardView.initMaps();
		}
		// Initialize the fonts.
		UyghurKeyboardView.mqgTypeface= Typeface.createFromAsset(MengwenInputService.getAppContext().getResources().getAssets(),"MQG8102.ttf");
		if (null == UyghurKeyboardView.mqgTypeface) {
			// If MQG8102 cannot be found
			UyghurKeyboardView.mqgTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
		}
		UyghurKeyboardView.iconTypeface = Typeface.createFromAsset(MengwenInputService.getAppContext().getResources().getAssets(),"iconfont.ttf");
		if (null == iconTypeface) {
			UyghurKeyboardView.iconTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
		}
		// The shared paint's typeface at this moment becomes the Latin font that drawKey sets
		// first for labelled keys.
		UyghurKeyboardView.latinTypeface = UyghurKeyboardView.paint.getTypeface();
		// Initialize the paint configuration.
		UyghurKeyboardView.paint.setAntiAlias(true);
		UyghurKeyboardView.paint.setTextAlign(Paint.Align.CENTER);
		UyghurKeyboardView.paint.setAlpha(255);
		
		// Initialize the labels used on special keys.
		try {
			// Each label decodes a 3-byte slice of encodedLabelBytes with the platform default
			// charset, at offsets 0, 3, 6, 9, 12, 15 and 21. An exception leaves the remaining
			// labels as they were.
			UyghurKeyboardView.labelLeft = new String(
					UyghurKeyboardView.encodedLabelBytes, 0, 3);
			UyghurKeyboardView.labelRight = new String(
					UyghurKeyboardView.encodedLabelBytes, 3, 3);
			UyghurKeyboardView.symbolLabel = new String(
					UyghurKeyboardView.encodedLabelBytes, 6, 3);
			UyghurKeyboardView.handwriteLabel = new String(
					UyghurKeyboardView.encodedLabelBytes, 9, 3);
			UyghurKeyboardView.englishLabel = new String(
					UyghurKeyboardView.encodedLabelBytes, 12, 3);
			UyghurKeyboardView.labelThree = new String(
					UyghurKeyboardView.encodedLabelBytes, 15, 3);
			char[] opench = { '\u00ab' };
			char[] closech = { '\u00bb' };
			UyghurKeyboardView.openGuillemet = new String(opench);
			UyghurKeyboardView.closeGuillemet = new String(closech);
			UyghurKeyboardView.labelSeven = new String(
					UyghurKeyboardView.encodedLabelBytes, 21, 3);
			char[] openQuo = { '\u201c' };
			char[] closeQuo = { '\u201d' };
			UyghurKeyboardView.openQuote = new String(openQuo);
			UyghurKeyboardView.closeQuote = new String(closeQuo);
			// ligatureText and markText are built only on the first initialize.
			if (null == UyghurKeyboardView.ligatureText) {
				char[] lam = { '\u0644' };
				char[] alef = { '\u0627' };
				char[] ligature = { lam[0], alef[0] };
				UyghurKeyboardView.ligatureText = new String(ligature);
			}
			if (null == UyghurKeyboardView.markText) {
				char[] oe = { '\u06c6' };
				UyghurKeyboardView.markText = new String(oe);
			}
		} catch (NullPointerException e) {
		} catch (IndexOutOfBoundsException e) {
		}
		// Get the Window manager.
		final WindowManager windowManager = (WindowManager) MengwenInputService
				.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		if (null != windowManager) {
			final DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			int w_screen = metrics.widthPixels;
			int h_screen = metrics.heightPixels;
			Log.i("ARS", "widthPixels:"+ metrics.widthPixels + "--" + metrics.heightPixels);
			// Screens wider or taller than 2000 pixels switch the static text sizes to larger
			// values for all views; bitmapTextSize stays 32.
			if (w_screen>2000 || h_screen>2000){
				// For device with high-level resolution
				keyTextSize = 56;
				labelTextSize = 90;
				smallTextSize = 110;
				bitmapTextSize = 32;
				largeTextSize = 140;
				toolbarTextSize = 36;
			}
		}
		// Layouts are loaded last, after fonts and sizes are set.
		this.loadKeyboards();
	}
	// Creates the keyboard layouts once.
	private void loadKeyboards() {
		if (null == this.keyboards) {
			// Ten layouts indexed by keyboardMode. Indices 0 and 5 share one XML resource and 3
			// and 4 another, but each index gets its own Keyboard instance.
			this.keyboards = new Keyboard[10];
			this.keyboards[0] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_27);
			this.keyboards[1] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_34);
			this.keyboards[2] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_34b);
			this.keyboards[3] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_45);
			this.keyboards[4] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_45);
			this.keyboards[5] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_27);
			this.keyboards[6] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_bpmf);
			this.keyboards[7] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_t9);
			this.keyboards[8] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_half_symbols);
			this.keyboards[9] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.uyghur_12key_half_num);
		}
		// Marks the whole view for repaint with the view's current size.
		this.requestRedraw();
		this.invalidRect.set(0, 0, this.getWidth(), this.getHeight());
		this.invalidateAllKeys();
	}
	// Builds the character maps of all keyboard modes.
	private static void initMaps() {
		// Returns when keyMap is already filled, so repeated calls do nothing.
		if (!UyghurKeyboardView.keyMap.isEmpty()) {
			return;
		}
		UyghurKeyboardView.mapsLoaded = true;
		// Each entry is {key char, column 0, column 1} of the table row at the same index; for
		// example "q" in keyMap becomes {'q', '1', 'q'}.
		for (int index = 0; index < UyghurKeyboardView.latinLowerKeys.length; index++) {
			UyghurKeyboardView.keyMap.put(UyghurKeyboardView.latinLowerKeys[index],
					new char[] {
							UyghurKeyboardView.latinLowerKeys[index].charAt(0),
							UyghurKeyboardView.numberSymbolMap[index][0],
							UyghurKeyboardView.numberSymbolMap[index][1] });
		}
		for (int index = 0; index < UyghurKeyboardView.qwertyLowerKeys.length; index++) {
			// The index checks stop a longer key list from reading past its character table.
			if (index< uyghurCharMap.length){
				UyghurKeyboardView.uyghurLowerMap.put(
						UyghurKeyboardView.qwertyLowerKeys[index],
						new char[] {
								UyghurKeyboardView.qwertyLowerKeys[index].charAt(0),
								UyghurKeyboardView.uyghurCharMap[index][0],
								UyghurKeyboardView.uyghurCharMap[index][1] });
			}
		}
		
		for (int index = 0; index < UyghurKeyboardView.qwertyShiftKeys.length; index++) {
			if (index< latinLowerMap.length){
				UyghurKeyboardView.uyghurShiftMap.put(
						UyghurKeyboardView.qwertyShiftKeys[index],
						new char[] {
								UyghurKeyboardView.qwertyShiftKeys[index].charAt(0),
								UyghurKeyboardView.latinLowerMap[index][0],
								UyghurKeyboardView.latinLowerMap[index][1] });
			}
		}
		for (int index = 0; index < UyghurKeyboardView.qwertyUpperKeys.length; index++) {
			if (index< latinUpperMap.length){
				UyghurKeyboardView.uyghurAltMap.put(
						UyghurKeyboardView.qwertyUpperKeys[index],
						new char[] {
								UyghurKeyboardView.qwertyUpperKeys[index].charAt(0),
								UyghurKeyboardView.latinUpperMap[index][0],
								UyghurKeyboardView.latinUpperMap[index][1]});
			}
		}
		
		for (int index = 0; index < UyghurKeyboardView.layoutKeysA.length; index++) {
			if (index< cyrillicLowerMap.length){
				UyghurKeyboardView.uyghurCyrillicMap.put(
					UyghurKeyboardView.layoutKeysA[index],
					new char[] {
							UyghurKeyboardView.layoutKeysA[index].charAt(0),
							UyghurKeyboardView.cyrillicLowerMap[index][0],
							UyghurKeyboardView.cyrillicLowerMap[index][1] });
			}
		}
		// The alt map walks layoutKeysA and checks against the lower table's length, which equals
		// the upper table's length of 39.
		for (int index = 0; index < UyghurKeyboardView.layoutKeysA.length; index++) {
			if (index< cyrillicLowerMap.length){
				UyghurKeyboardView.uyghurCyrillicAltMap.put(
						UyghurKeyboardView.layoutKeysA[index],
						new char[] {
								UyghurKeyboardView.layoutKeysA[index].charAt(0),
								UyghurKeyboardView.cyrillicUpperMap[index][0],
								UyghurKeyboardView.cyrillicUpperMap[index][1]});
			}
		}
		
		// Upper-case keys are added after the lower ones, so "q" and "Q" resolve to the same
		// numberSymbolMap row.
		for (int index = 0; index < UyghurKeyboardView.latinUpperKeys.length; index++) {
			UyghurKeyboardView.keyMap.put(UyghurKeyboardView.latinUpperKeys[index],
					new char[] {
							UyghurKeyboardView.latinUpperKeys[index].charAt(0),
							UyghurKeyboardView.numberSymbolMap[index][0],
							UyghurKeyboardView.numberSymbolMap[index][1] });
		}
	}
	
	// Getters
	public static Bitmap getEnglishBitmap(){
		// Created on first request from the label current at that time and then cached. The label
		// is empty until a view has been initialized, and createTextBitmap needs a non-empty
		// label.
		if (null==englishBitmap){
			englishBitmap = createTextBitmap(englishLabel);
		}
		return englishBitmap;
	}
	public static Bitmap getHandwriteBitmap(){
		if (null==handwriteBitmap){
			handwriteBitmap = createTextBitmap(handwriteLabel);
		}
		return handwriteBitmap;
	}
	public static Bitmap getNumberBitmap(){
		if (null==numberBitmap){
			// The number bitmap's text comes from a string resource, not from the byte-derived
			// labels.
			final Context appContext = MengwenInputService.getAppContext();
			String keyLabelString = appContext.getString(R.string.toolbar_number);
			numberBitmap = createTextBitmap(keyLabelString);
		}
		return numberBitmap;
	}
	public static Bitmap getSymbolBitmap(){
		if (null==symbolBitmap){
			symbolBitmap = createTextBitmap(symbolLabel);
		}
		return symbolBitmap;
	}
	
	public InputLanguage getInputMode() {
		return this.inputMode;
	}	

	/**
	 * Maps a mode-6 key char to its pinyin. '0' to 'L' index pinyinSyllables, with context from
	 * the previous key char: 'H' after j, q or x gives "iong", and '@' after n, l, j, q, x or y
	 * gives "ue". ',' and '.' give fullwidth forms, other chars return themselves, and outside
	 * mode 6 the result is "". Unlike getKeyOutput, it does not update lastKeyChar.
	 */
	public String getPinyinSyllable(char keyCharacter) {
		if (6 == keyboardMode) {
			// '0' to 'L'
			if (keyCharacter >= '0' && keyCharacter < 'M') {
        		char lastSyllableLetter= ((ZhImeView) OpenWnnZHCN.getInstance().inputViewFactory).lastKeyChar;
				if (lastSyllableLetter!='\0'){
					if (keyCharacter == 'H' && (lastSyllableLetter == 'j' || lastSyllableLetter == 'q' || lastSyllableLetter == 'x') ){
						return "iong";
					}else if (keyCharacter == '@' && (lastSyllableLetter == 'n' || lastSyllableLetter == 'l' || lastSyllableLetter == 'j' || lastSyllableLetter == 'q' || lastSyllableLetter =='x' || lastSyllableLetter=='y')){
						return "ue";
					}

				}
				return UyghurKeyboardView.pinyinSyllables[keyCharacter - '0'];
			//',' or '.'
			} else if (keyCharacter == ',') {
				return "\uff0c";
			} else if (keyCharacter == '.') {
				return "\u3002";
			} else {
				return String.valueOf(keyCharacter);
			}
		} else {
			return "";
		}
	}

	/**
	 * Page 1 loads the page-9 layout; 0 and any other value load page 8.
	 */
	public void selectKeyboardPage(int pageNumber) {
		if ( 0 == pageNumber ){
			this.reloadKeyboard(8);
		}else if ( 1 == pageNumber ){
			this.reloadKeyboard(9);
		}else{
			this.reloadKeyboard(8);
		}
	}
	
	/**
	 * Sets keyboardMode, and for letter layouts numberMode, updates the toolbar and then applies
	 * the input language. Modes 5 to 7 switch to Chinese and return; every other value continues
	 * to Uyghur input. Unknown values fall back to mode 5 without a toolbar update and still
	 * select Uyghur, so setKeyboard loads keyboards[5].
	 */
	public void setKeyboardMode(int mode, Keyboard keyboard) {
		switch (mode) {
		case 0:
			ImeViewController.updateToolbarIcons(R.id.keyboards);
			keyboardMode = 0;
			numberMode = 0;
			break;
		case 1:
			ImeViewController.updateToolbarIcons(R.id.keyboards);
			keyboardMode = 1;
			numberMode = 1;
			break;
		case 2:
			ImeViewController.updateToolbarIcons(R.id.keyboards);
			keyboardMode = 2;
			numberMode = 2;
			break;
		case 3:
			ImeViewController.updateToolbarIcons(R.id.keyboards);
			keyboardMode = 3;
			numberMode = 3;
			break;
		case 4:
			ImeViewController.updateToolbarIcons(R.id.keyboards);
			keyboardMode = 4;
			numberMode = 4;
			break;
		case 5:
			ImeViewController.updateToolbarIcons(R.id.keyboards);
			keyboardMode = 5;
			numberMode = 5;
			this.setInputMode(InputLanguage.CHINESE, keyboard);
			return;
		case 6:
			ImeViewController.updateToolbarIcons(R.id.keyboards);
			keyboardMode = 6;
			numberMode = 6;
			this.setInputMode(InputLanguage.CHINESE, keyboard);
			return;
		case 7:
			ImeViewController.updateToolbarIcons(R.id.keyboards);
			keyboardMode = 7;
			numberMode = 7;
			this.setInputMode(InputLanguage.CHINESE, keyboard);
			return;
		// Number pages leave numberMode untouched, so it still tells which letter layout they came
		// from.
		case 8:
			ImeViewController.updateToolbarIcons(R.id.number);
			keyboardMode = 8;
			break;
		case 9:
			ImeViewController.updateToolbarIcons(R.id.number);
			keyboardMode = 9;
			break;
		default:
			keyboardMode = 5;
			break;
		}

		this.setInputMode(InputLanguage.UYGHUR, keyboard);
	}

	public void setInputMode(InputLanguage lang, Keyboard keyboard) {
		// setKeyboard reads inputMode, so it must be stored first; the mode indicator receives
		// whether the language is Chinese.
		this.inputMode = lang;
		setKeyboard(keyboard);
		
		ModeIndicator.update(MengwenInputService
				.getAppContext(), InputLanguage.CHINESE == inputMode );
	}	

	/**
	 * Returns the text a key char commits in the current mode. Mode 6 stores the char as
	 * lastKeyChar after reading the previous one, which drives the "iong" and "ue" context. Mode
	 * 7, modes 1 and 2 and the default branch clear it, while pages 8 and 9 leave it as it is.
	 * Chars that no branch handles become a one-char string passed through getKeyLabelText.
	 */
	public String getKeyOutput(char keyChars) {
		if (6 == keyboardMode) {
			char lastSyllableLetter= ((ZhImeView) OpenWnnZHCN.getInstance().inputViewFactory).lastKeyChar;
			((ZhImeView) OpenWnnZHCN.getInstance().inputViewFactory).lastKeyChar=keyChars;
			// Get the corresponding Hanyu pinyin syllable(s) of the key
			if (keyChars >= '0' && keyChars < 'M') {
				if (lastSyllableLetter!='\0'){
					if (keyChars == 'H' && (lastSyllableLetter == 'j' || lastSyllableLetter == 'q' || lastSyllableLetter == 'x') ){
						return "iong";
					}else if (keyChars == '@' && (lastSyllableLetter == 'n' || lastSyllableLetter == 'l' || lastSyllableLetter == 'j' || lastSyllableLetter == 'q'|| lastSyllableLetter =='x' || lastSyllableLetter=='y')){
						return "ue";
					}
				}
				return UyghurKeyboardView.pinyinSyllables[keyChars - '0'];
			//',' or '.'
			} else if (keyChars == ',') {
				return "\uff0c";
			} else if (keyChars == '.') {
				return "\u3002";
			}
		} else if (7 == keyboardMode) {
			((ZhImeView) OpenWnnZHCN.getInstance().inputViewFactory).lastKeyChar='\0';
			// T9 mapping: punctuation keys give fullwidth forms, '1' gives an apostrophe, and '2'
			// to '9' give the initial at index c - '2', for example '5' gives "l". Everything else
			// returns itself.
			return (  '*' == keyChars ) ? "\uff1f" : 
				( ',' == keyChars ) ? "\uff0c" : 
				( '.' == keyChars ) ? "\u3002" : 
				( '+' == keyChars ) ? "\uff01" : 
				( '-' == keyChars ) ? "\u3001" : 
				( '/' == keyChars ) ? "\uff1a" : 
				( '1' == keyChars ) ? "'" : 
				( keyChars >= '2' && keyChars < ':' ) ? UyghurKeyboardView.pinyinInitials[keyChars - '2'] : 
				String.valueOf( keyChars );
		} else if ( 1 == keyboardMode || 2 == keyboardMode ) {
			((ZhImeView) OpenWnnZHCN.getInstance().inputViewFactory).lastKeyChar='\0';
			return String.valueOf(keyChars);
		
	    } else if ( 8 == keyboardMode || 9 == keyboardMode ) {
	    	// Map digits to Mongolian digits
	    	if (numberMode<5 && keyChars >='0' && keyChars <='9'){
	    		// Adds 0x1810 - 0x30 to an ASCII digit; for example '7' (0x37) becomes U+1817.
	    		return String.valueOf( (char) (keyChars+(0x1810-0x0030)) );
	    	}
		// Default.
		}else{
			((ZhImeView) OpenWnnZHCN.getInstance().inputViewFactory).lastKeyChar='\0';
		}
		// Init char array 
		String stringOut = "";
		try {
			char[] charOut = {keyChars};
			stringOut = new String(charOut);
		} catch ( NullPointerException e ) {
		} catch ( IndexOutOfBoundsException e ) { }
		// For example, in Uyghur mode 0 'q' returns the second column of uyghurCharMap row 0.
		// Unmapped chars come back unchanged.
		return getKeyLabelText(stringOut);
	}

	public void setEnglishMode() {
		// Changes only the fields; the visible layout and redraw flags stay as they are until
		// setKeyboard or an invalidation runs.
		this.inputMode = InputLanguage.ENGLISH;
		this.keyboardMode = 5;
	}
		
	public void reloadKeyboard(int pageNumber){
		// Re-applies a mode, with the current layout object as setKeyboard's fallback.
		this.setKeyboardMode(pageNumber, this.keyboard);
	}
	public Keyboard getCurrentKeyboard(){
		return this.keyboard;
	}
	public void setChineseMode(int pageNumber) {
		// Stores pageNumber directly as keyboardMode and resets numberMode to 5, again without
		// reloading the layout.
		this.inputMode = InputLanguage.CHINESE;
		this.keyboardMode = pageNumber;
		
		this.numberMode = 5;
	}

	public void requestRedraw() {
		this.needsRedraw = true;
	}
		
	@Override
	public void invalidateAllKeys(){
		// union grows the rectangles rather than replacing them; the repaint itself comes from
		// onDraw seeing needsRedraw.
		this.invalidRect.union(0, 0, this.getWidth(), this.getHeight());
		this.dirtyRect.union(0, 0, this.getWidth(), this.getHeight());
		this.requestRedraw();
		this.invalidate();
	}
	// Invalidate the key with the given code.
	@Override
	public void invalidateKey(int keyCode){
		// Finds the first key whose primary code matches. If none matches, nothing is marked or
		// invalidated.
		Keyboard.Key key = null;
		final Iterator<Keyboard.Key> iterator = this.keyboard.getKeys().iterator();
		Keyboard.Key childKey;

		while (iterator.hasNext()) {
			childKey = iterator.next();
			if (keyCode == childKey.codes[0]) {
				key = childKey;
				break;
			}
		}
		if (null != key) {
			this.invalidatedKey = key;

			int keyPaddingLeft = key.x + this.getPaddingLeft();
			int keyPaddingTop = key.y + this.getPaddingTop();
			// Both rectangles are set to the key's padded bounds, but drawKeyboard still repaints
			// every key.
			this.dirtyRect.set(keyPaddingLeft, keyPaddingTop,
							keyPaddingLeft + key.width,
							keyPaddingTop + key.height);
			this.invalidRect.set(keyPaddingLeft, keyPaddingTop,
					keyPaddingLeft + key.width,
					keyPaddingTop + key.height);
			this.requestRedraw();
			this.invalidate();
		}
	}
	@Override
	public void onDraw(final Canvas canvas){
		// Repaints the buffer only when a redraw was requested or no buffer exists; otherwise the
		// cached bitmap is copied as it is.
		if (null != this.keyboard && (this.needsRedraw || null == this.buffer)) {
			this.needsRedraw = false;
			this.drawKeyboard(canvas); //Re-draw from scratch
		}
		if (null != this.buffer)
			canvas.drawBitmap(this.buffer, 0, 0, null);
	}
	@Override
	public void onKey(int primaryCode, int[] keyCodes){
		// Marks the key for repaint before handing the code to the delegate.
		this.requestRedraw();
		this.invalidateKey(primaryCode);
		this.actionListener.onKey(primaryCode, keyCodes); // Pass to delegate
	}
	@Override
	protected boolean onLongPress(Keyboard.Key key){
		// Get the key's label
		String displayString;
		// A long press reads the key's top label. A key with no label or an empty one just
		// triggers a full repaint.
		if (null == key.label) {
			displayString = "";
		} else {
			displayString = this.getLabelText(key.label.toString());
		}
		if (!displayString.equals("")) {
			// In mode 6 the top label ("iong", "ue" or a single space) is sent at once, with no
			// bracket handling or preview.
			if (6 == keyboardMode) {
				// Outputs the contents of displayString.
				OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435450, displayString.toCharArray()));
				return true;
			}
			// Outside Uyghur mode, brackets alternate between opening and closing.
			if (InputLanguage.UYGHUR != this.inputMode) {
				// For example, the first long press on '(' sends "(" and sets parenToggle to
				// false; the second sends ")" and sets it back.
				if (displayString.equalsIgnoreCase("(")) {
					if (true == UyghurKeyboardView.parenToggle) {
						displayString = "(";
					} else {
						displayString = ")";
					}
					UyghurKeyboardView.parenToggle = UyghurKeyboardView.parenToggle ? false
							: true;
				} else if (displayString.equalsIgnoreCase("[")) {
					if (true == UyghurKeyboardView.bracketToggle) {
						displayString = "[";
					} else {
						displayString = "]";
					}
					UyghurKeyboardView.bracketToggle = UyghurKeyboardView.bracketToggle ? false
							: true;
				} else if (displayString.equalsIgnoreCase("{")) {
					if (true == UyghurKeyboardView.braceToggle) {
						displayString = "{";
					} else {
						displayString = "}";
					}
					UyghurKeyboardView.braceToggle = UyghurKeyboardView.braceToggle ? false
							: true;
				}
			}

			// Commit the string.
			char[] out = displayString.toCharArray();
			// The label becomes the key's popup text, and switching key -114 also gets the popup
			// layout resource.
			key.popupCharacters = displayString;
			if (-114 == key.codes[0]) {
				key.popupResId = R.xml.uyghur_popupview;
			}		
			invokeShowKey(10);
			// userInput is false only while this synthetic event is handled, and true is restored
			// afterwards.
			OpenWnnZHCN.getInstance().userInput = false;
	 		OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435450,out));
			OpenWnnZHCN.getInstance().userInput = true;
		}
		// Set the current flags
		this.invalidateAllKeys();
		this.requestRedraw();
		// Returning true consumes the long press, so the superclass does not run its own
		// long-press handling.
		return true;
	}
	@Override
	public void onPress(int primaryCode){
		// Pass to the main delegate message queue.
		this.pressedKeyActive = true;
		// Both the previous and the current pressed codes are invalidated, so the old highlight is
		// cleared and the new one drawn.
		this.previousKeyCode = this.currentKeyCode;
		this.currentKeyCode = primaryCode;
		this.invalidateKey(this.previousKeyCode);
		this.invalidateKey(this.currentKeyCode);
			
		actionListener.onPress(primaryCode);
		// Key -100 is recorded as repeating until onTouch sees ACTION_UP.
		if (primaryCode == -100){
			Log.i("ASR", "onRelease:"+primaryCode);
			this.repeatKeyCode = primaryCode;
		}
	}
	@Override
	public void onRelease(int primaryCode){
		// Pass to the main delegate message queue.
		actionListener.onRelease(primaryCode);
		// The delegate is notified first; then the highlight flag is cleared and both codes are
		// repainted.
		this.pressedKeyActive = false;
		this.invalidateKey(this.currentKeyCode);
		this.invalidateKey(primaryCode);
	}
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// Update the instantiated Keyboard object used for internal drawing
		this.keyboard = super.getKeyboard();
		// Clear the old buffer explicitly.
		if (null != this.buffer) {
			this.buffer.recycle();
		}
		this.buffer = null;
		this.dirtyRect.set(0, 0, w, h);
		this.invalidateAllKeys();
	}
	@Override
	public void onText(CharSequence sequence){
		this.requestRedraw();
		// Clear out the last pressed key.
		this.invalidateKey(this.currentKeyCode);
		this.actionListener.onText(sequence);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){
		// Any ACTION_UP ends the hold by resetting repeatKeyCode to -1. Returning false lets
		// KeyboardView process the event normally.
		if ( MotionEvent.ACTION_UP == event.getAction() &&
				this.repeatKeyCode != -1 ){ 
			Log.i("TAG", "Repeatable key released: " + repeatKeyCode);
			this.repeatKeyCode = -1;
		}
		return false;
	}
	@Override
	public void setKeyboard(final Keyboard keyboard) {
		Keyboard resultKeyboard = keyboard;
		// Chooses the layout. Uyghur input uses keyboards[keyboardMode] once layouts exist, and
		// modes 6 and 7 use their own layouts. Other Chinese modes are forced to 5 and use the
		// passed keyboard. keyboardMode must be 0 to 9 for the array lookup.
		if (InputLanguage.UYGHUR == this.inputMode && null != this.keyboards) {
			resultKeyboard = this.keyboards[keyboardMode];
		} else {
			if (6 == keyboardMode || 7 == keyboardMode) {
				resultKeyboard = this.keyboards[keyboardMode];
			} else if (InputLanguage.CHINESE == this.inputMode) {
				// Straightforward Chinese keyboard
				this.keyboardMode = 5;
			}
		}
		// Update the KeyboardView instance
		super.setKeyboard(resultKeyboard);
		// Update the Keyboard instance used for internal drawing
		this.keyboard = resultKeyboard;
		// Both rectangles cover the whole view, and invalidateAllKeys requests the repaint.
		this.requestRedraw();
		this.invalidRect.set(0, 0, this.getWidth(), this.getHeight());
		this.dirtyRect.set(0, 0, this.getWidth(), this.getHeight());
		this.invalidateAllKeys();
	}
	// Keeps the given listener as delegate and registers this view as keyboard action listener.
	@Override
	public void setOnKeyboardActionListener(KeyboardView.OnKeyboardActionListener listener) {
		// This view registers itself as the action listener and forwards keyboard actions to the
		// stored delegate. A delegate has to be set before the first key event, because the
		// callbacks use it without a null check.
		super.setOnKeyboardActionListener(this);
		this.actionListener = listener; // Update delegate
	}
	// Keeps the given listener and registers this view as touch listener.
	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		// Touches pass through the view's onTouch, which ends a held repeatable key on release.
		super.setOnTouchListener(this);
		this.touchListener = listener;
	}
		
	@Override
	public void swipeDown(){
		// Each swipe drops the press highlight and flags a repaint before forwarding; the repaint
		// happens on the next onDraw.
		this.pressedKeyActive = false;
		this.requestRedraw();
		this.actionListener.swipeDown();
	}
	@Override
	public void swipeLeft(){
		this.pressedKeyActive = false;
		this.requestRedraw();
		this.actionListener.swipeLeft();
	}
	@Override
	public void swipeRight(){
		this.pressedKeyActive = false;
		this.requestRedraw();
		this.actionListener.swipeRight();
	}
	@Override
	public void swipeUp(){
		this.pressedKeyActive = false;
		this.requestRedraw();
		this.actionListener.swipeUp();
	}

}
