package com.evdera.xddgzy.utils.Emotion;

/**
 * One emoji: the text code put into the input and the picture drawn for it.
 */
public class EmojiBean {
    /**
     * Empty for the delete key that EmojiGetter appends after the emoji.
     */
    private final String dsc;
    private final int resId;

    public EmojiBean(String dsc, int resId) {
        this.dsc = dsc;
        this.resId = resId;
    }

    public String getDsc() {
        return dsc;
    }

    public int getResId() {
        return resId;
    }
}
