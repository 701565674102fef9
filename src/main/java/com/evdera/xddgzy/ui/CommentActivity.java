/*
 * Lists the comments on one item, given by submitId, and lets the user post a new one with text
 * and emoji. Comment pages are requested through GZService with a JSON string and arrive as
 * events. A posted comment also comes back as an event, and onEventMainThread tells the two apart
 * by whether the event is a ResultTmp. After a successful post the list reloads from the first
 * page, and each loaded page reports the comment count to the caller through setResult. The text
 * box and the emoji panel take turns: focus in the box hides the panel, and leaving it hides the
 * keyboard and shows the panel.
 */
package com.evdera.xddgzy.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.DataComment;
import com.evdera.xddgzy.entity.Result;
import com.evdera.xddgzy.entity.ResultPage;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.info.ContentActivity_;
import com.evdera.xddgzy.utils.Emotion.EmojiGetter;
import com.evdera.xddgzy.utils.GlideRoundTransform;
import com.evdera.xddgzy.utils.Spanny;
import com.evdera.xddgzy.utils.Utils;
import com.evdera.xddgzy.utils.view.xlist.XListView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment)
public class CommentActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Takes the item and page; loadDataByIndex always fills count with 10 rows per page.
     */
    private final static String FORMAT_REQUEST_COMMENTS = "{\"item\":\"%s\",\"page\":%d,\"count\":%d}";
    private final static String FORMAT_REQUEST_POST_COMMENT = "{\"session\":\"%s\",\"phone\":\"%s\",\"item\":\"%s\",\"description\":\"%s\"}";

    private ArrayList<DataComment> commentItems;
    private CommentAdpter adpter;
    private boolean isLoading;
    /**
     * Counts pages loaded since the last reset; 0 means the next page result replaces the rows
     * instead of appending.
     */
    private int currentPageIndex;

    @Extra
    String submitId;

    @Bean
    GZService service;
    @Bean
    Personal personal;
    @Bean
    Tip tip;

    @FragmentById
    EmoFragment emoFrm;

    @ViewById
    XListView list;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageButton inputEmo, submit;
    @ViewById
    EditText inputContent;
    @ViewById
    View emoPanel;
    @SystemService
    InputMethodManager imm;

    @AfterViews
    void init() {
        isLoading = false;
        currentPageIndex = 0;
        adpter = new CommentAdpter();
        commentItems = new ArrayList<>();
        toolbar.setTitle("评论");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
        toolbar.setNavigationOnClickListener(navClicked);

        list.setAdapter(adpter);
        list.setXListViewListener(this);

        emoPanel.setVisibility(View.GONE);
        emoFrm.setEditTextHolder(inputContent);
        // Focusable in touch mode, so a tap on the emoji button takes focus from inputContent and
        // triggers inputContentFocusChanged, which swaps keyboard and panel.
        inputEmo.setFocusable(true);
        inputEmo.setFocusableInTouchMode(true);
        inputContent.setFocusable(true);
        inputContent.setFocusableInTouchMode(true);
        inputContent.requestFocus();
    }

    @Click({R.id.submit, R.id.inputEmo, R.id.frmEmo})
    void inputClicked(View clickeditem) {
        switch (clickeditem.getId()) {
            case R.id.frmEmo:
                //just for prevent onclick
                break;
            case R.id.submit:
                // The cover stays up until a result arrives, since every Result event hides it.
                showCover();
                // escape the text so it stays a valid JSON string value
                String content = inputContent.getText().toString()
                        .replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
                String phone = personal.getPhoneNum();
                String session = personal.getSession();

                // The text was escaped backslash first, so the backslashes added for quotes and
                // newlines aren't escaped again; a"b is sent as a\"b.
                String reqString = String.format(FORMAT_REQUEST_POST_COMMENT, session, phone, submitId, content);
                service.postComment(reqString);
                break;
            case R.id.inputEmo:
                popupEmoPanel();
                break;
        }
    }

    private void popupEmoPanel() {
        // Toggles the panel and shows the icon for the other input mode: the keyboard icon while
        // the panel is open, the emoji icon while it is closed.
        if (emoPanel.getVisibility() == View.VISIBLE) {
            inputEmo.setImageResource(R.mipmap.input_emo);
            emoPanel.setVisibility(View.GONE);
        } else {
            inputEmo.setImageResource(R.mipmap.input_keyboard);
            emoPanel.setVisibility(View.VISIBLE);
        }
    }

    @FocusChange
    void inputContentFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            inputEmo.setImageResource(R.mipmap.input_emo);
            emoPanel.setVisibility(View.GONE);
        } else {
            // Hides the soft keyboard before showing the panel, so the panel is left as the only
            // input on screen.
            imm.hideSoftInputFromWindow(inputContent.getWindowToken(), 0);
            inputEmo.setImageResource(R.mipmap.input_keyboard);
            emoPanel.setVisibility(View.VISIBLE);
        }
    }

    private void loadDataByIndex(int pageIndex) {
        isLoading = true;
        // Pages are numbered from 1: onRefresh resets the count and loads page 1, and onLoadMore
        // asks for the page after the last one loaded.
        String reqStr = String.format(FORMAT_REQUEST_COMMENTS, submitId, pageIndex, 10);
        service.getComment(reqStr);
    }

    @Override
    public void onReady() {
        list.startRefresh();
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            currentPageIndex = 0;
            loadDataByIndex(1);
        } else
            list.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        if (!isLoading)
            loadDataByIndex(currentPageIndex + 1);
        else
            list.stopLoadMore();
    }

    public void onEventMainThread(Result event) {
        // Both page results and post results end here, so each one hides the cover and stops both
        // spinners.
        hideCover();
        isLoading = false;
        list.stopLoadMore();
        list.stopRefresh();
        if (event.getStatus().getSucceed() == 1) {
            // A ResultTmp carries a page of comments; any other successful Result is taken as a
            // posted comment.
            if (event instanceof ResultTmp) {
                ResultTmp<List<DataComment>> result = (ResultTmp<List<DataComment>>) event;
                ResultPage pageinfo = result.getPaginated();
                List<DataComment> data = result.getData();
                if (data != null && data.size() != 0) {
                    if (currentPageIndex == 0)
                        commentItems.clear();
                    commentItems.addAll(data);
                    adpter.notifyDataSetChanged();
                    list.setPullLoadEnable(pageinfo.getMore() == 1);
                    // After the first page currentPageIndex is 1, so the next load-more asks for
                    // page 2.
                    currentPageIndex++;
                    // Sends the number of comments loaded so far back to the caller as the result
                    // intent's commentNm; it is updated after every non-empty page.
                    setResult(Activity.RESULT_OK, ContentActivity_.intent(context).commentNm(commentItems.size()).get());
                }
            } else {
                //评论成功
                currentPageIndex=0;
                // currentPageIndex was reset just before, so the reloaded first page replaces the
                // old rows with a list that includes the new comment.
                list.startRefresh();
                inputContent.setText("");
                // Closes the emoji panel after posting, which also puts back the emoji icon.
                if (emoPanel.getVisibility() == View.VISIBLE)
                    popupEmoPanel();
            }
        } else {
            // Shows the server's error text; the list keeps its rows.
            tip.ShowShort(event.getStatus().getError_desc());
        }
    }

    /**
     * Reads commentItems directly, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class CommentAdpter extends BaseAdapter {
        @Override
        public int getCount() {
            return commentItems.size();
        }

        @Override
        public Object getItem(int position) {
            return commentItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewPostHolder holder;
            DataComment item = commentItems.get(position);

            if (convertView == null) {
                holder = new ViewPostHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
                holder.name = (TextView) convertView.findViewById(R.id.nick);
                holder.date = (TextView) convertView.findViewById(R.id.time);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewPostHolder) convertView.getTag();
            }
            // Loads the avatar with a round transform; the placeholder shows while the image
            // loads, including on reused rows.
            Glide.with(context)
                    .load(item.getUser().getHeadico())
                    .transform(new GlideRoundTransform(context))
                    .placeholder(R.mipmap.hold_on)
                    .into(holder.avatar);

            holder.name.setText(item.getUser().getNickname());
            // Multiplied by a long so the math runs in 64 bits: 1,500,000,000 times 1000 would
            // overflow an int.
            holder.date.setText(Utils.formatTimestamp(item.getDate() * 1000L));
            // The span is built once and cached on the item, so the regex runs only the first time
            // a comment is shown.
            if (item.getSpanny() == null)
                getSpanny(item);
            holder.content.setText(item.getSpanny());

            return convertView;
        }

        private void getSpanny(DataComment item) {
            String data = item.getDescription();
            Spanny spanny = new Spanny(data);

            // Matches '[' followed by one or more CJK ideographs, optional digits, then ']', the
            // form the emoji keys take.
            String regex = "(\\[)([\\u4E00-\\u9FA5]+\\d*)(\\])";
            Pattern p = Pattern.compile(regex);
            Matcher matcher = p.matcher(data);
            final HashMap<String, Integer> emoMap = EmojiGetter.getEmoMap(context);

            Spanny.GetImageSpan imageSpan = new Spanny.GetImageSpan() {
                @Override
                public ImageSpan getSpan(CharSequence group) {
                    // Looks up the drawable resource for the matched code in emoMap.
                    return new ImageSpan(getApplicationContext(), emoMap.get(group)) {
                        @Override
                        public Drawable getDrawable() {
                            Drawable drawable = super.getDrawable();
                            // Draws the emoji at half its intrinsic size, so a 64x64 drawable
                            // becomes 32x32.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                            return drawable;
                        }
                    };
                }
            };

            while (matcher.find()) {
                String group = matcher.group();
                // Each known code is passed to findAndSpan, which places an image span for that
                // code in the text; a bracketed word that is no emoji code stays text.
                if (emoMap.containsKey(group))
                    spanny.findAndSpan(group, imageSpan);
            }
            item.setSpanny(spanny);
        }

        /**
         * Keeps the row's views in the tag so that reused rows skip findViewById.
         */
        class ViewPostHolder {
            public ImageView avatar;
            public TextView name, date, content;
        }
    }
}
