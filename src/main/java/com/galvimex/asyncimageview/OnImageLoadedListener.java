package com.galvimex.asyncimageview;

/**
 * Told when an AsyncImageView has finished loading its url, successfully or not.
 */
public interface OnImageLoadedListener {

    void onImageLoaded(AsyncImageView view, String url, boolean success);
}
