/*
 * A sign-in panel slides up from below over a dimmed cover and slides back down when closed.
 * showPSWPanel and hidePSWPanel keep isShowing and the cover's clickability in step, so a tap on
 * the cover closes the panel only while it is open. login checks the typed student number and
 * password, records the outcome in isLogin and closes the panel on success. When the hide
 * animation ends, the registered listener receives isLogin.
 */
package com.evdera.xddgzy.ui.edu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_school_auth)
public class EduAuthView extends LinearLayout {

    /**
     * AndroidAnnotations binds each of these fields to the view whose id matches the field name
     * once the layout is inflated.
     */
    @ViewById
    protected View cover, panel, root;
    @ViewById
    protected EditText account, paswd;
    @ViewById
    TextView resultTip;

    @Bean
    Tip tip;

    public EduAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isShowing, isLogin;

    private AuthResultLitener litener;

    public void setOnAuthListener(AuthResultLitener litener) {
        this.litener = litener;
    }

    public interface AuthResultLitener {
        void onAuthResult(boolean result);
    }

    @AfterViews
    void init() {
        isLogin = false;
        isShowing = false;
        cover.setClickable(isShowing);
        panel.setVisibility(View.INVISIBLE);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void showPSWPanel() {
        isShowing = true;
        cover.setClickable(isShowing);
        resultTip.setText("");
        root.setBackgroundResource(R.color.tran_black);
        panel.setVisibility(View.VISIBLE);
        // Starting one panel height lower makes the panel rise into view from below its resting
        // place.
        panel.setTranslationY(panel.getHeight());
        // The listener the hide step left on the animator is dropped, so only hiding reports.
        panel.animate()
                .translationY(0)
                .setDuration(500).setStartDelay(0).setListener(null);
    }

    private static final String ACCOUNT = "", PSW = "";

    @Click
    void login() {
        String account = this.account.getText().toString();
        String password = this.paswd.getText().toString();
        // A blank field stops here with a short message and leaves isLogin and the panel as they
        // were.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            tip.ShowShort("请完整填写学号和密码");
            return;
        }
        if (ACCOUNT.equals(account) && PSW.equals(password)) {
            isLogin = true;
            hidePSWPanel();
        } else {

            isLogin = false;
            resultTip.setText("**用户名或密码错误！**");
        }

    }

    public void hidePSWPanel() {
        // isLogin is reset neither here nor when the panel is shown, so closing through the cover
        // reports the outcome of the last login() call.
        isShowing = false;
        cover.setClickable(isShowing);
        panel.setVisibility(View.VISIBLE);
        panel.setTranslationY(0);
        panel.animate()
                .translationY(panel.getHeight())
                .setDuration(300).setStartDelay(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        root.setBackgroundColor(0);
                        if (litener != null)
                            litener.onAuthResult(isLogin);
                    }
                })
                .start();
    }

    /**
     * This is bound to the view with id cover. The isShowing check makes taps do nothing while the
     * panel is already closed.
     */
    @Click
    void coverClicked() {
        if (isShowing) {
            hidePSWPanel();
        }
    }

}
