/*
 * Home screen for a signed-in enterprise account. On startup it reads the saved account, builds
 * the company review URL and shows it as a QR code, requests the enterprise record, and binds the
 * push channel. The reply to that request is matched by reqStr in onEventMainThread, which updates
 * the name and keeps the record in data, and swipe-to-refresh repeats the same request. Grid taps
 * open the module screens, or a dialog that can send the user to the jobs site. The logout menu
 * stops push, clears persisted data and restarts dispatch in a new task.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.baidu.android.pushservice.PushManager;
import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity;
import com.evdera.xddgzy.gzy.ui.H5ShowActivity_;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfo;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EntpAccount;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.DispatchActivity_;
import com.evdera.xddgzy.utils.baidu.BDUtils;
import com.evdera.xddgzy.utils.view.SquareView;
import com.evdera.xddgzy.utils.zxing.CreateQRImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_enterprise)
@OptionsMenu(R.menu.gz_menu_logout)
public class EnterpriseActivity extends BaseActivity implements SquareView.OnItemClickedListener
        , ISimpleDialogListener {

    private static final int REQUEST_LIST_TYPE = 1001;
    /**
     * With regid 42 and channel c1 this gives {"userid":42, "usertype":1, "channleid":"c1",
     * "teltype":0}; %d needs getCom_regid to return an integer type.
     */
    private static final String FORMAT_BIND_DEVICE = "{\"userid\":%d, \"usertype\":%d, \"channleid\":\"%s\", \"teltype\":%d}";
    private static final String FORMAT_ENPNM = "{\"id\":\"%s\"}";

    @Bean
    GZPersistent persistent;
    @Bean
    Tip tip;
    @Bean
    GZService service;

    @ViewById
    TextView detail;
    @ViewById
    ImageView qrCode;
    @ViewById
    SquareView moduleView;
    @ViewById
    TextView entName;
    @ViewById
    SwipeRefreshLayout swiper;

    private EnterpriseInfo data;
    private EntpAccount account;
    private String url;
    private String reqStr;

    @AfterViews
    void init() {
        enableGoback(false, -1);

        account = persistent.getEntpInfo();
        // For regid X the URL is the site URL followed by job/company-review.php?com_regid=X, and
        // the QR code and module 0 both use it.
        url = GZ.Config.getSite_url() + String.format("job/company-review.php?com_regid=%s", account.getCom_regid());
        entName.setText(account.getUser_truename());

        // A null bitmap leaves qrCode showing whatever the layout set.
        Bitmap mBitmap = CreateQRImage.createQRImage(url);
        if (mBitmap != null) {
            qrCode.setImageBitmap(mBitmap);
        }

        moduleView.setOnItemClickedListener(this);

        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        swiper.setEnabled(true);

        // entName first shows the saved true name, and a successful reply then replaces it with
        // the company name.
        loadData();

        bindAccount();
    }

    @OptionsItem
    void action(MenuItem item) {
        // Push is stopped before persisted data is cleared, and the three flags replace the whole
        // task with a fresh dispatch screen.
        if (PushManager.isPushEnabled(context))
            PushManager.stopWork(context);
        persistent.clearAll();
        DispatchActivity_.intent(context)
                .isReDispatch(true)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    private void loadData() {
        // reqStr is kept to match the response in onEventMainThread.
        reqStr = String.format(FORMAT_ENPNM
                , persistent.getEntpInfo().getCom_regid());
        service.getEnterprise(reqStr);
    }


    private void bindAccount() {
        String id = BDUtils.getChannelId(context);
        // Binding is skipped when no channel id is known yet; otherwise the device is registered
        // and push is resumed if it was stopped.
        if (!TextUtils.isEmpty(id)) {
            String req = String.format(FORMAT_BIND_DEVICE
                    , account.getCom_regid(), 1, id, 0);
            service.onBindDevice(req);
            if (!PushManager.isPushEnabled(context))
                PushManager.resumeWork(context);
        }
    }

    @Override
    public void OnItemClicked(int position, View view) {
        // Positions 0 to 6 match the grid cells, and any other position is ignored.
        switch (position) {
            case 0:
                H5ShowActivity_.intent(context)
                        .title("企业信息")
                        .url(url)
                        .type(H5ShowActivity.MENU_TYPE_RQ)
                        .ext(data)
                        .start();
                break;
            case 1:
                MyJobsActivity_.intent(context).title("岗位招聘").type(MyJobsActivity.MYJOB_TYPE_MATCH).start();
                break;
            case 2:
                SearchEntpActivityN_.intent(context).start();
                break;
            case 3:
                MyJobsActivity_.intent(context).title("投档查看").type(MyJobsActivity.MYJOB_TYPE_SUBMIT).start();
                break;
            case 4:
                MyJobsActivity_.intent(context).title("面试查看").type(MyJobsActivity.MYJOB_TYPE_INTERVIEW).start();
                break;
            case 5:
                MyJobsActivity_.intent(context).title("学校推荐").type(MyJobsActivity.MYJOB_TYPE_RECOMMEND).start();
                break;
            case 6:
                SimpleDialogFragment.createBuilder(context, getSupportFragmentManager())
                        .setTitle("提示：")
                        .setMessage("欲发布新的岗位信息，请登录就业网进行相关操作")
                        .setPositiveButtonText("立即登录")
                        .setNegativeButtonText("取消")
                        .setRequestCode(REQUEST_LIST_TYPE)
                        .show();
                break;

            default:
                break;
        }
    }

    public void onEventMainThread(ResultTmp<EnterpriseInfo> event) {
        if (reqStr.equals(event.getReq())) {
            // The spinner stops on any matching reply, whether it succeeded or failed.
            swiper.setRefreshing(false);
            // Only a succeed value of 1 counts as success; anything else shows the server's error
            // description.
            if (event.getStatus().getSucceed() == 1) {
                data = event.getData();
                entName.setText(data.getCompanyname());
            } else {
                tip.ShowShort(event.getStatus().getError_desc());
            }
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only the dialog from grid cell 6 uses this code, and its confirm button opens the jobs
        // site in a browser.
        if (requestCode == REQUEST_LIST_TYPE) {
            Uri uri = Uri.parse("http://jobs.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }
}
