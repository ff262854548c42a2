package com.solnora.ime.mengwen.ZH;

import android.content.Context;

import com.solnora.ime.mengwen.DictionaryWord;
import com.solnora.ime.mengwen.MengwenInputService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

/**
 * The pinyin dictionary of the Chinese engine.
 * 
 * The asset {@link #ASSET_NAME} is UTF-8 text, one word a line:
 * {@code pinyin<TAB>hanzi<TAB>frequency}, the pinyin being the syllables
 * of the word without tones, written together (e.g. {@code nihao}).
 *
 */
public class ZhDictionary {
    /** The dictionary asset. */
    public static final String ASSET_NAME = "zh_pinyin.txt";

    /** The valid pinyin syllables without tones ("v" stands for "ü"). */
    private static final HashSet<String> SYLLABLES = new HashSet<String>(Arrays.asList((
            "a ai an ang ao ba bai ban bang bao bei ben beng bi bian biao bie bin bing bo bu ca cai " +
            "can cang cao ce cen ceng cha chai chan chang chao che chen cheng chi chong chou chu chua " +
            "chuai chuan chuang chui chun chuo ci cong cou cu cuan cui cun cuo da dai dan dang dao de " +
            "dei den deng di dia dian diao die ding diu dong dou du duan dui dun duo e ei en eng er fa " +
            "fan fang fei fen feng fo fou fu ga gai gan gang gao ge gei gen geng gong gou gu gua guai " +
            "guan guang gui gun guo ha hai han hang hao he hei hen heng hong hou hu hua huai huan " +
            "huang hui hun huo ji jia jian jiang jiao jie jin jing jiong jiu ju juan jue jun ka kai " +
            "kan kang kao ke kei ken keng kong kou ku kua kuai kuan kuang kui kun kuo la lai lan lang " +
            "lao le lei leng li lia lian liang liao lie lin ling liu lo long lou lu luan lue lun luo " +
            "lv ma mai man mang mao me mei men meng mi mian miao mie min ming miu mo mou mu na nai nan " +
            "nang nao ne nei nen neng ni nian niang niao nie nin ning niu nong nou nu nuan nue nun nuo " +
            "nv o ou pa pai pan pang pao pei pen peng pi pian piao pie pin ping po pou pu qi qia qian " +
            "qiang qiao qie qin qing qiong qiu qu quan que qun ran rang rao re ren reng ri rong rou ru " +
            "rua ruan rui run ruo sa sai san sang sao se sen seng sha shai shan shang shao she shei " +
            "shen sheng shi shou shu shua shuai shuan shuang shui shun shuo si song sou su suan sui " +
            "sun suo ta tai tan tang tao te teng ti tian tiao tie ting tong tou tu tuan tui tun tuo wa " +
            "wai wan wang wei wen weng wo wu xi xia xian xiang xiao xie xin xing xiong xiu xu xuan xue " +
            "xun ya yan yang yao ye yi yin ying yo yong you yu yuan yue yun za zai zan zang zao ze zei " +
            "zen zeng zha zhai zhan zhang zhao zhe zhei zhen zheng zhi zhong zhou zhu zhua zhuai zhuan " +
            "zhuang zhui zhun zhuo zi zong zou zu zuan zui zun zuo").split(" ")));

    /** The words by pinyin, in the order of the pinyin. */
    private static final TreeMap<String, List<DictionaryWord>> words = new TreeMap<String, List<DictionaryWord>>();

    /** Whether the asset was read. */
    private static boolean loaded = false;

