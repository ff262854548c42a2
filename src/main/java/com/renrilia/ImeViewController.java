/*
 * Static controller for the input method's panels, toolbar and settings dialogs. registerPanel
 * collects panel views, and showPanel makes one of them visible at a time, records it in
 * currentPanel and forces its height. initToolbar cuts icons from a sprite strip into the toolbar
 * ImageViews, and updateToolbarIcons repaints them to mark the selected one. handleKey turns
 * toolbar and menu key codes into panel switches, keyboard reloads and dialogs. All state is
 * static: the Keyboard panel must be registered before showPanel runs, and a panel must have been
 * shown before createDialog, which takes its window token from currentPanel.
 */
package com.renrilia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnora.ime.mengwen.ImeKeyboardHost;
import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.MengwenInputService;
import com.solnora.ime.mengwen.OpenWnnControlPanelZHCN;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.R;
import com.solnora.ime.mengwen.ZH.ZhImeView;
import com.renrilia.hwr.HwrManager;
import com.renrilia.hwr.HwrRecognizer;

import java.util.EnumMap;

/**
 * Every member is static, and the private constructor keeps the class from being instantiated.
 */
public class ImeViewController {
	
	private static final String logTag = ImeViewController.class.getSimpleName();

	/**
	 * Filled by initToolbar; an item with no entry is skipped by both setToolbarIcon and
	 * updateToolbarIcons.
	 */
	private static EnumMap<ToolbarItem, ImageView> toolbarButtonViews = new EnumMap(ToolbarItem.class);
	
	/**
	 * Set only once initToolbar has decoded the toolbar sprite.
	 */
	private static boolean toolbarInitialized = false;
	
	private static boolean pendingRefresh = false;
	
	private static HwrSettingsHolder hwrSettings = null;
	
	private static SettingsHolder settingsHolder = null;
	
	/**
	 * The one visible panel; showPanel hides it before switching, and createDialog attaches its
	 * dialogs to this panel's window token.
	 */
	private static View currentPanel = null;
	
	/**
	 * Panels keyed by menu item; showPanel ignores ids that have no entry here.
	 */
	private static EnumMap<MainMenuItem, View> panelViews = new EnumMap(MainMenuItem.class);
	
	/**
	 * Starts at -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT; showPanel overwrites it with
	 * 297dp converted to pixels.
	 */
	static int keyboardHeight = -2;
	
	/**
	 * Cached dialogs; createDialog reuses one only while its window token still matches
	 * currentPanel.
	 */
	static AlertDialog uyghurKeyboardDialog = null;
	static AlertDialog chineseKeyboardDialog = null;
	static AlertDialog outputDialog = null;
	static AlertDialog numberKeyboardDialog = null;
	
	/**
	 * Indices refreshed from the saved settings in createDialog and read by applyUyghurKeyboard
	 * and applyChineseKeyboard.
	 */
	public static int uyghurKeyboardIndex = 1;
	public static int chineseKeyboardIndex = 0;
	public static int handwritingState = 0;
	
	public static int numberKeyboardIndex = 1;
	public static int outputIndex = 0;
	public static int keyHitFlag = 0;
	
	/**
	 * Bits 0 to 3 drive the first four output checkboxes; outputSwitch drives the fifth, with 0
	 * meaning unchecked.
	 */
	public static int outputFlags = 0;
	public static int outputSwitch = 1;
	
	/**
	 * Only three labels for keyboard indices 0 to 4, so createDialog folds the index onto this
	 * list before selecting a radio button.
	 */
	static int[] uyghurKeyboardLabels = {
		R.string.radio_uyghur_27_keyboard_txt,
		R.string.radio_uyghur_33_keyboard_txt,
		R.string.radio_uyghur_43_keyboard_txt		
	};

	static int[] chineseKeyboardLabels = {
		R.string.radio_chinese_pinyin_txt,
		R.string.radio_chinese_pinyin2_txt,
		R.string.radio_chinese_pinyint9_txt,
		R.string.radio_chinese_handwriting_txt		
	};
	
	/**
	 * Five labels, matching the five entries of the checklist that createDialog builds for
	 * UyghurKeyboard.
	 */
	static int[] uyghurOutputLabels = {
		R.string.radio_uyghur_output1_txt,
		R.string.radio_uyghur_output2_txt,
		R.string.radio_uyghur_output3_txt,
		R.string.radio_uyghur_output4_txt,
		R.string.radio_uyghur_output5_txt
	};
	
