/*
 * Shows a list of pictures in a ViewPager whose adapter repeats them over many pages, so swiping
 * and auto-advance seem endless. The builder setters only store values. start or update attaches
 * the adapter, jumps to a page in the middle of the range that shows the first picture, and
 * schedules mAutoPlayTask. The task moves one page forward and posts itself again. Touches,
 * detaching and stopAutoPlay cancel it, and mAutoPlay remembers whether it should resume.
 */
package com.hhixtech.lib.views.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.views.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel. Once set up with
 * setImages(...).setImageLoader(...).setOnBannerListener(...).setDelayTime(...).start() it turns a
 * page every delayTime milliseconds, looping; it pauses while a finger holds it. With more than one
 * picture the page numbers go past the number of pictures, so the position a page change listener
 * gets must be taken modulo the number of pictures.
 */
public class Banner extends FrameLayout {

    /** Pages on each side of the start, so the loop never reaches an end. */
    private static final int LOOP_PAGES = 1000;

    private final ViewPager mViewPager;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mOnBannerListener;
    private int mDelayTime = 3000;
    private int mItemPadding;
    /**
     * Whether auto-advance is wanted; it survives touches and detaching so those can resume it.
     */
    private boolean mAutoPlay;
    private final BannerAdapter mAdapter = new BannerAdapter();

    /**
     * Moves one page forward with animation and posts itself again, so a single post keeps the
     * carousel turning until the flag drops or the list shrinks to one picture.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1 && mAutoPlay) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> images) {
        // Copies into the banner's own list; null leaves it empty.
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mOnBannerListener = listener;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /** Space around each picture. */
    public Banner setItemPadding(int padding) {
        mItemPadding = padding;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public Banner start() {
        // The adapter must be set before setCurrentItem, which has no effect on a pager without an
        // adapter.
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(startPage(), false);
        startAutoPlay();
        return this;
    }

    /** Shows these pictures instead, from the first one. */
    public void update(List<?> images) {
        setImages(images);
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(mAdapter);
        } else {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so no page
            // keeps an old picture.
            mAdapter.notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(startPage(), false);
        startAutoPlay();
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        // Removing first keeps repeated calls from stacking several tasks, each turning a page.
        removeCallbacks(mAutoPlayTask);
        if (mImages.size() > 1) {
            postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        removeCallbacks(mAutoPlayTask);
    }

    private int startPage() {
        // With 3 pictures this is 3000; 3000 % 3 is 0, so the first picture shows with 3000 pages
        // on either side. One picture or none stays on page 0 with no looping.
        return mImages.size() > 1 ? LOOP_PAGES * mImages.size() : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only when auto-advance is on, so touching a stopped banner never starts it.
        if (mAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mAutoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Lifting the finger restarts the timer, so the next turn comes a full delay
                // later.
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The task is dropped but mAutoPlay is kept, so onAttachedToWindow resumes it.
        removeCallbacks(mAutoPlayTask);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With 3 pictures this is 6000 pages; with one picture or none it is the plain size,
            // so nothing loops.
            return mImages.size() > 1 ? mImages.size() * LOOP_PAGES * 2 : mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Page number mapped back to the picture, e.g. page 3004 with 3 pictures is index 1;
            // the listener gets this index.
            final int index = position % mImages.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(mItemPadding, mItemPadding, mItemPadding, mItemPadding);
            imageView.setBackgroundResource(R.drawable.lib_view_banner_placeholder);
            if (mImageLoader != null) {
                mImageLoader.displayImage(container.getContext(), mImages.get(index), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerListener != null) {
                        mOnBannerListener.OnBannerClick(index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