    /**
     * Reads the dictionary asset once.
     * 
     * @param context   The context whose assets hold the dictionary (null: nothing is read)
     */
    public static synchronized void load(Context context) {
        // Returns at once after a complete read. A read that fails part-way leaves loaded false
        // with the words read so far still in the map, so the next call adds them again.
        if (loaded || context == null) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(ASSET_NAME), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines with fewer than three tab-separated fields are skipped; fields after the
                // third are ignored.
                String[] field = line.split("\t");
                if (field.length < 3) {
                    continue;
                }
                List<DictionaryWord> list = words.get(field[0]);
                if (list == null) {
                    list = new ArrayList<DictionaryWord>();
                    // Words sharing a pinyin go into one list, in file order.
                    words.put(field[0], list);
                }
                // trim lets a trailing carriage return or space pass. A frequency that is not an
                // integer throws NumberFormatException out of load, leaving loaded false.
                list.add(new DictionaryWord(field[1], field[0], Integer.parseInt(field[2].trim())));
            }
            in.close();
            loaded = true;
        } catch (IOException e) {
        }
    }

    /**
     * Whether the string is a valid pinyin syllable.
     * 
     * @param syllable  The syllable without tone
     * @return          {@code true} if it is one
     */
    public static boolean isSyllable(String syllable) {
        return SYLLABLES.contains(syllable);
    }

    /**
     * Whether the dictionary has a word of more than one character whose pinyin is exactly the string.
     * 
     * @param pinyin    The syllables written together
     * @return          {@code true} if such a word exists
     */
    public static boolean isPhrase(String pinyin) {
        // Only isPhrase loads on demand. getWords, getWordsStartingWith and getWordsByInitials
        // read the map as it is and find nothing before load has run.
        load(MengwenInputService.getAppContext());
        List<DictionaryWord> list = words.get(pinyin);
        if (list != null) {
            for (DictionaryWord word : list) {
                if (word.candidate.length() > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The words whose pinyin equals the code, most frequent first.
     * 
     * @param code      The syllables written together
     * @return          The words (a new list)
     */
    public static List<DictionaryWord> getWords(String code) {
        List<DictionaryWord> list = words.get(code);
        return sortByFrequency(list == null ? new ArrayList<DictionaryWord>() : new ArrayList<DictionaryWord>(list));
    }

    /**
     * The words whose pinyin starts with the code but is longer, most frequent first.
     * 
     * @param code      The beginning of the pinyin
     * @return          The words (a new list)
     */
    public static List<DictionaryWord> getWordsStartingWith(String code) {
        ArrayList<DictionaryWord> result = new ArrayList<DictionaryWord>();
        // Both bounds are exclusive: the code itself is left out and every longer key starting
        // with it is kept, e.g. code "ni" returns "nihao" but not "ni".
        for (List<DictionaryWord> list : words.subMap(code, false, code + '\uffff', false).values()) {
            result.addAll(list);
        }
        return sortByFrequency(result);
    }

    /**
     * The words whose syllables begin, in order, with the letters of the code (e.g. "nh": nihao),
     * most frequent first.
     * 
     * @param code      The initials without apostrophes
     * @return          The words (a new list)
     */
    public static List<DictionaryWord> getWordsByInitials(String code) {
        ArrayList<DictionaryWord> result = new ArrayList<DictionaryWord>();
        for (String pinyin : words.keySet()) {
            String initials = "";
            String rest = pinyin;
            // Syllables are taken greedily, longest first, so the split can differ from the word's
            // real syllables: "xian" yields "x", never "xa". A key that cannot be split to the end
            // is skipped.
            for (String first; (first = getFirstSyllable(rest)) != null; rest = rest.substring(first.length())) {
                initials += first.charAt(0);
            }
            if (rest.length() == 0 && initials.equals(code)) {
                result.addAll(words.get(pinyin));
            }
        }
        return sortByFrequency(result);
    }

    /**
     * The first syllable of the input: the part before the first ' if there is one,
     * else the longest syllable the input starts with.
     * 
     * @param input     The typed pinyin
     * @return          The syllable, or null if the input starts with none
     */
    public static String getFirstSyllable(String input) {
        int separator = input.indexOf('\'');
        if (separator >= 0) {
            // Text from the first apostrophe on is dropped: "xi'an" gives "xi". A leading
            // apostrophe leaves nothing, and the result is null.
            input = input.substring(0, separator);
        }
        // No syllable has more than six letters ("zhuang"), so longer prefixes are not tried.
        // Trying the longest first makes "xian" one syllable, not "xi" plus "an".
        for (int end = Math.min(input.length(), 6); end > 0; end--) {
            if (isSyllable(input.substring(0, end))) {
                return input.substring(0, end);
            }
        }
        return null;
    }

    private static List<DictionaryWord> sortByFrequency(List<DictionaryWord> list) {
        // Sorts the given list in place, highest frequency first. The sort is stable, so ties keep
        // file order.
        Collections.sort(list, (a, b) -> b.frequency - a.frequency);
        return list;
    }
}
