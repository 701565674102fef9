/*
 * One image slot for an upload form. It inflates a layout holding the image, a delete button, a
 * progress bar with a cover, and success and error markers. It switches which of these show as the
 * slot moves between empty, uploading, uploaded and failed. The current path is kept as the view
 * tag, while isClean and isNetSrc record whether the slot is empty and whether its image counts as
 * already on the server. Uploads run through ImageUploadListener: setSrc fires upload, and the
 * caller reports the outcome with showOkTip or showErrorTip. Tapping the image asks for a new
 * image or retries; tapping delete empties the slot.
 */
package com.evdera.xddgzy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImgUpView extends RelativeLayout {

    /**
     * When off, the image ignores taps and the delete button stays hidden; showOkTip reapplies it.
     */
    private boolean isEditMode;
    private ImageView src;
    private Button delete;
    private TextView errorTip;
    private ProgressBar load;
    private View cover;
    private ImageView okTip;
    /**
     * isClean is true while no image is set. isNetSrc turns true in showOkTip, after which tapping
     * the image does nothing.
     */
    private boolean isClean, isNetSrc;
    private ImageUploadListener listener;

    /**
     * upload fires for a new local path or a retry tap, addImage fires when an empty slot is
     * tapped, and cleaned fires after delete.
     */
    public interface ImageUploadListener {
        public void upload(ImgUpView v);

        public void addImage(ImgUpView v);

        public void cleaned(ImgUpView v);

    }

    public ImgUpView(Context context) {
        super(context, null);
        init();
    }

    public ImgUpView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public ImgUpView(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Using the width spec for both sizes makes the slot square; an exact 200 px width gives
        // 200 × 200.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private void init() {
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_img_upload, this,
                true);
        src = (ImageView) findViewById(R.id.file);
        okTip = (ImageView) findViewById(R.id.succeTip);
        errorTip = (TextView) findViewById(R.id.errorTip);
        delete = (Button) findViewById(R.id.deleteSrc);
        load = (ProgressBar) findViewById(R.id.fileProgress);
        cover = findViewById(R.id.cover);
        okTip.setVisibility(GONE);
        errorTip.setVisibility(GONE);
        load.setVisibility(GONE);
        cover.setVisibility(GONE);
        delete.setVisibility(GONE);
        src.setImageResource(R.mipmap.add_img);
        isClean = true;
        isEditMode = true;
        delete.setOnClickListener(deleteListener);
        src.setOnClickListener(reloadOrAddListener);
    }

    /**
     * Delete and both markers are always hidden here; passing false hides every overlay.
     */
    private void showLoading(boolean isShow) {
        load.setVisibility(isShow ? View.VISIBLE : View.GONE);
        cover.setVisibility(isShow ? View.VISIBLE : View.GONE);
        delete.setVisibility(GONE);
        errorTip.setVisibility(GONE);
        okTip.setVisibility(GONE);
    }

    public void setListener(ImageUploadListener listener) {
        this.listener = listener;
    }

    /**
     * 是否开启编辑模式，默认为开启
     *
     * @param open
     */
    public void enalbeEditMode(boolean open) {
        this.isEditMode = open;
        // Delete shows only when a path is set (the tag is non-null) and editing is on.
        if (getTag() != null && isEditMode) {
            delete.setVisibility(VISIBLE);
        } else {
            delete.setVisibility(GONE);
        }
        src.setEnabled(open);
    }

    /**
     * 显示失败提示
     */
    public void showErrorTip() {
        errorTip.setVisibility(VISIBLE);
        delete.setVisibility(VISIBLE);
        okTip.setVisibility(GONE);
        load.setVisibility(GONE);
        cover.setVisibility(GONE);
    }

    /**
     * 显示成功提示
     */
    public void showOkTip() {
        okTip.setVisibility(VISIBLE);
        delete.setVisibility(VISIBLE);
        errorTip.setVisibility(GONE);
        load.setVisibility(GONE);
        cover.setVisibility(GONE);
        // Reapplying edit mode hides delete again when editing is off; showErrorTip shows delete
        // whatever the mode.
        isNetSrc = true;
        enalbeEditMode(isEditMode);
    }

    /**
     * 设置本地文件来源，会进行上传动作
     *
     * @param path
     */
    public void setSrc(String path) {
        setTag(path);
        ImageLoader.getInstance().displayImage("file://" + path, src);
        // Loading is shown before upload is called, so if the listener reports a result at once,
        // that result is what stays on screen.
        showLoading(true);
        isClean = false;
        isNetSrc = false;
        if (listener != null) {
            listener.upload(this);
        }
    }

    /**
     * 设置网络来源，不进行上传动作
     */
    public void setNetSrc(String path) {
        // No upload callback fires; showOkTip sets isNetSrc, so later taps will not retry.
        setTag(path);
        ImageLoader.getInstance().displayImage(path, src);
        isClean = false;
        showOkTip();
    }

    private void clean() {
        okTip.setVisibility(GONE);
        errorTip.setVisibility(GONE);
        load.setVisibility(GONE);
        cover.setVisibility(GONE);
        delete.setVisibility(GONE);
        src.setImageResource(R.mipmap.add_img);
        isNetSrc = false;
        isClean = true;
        // A null tag makes enalbeEditMode keep delete hidden.
        setTag(null);
    }

    private View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 清除
            clean();

            if (listener != null) {
                listener.cleaned(ImgUpView.this);
            }
        }
    };
    private View.OnClickListener reloadOrAddListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Three cases: an empty slot asks for an image, a local image not yet confirmed is
            // uploaded again, and a confirmed image ignores the tap.
            if (isClean) {
                if (listener != null) {
                    listener.addImage(ImgUpView.this);
                }
            } else {
                if (!isNetSrc) {
                    // 重新上传本地图片
                    showLoading(true);
                    if (listener != null) {
                        listener.upload(ImgUpView.this);
                    }
                }
            }
        }
    };

}
