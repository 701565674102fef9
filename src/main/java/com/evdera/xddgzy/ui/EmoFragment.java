/*
 * Emoji keyboard that splits a list of emoji entries into grid pages and edits a target EditText.
 * init loads the list once views are bound. setEditTextHolder then supplies the EditText and
 * builds one grid page per 20 entries, each filled by getExpressionPage. Tapping a cell inserts
 * the entry's description text at the cursor and covers it with an ImageSpan of the emoji; tapping
 * the last visible cell sends a delete key instead.
 */
package com.evdera.xddgzy.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.utils.Emotion.EmojiAdapter;
import com.evdera.xddgzy.utils.Emotion.EmojiBean;
import com.evdera.xddgzy.utils.Emotion.EmojiGetter;
import com.evdera.xddgzy.utils.Emotion.EmojiPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_emotion)
public class EmoFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @ViewById
    ViewPager viewPager;
    private List<EmojiBean> emoBeans;
    private EditText handleEditText;

    @AfterViews
    void init() {
        emoBeans = EmojiGetter.getEmoList(activity);
    }

    /**
     * Must be called after init has loaded the list; if called earlier, initView returns without
     * building any page.
     */
    public void setEditTextHolder(EditText edit) {
        handleEditText = edit;
        initView();
    }

    private void initView() {
        if (emoBeans == null || handleEditText == null) return;
        LinkedList<View> pageViews = new LinkedList<>();
        // Example: 45 entries give 45 / 20 + 1 = 3 pages.
        int pages = emoBeans.size() / 20 + 1;
        final Activity activity = getActivity();
        if (activity != null) {
            for (int i = 0; i < pages; i++) {
                View expressionView = activity.getLayoutInflater().inflate(R.layout.expressionlayout, null);
                final GridView gridView = (GridView) expressionView.findViewById(R.id.gridview);
                final EmojiAdapter emojiAdapter = new EmojiAdapter(getExpressionPage(emoBeans, i), activity);
                gridView.setAdapter(emojiAdapter);
                Drawable selectDrawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    selectDrawable = activity.getResources().getDrawable(R.drawable.selector_emojiclick_gray, activity.getTheme());
                } else {
                    selectDrawable = activity.getResources().getDrawable(R.drawable.selector_emojiclick_gray);
                }
                gridView.setSelector(selectDrawable);
                gridView.setTag(i);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        // Each page ends with the list's final entry from getExpressionPage, and a
                        // tap on the last visible cell is taken as delete.
                        int lastIndex = gridView.getLastVisiblePosition();//最后一个图片位置
                        if (position == lastIndex) {
                            setOnDeletaCilck();
                        } else {
                            EmojiBean item = emojiAdapter.getItem(position);
                            String name = item.getDsc();
                            int resId = item.getResId();
                            ImageSpan span = new ImageSpan(getExpressionDrawable(resId));
                            int startIndex = handleEditText
                                    .getSelectionStart();
                            // The span covers exactly the inserted description text, so that text
                            // stays in the field's content while the image is what is drawn.
                            int endIndex = startIndex + name.length();
                            Editable edit = handleEditText
                                    .getEditableText();
                            edit.insert(startIndex, name);// 光标所在位置插入文字
                            // Exclusive on both ends, so text typed next to the emoji is not drawn
                            // inside its span.
                            edit.setSpan(span, startIndex, endIndex,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Log.e("", edit.toString());
                        }
                    }
                });
                pageViews.addLast(expressionView);
            }
            viewPager.setAdapter(new EmojiPagerAdapter(pageViews));
            viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Decodes the resource bitmap and sets bounds to half its intrinsic size; a 64 by 64 bitmap is
     * drawn at 32 by 32.
     */
    private final Drawable getExpressionDrawable(int resId) {

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bmp);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        return drawable;
    }

    /**
     * Builds one page from the full list. Every page but the last takes 20 entries starting at
     * page * 20 and appends the list's final entry as a 21st cell; the last page takes the
     * remaining entries and ends with that same final entry. Example with 45 entries: pages 0 and
     * 1 hold entries 0–19 and 20–39, each plus entry 44, and page 2 holds 40–43 then 44, five
     * cells.
     */
    public static List<EmojiBean> getExpressionPage(List<EmojiBean> eBeans,
                                                    int page) // 获得表情List的某页表情list
    {
        List<EmojiBean> beans = new ArrayList<>();
        int size = eBeans.size();
        int totalPage = size / 20 + 1;
        if (page < totalPage - 1) {
            for (int i = 0; i < 21; i++) {
                if (i == 20) {
                    beans.add(eBeans.get(size - 1));
                } else {
                    beans.add(eBeans.get((page) * 20 + i));
                }
            }
        } else {
            // Last index for the final page; for 45 entries on page 2 it is 44 - 40 = 4, so i runs
            // from 0 to 4.
            int index = size - 1 - page * 20;
            for (int i = 0; i <= index; i++) {
                if (i == index) {
                    beans.add(eBeans.get(size - 1));
                } else {
                    beans.add(eBeans.get((page) * 20 + i));
                }
            }

        }

        return beans;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sends a single DEL key-down to the EditText, which deletes as a hardware backspace press
     * would.
     */
    private void setOnDeletaCilck() {
        if (handleEditText != null) {

            KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL);
            handleEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
        }
    }
}
