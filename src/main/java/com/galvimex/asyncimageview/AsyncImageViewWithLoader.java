package com.galvimex.asyncimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Image loaded from a url with a progress indicator shown until it arrives. The loaderLayout
 * attribute names the layout (default asyncimageviewwithloader): a ViewSwitcher
 * asyncimageview_switcher whose first child is the loader and whose image is asyncimageview.
 */
public class AsyncImageViewWithLoader extends FrameLayout {

    private final ViewSwitcher mSwitcher;
    private final ImageView mImage;

    public AsyncImageViewWithLoader(Context context) {
        this(context, null);
    }

    public AsyncImageViewWithLoader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageViewWithLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageViewWithLoader, defStyle, 0);
        int layout = a.getResourceId(R.styleable.AsyncImageViewWithLoader_loaderLayout, R.layout.asyncimageviewwithloader);
        a.recycle();
        LayoutInflater.from(context).inflate(layout, this, true);
        mSwitcher = (ViewSwitcher) findViewById(R.id.asyncimageview_switcher);
        mImage = (ImageView) findViewById(R.id.asyncimageview);
    }

    /**
     * Shows the loader, then the image once loaded; a failed load shows the empty image.
     */
    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).cancelRequest(mImage);
            mImage.setImageDrawable(null);
            mSwitcher.setDisplayedChild(1);
            return;
        }
        mSwitcher.setDisplayedChild(0);
        Picasso.with(getContext()).load(url).into(mImage, new Callback() {
            @Override
            public void onSuccess() {
                mSwitcher.setDisplayedChild(1);
            }

            @Override
            public void onError() {
                mSwitcher.setDisplayedChild(1);
            }
        });
    }
}
