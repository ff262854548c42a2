/*
 * Holds the handwriting panel's state as a shared singleton and drives recognition through the
 * cloud handwriting SDK. init must run first: it binds the panel's buttons to key listeners,
 * builds the recognition config, and starts the SDK through HciInitHelper and HwrEngine. start and
 * reloadConfig later release and restart the engine with a freshly read config. startSession opens
 * a session, recognize sends the stroke view's points through it and hands the result strings to
 * the input service as candidates, and stopSession or resetWriteView close it. startTimers and
 * stopTimers queue and cancel messages on RecognizeTimerHandler.
 */
package com.renrilia.hwr;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.R;
import com.renrilia.ModeIndicator;
import com.renrilia.ResultCallback;
import com.renrilia.hci.AccountInfo;
import com.renrilia.hci.HciInitHelper;
import com.renrilia.prefs.PrefStore;
import com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrConfig;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;

public class HwrRecognizer {

    static final String TAG = HwrRecognizer.class.getSimpleName();
    /**
     * Created by getInstance and reached by the key listeners and settings listeners through it.
     */
    public static HwrRecognizer instance = null;
    /** The handwriting panel once init has run. */
    public static ViewGroup panelView = null;
    /**
     * Both static flags are set back to true on every reloadConfig.
     */
    public static boolean configDirty = true;
    public static boolean recognizeEnabled = true;
    public HwrHandwriteView strokeView;
    public ViewGroup container;
    private HciInitHelper hciInit;
    HwrEngine hwrEngine;
    private AccountInfo capKeyConfig;
    HwrConfig config;
    public Session session = null;
    private int timeoutMs = 1000;
    /**
     * Delay in ms for message 2 in startTimers; message 1 waits the stroke view's penTimeMs
     * instead.
     */
    private int preDelayMs = 50;
    final Handler handler = new Handler();
    /**
     * Calls resetWriteView when run.
     */
    final Runnable resetTask = new ResetWriteViewTask(this);
    Context context;
    public HwrRecogResult recogResult;
    private ResultCallback resultCallback = null;
    private Handler timerHandler = new RecognizeTimerHandler(this);
    boolean writingMode = false;
    OpenWnnZHCN service;


    public static HwrRecognizer getInstance() {
        if (instance == null) {
            instance = new HwrRecognizer();
            Log.i("ASR", "HwrActivity hwr:");
        }

        return instance;
    }


    /**
     * Deletes from the first occurrence of strKey up to and including the next comma, or to the
     * end when no comma follows. Example: ("subLang=x,recogRange=gbk", "subLang") deletes
     * positions 0 to 9 and gives "recogRange=gbk".
     */
    public String removeParam(String strConfig, String strKey) {
        StringBuffer sbConfig = new StringBuffer(strConfig);
        int nIndex = sbConfig.indexOf(strKey);

        if (nIndex == -1) {
            // 不存在
            return sbConfig.toString();
        }
        // 获取到逗号的下标
        int nIndexEnd = sbConfig.indexOf(",", nIndex);

        if (nIndexEnd == -1) {
            // 不存在逗号，则该字符串已经到了末尾
            sbConfig.delete(nIndex, sbConfig.length());
            return sbConfig.toString();
        }
        // 存在逗号，需要把字符串的内容删掉。包括逗号。
        sbConfig.delete(nIndex, nIndexEnd + 1);
        return sbConfig.toString();
    }

    /**
     * Assumes exactly one '=' follows the key and overwrites the value up to the next comma; an
     * absent key is appended as ",key=value". Example: ("recogRange=gbk,splitMode=line",
     * "splitMode", "overlap") finds the key at 15, so the value starts at 25 and runs to the end,
     * giving "recogRange=gbk,splitMode=overlap".
     */
    public String setParam(String strConfig, String strKey, String strValue) {
        StringBuffer sbConfig = new StringBuffer(strConfig);
        // 判断是否存在key字段
        int nIndex = sbConfig.indexOf(strKey);

        if (nIndex == -1) {
            // 不存在，则在结尾增加字符串
            sbConfig.append(",").append(strKey).append("=").append(strValue);
            return sbConfig.toString();
        }
        // 存在
        int nValueIndex = nIndex + strKey.length() + 1;
        // 获取到逗号的下标
        int nIndexEnd = sbConfig.indexOf(",", nValueIndex);

        if (nIndexEnd == -1) {
            // 不存在逗号，则该字符串已经到了末尾(修改末尾的字符串)
            sbConfig.delete(nValueIndex, sbConfig.length());
            sbConfig.append(strValue);
            return sbConfig.toString();
        }
        // 删除原始的字符串，并且插入新的字符串
        sbConfig.delete(nValueIndex, nIndexEnd);
        // 插入新的字符串
        sbConfig.insert(nValueIndex, strValue);

        return sbConfig.toString();
    }

