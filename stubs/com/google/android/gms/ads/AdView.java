// Stands in for com.google.android.gms.ads.AdView of Google Play services ads, which can't be had:
// a banner that asks no network and shows a plain placeholder (a coloured box reading "Anúncio").
// loadAd reports onAdLoaded on the next turn of the main loop, as the real banner does when its
// advert arrives; after destroy() nothing is reported. pause() and resume() have nothing to do.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView banner = new TextView(context);
        banner.setText("Anúncio");
        banner.setTextColor(Color.BLACK);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(0xFFFFD54F);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mAdListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
