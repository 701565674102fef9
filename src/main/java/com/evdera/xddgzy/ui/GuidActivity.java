/*
 * First-launch guide that shows five full-screen images in a ViewPager. Tapping any image but the
 * last does nothing. Tapping the last records through Persistent.setFirst that the guide was seen,
 * opens the home screen with a slide-in animation and closes the guide. DispatchActivity reads the
 * same flag to decide whether to show this screen.
 */
package com.evdera.xddgzy.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdera.xddgzy.Persistent;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.home.HomeActivityN_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guid)
public class GuidActivity extends Activity {
    @Bean
    Persistent persistent;
    @ViewById
    ViewPager viewpager;
    /**
     * Pages follow the order of this array, and its last index is the one that ends the guide.
     */
    private final int[] pageids = new int[]{R.mipmap.guid01,
            R.mipmap.guid02, R.mipmap.guid03, R.mipmap.guid04,
            R.mipmap.guid05};

    @AfterViews
    void init() {
        PagerAdapter pagerAdapter = new GuidPagerAdapter(this);
        viewpager.setAdapter(pagerAdapter);

    }

    /**
     * 指引动画的适配器
     *
     */
    private final class GuidPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public GuidPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return pageids.length;
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager drops, matching the addView in instantiateItem.
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_guid, container,
                    false);
            ImageView iView = (ImageView) imageLayout.findViewById(R.id.image);
            iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iView.setImageResource(pageids[position]);
            iView.setBackgroundColor(Color.WHITE);
            iView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the final page, index 4 here, reacts to taps.
                    if (position == pageids.length - 1) {
                        // The flag is saved before leaving so that a later launch skips the guide.
                        persistent.setFirst();
                        startActivity(HomeActivityN_.intent(
                                GuidActivity.this)
                                .get());
                        overridePendingTransition(R.anim.push_left_in, 0);
                        finish();
                    }

                }
            });
            container.addView(imageLayout, 0);
            return imageLayout;
        }

    }
}
