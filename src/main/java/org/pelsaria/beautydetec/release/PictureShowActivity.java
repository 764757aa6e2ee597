/*
 * Full-screen image viewer that pages through URLs passed in the intent, starting at a given
 * index. PhotoPagerAdapter creates a PhotoView for each page and loads its image.
 * PageChangeListener keeps currentIndex and the position indicator in step with the pager. The
 * pager's lock flag is saved with the instance state and restored when the activity is recreated.
 */
package org.pelsaria.beautydetec.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.view.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class PictureShowActivity extends Activity {
    public static final String EXTRA_CURRENT_INDEX = "currentIndex";
    public static final String EXTRA_IMAGE_URLS = "imageUrls";
    /**
     * Bundle key that carries the HackyViewPager lock flag across recreation.
     */
    private static final String KEY_IS_LOCKED = "isLocked";

    private ViewPager viewPager;
    private Context context;
    private TextView indicatorView;

    private int currentIndex;
    private List<String> imageUrls;
    /**
     * Package-visible, unlike the other views, so other classes in this package can reach it.
     */
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_show);
        context = this;

        Intent intent = getIntent();
        currentIndex = intent.getIntExtra(EXTRA_CURRENT_INDEX, 0);
        // This list sets the page count, the image each page loads and the indicator total, so the
        // intent is expected to carry it.
        imageUrls = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
        findViewById(R.id.picture_iv_back).setOnClickListener(new PictureBackClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.picture_proBar);

        indicatorView = (TextView) findViewById(R.id.picture_tv_indicate);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // The listener is attached only after setCurrentItem, so the starting page never reaches
        // onPageSelected; that is why the indicator is filled in by hand below.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Positions are zero-based but the indicator is one-based: index 2 among 5 URLs formats
        // with 3 and 5.
        indicatorView.setText(String.format(context.getResources().getString(R.string.page_indicator), currentIndex + 1,
                imageUrls.size()));
        // Only a recreated activity has a saved bundle; on first launch the pager keeps its
        // default lock state.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(KEY_IS_LOCKED, false);
            ((HackyViewPager) viewPager).setLocked(isLocked);
        }
    }

    private boolean hasHackyPager() {
        return viewPager != null && viewPager instanceof HackyViewPager;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (hasHackyPager()) {
            outState.putBoolean(KEY_IS_LOCKED, ((HackyViewPager) viewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // currentIndex follows the visible page, so it reflects the user's position after
            // swipes.
            currentIndex = position;
            indicatorView.setText(String.format(context.getResources().getString(R.string.page_indicator),
                    position + 1, imageUrls.size()));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {
        private PhotoPagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself, so an identity check is the whole
            // test.
            return view == object;
        }

        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // The black color resource fills the view until the image arrives; the load listener
            // is given this adapter instance.
            ImageLoader.displayImage(imageUrls.get(position), photoView, R.color.bg_black,
                    new PictureLoadListener(this));
            // The view is attached to the container here because the pager expects instantiateItem
            // to add what it returns; destroyItem removes it again.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
