/*
 * Shows a swipeable, full-screen pager of photos and lets the user share the current one. `launch`
 * packs the feed list and a start index into the intent. `onCreate` unpacks them into a
 * `FragmentPagerAdapter` that builds one `PhotoDetailFragment` per feed. Each fragment loads the
 * large image with Picasso, acting as its own `Target`, and keeps the decoded bitmap. When the
 * user shares, the fragment writes that bitmap to a cache file, then builds a chooser of
 * per-package share intents on a background thread. It starts the chooser back on the UI thread.
 */
package com.galvimex.andbotafogo.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.PhotoFeed;
import com.galvimex.andbotafogo.helpers.AppHelper;
import com.galvimex.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoDetailsActivity extends FragmentActivity {
    private static final String TEXT_PLAIN = "text/plain";
    private static final String EXTRA_FEEDS = "feeds";
    private static final String EXTRA_POSITION = "position";
    private ViewPager mPager;

    private List<PhotoFeed> mFeeds;

    /**
     * The list is copied into a new `ArrayList` before it goes into the intent, so the caller can
     * keep changing its own list without touching what this screen receives.
     */
    public static void launch(Context context, List<PhotoFeed> feeds, int position) {
        Intent intent = new Intent(context, PhotoDetailsActivity.class);
        intent.putExtra(EXTRA_FEEDS, new ArrayList<>(feeds));
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        // The list may be null if the extra is missing. `setData` below turns null into an empty
        // pager.
        mFeeds   = getIntent().getParcelableArrayListExtra(EXTRA_FEEDS);

        PhotosPagerAdapter adapter = new PhotosPagerAdapter(getSupportFragmentManager());
        adapter.setData(mFeeds);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        // Passing false jumps straight to the tapped photo with no scroll animation. An index
        // outside the list is left to `ViewPager` to clamp.
        mPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
    }

    /**
     * Keeps its own copy of the feeds, so later changes to `mFeeds` do not reach the pager until
     * `setData` is called again.
     */
    private static class PhotosPagerAdapter extends FragmentPagerAdapter {
        private List<PhotoFeed> mData;

        public PhotosPagerAdapter(FragmentManager fm) {
            super(fm);
            mData = new ArrayList<>();
        }

        /**
         * Replaces the whole contents, never appends. `notifyDataSetChanged` is needed so
         * `ViewPager` re-reads `getCount`.
         */
        public void setData(List<PhotoFeed> feeds) {
            mData.clear();
            if (feeds != null) {
                mData.addAll(feeds);
            }
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Called by `FragmentPagerAdapter` only for a position that has no fragment yet. The
            // feed travels in the fragment's arguments rather than a field, so it is still there
            // after the fragment is recreated.
            return PhotoDetailFragment.newInstance(mData.get(position));
        }

        @Override
        public int getCount() {
            return mData.size();
        }
    }

    /**
     * The fragment is its own Picasso `Target`. The loaded bitmap both fills the view and is kept
     * in `mSelectedBitmap` for sharing.
     */
    public static class PhotoDetailFragment extends Fragment implements Target {
        private static final String EXTRA_FEED = "feed";

        private PhotoFeed mFeed;
        private ImageView mImageView;

        private File mCacheFile;
        /**
         * Stays null until Picasso delivers the image. Sharing before then sends text only, with
         * no image stream.
         */
        private Bitmap mSelectedBitmap;

        public static PhotoDetailFragment newInstance(PhotoFeed feed) {
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_FEED, feed);

            PhotoDetailFragment fragment = new PhotoDetailFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_photo_detail, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The feed is read here, not in `onCreate`, so every view setup below and the Picasso
            // request see the same object.
            mFeed = getArguments().getParcelable(EXTRA_FEED);

            mImageView = (ImageView) view.findViewById(R.id.image);

            RelativeLayout shareImageRelativeLayout =
                    (RelativeLayout) view.findViewById(R.id.share_clickable_layout_gallery);

            final TextView descriptionView = (TextView) view.findViewById(R.id.description_gallery);

            TextView titleView = (TextView) view.findViewById(R.id.title_photo_gallery);
            Button closeButton = (Button) view.findViewById(R.id.close_button_photo_gallery);

            titleView.setText(mFeed.title);

            shareImageRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePhoto();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            // Loading is asynchronous. The result arrives in `onBitmapLoaded`, `onBitmapFailed` or
            // `onPrepareLoad` below.
            Picasso.with(view.getContext()).load(AppHelper.getPhotoFeedBigImage(mFeed)).into(this);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The bitmap is stored even if the view is gone. The view is only touched while the
            // fragment is still attached, so a late callback after the page is swiped away does
            // not update a dead layout.
            if (bitmap != null) {
                mSelectedBitmap = bitmap;
                if (mImageView != null && isAdded())
                    mImageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        /**
         * The bitmap is written to disk before the chooser is built. The stream URI made in
         * `getRegularShareIntent` uses the same `mFeed.title.hashCode()` as the cache file's name.
         */
        public void sharePhoto() {
            if (mSelectedBitmap != null) {
                putBitmapInDiskCache(mSelectedBitmap);
            }


            showNewsShareChooser();
        }

        private void showNewsShareChooser() {
            // The activity is captured here because the lookup runs on a background thread, where
            // the fragment may already be detached from it.
            final Activity thisActivity = getActivity();
            new Thread() {
                @Override
                public void run() {
                    // `queryIntentActivities` and the per-target intent building run off the UI
                    // thread. Only starting the chooser is posted back.
                    final Intent intent = getShareIntent(thisActivity);
                    thisActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // On API 21 and above the newer flag name is used. Older releases fall
                            // back to the deprecated one.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            } else {
                                //noinspection deprecation
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            }
                            // Once the screen is closed there is no chooser to start.
                            if (getActivity() != null) {
                                startActivity(intent);
                            }
                        }
                    });
                    super.run();
                }
            }.start();
        }

        private Intent getShareIntent(Context context) {
            // Used only as a probe to ask which activities handle a regular share.
            Intent firstIntent = getRegularShareIntent(context);
            // Make the list
            PackageManager pm = context.getApplicationContext().getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(firstIntent, 0);
            List<Intent> targetedShareIntents = new ArrayList<>();
            // Each matching activity gets its own intent pinned to its package with `setPackage`.
            // So the chooser lists exactly these targets, and one package name gets the text-only
            // intent from `getFacebookShareIntent` instead.
            for (ResolveInfo resolveInfo : activityList) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetedShareIntent;
                if (TextUtils.equals(packageName, "com.facebook.katana")) {
                    targetedShareIntent = getFacebookShareIntent();
                } else {
                    targetedShareIntent = getRegularShareIntent(context);
                }
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }
            // The first targeted intent becomes the chooser's main intent. The rest are passed as
            // `EXTRA_INITIAL_INTENTS`, so each appears once.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), context.getString(R.string.share_this_app));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            return chooserIntent;
        }

        private Intent getRegularShareIntent(Context context) {
            String text = Utils.getUrlPlayStore(context.getApplicationContext());
            // The share text is the photo title, a blank line, then the store URL from `Utils`.
            String shareBody = mFeed.title + "\n\n" + text;
            String title = context.getString(R.string.app_name);


            Intent targetedShareIntent = Utils.getShareIntent(shareBody, title);
            try {
                if (mSelectedBitmap != null) {
                    String contentPrefix = "content";
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, new Uri.Builder().scheme(contentPrefix).authority("com.galvimex.andbotafogo.provider").appendPath("" + mFeed.title.hashCode()).build());
                }

            } catch (Exception err) {
                Log.e("PhotoDetailFragment.getRegularShareIntent", "Error when saving image to cache. ", err);
            }
            return targetedShareIntent;
        }

        /**
         * Sends the large image's URL as plain text instead of an image stream, with no title or
         * store link.
         */
        private Intent getFacebookShareIntent() {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(TEXT_PLAIN);
            //noinspection deprecation
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_TEXT, AppHelper.getPhotoFeedBigImage(mFeed));

            return share;
        }

        private void putBitmapInDiskCache(Bitmap bmp) {
            FileOutputStream outstream = null;
            try {
                File cacheDir = new File(getActivity().getApplicationContext().getCacheDir(), "bocajuniors");
                // If the path is missing or exists as a plain file, it is removed and recreated as
                // a directory. An existing directory is reused.
                if (!cacheDir.exists() || cacheDir.isFile()) {
                    cacheDir.delete();
                    cacheDir.mkdirs();
                }
                // The name comes from the title's hash, so photos with equal titles share one file
                // and each share overwrites it.
                mCacheFile = new File(cacheDir, mFeed.title.hashCode() + ".jpeg");
                mCacheFile.createNewFile();

                outstream = new FileOutputStream(mCacheFile);
                // Full-quality JPEG. Failures are only logged, and the share still goes ahead
                // without the file being written.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            } catch (Exception err) {
                Log.e("xxx", "Error when saving image to cache. ", err);
            } finally {
                // The stream is flushed and closed even after a failed write. Errors while closing
                // are dropped.
                if (outstream != null)
                    try {
                        outstream.flush();
                        outstream.close();
                    } catch (Exception err) {

                    }
            }
        }
    }
}
