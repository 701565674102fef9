/*
 * Displays one image on a pager page and attaches a PhotoViewAttacher to the ImageView for zoom
 * gestures. init reads the URL argument and starts an asynchronous load. The load listener drives
 * the progress bar and refreshes the attacher once the bitmap is in place.
 */
package com.evdera.xddgzy.ui.picshow;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evdera.xddgzy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 这个类将网络图片的URL作为参数, 并使用 {@link ImageLoader} 加载并显示.<br/>
 * 加载中显示一个 {@link ProgressBar}, 如果图片没有加载成功, 将用 Toast 提示失败原因.
 */
@EFragment(R.layout.fragment_image_detail)
public class ImageFragment extends Fragment {

    @ViewById
    ImageView image;
    @ViewById
    ProgressBar progressBar;

    /**
     * Zoom handler bound to image; it must be refreshed after the drawable changes.
     */
    private PhotoViewAttacher mAttacher;
    private DisplayImageOptions defaultOptions;
    private String mImageUrl;

    @AfterViews
    void init() {
        // Missing arguments leave the URL null, which ImageLoader answers with the empty-URI
        // placeholder.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        mAttacher = new PhotoViewAttacher(image);

        // EXACTLY scales the image to the view, and hold_on stands in for empty and failed loads.
        // The disk cache is what GallaryActivity's savePic reads back.
        defaultOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.mipmap.hold_on).showImageOnFail(R.mipmap.hold_on)
                .cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoader.getInstance().displayImage(mImageUrl, image, defaultOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                // Maps the failure type to a short message for the toast.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // Recomputes the attacher's scaling for the newly set bitmap.
                mAttacher.update();
            }
        });
    }

}
