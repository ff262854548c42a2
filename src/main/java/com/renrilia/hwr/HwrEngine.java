/*
 * Lazily created singleton that starts and stops the handwriting recognition SDK. init builds the
 * SDK's config string from a data path and the account's capability key and returns the SDK's
 * result code, which callers treat as failed when non-zero. release shuts the SDK down and drops
 * the singleton, so the next getInstance creates a fresh object.
 */
package com.renrilia.hwr;

import android.content.Context;
import android.util.Log;

import com.renrilia.hci.AccountInfo;
import com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr;
import com.sinovoice.hcicloudsdk.common.hwr.HwrInitParam;

public class HwrEngine {
    private static final String TAG = HwrEngine.class.getSimpleName();
    private static HwrEngine instance = null;

    private HwrEngine() {
    }

    public static HwrEngine getInstance() {
        if (instance == null) {
            instance = new HwrEngine();
        }

        return instance;
    }

    public int init(Context context) {
        HwrInitParam initParam = new HwrInitParam();

        // 资源路径为应用的 lib 目录
        String dataPath = context.getFilesDir().getAbsolutePath();
        // String.replace swaps every occurrence of "files" in the absolute path, not only the last
        // segment.
        dataPath = dataPath.replace("files", "lib");
        // 初始化 接口部分需要设置资源路径

        initParam.addParam("dataPath", dataPath);
        initParam.addParam("fileFlag", "android_so");
        initParam.addParam("initCapKeys", AccountInfo.getInstance().getCapKey());
        // 初始化 HWR
        return HciCloudHwr.hciHwrInit(initParam.getStringConfig());
    }

    public int release() {
        int ret = HciCloudHwr.hciHwrRelease();
        // The singleton is cleared whatever the SDK returns, so a later getInstance always yields
        // a new object.
        instance = null;
        if (ret != 0) {
            Log.i(HwrEngine.TAG, "HciCloudHwr hciHwrRelease return " + ret);
        } else {
            Log.i(HwrEngine.TAG, "HciCloudHwr hciHwrRelease Success");
        }
        return ret;
    }

}
