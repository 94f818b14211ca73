/*
 * Shows one Instagram feed item. launch parcels the feed into the intent, and onCreate hands it to
 * a details fragment placed in the fragment_details container. Comments posted through the comment
 * dialog reach onNewComment, which forwards the text to that fragment.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithUp;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.dialog.InstagramPostCommentDialog;
import com.galvimex.andbotafogo.fragment.InstagramPhotoDetailsFragment;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

public class InstagramDetailsActivity extends NetcoDataActivityWithUp implements InstagramPostCommentDialog.OnPostCommentListener {


    private final static String EXTRA_INSTAGRAM_FEED="extra_instagram_feed";

    public static void launch(Context context, InstagramFeed instagramFeed) {
        final Intent intent = new Intent(context, InstagramDetailsActivity.class);
        intent.putExtra(EXTRA_INSTAGRAM_FEED, instagramFeed);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final InstagramFeed feed = getIntent().getParcelableExtra(EXTRA_INSTAGRAM_FEED);
        // replace runs on every creation, including after a configuration change, so the fragment
        // is rebuilt from the intent's feed each time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_details, InstagramPhotoDetailsFragment.newInstance(feed)).commit();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_instagram_details);
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle data) {

    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle data) {

    }

    @Override
    protected void onUpClicked() {
        finish();
    }



    @Override
    public void onNewComment(String text) {
        ((InstagramPhotoDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_details)).onNewComment(text);
    }
}
