/*
 * Wraps a ViewPager in a FrameLayout to show a banner of network images that moves on by itself
 * every three seconds and reports each tap with that entry's link. Callers chain initialize(list)
 * and then build(), which installs an adapter that reads infoList, and then call startPlaying();
 * stopPlaying() cancels the timer. The adapter reads the field on every call rather than a copy,
 * so the list passed to initialize is the one paged through. Each page is a new ImageView filled
 * by Glide.
 */
package com.garrador.client.bannerimage;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告图: 内含一个ViewPager，每页一张网络图片
 */
public class AutoPlayingViewPager extends FrameLayout {
    /**
     * Milliseconds before the first page turn and between later ones.
     */
    private static final long PLAY_DELAY = 3000;

    private ViewPager viewPager;
    /**
     * Starts as an empty list, so the runnable and getCount work even before initialize is called.
     */
    private List<AutoPlayInfo> infoList = new ArrayList<>();
    private OnPageItemClickListener onPageItemClickListener;
    private Handler handler = new Handler();

    //翻到下一页，最后一页之后回到第一页；没有图片时不轮播
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (infoList.isEmpty()) {
                return;
            }
            // The modulo wraps the last page back to the first: with 4 images, page 3 goes to
            // (3+1)%4 = 0. The runnable then posts itself again, so the loop runs until
            // removeCallbacks; with an empty list it returns without posting, which ends the loop
            // until startPlaying is called again.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % infoList.size());
            handler.postDelayed(this, PLAY_DELAY);
        }
    };

    /**
     * The view can be created from an XML layout; the inner ViewPager fills the whole frame.
     */
    public AutoPlayingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AutoPlayingViewPager initialize(List<AutoPlayInfo> list) {
        infoList = list;
        return this;
    }

    /**
     * Call after initialize, or the adapter pages through the empty starting list; this does not
     * start auto-play.
     */
    public AutoPlayingViewPager build() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return infoList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(infoList.get(position).getImageUrl()).into(imageView);
                // position is final, so this listener remembers which entry it was created for.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps made before a listener is set are ignored.
                        if (onPageItemClickListener != null) {
                            onPageItemClickListener.onPageItemClick(position, infoList.get(position).getAdLinks());
                        }
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        onPageItemClickListener = listener;
    }

    public void startPlaying() {
        // Removing first prevents a second chain, which would turn pages twice as often, when
        // startPlaying is called again.
        handler.removeCallbacks(playRunnable);
        handler.postDelayed(playRunnable, PLAY_DELAY);
    }

    public void stopPlaying() {
        handler.removeCallbacks(playRunnable);
    }

    public interface OnPageItemClickListener {
        void onPageItemClick(int position, String adLink);
    }
}
