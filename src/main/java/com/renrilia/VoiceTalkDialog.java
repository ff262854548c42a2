/*
 * Singleton that runs voice input. startRecognition initialises the shared VoiceRecognizer on
 * every call, but only on the first call gives it a RecordConfig, a 30000 ms maximum, a 200 ms
 * interval and a level listener, and builds the recording dialog. showDialog then places that
 * dialog over the keyboard, schedules the stop-recorder task after 200 ms and starts a 30-second
 * countdown. The static handler is also the marker that setup has run, so startRecognition must
 * come before showDialog, which uses handler and dialog directly. The dialog buttons, the timer,
 * the level listener and both tasks all receive this instance.
 */
package com.renrilia;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnora.ime.mengwen.MengwenInputService;
import com.solnora.ime.mengwen.R;
import com.voice.recognizer.RecordConfig;
import com.voice.recognizer.RecordListener;
import com.voice.recognizer.VoiceRecognizer;

public class VoiceTalkDialog {
    /**
     * Static and assigned only at the end of first setup, so a null value tells startRecognition
     * that the recognizer and dialog still need configuring.
     */
    public static Handler handler=null;
    private static VoiceTalkDialog instance = null;
    
    private static int retryCount;
    
    ResultCallback listener=null ;
    ImageView logImage;
    TextView talkText;	
	Dialog dialog;
	public  RecordConfig recordConfig;
    public  boolean uyghurActive ;
    public  boolean discarded ;
    private Button leftButton;
    private Button rightButton;
    
    public  VoiceRecognizer recognizer;
    
    public static VoiceTalkDialog getInstance(){
    	if(null==instance){
    		instance = new VoiceTalkDialog();
    	}
    	return instance;
    }
    
    
    int[] animationFrames = { R.drawable.record_animate_01, R.drawable.record_animate_03,
			R.drawable.record_animate_05, R.drawable.record_animate_07,
			R.drawable.record_animate_09, R.drawable.record_animate_10,
			R.drawable.record_animate_11, R.drawable.record_animate_12,
			R.drawable.record_animate_13, };
	
    protected void createDialog(Context context){
    	  // A failure while building the dialog is printed and swallowed; fields assigned before
    	  // it stay set and the rest stay null.
    	  try {
    		  dialog = new Dialog(context, R.style.AudioDialogStyle);
    	      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);   
    	      dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	      dialog.setContentView(R.layout.layout_talk);
				logImage=(ImageView)dialog.findViewById(R.id.talk_log);
				talkText=(TextView)dialog.findViewById(R.id.talk_tv);
				leftButton=(Button)dialog.findViewById(R.id.id_btn_left);
				rightButton=(Button)dialog.findViewById(R.id.id_btn_right);				    	   
				leftButton.setOnClickListener(new CancelRecordClickListener(this));
    	    	rightButton.setOnClickListener(new ConfirmRecordClickListener(this));    	    	
    	    }catch (Exception e) {
    	      e.printStackTrace();
    	    }            
    	} 
    
    /**
     * These helpers are created as the instance is constructed, so each holds this same instance.
     */
    Runnable recordTask =new StopRecorderTask(this);
	Runnable recognitionTask = new StartRecognitionTask(this);
	
	long millisLeft = 0;
	/**
	 * Runs 30000 ms in total with a tick every 1000 ms, the same limit the recognizer gets as its
	 * maximum duration.
	 */
	CountDownTimer timeoutTimer = new RecordCountDownTimer(this, 30000, 1000);
	private RecordListener recognitionListener = new AudioLevelListener(this);
	
	public void showDialog(Context context,UyghurKeyboardView keyBoardView){
		// Uses the static handler directly, so startRecognition must already have run.
		handler.postDelayed(recordTask, 200);
	    Window window = dialog.getWindow();
	    WindowManager.LayoutParams lp = window.getAttributes();
	    // The keyboard view's window token and the attached-dialog window type tie the dialog to
	    // the keyboard's window.
	    lp.token = keyBoardView.getWindowToken();
	    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	    
	    float scale  = MengwenInputService.getAppContext().getResources().getDisplayMetrics().density;
	    // Width is the keyboard width minus 40 dp and y is 240 dp rounded: at density 2.0 a 1080
	    // px keyboard gives 1000 px, and y is (int)480.5 = 480.
	    lp.width =(int)(keyBoardView.getWidth()- 40*scale );//定义宽度
	    lp.y=(int)(240*scale+0.5);
	   	    
	    window.setAttributes(lp);
	    window.
	    addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    dialog.show();
	    // The countdown starts only after the dialog is shown.
	    timeoutTimer.start();
	}
	
	
	public void startRecognition(Context context,boolean uyghurActive) {
		// The language flag and recognizer init are applied on every call; only the block below is
		// done once.
		this.uyghurActive =  uyghurActive;
		recognizer = VoiceRecognizer.getInstance();
		recognizer.init( context);
		if (handler ==null) {
			recordConfig = new RecordConfig(1,16000,16,2);		
			
			recognizer.setModel( recognizer.findModel("mengwen"));
			recognizer.setRecordConfig( recordConfig).setMaxDuration( 30000 ).setInterval( 200 );
			recognizer.setListener( recognitionListener);
			// The dialog is built with the first call's context and reused on later calls.
			createDialog(context);
			// Assigned last, so an exception earlier in this block leaves setup to run again on
			// the next call.
			handler = new RecordMessageHandler(this);
		}
		
	}
	
	
	
	public void setListener( ResultCallback cb) {
		listener = cb;		
	}
}
