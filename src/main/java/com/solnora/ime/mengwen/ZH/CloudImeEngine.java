/*
 * Sets up one shared cloud input engine. Its init loads the account info first, then starts the
 * HCI engine, and starts the kb engine only when the HCI engine returns 0. A failed account load
 * shows a toast, and a nonzero init code is written to the log.
 */
package com.solnora.ime.mengwen.ZH;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.renrilia.hci.AccountInfo;
import com.renrilia.hci.HciInitHelper;

public class CloudImeEngine {
	Context context;
	private AccountInfo cloudAccount;
	private HciInitHelper hciEngine;
	public KbEngine kbEngine;
	private static final String TAG;
	public static CloudImeEngine instance;
	static {
		TAG = CloudImeEngine.class.getSimpleName();
		instance = null;
	}

	/**
	 * Creates and initialises the instance on the first call only, using the Context from
	 * OpenWnnZHCN. Later calls return that same object even if its init failed.
	 */
	public static CloudImeEngine getInstance() {
		if (instance == null) {
			instance = new CloudImeEngine();
			instance.init(OpenWnnZHCN.getInstance().getContext());
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		cloudAccount = AccountInfo.getInstance();
		boolean flag = cloudAccount.loadAccountInfo(context);
		// When the account fails to load, hciEngine and kbEngine stay null and kbEngine is never
		// initialised.
		if (!flag){
			Toast.makeText(context, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
		}
		else {
			hciEngine = HciInitHelper.getInstance();
			kbEngine = KbEngine.getInstance();
			// The kb engine is only initialised once the HCI engine is up
			int j = hciEngine.init(context);
			if (j != 0) {
				Log.e(TAG, (new StringBuilder("hci init error, error code = "))
						.append(j).toString());
			} else {
				int k = kbEngine.init(context);
				if (k != 0)
					Log.e(TAG, (new StringBuilder("kb init error ")).append(k)
							.toString());
			}
		}
	}

}
