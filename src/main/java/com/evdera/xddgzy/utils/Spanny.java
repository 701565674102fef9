package com.evdera.xddgzy.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Text that puts an image span over every occurrence of a given code.
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny(CharSequence text) {
        super(text);
    }

    /**
     * Spans every occurrence of textToSpan; getSpan receives textToSpan itself (the same key the
     * caller looks up in its map) and is asked once per occurrence.
     */
    public Spanny findAndSpan(CharSequence textToSpan, GetImageSpan getSpan) {
        String text = toString(), key = textToSpan.toString();
        // An empty key would match at the same index forever, so nothing is spanned.
        if (key.length() == 0) return this;
        // The search resumes after each match, so matches never overlap: "aa" in "aaa" spans only
        // 0 to 2.
        for (int start = text.indexOf(key); start >= 0; start = text.indexOf(key, start + key.length())) {
            setSpan(getSpan.getSpan(textToSpan), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public interface GetImageSpan {
        ImageSpan getSpan(CharSequence text);
    }
}
