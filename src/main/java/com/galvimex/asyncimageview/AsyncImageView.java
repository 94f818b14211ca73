package com.galvimex.asyncimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * ImageView that loads its picture from a url (through Picasso). The defaultSrc attribute is shown
 * while it loads and when it fails; the url attribute starts a load at inflation.
 */
public class AsyncImageView extends ImageView {

    private Drawable mDefaultDrawable;
    private OnImageLoadedListener mOnImageLoadedListener;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView, defStyle, 0);
        mDefaultDrawable = a.getDrawable(R.styleable.AsyncImageView_defaultSrc);
        String url = a.getString(R.styleable.AsyncImageView_url);
        a.recycle();
        if (mDefaultDrawable != null) {
            setImageDrawable(mDefaultDrawable);
        }
        if (url != null) {
            setUrl(url);
        }
    }

    public void setOnImageLoadedListener(OnImageLoadedListener listener) {
        mOnImageLoadedListener = listener;
    }

    /**
     * Starts loading the url, replacing any load still running for this view. An empty url shows
     * the default picture.
     */
    public void setUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).cancelRequest(this);
            setImageDrawable(mDefaultDrawable);
            return;
        }
        RequestCreator request = Picasso.with(getContext()).load(url);
        if (mDefaultDrawable != null) {
            request.placeholder(mDefaultDrawable).error(mDefaultDrawable);
        }
        request.into(this, new Callback() {
            @Override
            public void onSuccess() {
                onLoaded(url, true);
            }

            @Override
            public void onError() {
                onLoaded(url, false);
            }
        });
    }

    private void onLoaded(String url, boolean success) {
        if (mOnImageLoadedListener != null) {
            mOnImageLoadedListener.onImageLoaded(this, url, success);
        }
    }
}
