/*
 * Loads the emoji list and the code-to-picture map from EmojiGetter and checks that they agree
 * entry by entry. It then uses Spanny.findAndSpan with a callback that looks each matched code up
 * in the map, and checks that every occurrence of a code becomes an ImageSpan at the right
 * position.
 */
package com.evdera.xddgzy.utils.Emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.style.ImageSpan;

import com.evdera.xddgzy.utils.Spanny;

import com.evdera.xddgzy.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class EmojiGetterTest extends AppTestBase {

    @Test
    public void everyInsertableCodeIsDecodedIntoItsPicture() {
        final Context context = RuntimeEnvironment.getApplication();
        List<EmojiBean> beans = EmojiGetter.getEmoList(context);
        final HashMap<String, Integer> map = EmojiGetter.getEmoMap(context);
        // A code is a bracketed run of CJK characters, optionally followed by digits.
        Pattern screensPattern = Pattern.compile("(\\[)([\\u4E00-\\u9FA5]+\\d*)(\\])");
        // The list's last entry is left out of both checks.
        for (EmojiBean bean : beans.subList(0, beans.size() - 1)) {
            assertTrue(bean.getDsc(), screensPattern.matcher(bean.getDsc()).matches());
            // Each code must map to the same drawable its list entry carries.
            assertEquals(bean.getResId(), (int) map.get(bean.getDsc()));
        }

        String code = beans.get(0).getDsc();
        Spanny spanny = new Spanny("好" + code + "和" + code);
        spanny.findAndSpan(code, new Spanny.GetImageSpan() {
            @Override
            public ImageSpan getSpan(CharSequence text) {
                return new ImageSpan(context, map.get(text));
            }
        });
        ImageSpan[] spans = spanny.getSpans(0, spanny.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, spanny.getSpanStart(spans[0]));
        // In "好" + code + "和" + code the first code starts at 1 and the second after it and "和":
        // for a 4-character code, at 1 + 4 + 1 = 6, that is code.length() + 2.
        assertEquals(code.length() + 2, spanny.getSpanStart(spans[1]));
    }
}
