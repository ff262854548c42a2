/*
 * Fills the panel grids of the input view from string resources and routes each tap either to a
 * key event or to a text commit. init must run once the input view exists. It binds the settings
 * and keyboards grids, then the symbols grid with its paging and delete buttons, and it splits the
 * smiley list over two grids. The static fields are shared with SettingsHolder, which refills the
 * symbols grid from fullWidth and chinese whenever init or setFullWidth calls refresh.
 */
package com.renrilia;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the settings, keyboards, symbols and smiley panels of the input view and holds their state.
 * An instance is the tap callback of one panel grid.
 */
public class ModeIndicator implements ResultCallback {
	/**
	 * These are null until init runs, and SettingsHolder.refresh does nothing while symbolGrid is
	 * null.
	 */
	public static GridView symbolGrid, firstFaceGrid, secondFaceGrid, currentFaceGrid;
	public static ArrayList faceList;
	public static boolean fullWidth;
	/** Language of the current keyboard: picks the full-width symbol list. */
	static boolean chinese;
	/**
	 * Both delete buttons share this one listener, so they also share its single repeat task.
	 */
	public static TalkHost deleteTouchListener = new TalkHost();

	private static final String FULL_WIDTH_KEY = "symbols_full_width";

	/**
	 * Each code is matched to SETTINGS_LABELS by position, so both arrays must keep the same order
	 * and length (eight each).
	 */
	private static final int[] SETTINGS_CODES = { -268435371, -268435370, -268435369, -268435367,
			-268435368, -268435365, -268435391, -268435353 };
	private static final int[] SETTINGS_LABELS = { R.string.set_default_uyghur_keyboard,
			R.string.set_default_chinese_keyboard, R.string.select_uyghur_output, R.string.select_number_keyboard,
			R.string.panel_control_panel, R.string.panel_hwr_settings, R.string.panel_im_picker,
			R.string.panel_keyboards_panel };
	/**
	 * Each code is matched to KEYBOARD_LABELS by position, so both arrays must keep the same order
	 * and length (eight each).
	 */
	private static final int[] KEYBOARD_CODES = { -268435404, -268435403, -268435402, -268435401,
			-268435400, -268435399, -268435398, -268435397 };
	private static final int[] KEYBOARD_LABELS = { R.string.radio_uyghur_27_keyboard_txt,
			R.string.radio_uyghur_33_keyboard_txt, R.string.panel_uyghur_34b_keyboard,
			R.string.radio_uyghur_43_keyboard_txt, R.string.panel_uyghur_45b_keyboard,
			R.string.radio_chinese_pinyin_txt, R.string.radio_chinese_pinyin2_txt,
			R.string.radio_chinese_pinyint9_txt };

	private final ArrayList labels;
	private final int[] codes;

	private ModeIndicator(ArrayList labels, int[] codes) {
		this.labels = labels;
		this.codes = codes;
	}

	/** A tapped item: with codes its event is sent, else the open composition ends and its text is committed. */
	public void onResult(String text) {
		// The code is picked at the label's first position in labels. Two equal labels would
		// therefore both send the first one's code, and text must be one of labels.
		OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(codes == null ? -268435440 : codes[labels.indexOf(text)]));
		if (codes == null) {
			OpenWnnZHCN.getInstance().onResult(text);
		}
	}

	/** Shows labels as text items of grid; a tap goes to a ModeIndicator. */
	static void fillGrid(GridView grid, ArrayList labels, int[] codes) {
		UyghurCandidateView adapter = new UyghurCandidateView(grid.getContext(), labels, codes, labels.size());
		adapter.setShowImages(false);
		adapter.setListener(new ModeIndicator(labels, codes));
		grid.setAdapter(adapter);
	}

	private static ArrayList strings(Context context, int[] ids) {
		ArrayList list = new ArrayList();
		for (int id : ids) {
			list.add(context.getString(id));
		}
		return list;
	}

	public static void init(Context context, View inputView) {
		fillGrid((GridView) inputView.findViewById(R.id.panel_settings_grid), strings(context, SETTINGS_LABELS),
				SETTINGS_CODES);
		fillGrid((GridView) inputView.findViewById(R.id.panel_keyboards_grid), strings(context, KEYBOARD_LABELS),
				KEYBOARD_CODES);

		// This is read before refresh below, which picks the symbol list from it. An unset
		// preference means half-width.
		fullWidth = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FULL_WIDTH_KEY, false);
		symbolGrid = (GridView) inputView.findViewById(R.id.symbol_grid);
		// symbolGrid must be assigned first, or refresh returns without filling the grid.
		SettingsHolder.refresh();
		inputView.findViewById(R.id.sym_btn_up).setOnClickListener(new PageUpListener());
		inputView.findViewById(R.id.sym_btn_down).setOnClickListener(new PageDownListener());
		inputView.findViewById(R.id.sym_btn_full).setOnClickListener(new FullHalfToggleListener());
		inputView.findViewById(R.id.sym_btn_enter).setOnClickListener(new EnterKeyListener());
		inputView.findViewById(R.id.sym_btn_delete).setOnClickListener(new BackspaceClickListener());
		inputView.findViewById(R.id.sym_btn_delete).setOnTouchListener(deleteTouchListener);

		faceList = new ArrayList(Arrays.asList(context.getResources().getStringArray(R.array.panel_faces)));
		// With an odd count the second grid gets the extra item: 7 faces give 3 and 4.
		int half = faceList.size() / 2;
		firstFaceGrid = (GridView) inputView.findViewById(R.id.face_grid_first);
		secondFaceGrid = (GridView) inputView.findViewById(R.id.face_grid_second);
		// Each grid gets its own copy of its half rather than a view into faceList.
		fillGrid(firstFaceGrid, new ArrayList(faceList.subList(0, half)), null);
		fillGrid(secondFaceGrid, new ArrayList(faceList.subList(half, faceList.size())), null);
		currentFaceGrid = firstFaceGrid;
		Button toggle = (Button) inputView.findViewById(R.id.face_btn_toggle);
		toggle.setOnClickListener(new FaceToggleListener(toggle));
		inputView.findViewById(R.id.face_btn_up).setOnClickListener(new SecondPageUpListener());
		inputView.findViewById(R.id.face_btn_down).setOnClickListener(new SecondPageDownListener());
		inputView.findViewById(R.id.face_btn_enter).setOnClickListener(new EnterClickListener());
		inputView.findViewById(R.id.face_btn_delete).setOnClickListener(new DeleteKeyListener());
		inputView.findViewById(R.id.face_btn_delete).setOnTouchListener(deleteTouchListener);
	}

	/** Stores the full-width choice and shows the matching symbol list. */
	public static void setFullWidth(Context context, boolean full) {
		fullWidth = full;
		// apply writes the preference in the background. fullWidth is set first, so refresh sees
		// the new value at once.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FULL_WIDTH_KEY, full).apply();
		SettingsHolder.refresh();
	}

	/** Called on each keyboard change with the keyboard's language. */
	public static void update(Context context, boolean chinese) {
		// The language is only stored here and takes effect at the next SettingsHolder.refresh.
		ModeIndicator.chinese = chinese;
	}
}