	static int[] numberKeyboardLabels = {
		R.string.number_keyboard,
		R.string.number_12key_keyboard
	};
	
	static int[] keyHitLabels = {
		R.string.key_hit_sound,
		R.string.key_hit_vibrate
	};
	
	private static ImeViewController instance = null;
	
	private ImeViewController() {
	}
	
	/**
	 * Reads the current value for the item from the saved settings, then returns the cached dialog
	 * for that item if it is still attached to the current panel's window, or else builds one.
	 * Single-choice items preselect the stored index, and the output item preselects its
	 * checkboxes from the bit flags. The new dialog is placed on currentPanel's window token, and
	 * all but KeyboardSettings are stored for reuse. Needs currentPanel to be non-null.
	 */
	public static AlertDialog createDialog(SettingsItem settingsItem) {
		
		AlertDialog ret = null;
		int[] rets = null;
		int selectedRadioButtonIndex = -1;
		boolean[] checklist = null;
		String title = null;
		
		switch (settingsItem) {
			case DefaultUyghurIM:
				ret = uyghurKeyboardDialog;
				uyghurKeyboardIndex = OpenWnnZHCN.getInstance().getSettings().getDefUyghurIM();

				selectedRadioButtonIndex = uyghurKeyboardIndex;

				// Keyboard index to radio position: 0→0, 1→1, 2→1, 3→2, 4→2.
				if (uyghurKeyboardIndex == 2)
					selectedRadioButtonIndex = 1;
				else if (uyghurKeyboardIndex == 3)
					selectedRadioButtonIndex = 2;
				else if (uyghurKeyboardIndex == 4)
					selectedRadioButtonIndex = 2;
				
				
				rets = uyghurKeyboardLabels;
				title = MengwenInputService.getAppContext().getString(R.string.set_default_uyghur_keyboard);
				break;
                                
                		case UyghurKeyboard:
                    			ret = outputDialog;
                			outputFlags = OpenWnnZHCN.getInstance().getSettings().getOutputCode();
					outputSwitch = OpenWnnZHCN.getInstance().getSettings().getOutputAddSpace();
					int add = 1;
					checklist = new boolean[5];
			
					// the first four items are bit flags, the last one is a separate switch
					for(int i=0;i<4;i++){				
						// Example: outputFlags = 5 (binary 0101) gives add=1 true, add=2 false,
						// add=4 true, add=8 false.
						if((outputFlags & add)==0){
							checklist[i] = false;							
						}else{
							checklist[i] = true;
						}
						add *= 2;
					}
					if(outputSwitch==0)
						checklist[4] = false;
					else
						checklist[4] = true;
					
					rets = uyghurOutputLabels;
					title = MengwenInputService.getAppContext().getString(R.string.select_uyghur_output);
		
				break;
				
			case DefaultChineseIM:
		
				ret = chineseKeyboardDialog;
				chineseKeyboardIndex = OpenWnnZHCN.getInstance().getSettings().getDefChineseIM();
				selectedRadioButtonIndex = chineseKeyboardIndex;
				rets = chineseKeyboardLabels;
				title = MengwenInputService.getAppContext().getString(R.string.set_default_chinese_keyboard);
		
				break;

            	// Number keyboard choice; its stored index is used directly as the radio position.
            	case KeyboardSettings:
            		ret = numberKeyboardDialog;
                	numberKeyboardIndex = OpenWnnZHCN.getInstance().getSettings().getKeyNumber();
            		selectedRadioButtonIndex = numberKeyboardIndex;
                	rets = numberKeyboardLabels;
                	title = MengwenInputService.getAppContext().getString(R.string.select_number_keyboard);	
            		break;
            
		case VoiceInputSettings:
			break;
		case IMSettings:
			break;
		default:
			break;
		}
	
		// a dialog kept from the window of an earlier service instance is built anew
		if (ret != null && ret.getWindow().getAttributes().token != currentPanel.getWindowToken())
			ret = null;
		
		if (ret == null) {
			// Resolves each string resource in list order, so an item's position is also the index
			// passed to the choice listener.
			String[] labels = new String[rets.length];
			CharSequence[] listItems = new CharSequence[rets.length];

			for (int j = 0; j < listItems.length; j++) {
				String resText = MengwenInputService.getAppContext().getString(rets[j]);
				labels[j] = resText;
				listItems[j] = resText.subSequence(0, resText.length());
			}

			switch (settingsItem) {
           
				default:
	      
	 				AlertDialog.Builder builder = new AlertDialog.Builder(OpenWnnZHCN.getContext()).
				    setTitle(title);

					switch (settingsItem) {
					case KeyboardSettings:
                    	// Selecting an item goes to KeyNumberDialogListener, and the yes button
                    	// dismisses the dialog.
                    	builder = builder.setSingleChoiceItems(listItems, selectedRadioButtonIndex, new KeyNumberDialogListener());                    
                    	builder.setPositiveButton(android.R.string.yes, new DismissDialogListener());
                		break;
						
					case UyghurKeyboard:
						// Checkbox list seeded from checklist; no yes button is added for this
						// item.
						builder = builder.setMultiChoiceItems(listItems, checklist, new OptionsChoiceListener());				
		                break;
					default:
						// Covers DefaultUyghurIM and DefaultChineseIM; the listener is told which
						// item it serves so it can store the choice.
						builder.setSingleChoiceItems(listItems, selectedRadioButtonIndex, new SettingsChoiceListener(settingsItem)).
							setPositiveButton(android.R.string.yes, new CloseDialogListener());
						break;
					}


				ret = builder.create();
				
		     					
				// A dialog built from a service context has no window token of its own; borrowing
				// the panel's token and making it an attached dialog lets it show over the input
				// view.
				Window dialogWindow = ret.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.token = currentPanel.getWindowToken();
				lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

				// Converts dp to pixels with rounding; at density 2.0, 325 gives (int)650.5 = 650
				// and 315 gives 630.
				float scale = MengwenInputService.getAppContext().
						getResources().getDisplayMetrics().density;
				int yButtom325 = (int) (325 * scale + 0.5);
				int yButtom315 = (int) (315 * scale + 0.5);
				

				
				// KeyboardSettings falls to default, so it keeps the default y and is not stored;
				// it is built again on every call.
				switch (settingsItem) {
				case DefaultUyghurIM:
					lp.y = yButtom315;
				    uyghurKeyboardDialog = ret;
					break;
				case UyghurKeyboard:
					lp.y = yButtom315;
				    outputDialog = ret;
					break;
				case DefaultChineseIM:
					lp.y = yButtom325;
				    chineseKeyboardDialog = ret;
					break;
				case VoiceInputSettings:
					break;
					
				case IMSettings:
					break;
				default:
					break;
				}
				
				// Writes the modified token, type and y back; the IM flag is added after this so
				// it is applied on top of them.
				dialogWindow.setAttributes(lp);
				dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

				break;
			}
		}

		
		return ret;
	}
	
