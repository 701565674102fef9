/*
 * Splash screen that waits for a system config and a version check, then routes by account type.
 * On resume it either requests the config through GZService or, when GZ.Config is already set,
 * goes straight to checkVersion. The config result is handled in onEventMainThread: on success it
 * runs checkVersion, and on failure it shows a retry dialog and requests again after 500 ms.
 * checkVersion either calls dispatch directly or shows an update dialog whose dismissal calls it.
 * dispatch starts the guide on first launch, or else the screen for the stored account type, and
 * then finishes this activity.
 */
package com.evdera.xddgzy.ui;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Persistent;
import com.evdera.xddgzy.entity.DataConfig;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.entity.Vo_Version;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.ui.admin.AdminActivity_;
import com.evdera.xddgzy.gzy.ui.enterprise.EnterpriseActivity_;
import com.evdera.xddgzy.gzy.ui.student.JobStateActivity_;
import com.evdera.xddgzy.gzy.ui.student.StudentActivity_;
import com.evdera.xddgzy.ui.home.HomeActivityN_;
import com.evdera.xddgzy.utils.Utils;
import com.evdera.xddgzy.utils.view.DialogExt;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

/**
 * 第一个闪屏界面逻辑实现
 */
@EActivity
public class DispatchActivity extends BaseActivity implements
        ISimpleDialogListener {
    /**
     * Network-failure dialog, kept so that onPause and a later successful result can dismiss it,
     * and so that a repeated failure does not stack a second copy.
     */
    private DialogFragment dialogNet;
    private DialogExt dialog;
    @Bean
    Persistent persistent;
    @Bean
    GZPersistent gzpersistent;
    /**
     * When false, dispatch starts no account screen and only finishes; dispatch sets it false
     * after routing once.
     */
    @Extra
    boolean isReDispatch = true;
    private boolean test=false;//方便调试，Activity直接指定跳转。
    @Bean
    GZService service;
    private String info;
    @AfterInject
    void init() {
        // Window feature and fullscreen flags are set at injection time because
        // requestWindowFeature must run before any content view is set, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @AfterViews
    void initData() {
        info = String.format("{\"code\":\"%s\"}", "YOUR_AGENT_ID");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(test) JobStateActivity_.intent(context).start();
        else {
            // Without a cached config nothing moves forward until the request's result reaches
            // onEventMainThread.
            if (GZ.Config == null) service.getSysConfigByCache(info);
            else checkVersion();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dismissing with state loss avoids the exception a fragment transaction raises once the
        // activity has saved its state during pause.
        if (dialogNet != null) {
            dialogNet.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The failure dialog's positive button opens the system wireless settings so a connection
        // can be turned on.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        finish();
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * 处理EventBus 消息
     *
     * @param event 配置结果事件
     */
    public void onEventMainThread(ResultTmp<DataConfig> event) {
        // A succeed value of 1 means the config loaded; any other value counts as failure.
        if (event.getStatus().getSucceed() == 1) {
            checkVersion();
            if (dialogNet != null) {
                dialogNet.dismissAllowingStateLoss();
            }

        } else {
            // A failure while the dialog is already visible does nothing, so neither a second
            // dialog nor a second retry is queued.
            if (dialogNet == null || !dialogNet.isVisible()) {
                getReady();
                dialogNet = SimpleDialogFragment
                        .createBuilder(context,
                                getSupportFragmentManager())
                        .setTitle("提示：")
                        .setMessage(
                                "获取数据失败，请检查你的网络设置！")
                        .setNegativeButtonText("离开")
                        .setPositiveButtonText("设置")
                        .setCancelable(false).setRequestCode(101)
                        .show();
            }
        }
    }

    /**
     * Runs on the UI thread 500 ms after the call, so each failure result leads to exactly one new
     * request.
     */
    @UiThread(delay = 500)
    void getReady() {
        service.getSysConfigByCache(info);
    }

    /**
     * 检测版本，配置成功后，检测版本。
     */
    private void checkVersion() {
        if (dialog == null)
            dialog = new DialogExt(DispatchActivity.this);
        dialog.setDialogDismissListener(new DialogExt.DialogDismissListener() {

            @Override
            public void onDismiss() {
                if (!isFinishing())
                    dispatch();
            }
        });
        String versionlocal,
                versionNumber;
        // When no version is stored, the installed name is used, which makes the two names equal
        // and skips the update dialog.
        Vo_Version verLocal = persistent.getVersion();
        if (verLocal == null) {
            versionlocal = Utils.getVersionName(this);
        } else {
            versionlocal = verLocal.version_name;
        }
        versionNumber = Utils.getVersionName(this);
        // Example: stored name 2.0 and installed 2.1 differ, so the update dialog opens and
        // dispatch waits for it to be dismissed; equal names, compared ignoring case, dispatch at
        // once.
        if (!TextUtils.isEmpty(versionlocal)
                && !versionlocal.equalsIgnoreCase(versionNumber)) {
            dialog.showAlertDialogForUpdate(verLocal);
        } else {
            dispatch();
        }
    }

    /**
     * 决定调度
     */
    private void dispatch() {
        // True routes to GuidActivity, whose last page calls setFirst so later launches come this
        // way.
        boolean isFirst = persistent.getFirst();
        if (!isFirst) {
            if (isReDispatch) {
                // Account types outside 0 to 3 start nothing, yet the flag is still cleared and
                // the splash still finishes.
                int type = gzpersistent.getAccountType();
                if (type == 0) {
                    startActivity(new Intent(
                            HomeActivityN_
                                    .intent(context).get()));
                } else if (type == 1) {
                    startActivity(new Intent(
                            HomeActivityN_
                                    .intent(context).get()));
                    // Type 1 opens the home screen and then the student screen on top of it, so
                    // leaving the student screen returns to home.
                    StudentActivity_.intent(context).start();
                } else if (type == 2) {
                    startActivity(new Intent(
                            EnterpriseActivity_
                                    .intent(context).get()));
                } else if (type == 3) {
                    startActivity(new Intent(
                            AdminActivity_
                                    .intent(context).get()));
                }
                isReDispatch = false;
            }
            finish();
        } else {
            startActivity(GuidActivity_
                    .intent(context).get());
            finish();
        }
    }

}
