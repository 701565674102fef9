/*
 * Builds the emoji set from two parallel arrays, text codes and drawable ids, paired by index.
 * getEmoList feeds the picker panel and adds a trailing delete key. getEmoMap lets text rendering
 * turn a code back into its drawable. Both build new collections on each call and do not use the
 * Context.
 */
package com.evdera.xddgzy.utils.Emotion;

import android.content.Context;

import com.evdera.xddgzy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The emoji set. Codes match the pattern the comment screens decode, \[[\u4E00-\u9FA5]+\d*\].
 */
public class EmojiGetter {
    /**
     * Must keep the same length and order as RES; entry i of each array describes one emoji.
     */
    private static final String[] CODES = {"[微笑]", "[大笑]", "[开心]", "[害羞]", "[调皮]", "[惊讶]",
            "[难过]", "[大哭]", "[生气]", "[发怒]", "[疑问]", "[晕]", "[睡觉]", "[流汗]", "[可爱]",
            "[得意]", "[酷]", "[亲亲]", "[爱心]", "[心碎]", "[鼓掌]", "[握手]", "[点赞]", "[胜利]",
            "[抱拳]", "[玫瑰]", "[太阳]", "[月亮]", "[礼物]", "[蛋糕]"};
    /**
     * The loops run to CODES.length and read RES[i], so RES needs at least as many entries.
     */
    private static final int[] RES = {R.drawable.emo_01, R.drawable.emo_02, R.drawable.emo_03,
            R.drawable.emo_04, R.drawable.emo_05, R.drawable.emo_06, R.drawable.emo_07, R.drawable.emo_08,
            R.drawable.emo_09, R.drawable.emo_10, R.drawable.emo_11, R.drawable.emo_12, R.drawable.emo_13,
            R.drawable.emo_14, R.drawable.emo_15, R.drawable.emo_16, R.drawable.emo_17, R.drawable.emo_18,
            R.drawable.emo_19, R.drawable.emo_20, R.drawable.emo_21, R.drawable.emo_22, R.drawable.emo_23,
            R.drawable.emo_24, R.drawable.emo_25, R.drawable.emo_26, R.drawable.emo_27, R.drawable.emo_28,
            R.drawable.emo_29, R.drawable.emo_30};

    /**
     * Every emoji, followed by the delete key as the last element.
     */
    public static List<EmojiBean> getEmoList(Context context) {
        List<EmojiBean> list = new ArrayList<>();
        for (int i = 0; i < CODES.length; i++) {
            list.add(new EmojiBean(CODES[i], RES[i]));
        }
        // The delete key has an empty code and the emo_del picture; with 30 codes it lands at
        // index 30, the 31st item.
        list.add(new EmojiBean("", R.drawable.emo_del));
        return list;
    }

    /**
     * Code to picture, for every code the emoji panel can insert.
     */
    public static HashMap<String, Integer> getEmoMap(Context context) {
        HashMap<String, Integer> map = new HashMap<>();
        for (int i = 0; i < CODES.length; i++) {
            // The delete key is left out, so looking up its empty code returns null.
            map.put(CODES[i], RES[i]);
        }
        return map;
    }
}
