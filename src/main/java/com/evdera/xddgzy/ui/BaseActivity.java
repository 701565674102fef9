/*
 * Base for the app's activities, giving each one shared setup and common behavior. onCreate
 * prepares the event bus, two image-display option sets, the fragment manager and a loading cover
 * for the content root. setContentView then wires the toolbar, and its navigation button goes
 * through onKeyDown so it acts like the back key. The bus registration lasts from onResume to
 * onPause, so events arrive only while in the foreground, and isActive and isAlive track those
 * lifecycle edges. Back presses end in leave, and enableFinish can switch off finishing there.
 */
package com.evdera.xddgzy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import org.codehaus.jackson.map.ObjectMapper;

public class BaseActivity extends AppCompatActivity {
    protected Activity context;
    protected EventBus Bus;
    protected DisplayImageOptions defaultOptions, roundOptions;
    protected FragmentManager frmMgr;
    protected boolean isActive;
    protected boolean isAlive;
    protected ObjectMapper objectMapper = new ObjectMapper();

    private Toolbar toolbar;
    private TextView toolbarTitle, toolbarSubTitle;
    private FrameLayout rootView;
    private View cover;
    private boolean enableFinish = true;// 默认active状态时单击返回，finish

    /**
     * A null argument is ignored; otherwise the current cover is detached first so it can't stay
     * on screen after being replaced.
     */
    protected void setCover(View coverNew) {
        if (coverNew != null) {
            hideCover();
            cover = coverNew;
            cover.setFocusable(true);
            cover.setFocusableInTouchMode(true);
        }
    }

    protected void showCover() {
        // addView throws if the view already has a parent, so the cover is added only while
        // detached and repeated calls do nothing.
        if (cover.getParent() == null)
            rootView.addView(cover);
    }

    protected void hideCover() {
        if (cover.getParent() != null)
            rootView.removeView(cover);
    }

    public void enableFinish(boolean canfinish) {
        this.enableFinish = canfinish;
    }

    /**
     * Does nothing when the layout has no toolbar; with canback false the icon is removed and
     * resid is ignored.
     */
    public void enableGoback(boolean canback, int resid) {
        if (toolbar != null) {
            if (canback) {

                toolbar.setNavigationIcon(resid);
            } else {
                toolbar.setNavigationIcon(null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    protected final View.OnClickListener navClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes a null KeyEvent, so overrides of onKeyDown must not rely on the event when
            // handling the back key.
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bus = EventBus.getDefault();
        defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)//用于设置图片缩放到指定大小的方式。
                .showImageForEmptyUri(R.mipmap.hold_on)
                .showImageOnFail(R.mipmap.hold_on)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Starts from every default setting, then swaps the placeholder images and draws with
        // rounded corners of radius 300.
        roundOptions = new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .displayer(new RoundedBitmapDisplayer(300))
                .build();

        frmMgr = getSupportFragmentManager();
        rootView = (FrameLayout) findViewById(android.R.id.content);
        // Inflated without a parent, so it stays detached until showCover adds it to the content
        // root.
        cover = LayoutInflater.from(this).inflate(R.layout.cover_loading, null);
        cover.setFocusable(true);
        cover.setFocusableInTouchMode(true);
        isAlive = true;
        context = this;

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set so findViewById can reach the toolbar; only this
        // int-resource overload does it.
        setupToolbar();
    }

    public void setSubTitle(String subTitle) {
        if (toolbarSubTitle != null) {
            // A null or empty subtitle leaves the current text and visibility as they are.
            if (!TextUtils.isEmpty(subTitle)) {
                toolbarSubTitle.setText(subTitle);
                toolbarSubTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(navClicked);
            toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_subtitle);
            if (toolbarTitle != null && getSupportActionBar() != null) {
                // With a custom title view present, the action bar's own title is hidden so it
                // isn't drawn twice; onTitleChanged fills the custom view instead.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarTitle != null)
            toolbarTitle.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isAlive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so events posted while paused are not delivered to this
        // activity.
        Bus.register(this);
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        Bus.unregister(this);
    }

    /**
     * Gives every subclass at least one subscriber method, which greenrobot EventBus needs in
     * order to register it; subclasses add typed overloads.
     */
    public void onEventMainThread(Object event) {

    }

    public void leave() {
        if (enableFinish)
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean done = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is always reported handled, even when enableFinish is false and
                // leave does nothing.
                leave();
                done = true;
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_HOME:
                done = super.onKeyDown(keyCode, event);
                break;
            default:
                done = super.onKeyDown(keyCode, event);
                break;
        }
        return done;
    }


}