	/**
	 * Cuts tile number itemIndex from a sprite laid out in rows of width by height cells, counted
	 * left to right then top to bottom. Any partial cell at the right or bottom edge is ignored.
	 * Example: 450x60 bitmap, 50x60 tiles, index 4 gives offset 200, top 0, left 200; index 9
	 * gives top 60, which is past the 60-pixel clean height, so null is returned. Also returns
	 * null for a null bitmap. width and height must be positive, as they are divisors.
	 */
	public static Bitmap cropTile(Bitmap bmp, int width, int height, int itemIndex) {
		if (bmp != null) {
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();
			int numberOfItemsPerRow = bmpWidth / width;
			int cleanBmpWidth = numberOfItemsPerRow * width;
			int numberOfRows = bmpHeight / height;
			int cleanBmpHeight = numberOfRows * height;
			
			int offset = width * itemIndex;
			int top = offset / cleanBmpWidth * height;
			if (top + height <= cleanBmpHeight) {
		 		int left = offset % cleanBmpWidth / width * width;
	 			if (left + width <= cleanBmpWidth) {
					return Bitmap.createBitmap(bmp, left, top, width, height);
				}
			}
		}
		return null;
	}
	
	public static View getPanel(MainMenuItem panelId) {
		return panelViews.get(panelId);
	}
	
