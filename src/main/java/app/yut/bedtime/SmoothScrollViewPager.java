package app.yut.bedtime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class SmoothScrollViewPager extends ViewPager {

    public SmoothScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public SmoothScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        try {
            // Replaces the pager's internal scroller by reflection, using ViewPager's private field
            // mScroller; if the lookup or set throws, the error is only printed and the default
            // scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true); // プライベートフィールドの場合は必要
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // カスタムスクローラー（スクロール時間を固定）
    private static class FixedSpeedScroller extends Scroller {

        private FixedSpeedScroller(Context context) {
            super(context, new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        }

        /**
         * Every page change animates over 800 ms whatever duration the pager requests.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // 指定の時間を無視して常に800ミリ秒でアニメーション
            super.startScroll(startX, startY, dx, dy, 800);
        }
    }
}