    public void init(Context context, ViewGroup container) {
        this.container = container;
        this.context = context;
        // panelView is set before the account check, so it points at this container even when init
        // returns early; on a first call that early return leaves hwrEngine null, which start
        // checks.
        panelView = container;

        capKeyConfig = AccountInfo.getInstance();
        if (!capKeyConfig.loadAccountInfo(context)) {
            Toast.makeText(context, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("ASR", "HwrActivity onCreate:");

        // Every button is looked up by id inside container, so init needs the handwriting panel
        // layout.
        Button switchButton = (Button) this.container.findViewById(R.id.hwr_button_switch);
        Button deleteButton = (Button) this.container.findViewById(R.id.hwr_buttonright_del);
        Button overlapButton = (Button) this.container.findViewById(R.id.hwr_buttonright_overlap);

        Button rightSym1Button = (Button) this.container.findViewById(R.id.hwr_buttonright_sym1);
        Button rightSym3Button = (Button) this.container.findViewById(R.id.hwr_buttonright_sym3);
        Button rightSym4Button = (Button) this.container.findViewById(R.id.hwr_buttonright_sym4);
        Button rightSym5Button = (Button) this.container.findViewById(R.id.hwr_buttonright_sym5);
        Button sym1Button = (Button) this.container.findViewById(R.id.hwr_button_sym1);
        Button sym2Button = (Button) this.container.findViewById(R.id.hwr_button_sym2);
        Button spaceButton = (Button) this.container.findViewById(R.id.hwr_button_space);
        Button sym3Button = (Button) this.container.findViewById(R.id.hwr_button_sym3);
        Button sym4Button = (Button) this.container.findViewById(R.id.hwr_button_sym4);
        Button returnButton = (Button) this.container.findViewById(R.id.hwr_button_return);
        overlapButton.setText(Html.fromHtml("<font color='green'>行</font><font color='black'>叠</font>"));
        strokeView = (HwrHandwriteView) this.container.findViewById(R.id.hwr_strokeview);
        hciInit = HciInitHelper.getInstance();
        hwrEngine = HwrEngine.getInstance();
        config = new HwrConfig();
        // Other stored keys are kept alongside the forced splitMode and recogRange values; with no
        // stored config the default string is used instead.
        String strConfig = PrefStore.getString(context, "hwr_recog_config");
        if (strConfig != null) {
            strConfig = strConfig.trim();
        }

        // 设置recogRange的值为 gbk+alnum
        if (strConfig == null || strConfig.length() <= 0) {
            strConfig = "recogRange=gbk+alnum,splitMode=overlap";
        } else {
            strConfig = removeParam(strConfig, "subLang");
            strConfig = setParam(strConfig, "splitMode", "overlap");
            strConfig = setParam(strConfig, "recogRange", "gbk+alnum");
        }

        Log.e(TAG, "onCreate strConfig: " + strConfig);

        config.parseStringConfig(strConfig);

        Log.i("ASR", "mResetButton setOnClickListener");
        // 删除
        deleteButton.setOnClickListener(new DeleteKeyListener(this));
        deleteButton.setOnTouchListener(ModeIndicator.deleteTouchListener);

        // 中英文重叠手写
        overlapButton.setOnClickListener(new OverlapModeListener(this));

        rightSym1Button.setOnClickListener(new RightSym1KeyListener(this));
        rightSym3Button.setOnClickListener(new RightSym3KeyListener(this));
        rightSym4Button.setOnClickListener(new RightSym4KeyListener(this));
        rightSym5Button.setOnClickListener(new RightSym5KeyListener(this));
        sym1Button.setOnClickListener(new ExclamationKeyListener(this));
        sym2Button.setOnClickListener(new CommaKeyListener(this));
        // 空格
        spaceButton.setOnClickListener(new SpaceKeyListener(this));
        sym3Button.setOnClickListener(new PeriodKeyListener(this));
        sym4Button.setOnClickListener(new Sym4KeyListener(this));
        switchButton.setOnClickListener(new SwitchModeListener(this));
        returnButton.setOnClickListener(new ReturnKeyListener(this));
        // The SDK base is started before the handwriting engine; a failure in either is only
        // logged, and the listeners bound above stay in place.
        int ret = hciInit.init(context);
        if (ret != 0) {
            Log.e(HwrRecognizer.TAG, "hci init error, error code = " + ret);
            return;
        }

        ret = hwrEngine.init(context);
        if (ret != 0) {
            Log.e(HwrRecognizer.TAG, "hci init error, error code = " + ret);
            return;
        }
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public void setWritingMode(boolean writingMode) {
        this.writingMode = writingMode;
    }

    public void setService(OpenWnnZHCN service) {
        this.service = service;
    }

    /**
     * Readies the panel each time it is shown: clears the board, then re-reads the config.
     */
    public void start() {
        // init stopped early (no account), so there is no engine to start.
        if (hwrEngine == null) {
            return;
        }
        resetWriteView();
        reloadConfig(true);
    }

    /**
     * Resets the symbol buttons' backgrounds, then restarts the engine. release clears the
     * HwrEngine singleton, so getInstance returns a new object, which is initialised after the
     * config has been re-read and parsed into a new HwrConfig.
     */
    public void reloadConfig(boolean isFromResume) {
        Button switchButton = (Button) container.findViewById(R.id.hwr_button_switch);
        Button sym1Button = (Button) container.findViewById(R.id.hwr_button_sym1);
        Button sym2Button = (Button) container.findViewById(R.id.hwr_button_sym2);
        Button sym3Button = (Button) container.findViewById(R.id.hwr_button_sym3);
        Button sym4Button = (Button) container.findViewById(R.id.hwr_button_sym4);
        Button overlapButton = (Button) container.findViewById(R.id.hwr_buttonright_overlap);
        switchButton.setBackgroundResource(R.drawable.wswitch1);
        sym1Button.setBackgroundResource(R.drawable.wsym1);
        sym2Button.setBackgroundResource(R.drawable.wsym2);
        sym3Button.setBackgroundResource(R.drawable.wsym3);
        sym4Button.setBackgroundResource(R.drawable.wsym4);
        HwrRecognizer.configDirty = true;
        recognizeEnabled = true;

        // The engine is released even if its previous init failed; release only logs its return
        // code.
        hwrEngine.release();
        hwrEngine = HwrEngine.getInstance();
        config = new HwrConfig();

        String strConfig = PrefStore.getString(context, "hwr_recog_config");

        if (strConfig != null) {
            strConfig = strConfig.trim();
        }
        Log.e(TAG, "strConfig1 = " + strConfig);
        // 设置recogRange的值为 gbk+alnum
        if (strConfig == null || strConfig.length() <= 0) {
            strConfig = "recogRange=gbk+alnum,splitMode=overlap";
            overlapButton.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));

        } else {
            strConfig = removeParam(strConfig, "subLang");

            strConfig = setParam(strConfig, "splitMode", "overlap");
            strConfig = setParam(strConfig, "recogRange", "gbk+alnum");

            // The overlap button's colouring depends only on whether the final config text
            // contains "line" anywhere.
            boolean lineMode = false;
            // check hwr mode is line or overlap
            if (strConfig == null || strConfig.length() <= 0 || strConfig.indexOf("line") == -1) {
                lineMode = false;
            } else {
                lineMode = true;
            }
            if (lineMode == false) {
                overlapButton.setText(Html.fromHtml("<font color='green'>行</font><font color='black'>叠</font>"));
            } else {
                overlapButton.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
            }

        }

        Log.e(TAG, "strConfig = " + strConfig);

        config.parseStringConfig(strConfig);

        int ret = hwrEngine.init(context);

        if (ret != 0) {
            Log.e(HwrRecognizer.TAG, "hci init error, error code = " + ret);
            return;
        }

    }

    /**
     * Each message is removed before being re-sent, so repeated calls restart both delays instead
     * of queuing extra messages. Example: with preDelayMs 50 and a penTimeMs of 150, message 2
     * arrives after 50 ms and message 1 after 150 ms.
     */
    public void startTimers() {
        timerHandler.removeMessages(2);
        boolean queued = timerHandler.sendMessageDelayed(timerHandler.obtainMessage(2), preDelayMs);
        Log.i("ASR", "startUpTimer timerPRE:" + queued);

        timerHandler.removeMessages(1);
        queued = timerHandler.sendMessageDelayed(timerHandler.obtainMessage(1), strokeView.penTimeMs);
        Log.i("ASR", "startUpTimer timer:" + queued);
    }

    /**
     * allStrokes true recognises all strokes on the board; false only the current stroke.
     */
    public boolean recognize(boolean allStrokes) {
        short[] strokes = null;
        boolean recognized = false;
        // recogResult stays null when there are no strokes; otherwise it holds the new result
        // object, even after a failed SDK call.
        recogResult = null;

        // 对整个手写板所有笔画都进行识别
        if (allStrokes) {
            strokes = strokeView.getStroke();
        } else {
            strokes = strokeView.getCurStroke();
        }
        if (strokes == null) {
            Log.i(HwrRecognizer.TAG, "tryHwrRecon strokes == null" + allStrokes);
            return recognized;
        }

        recogResult = new HwrRecogResult();

        String sRecogConfig = config.getStringConfig();
        Log.i("ASR", "sRecogConfig:" + sRecogConfig);
        // Needs the session opened by startSession and the config parsed by init or reloadConfig.
        int ret = HciCloudHwr.hciHwrRecog(session, strokes, sRecogConfig, recogResult);

        if (ret != 0) {
            // 失败后stop session
            HciCloudHwr.hciHwrSessionStop(session);

            Log.i(HwrRecognizer.TAG, "HciCloudHwr hciHwrRecog return " + ret);
            return recognized;
        } else {
            Log.i(HwrRecognizer.TAG, "HciCloudHwr hciHwrRecog Success");
            ArrayList<String> candList = new ArrayList<String>();

            if (recogResult != null) {
                ArrayList<HwrRecogResultItem> items = recogResult
                        .getResultItemList();
                // Each result item's text becomes one candidate in the SDK's order, and the list
                // is handed to the service's setCandidates.
                for (int m = 0; m < items.size(); m++) {
                    candList.add(items.get(m).getResult());
                }
            }

            OpenWnnZHCN ime = OpenWnnZHCN.getInstance();
            ime.setCandidates(candList, true);
            recognized = true;
        }
        return recognized;
    }

    public void stopTimers() {
        // Cancels both messages queued by startTimers.
        timerHandler.removeMessages(1);
        timerHandler.removeMessages(2);
    }

    /**
     * Any open session is closed before the strokes are cleared, so the next recognition needs a
     * new startSession.
     */
    public void resetWriteView() {
        stopSession();
        strokeView.clear();

        Log.i(TAG, "resetHwrWriteView ");
    }

    /**
     * Any open session is closed first, and the new one uses the account's capability key in
     * realtime mode. Returns true only if the SDK start succeeds and a config exists. With a null
     * config the session is stopped again, but the field still holds that Session object.
     */
    public boolean startSession() {
        boolean result = false;
        String sCapKey = AccountInfo.getInstance().getCapKey();
        String inputParam = "capkey=" + sCapKey;
        if (session != null) {
            stopSession();
        }
        session = new Session();

        Log.i(TAG, "HciCloudHwr hciHwrSessionStart capkey " + inputParam);

        inputParam = inputParam + ", realtime=yes";
        int ret = HciCloudHwr.hciHwrSessionStart(inputParam, session);
        if (ret != 0) {
            Log.i(TAG, "HciCloudHwr hciHwrSessionStart return " + ret);
        } else {
            if (config == null) {
                ret = HciCloudHwr.hciHwrSessionStop(session);
                Log.e(TAG, "Error : HciCloudHwr hciHwrConfig is Null!");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * With no session it returns true. session is cleared only after a successful stop, so a
     * failed stop keeps the object and returns false.
     */
    public boolean stopSession() {
        int ret = 0;
        boolean result = true;
        if (session != null) {
            ret = HciCloudHwr.hciHwrSessionStop(session);
            if (ret != 0) {
                Log.i(TAG, "HciCloudHwr hciHwrSessionStop return " + ret);
                result = false;
            } else {
                session = null;
                result = true;
                Log.i(TAG, "HciCloudHwr hciHwrSessionStop Success");
            }
        }
        return result;
    }
}
