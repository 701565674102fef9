/*
 * Shows a company's review page in a WebView and lets an admin rate the company through a panel
 * laid over it. The company arrives as the info extra. recover copies its current values into the
 * panel views and into hashTable, and the four list dialogs and three text fields keep that table
 * updated. The judge button first opens the panel, and a press while it is open sends hashTable as
 * JSON with the company id; the reply is matched on reqStr. WebView callbacks drive the refresh
 * spinner and the empty view, and back presses walk the page history before leaving.
 */
package com.evdera.xddgzy.gzy.ui.admin;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.module.RegInfo;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.RQActivity_;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpDetail;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpJudgeInfo;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.utils.Utils;

import java.util.Hashtable;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_adm_judge)
@OptionsMenu(R.menu.gz_menu_qr)
public class JudgeActivity extends BaseActivity implements IListDialogListener,
        View.OnTouchListener,
        Utils.WebviewStateListener,
        SwipeRefreshLayout.OnRefreshListener {
    final String TAG = getClass().getName();
    /**
     * Request codes tell onListItemSelected which of the four dialogs answered.
     */
    private final static int REQUEST_LIST_SINGLE_SCORE = 8;
    private final static int REQUEST_LIST_SINGLE_PRI = 9;
    private final static int REQUEST_LIST_SINGLE_MODE = 10;
    private final static int REQUEST_LIST_SINGLE_STATE = 11;
    /**
     * The collected fields go in as a JSON object and the company id as a bare number, e.g.
     * {"clientData":{...},"id":12}.
     */
    private final static String FORMAT_REQUEST_JUDGE = "{\"clientData\":%s,\"id\":%d}";

    @ViewById
    WebView webview;
    @ViewById
    View judgePanel, empty;
    @ViewById
    TextView score, pripost, state, model;
    @ViewById
    EditText evaluate, postnumber, recomnumber;
    @ViewById
    Button judge;
    @ViewById
    SwipeRefreshLayout swipeLayout;
    @Extra
    EntpDetail info;//企业详细信息
    @Bean
    Tip tip;
    @Bean
    GZService service;
    private String reqStr;
    private String url;
    /**
     * Fields to submit, keyed by tag strings; each value is either a code picked in a list dialog
     * or the text of an edit field. Hashtable rejects null keys and values, so a null entry throws
     * instead of being stored.
     */
    private Hashtable hashTable;

    @OptionsItem
    void action(MenuItem item) {
        // The menu action hands the review page URL to RQActivity.
        RQActivity_.intent(context).url(url).start();
    }

    @AfterViews
    void init() {
        hashTable = new Hashtable();
        // The site root plus job/company-review.php with the company's id; this is also the one
        // URL that onLoad keeps inside this WebView.
        url = GZ.Config.getSite_url() + String.format("job/company-review.php?com_regid=%s", info.getCom_regid());
        Utils.buildWebView(webview, this);
        swipeLayout.setOnRefreshListener(this);
        // The touch listener lets a tap on the page close an open judge panel.
        webview.setOnTouchListener(this);
        webview.loadUrl(url);
        recover();
    }

    @Override
    public void OnTitle(String title) {
    }

    @Override
    public void onReceivedError() {
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceiveding() {
        if (!swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void onReceivedDone() {
        swipeLayout.setRefreshing(false);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onLoad(String url) {
        // Mail, map, phone and mqqwpa links go to whatever app handles ACTION_VIEW for them.
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("mqqwpa:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            // Any page other than the review page opens in a new H5ShowActivity, so this WebView
            // stays on the review page; the review URL itself is reloaded here.
            if (!this.url.equals(url)) {
                H5ShowActivity_.intent(context).title("企业相关信息").url(url).type(H5ShowActivity.MENU_TYPE_NULL).start();
            } else {
                webview.loadUrl(url);
            }
        }
    }

    @Override
    public void onRefresh() {
        webview.loadUrl(url);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.webview) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (judgePanel.getVisibility() == View.VISIBLE) {
                        showJudgePanel(false);
                    }
                    break;
            }
        }
        // Returning false leaves the touch to the WebView, so scrolling and links still work after
        // the panel closes.
        return false;
    }

    private void recover() {
        // One try covers every step: if a lookup or a Hashtable put throws, say on a null
        // com_regstate, the later fields stay unset and the method ends quietly.
        try {
            state.setText(RegInfo.JudgeState.get(info.getCom_regstate()));
            hashTable.put(getString(R.string.tag_com_regstate), info.getCom_regstate());

            pripost.setText(RegInfo.ProvState.get(info.getCom_pripost()));
            hashTable.put(getString(R.string.tag_com_pripost), info.getCom_pripost());

            model.setText(RegInfo.OfferMode.get(info.getCom_selectmodel()));
            hashTable.put(getString(R.string.tag_com_selectmodel), info.getCom_selectmodel());

            score.setText(RegInfo.RateState.get(info.getCom_score()));
            hashTable.put(getString(R.string.tag_com_score), info.getCom_score());

            postnumber.setText(info.getCom_postnumber());
            recomnumber.setText(info.getCom_recomnumber());
            evaluate.setText(info.getSelf_action());
        } catch (Exception e) {
        }
    }

    @AfterTextChange({R.id.postnumber, R.id.recomnumber, R.id.evaluate})
    void editTextChanged(TextView editText) {
        // Each edit field's tag is its hashTable key; clearing a field removes the key, so the
        // submitted JSON omits it instead of sending an empty string.
        String tag = editText.getTag().toString();
        String content = editText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            hashTable.remove(tag);
        } else {
            hashTable.put(tag, content);
        }
    }

    @Click({R.id.state, R.id.model, R.id.pripost, R.id.score, R.id.judge, R.id.judge_extra_click})
    void optionDetailClicked(View view) {
        switch (view.getId()) {
            case R.id.state:
                showListFragment(RegInfo.JudgeArray, REQUEST_LIST_SINGLE_STATE);
                break;
            case R.id.model:
                showListFragment(RegInfo.OfferArray, REQUEST_LIST_SINGLE_MODE);
                break;
            case R.id.pripost:
                showListFragment(RegInfo.ProvArray, REQUEST_LIST_SINGLE_PRI);
                break;
            case R.id.score:
                showListFragment(RegInfo.RateArray, REQUEST_LIST_SINGLE_SCORE);
                break;
            case R.id.judge: {
                // The first press only opens the panel and relabels the button; a press while the
                // panel is open submits.
                if (judgePanel.getVisibility() == View.GONE) {
                    showJudgePanel(true);
                } else {
                    try {
                        // Any exception from serializing or formatting lands in the catch and
                        // shows a failure tip, and then nothing is sent.
                        reqStr = String.format(FORMAT_REQUEST_JUDGE, objectMapper.writeValueAsString(hashTable), info.getCom_regid());
                        service.judgeEnterprise(reqStr);
                    } catch (Exception e) {
                        tip.ShowShort("提交失败");
                    }
                }
                break;
            }
        }
    }

    private void showJudgePanel(boolean show) {
        if (show) {
            judgePanel.setVisibility(View.VISIBLE);
            judge.setText("提交");
        } else {
            judgePanel.setVisibility(View.GONE);
            judge.setText("审核");
        }
    }

    private void showListFragment(String items[], int requestCode) {
        ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setItems(items)
                .setRequestCode(requestCode)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {
        String content = value.toString();
        if (requestCode == REQUEST_LIST_SINGLE_STATE) {
            state.setText(value);
            // The label shown comes from the dialog, but the stored value is the key at the same
            // index in the matching map, so each array must list its items in that map's key
            // order.
            hashTable.put(getString(R.string.tag_com_regstate), RegInfo.JudgeState.keyAt(number));
        } else if (requestCode == REQUEST_LIST_SINGLE_MODE) {
            model.setText(value);
            hashTable.put(getString(R.string.tag_com_selectmodel), RegInfo.OfferMode.keyAt(number));
        } else if (requestCode == REQUEST_LIST_SINGLE_PRI) {
            pripost.setText(value);
            hashTable.put(getString(R.string.tag_com_pripost), RegInfo.ProvState.keyAt(number));
        } else if (requestCode == REQUEST_LIST_SINGLE_SCORE) {
            score.setText(value);
            hashTable.put(getString(R.string.tag_com_score), RegInfo.RateState.keyAt(number));
        }
    }

    public void onEventMainThread(ResultTmp<List<EntpJudgeInfo>> event) {
        // Only the reply to the last submit counts; on success the panel closes and the button
        // label switches back.
        if (event.getReq().equals(reqStr)) {
            if (event.getStatus().getSucceed() == 1) {
                tip.ShowShort("提交成功");
                showJudgePanel(false);
            } else {
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }
    }

    @Override
    public void leave() {
        // Back walks the WebView's history first and leaves the screen only when there is none.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.leave();
        }
    }


}
