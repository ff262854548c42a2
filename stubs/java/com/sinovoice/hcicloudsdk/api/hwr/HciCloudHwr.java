/*
 * Stand-in for the HCI cloud SDK (com.sinovoice.hcicloudsdk): handwriting init, sessions and
 * recognition. The recogniser is plain: each stroke becomes a type from its start-to-end direction
 * (H horizontal, V vertical, L falling left, R falling right, D dot when small against the whole
 * character), and the characters of a small table are ranked by how far their stroke types are
 * (edit distance) from the written ones, with crossing strokes as a tie breaker.
 */
package com.sinovoice.hcicloudsdk.api.hwr;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.HciErrorCode;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HciCloudHwr {
    /** Characters and their stroke types in writing order; "+" means two of the strokes cross. */
    private static final String[] TABLE = {"一 H", "丨 V", "丿 L", "丶 D", "二 HH", "十 HV+", "丁 HV", "人 LR",
            "八 LR", "入 LR", "乂 LR+", "厂 HL", "三 HHH", "干 HHV+", "工 HVH", "土 HVH+", "士 HVH+", "上 VHH",
            "下 HVD", "大 HLR+", "丈 HLR+", "川 LVV", "小 VLD", "千 LHV+", "个 LRV", "王 HHVH+", "丰 HHHV+",
            "木 HVLR+", "天 HHLR+", "夫 HHLR+"};
    private static final int MAX_RESULTS = 10;
    /** The capability keys of the last init; null while not initialised. */
    private static List<String> capKeys = null;
    private static final ArrayList<Session> sessions = new ArrayList<Session>();

    /**
     * config: "initCapKeys=hwr.key1;hwr.key2,...". Needs the system init first.
     */
    public static int hciHwrInit(String config) {
        if (!HciCloudSys.isInited()) {
            return HciErrorCode.HCI_ERR_NOT_INIT;
        }
        String keys = HciCloudSys.getParam(config, "initCapKeys");
        if (keys == null || !keys.startsWith("hwr.")) {
            return HciErrorCode.HCI_ERR_CAPKEY_NOT_FOUND;
        }
        capKeys = Arrays.asList(keys.split(";"));
        return HciErrorCode.HCI_ERR_NONE;
    }

    /**
     * Also ends every open session.
     */
    public static int hciHwrRelease() {
        if (capKeys == null) {
            return HciErrorCode.HCI_ERR_NOT_INIT;
        }
        capKeys = null;
        sessions.clear();
        return HciErrorCode.HCI_ERR_NONE;
    }

    /**
     * config: "capkey=...,..."; the capkey must be one of the init's.
     */
    public static int hciHwrSessionStart(String config, Session session) {
        if (capKeys == null) {
            return HciErrorCode.HCI_ERR_NOT_INIT;
        }
        if (session == null) {
            return HciErrorCode.HCI_ERR_PARAM_INVALID;
        }
        if (!capKeys.contains(HciCloudSys.getParam(config, "capkey"))) {
            return HciErrorCode.HCI_ERR_CAPKEY_NOT_FOUND;
        }
        sessions.add(session);
        return HciErrorCode.HCI_ERR_NONE;
    }

    public static int hciHwrSessionStop(Session session) {
        return sessions.remove(session) ? HciErrorCode.HCI_ERR_NONE : HciErrorCode.HCI_ERR_SESSION_INVALID;
    }

    /**
     * data: x,y pairs, (-1,0) ends a stroke, (-1,-1) ends the data. Adds up to 10 candidates, best
     * first, to result.
     */
    public static int hciHwrRecog(Session session, short[] data, String config, HwrRecogResult result) {
        if (!sessions.contains(session)) {
            return HciErrorCode.HCI_ERR_SESSION_INVALID;
        }
        if (data == null || result == null) {
            return HciErrorCode.HCI_ERR_PARAM_INVALID;
        }
        // Each stroke: start x,y, end x,y, width, height.
        ArrayList<int[]> strokes = new ArrayList<int[]>();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        int start = 0;
        for (int i = 0; i + 1 < data.length; i += 2) {
            if (data[i] == -1) {
                if (i > start) {
                    strokes.add(strokeOf(data, start, i));
                }
                if (data[i + 1] == -1) {
                    break;
                }
                start = i + 2;
            } else {
                minX = Math.min(minX, data[i]);
                maxX = Math.max(maxX, data[i]);
                minY = Math.min(minY, data[i + 1]);
                maxY = Math.max(maxY, data[i + 1]);
            }
        }
        if (strokes.isEmpty()) {
            return HciErrorCode.HCI_ERR_PARAM_INVALID;
        }
        int size = Math.max(maxX - minX, maxY - minY);
        StringBuilder types = new StringBuilder();
        boolean crossing = false;
        for (int i = 0; i < strokes.size(); i++) {
            types.append(typeOf(strokes.get(i), size));
            for (int j = 0; j < i; j++) {
                crossing |= crosses(strokes.get(i), strokes.get(j));
            }
        }
        final int[] scores = new int[TABLE.length];
        ArrayList<Integer> order = new ArrayList<Integer>();
        for (int k = 0; k < TABLE.length; k++) {
            String shape = TABLE[k].substring(2);
            boolean cross = shape.endsWith("+");
            scores[k] = 2 * distance(types.toString(), cross ? shape.substring(0, shape.length() - 1) : shape)
                    + (cross == crossing ? 0 : 1);
            order.add(k);
        }
        // Stable: equal scores keep the table order.
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return scores[a] - scores[b];
            }
        });
        for (int k = 0; k < MAX_RESULTS; k++) {
            result.getResultItemList().add(new HwrRecogResultItem(TABLE[order.get(k)].substring(0, 1)));
        }
        return HciErrorCode.HCI_ERR_NONE;
    }

    private static int[] strokeOf(short[] data, int from, int to) {
        int minX = data[from], maxX = data[from], minY = data[from + 1], maxY = data[from + 1];
        for (int i = from; i < to; i += 2) {
            minX = Math.min(minX, data[i]);
            maxX = Math.max(maxX, data[i]);
            minY = Math.min(minY, data[i + 1]);
            maxY = Math.max(maxY, data[i + 1]);
        }
        return new int[] {data[from], data[from + 1], data[to - 2], data[to - 1], maxX - minX, maxY - minY};
    }

    private static char typeOf(int[] s, int size) {
        int dx = s[2] - s[0];
        int dy = s[3] - s[1];
        if (Math.max(s[4], s[5]) * 4 <= size) {
            return 'D';
        }
        if (Math.abs(dx) >= 3 * Math.abs(dy)) {
            return 'H';
        }
        if (Math.abs(dy) >= 3 * Math.abs(dx)) {
            return 'V';
        }
        // Screen y grows downwards: down-left (or up-right) is falling left.
        return dx * dy < 0 ? 'L' : 'R';
    }

    /** Whether the start-to-end segments of a and b cross. */
    private static boolean crosses(int[] a, int[] b) {
        return side(a, b[0], b[1]) * side(a, b[2], b[3]) < 0 && side(b, a[0], a[1]) * side(b, a[2], a[3]) < 0;
    }

    private static int side(int[] s, int x, int y) {
        return Long.signum((long) (s[2] - s[0]) * (y - s[1]) - (long) (s[3] - s[1]) * (x - s[0]));
    }

    /** Edit distance between two stroke-type strings. */
    private static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1];
        int[] cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            prev[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int sub = prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                cur[j] = Math.min(sub, Math.min(prev[j], cur[j - 1]) + 1);
            }
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        return prev[b.length()];
    }
}