	/**
	 * Repaints every toolbar icon: the item whose view id equals selectedId gets its tile from the
	 * focus strip, and the others get theirs from the normal strip. In writing mode the voice slot
	 * shows the whole mic bitmap instead of a tile. itemIndex only advances for items that have a
	 * view, so a missing view shifts the later items onto earlier tiles.
	 */
	public static void updateToolbarIcons(int selectedId) {
		Context context = MengwenInputService.getAppContext();
		Resources resources = context.getResources();

		Bitmap toolbar = BitmapFactory.decodeResource(resources, R.drawable.uyghur_toolbar);
		Bitmap toolbarfocus = BitmapFactory.decodeResource(resources, R.drawable.uyghur_toolbarfocus);
		Bitmap mic = BitmapFactory.decodeResource(resources, R.drawable.uyghur_mic);
		BitmapFactory.decodeResource(resources, R.drawable.uyghur_micfocus);
		
		int height = toolbar.getHeight();
		// Nine icons per strip, with the width rounded up: a 449-pixel strip gives (449+1)/9 = 50.
		int width = (toolbar.getWidth() + 1) / 9;

		int itemIndex = 0;
		ZhImeView inputView = (ZhImeView) OpenWnnZHCN.getInstance().inputViewFactory;
		
		boolean isWritingModeEnabled = inputView.isWritingMode();
		
		// This order must match the tile order in the sprite strips.
		for (ToolbarItem value : new ToolbarItem[] {
							ToolbarItem.Settings,
							ToolbarItem.Keyboards,
							ToolbarItem.Handwriting,
							ToolbarItem.AsrMic,
							ToolbarItem.English,
							ToolbarItem.Number,
							ToolbarItem.Symbols,
							ToolbarItem.Smiley,
							ToolbarItem.HideKeyboard
						}) {
			ImageView imv = toolbarButtonViews.get(value);
			if (imv != null) {
				if (selectedId == imv.getId()) {
					Bitmap b = cropTile(toolbarfocus, width, height, itemIndex++);
					if (b != null) {
						if (value != ToolbarItem.Cursor) {
							setToolbarIcon(value, b);
						}
					}
				}
				else {
					Bitmap b = cropTile(toolbar, width, height, itemIndex++);
					if (b != null) {
						if (value != ToolbarItem.Cursor) {
							if(isWritingModeEnabled && value == ToolbarItem.AsrMic){
								setToolbarIcon(value, mic);
							}
							else
								setToolbarIcon(value, b);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Binds the nine toolbar ImageViews from layout, then gives each its tile from the normal
	 * strip together with a click listener. Nothing happens if the sprite fails to decode. It must
	 * run before updateToolbarIcons, which only touches views stored here.
	 */
	public static void initToolbar(ViewGroup layout) {
		Context context = MengwenInputService.getAppContext();
		Resources resources = context.getResources();
	
		Bitmap toolbar = BitmapFactory.decodeResource(resources, R.drawable.uyghur_toolbar);
		
		if (toolbar != null) {

			
			toolbarInitialized = true;
			
			toolbarButtonViews.put(ToolbarItem.Settings, (ImageView)layout.findViewById(R.id.settings));
			toolbarButtonViews.put(ToolbarItem.Keyboards, (ImageView)layout.findViewById(R.id.keyboards));
			toolbarButtonViews.put(ToolbarItem.Handwriting, (ImageView)layout.findViewById(R.id.hand_write));
			toolbarButtonViews.put(ToolbarItem.AsrMic, (ImageView)layout.findViewById(R.id.asr_mic));
			toolbarButtonViews.put(ToolbarItem.English, (ImageView)layout.findViewById(R.id.english));
			toolbarButtonViews.put(ToolbarItem.Number, (ImageView)layout.findViewById(R.id.number));			
			toolbarButtonViews.put(ToolbarItem.Symbols, (ImageView)layout.findViewById(R.id.symbols));
			toolbarButtonViews.put(ToolbarItem.Smiley, (ImageView)layout.findViewById(R.id.smiley));		
			toolbarButtonViews.put(ToolbarItem.HideKeyboard, (ImageView)layout.findViewById(R.id.hide_keyboard));
			
			
			// Tiles here are 5 pixels shorter than the strip and use width/9 without rounding,
			// unlike updateToolbarIcons. A 60-pixel strip gives 55-pixel tiles, one row, taken
			// from the top.
			int height = toolbar.getHeight() - 5;
			int width = toolbar.getWidth() / 9;
			int itemIndex = 0;
			
			for (ToolbarItem value : new ToolbarItem[] {
								ToolbarItem.Settings,
								ToolbarItem.Keyboards,
								ToolbarItem.Handwriting,
								ToolbarItem.AsrMic,
								ToolbarItem.English,
								ToolbarItem.Number,
								ToolbarItem.Symbols,
								ToolbarItem.Smiley,
								ToolbarItem.HideKeyboard
							}) {
				Bitmap b = cropTile(toolbar, width, height, itemIndex++);
				if (b != null) {
					if (value != ToolbarItem.Cursor) {
						setToolbarIconWithListener(value, b);
					}
				}
				
			}
		}
	}
	
	/**
	 * Switches kv to the keyboard mode equal to uyghurKeyboardIndex (0 to 4) and shows the
	 * Keyboard panel; any other index does nothing.
	 */
	public static void applyUyghurKeyboard(UyghurKeyboardView kv, Keyboard currentKeyboard){

		switch (uyghurKeyboardIndex) {							
			case 0:
				kv.setKeyboardMode(0, currentKeyboard);
			        showPanel(MainMenuItem.Keyboard);
				break;	
			
			case 1:	
				kv.setKeyboardMode(1, currentKeyboard);
				showPanel(MainMenuItem.Keyboard);
				break;	
			
			case 2:	
				kv.setKeyboardMode(2, currentKeyboard);
				showPanel(MainMenuItem.Keyboard);
				break;				
			case 3:	
				kv.setKeyboardMode(3, currentKeyboard);
				showPanel(MainMenuItem.Keyboard);
				break;		
			case 4:	
				kv.setKeyboardMode(4, currentKeyboard);
				showPanel(MainMenuItem.Keyboard);
				break;
		}
	}
	
	/**
	 * Index 0 selects Chinese input and marks the keyboards icon, 1 and 2 select keyboard modes 6
	 * and 7, and 3 shows the handwriting panel; other values do nothing.
	 */
	public static void applyChineseKeyboard(UyghurKeyboardView kv, Keyboard currentKeyboard){
		
		switch (chineseKeyboardIndex) {				
					
			case 0:
				updateToolbarIcons(R.id.keyboards);	
				kv.setInputMode(InputLanguage.CHINESE, currentKeyboard);
				showPanel(MainMenuItem.Keyboard);
				break;
			
			case 1:
				kv.setKeyboardMode(6, currentKeyboard);
				showPanel(MainMenuItem.Keyboard);
				break;			
			case 2:
				kv.setKeyboardMode(7, currentKeyboard);
				showPanel(MainMenuItem.Keyboard);
				break;	
			
			case 3:
				updateToolbarIcons(R.id.hand_write);		
				showPanel(MainMenuItem.HandWriting);
				// Runs after showPanel, which sets the recognizer's writing mode from the input
				// view, so this false overrides that value.
				HwrRecognizer.getInstance().setWritingMode(false);
				break;							
				
						
		}
	}
	
	/**
	 * A later call with the same id replaces the earlier view.
	 */
	public static void registerPanel(MainMenuItem panelId, View v) {
		panelViews.put(panelId, v);
		
	}
	
	/**
	 * Hides the previous panel, makes the requested one current and visible, and sets its height
	 * to 297dp. For HandWriting it also resets inputState, sets up the recognizer on this panel if
	 * it is bound elsewhere, then starts it. An unregistered id leaves everything unchanged. The
	 * Keyboard panel must already be registered, as its height is read on every call.
	 */
	public static void showPanel(MainMenuItem panelId) {
		View panel = panelViews.get(panelId);
		if (panel != null) {
			if (currentPanel != null) {
				currentPanel.setVisibility(View.GONE);
			}
			currentPanel = panel;
			switch (panelId) {
				case HandWriting:
					((ZhImeView) OpenWnnZHCN.getInstance().inputViewFactory).inputState = 0;
					if (HwrRecognizer.panelView != currentPanel) {
						HwrRecognizer.getInstance().init(OpenWnnZHCN.getContext(), (ViewGroup)currentPanel);
					}
					boolean writingMode = ((ZhImeView)OpenWnnZHCN.getInstance().inputViewFactory).isWritingMode();
					HwrRecognizer.getInstance().setWritingMode(writingMode);
					HwrRecognizer.getInstance().setService(OpenWnnZHCN.getInstance());
					HwrRecognizer.getInstance().start();
					break;
				default:
					break;
			}
			currentPanel.setVisibility(View.VISIBLE);
			

			// The measured heights read here are overwritten below, so both branches end with the
			// same 297dp height.
			keyboardHeight = panelViews.get(MainMenuItem.Keyboard).getHeight();
                        if(MainMenuItem.HandWriting!=panelId){
			ViewGroup.LayoutParams lp = currentPanel.getLayoutParams();
			if (MainMenuItem.Keyboard == panelId) {
				if (currentPanel.getHeight() > 0) {
					keyboardHeight = currentPanel.getHeight();
				}
			}
			
			((ZhImeView)OpenWnnZHCN.getInstance().inputViewFactory).isWritingMode();
			
			// every panel gets a fixed height of 297dp
		             	keyboardHeight = (int) (297*MengwenInputService.getAppContext().getResources().getDisplayMetrics().density + 0.5);

			lp.height = keyboardHeight;
			currentPanel.setLayoutParams(lp);	

			// Asks for a new layout pass so the changed height takes effect.
			currentPanel.requestLayout();
			
		}else{
			
			ViewGroup.LayoutParams lp = currentPanel.getLayoutParams();
			keyboardHeight = (int) (297*MengwenInputService.getAppContext().getResources().getDisplayMetrics().density + 0.5);

			lp.height = keyboardHeight;
                        currentPanel.setLayoutParams(lp);
                        currentPanel.requestLayout();
                        
                        }
		}
	}
	
	
	/**
	 * Items with no bound view are silently ignored.
	 */
	private static void setToolbarIcon(ToolbarItem toolbarItem, Bitmap bmp) {
		ImageView imv = toolbarButtonViews.get(toolbarItem);
		if (imv != null) {
			imv.setImageBitmap(bmp);
		}
	}
	
	/**
	 * The click key code comes from KeyCodeMap.ZKBDKeyCodeMap at the item's index, so clicking the
	 * icon goes through the same key path as handleKey.
	 */
	private static void setToolbarIconWithListener(ToolbarItem toolbarItem, Bitmap bmp) {
		ImageView imv = toolbarButtonViews.get(toolbarItem);
		if (imv != null) {
			imv.setImageBitmap(bmp);
			int keyCode = KeyCodeMap.ZKBDKeyCodeMap[toolbarItem.getIndex()];
			imv.setOnClickListener(new KeyImageClickListener(keyCode));
		}
	}
	
	/**
	 * Any key first closes the Arabic handwriting view if it is showing, then the key code picks a
	 * panel switch, keyboard reload, dialog or activity. Returns true for every code, including
	 * unmatched ones.
	 */
	public static boolean handleKey(ImeKeyboardHost host, KeyCodeMap entry) {
		ZhImeView inputView = (ZhImeView)OpenWnnZHCN.getInstance().inputViewFactory;
		if(inputView.arabicHwrView.getVisibility()==View.VISIBLE){
		 HwrManager.getInstance().stop();
			inputView.arabicHwrView.setVisibility(View.GONE);
			
		}
		
		switch(entry.keyCode){
		// toolbar: settings panel
		case -268435420: {
			ImeViewController.showPanel(MainMenuItem.Settings);
			break;
		}
		// toolbar: keyboards
		case -268435419: {
			
			// From inputState -1 the button only shows the Keyboard panel, with no reload.
			if(inputView.inputState==-1){
				inputView.inputState = 1;
				ImeViewController.showPanel(MainMenuItem.Keyboard);
				break;
			}
				
				inputView.inputState = 1;

				// Modes 0 to 4 reload that page and set host mode 5 plus the page number after a
				// reset to 0, leaving inputState 2. Modes 6 and 7 reload without a second setMode
				// and leave inputState 1. Any other mode switches to Chinese mode 5.
				if(UyghurKeyboardView.keyboardMode==0){
			
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(0);
	    			UyghurKeyboardView keyboardView = (UyghurKeyboardView)host.getCurrentView();
	    			keyboardView.reloadKeyboard(0);
	    			ImeViewController.showPanel(MainMenuItem.Keyboard); 
	    			((ZhImeView)host).setMode(5);
	    			updateToolbarIcons(R.id.keyboards);
					inputView.inputState = 2;
				}else if(UyghurKeyboardView.keyboardMode==1){
					
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(0);
	    			UyghurKeyboardView keyboardView = (UyghurKeyboardView)host.getCurrentView();
	    			keyboardView.reloadKeyboard(1);
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(6);
	    			updateToolbarIcons(R.id.keyboards);
					inputView.inputState = 2;
				}else if(UyghurKeyboardView.keyboardMode==2){
					
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(0);
	    			UyghurKeyboardView keyboardView = (UyghurKeyboardView)host.getCurrentView();
	    			keyboardView.reloadKeyboard(2);
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(7);
	    			updateToolbarIcons(R.id.keyboards);
					inputView.inputState = 2;
				}else if(UyghurKeyboardView.keyboardMode==3){
					
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(0);
	    			UyghurKeyboardView keyboardView = (UyghurKeyboardView)host.getCurrentView();
	    			keyboardView.reloadKeyboard(3);
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(8);
	    			updateToolbarIcons(R.id.keyboards);
					inputView.inputState = 2;
				}else if(UyghurKeyboardView.keyboardMode==4){
					
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(0);
	    			UyghurKeyboardView keyboardView = (UyghurKeyboardView)host.getCurrentView();
	    			keyboardView.reloadKeyboard(4);
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(9);
	    			updateToolbarIcons(R.id.keyboards);
					inputView.inputState = 2;
				}else if(UyghurKeyboardView.keyboardMode==6){
					
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(0);
	    			UyghurKeyboardView keyboardView = (UyghurKeyboardView)host.getCurrentView();
	    			keyboardView.reloadKeyboard(6);
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			updateToolbarIcons(R.id.keyboards);
					inputView.inputState = 1;
				}else if(UyghurKeyboardView.keyboardMode==7){
					
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(0);
	    			UyghurKeyboardView keyboardView = (UyghurKeyboardView)host.getCurrentView();
	    			keyboardView.reloadKeyboard(7);
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			updateToolbarIcons(R.id.keyboards);
					inputView.inputState = 1;
				}else{
					
	    			ImeViewController.showPanel(MainMenuItem.Keyboard);
	    			((ZhImeView)host).setMode(0);
	    			UyghurKeyboardView keyboardView = (UyghurKeyboardView)host.getCurrentView();
	    			keyboardView.setChineseMode(5);
	    			
	    			updateToolbarIcons(R.id.keyboards);			
					inputView.inputState = 1;
				}
	    		
			// Shown again so the panel's forced height is reapplied after the reload.
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			
                       break;
		}
		//Handwriting
		case -268435418: {
			// Only switches to the handwriting panel when the input view is not already in writing
			// mode.
			boolean writingMode = inputView.isWritingMode();
	    	if(!writingMode){
	    	inputView.inputState = 0;
	    	ImeViewController.showPanel(MainMenuItem.HandWriting);
	    	}
			break;
		}
		
		// toolbar: voice input
		case -268435417: {
			((ZhImeView)host).saveState();
			break;
		}
		
		// toolbar: English keyboard
		case -268435416: {
			// Saves a mode to restore after the English switch. Example: inputState 2 with
			// numberMode 1 sets keyboardMode to 1 afterwards, while a saved -1 leaves keyboardMode
			// as the switch set it.
			int restoredType;
			if (inputView.inputState > 0) {
				restoredType = UyghurKeyboardView.numberMode;
			} else {
				restoredType = UyghurKeyboardView.keyboardMode;
			}
			inputView.inputState = 1;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			((ZhImeView)host).setMode(0);
			((UyghurKeyboardView)host.getCurrentView()).setChineseMode(5);
	    	((ZhImeView)host).setMode(2);
        
			UyghurKeyboardView keyboardView = (UyghurKeyboardView)host.getCurrentView();
		       	keyboardView.invalidateAllKeys();
			if (restoredType != -1) {
				UyghurKeyboardView.keyboardMode = restoredType;
			}

			// Sends a shift key so the English keyboard opens unshifted.
			if(((UyghurKeyboardView)host.getCurrentView()).isShifted()){
				inputView.onKey(Keyboard.KEYCODE_SHIFT, null);
			}
			break;
		}  
			
		case -268435415: {
			ImeViewController.showPanel(MainMenuItem.Cursor);
			break;
		}  
		
		case -268435408: {
			inputView.inputState = 0;

			showPanel(MainMenuItem.Symbols);
			// Refreshed after the Symbols panel is shown.
			SettingsHolder.refresh();
			break;
		}  
		
		case -268435407: {
			inputView.inputState = 0;

			showPanel(MainMenuItem.Smiley);
			break;
		}  
		
		case -268435406: {
			// Passes the entry's own value through to the host as an ordinary key.
			host.sendKey(entry.value);
			break;
		}
		
		// toolbar: number keyboard
		case -268435405: {
			
			// Makes the number layout the current mode, then picks its page from the saved
			// number-keyboard setting.
			inputView.inputState = 0;
	    	ImeViewController.showPanel(MainMenuItem.Keyboard);
			UyghurKeyboardView.keyboardMode = UyghurKeyboardView.numberMode;
			
			numberKeyboardIndex = OpenWnnZHCN.getInstance().getSettings().getKeyNumber();
			((UyghurKeyboardView)host.getCurrentView()).selectKeyboardPage(numberKeyboardIndex);
			((ZhImeView)host).updateNumberKeyboard();
			break;
		}
		
		// This case and the next four reload pages 0 to 4 with host modes 5 to 9. Pages 0 to 3
		// leave inputState 2, and page 4 leaves 3.
		case -268435404: {
			inputView.inputState = 2;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			((UyghurKeyboardView)host.getCurrentView()).reloadKeyboard(0);
			((ZhImeView)host).setMode(5);
			updateToolbarIcons(R.id.keyboards);
			break;
		}
		
		case -268435403: {
			inputView.inputState = 2;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			((UyghurKeyboardView)host.getCurrentView()).reloadKeyboard(1);
			((ZhImeView)host).setMode(6);
			updateToolbarIcons(R.id.keyboards);
			break;
		}
		
		case -268435402: {
			inputView.inputState = 2;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			((UyghurKeyboardView)host.getCurrentView()).reloadKeyboard(2);
			((ZhImeView)host).setMode(7);
			updateToolbarIcons(R.id.keyboards);
			break;
		}
		
		case -268435401: {
			inputView.inputState = 2;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			((UyghurKeyboardView)host.getCurrentView()).reloadKeyboard(3);
			((ZhImeView)host).setMode(8);
			updateToolbarIcons(R.id.keyboards);
			break;
		}
		
		case -268435400: {
			inputView.inputState = 3;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			((UyghurKeyboardView)host.getCurrentView()).reloadKeyboard(4);
			((ZhImeView)host).setMode(9);
			updateToolbarIcons(R.id.keyboards);
			break;
		}
		
		// Page 5 resets the host mode to 0 and leaves the toolbar icons as they are.
		case -268435399: {
			inputView.inputState = 1;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			((UyghurKeyboardView)host.getCurrentView()).reloadKeyboard(5);
			((ZhImeView)host).setMode(0);
			break;
		}
		
		// Pages 6 and 7 reset the host mode before reloading, then show the panel again so its
		// height is reapplied.
		case -268435398: {
			inputView.inputState = 1;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			((ZhImeView)host).setMode(0);
			((UyghurKeyboardView)host.getCurrentView()).reloadKeyboard(6);
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			updateToolbarIcons(R.id.keyboards);
			inputView.inputState = 1;
			break;
		}
		
		case -268435397: {
			inputView.inputState = 1;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			((ZhImeView)host).setMode(0);
			((UyghurKeyboardView)host.getCurrentView()).reloadKeyboard(7);
			ImeViewController.showPanel(MainMenuItem.Keyboard);
			updateToolbarIcons(R.id.keyboards);
			inputView.inputState = 1;
			break;
		}
		
		case -268435391:
		
			
			UyghurMainWindow.showInputMethodPicker(MengwenInputService.getAppContext());
		 
			break;
		
		// These dialog cases rely on a panel having been shown, since createDialog reads
		// currentPanel's window token.
		case -268435371: {
			ImeViewController.createDialog(SettingsItem.DefaultUyghurIM).show();
			break;
		} 

		case -268435370: {
			ImeViewController.createDialog(SettingsItem.DefaultChineseIM).show();
			break;
		} 
                case -268435369: {
			ImeViewController.createDialog(SettingsItem.UyghurKeyboard).show();
			break;
		} 

		// opens the control panel activity
		case -268435368: {
		
    	
    		Intent i = new Intent(OpenWnnZHCN.getInstance().getBaseContext(), OpenWnnControlPanelZHCN.class);
	        // Needed because the activity is started from a service context, not an activity.
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        OpenWnnZHCN.getInstance().getBaseContext().startActivity(i);
		
			break;
		} 
		case -268435367: {
			
			
			ImeViewController.createDialog(SettingsItem.KeyboardSettings).show();
			
			break;
		} 
		
		// shows the Arabic handwriting view
		case -268435365:
			
			
			// The handwriting manager is set up again when it has no panel or its panel sits under
			// a different parent.
			if(HwrManager.panelView==null || HwrManager.panelView.getParent()!=inputView.arabicHwrView)
				HwrManager.getInstance().init(OpenWnnZHCN.getInstance().getBaseContext(), inputView.arabicHwrView);
			
				// Only hides the Settings panel; currentPanel is not updated, so the next
				// showPanel hides Settings again.
				View settingsPanel = panelViews.get(MainMenuItem.Settings);
				if (settingsPanel != null) {

				settingsPanel.setVisibility(View.GONE);
				}

				inputView.arabicHwrView.setVisibility(View.VISIBLE);
			
		break;
		
		case -268435353: {
			ImeViewController.showPanel(MainMenuItem.Keyboards);
			break;
		}
		
		// toolbar: hide keyboard
		case -268435293: {
			((ZhImeView)host).hideKeyboard();
			break;
		}
	
	default:
		break;
}

// Reports the key as consumed whatever the code was.
return true;
	}
}
