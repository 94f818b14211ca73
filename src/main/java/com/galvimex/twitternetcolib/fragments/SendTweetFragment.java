/*
 * Builds an AlertDialog around an EditText holding the text passed to newInstance. A TextWatcher
 * keeps the Send button's label and enabled state in step with the characters left. Clicking Send
 * wraps the text in a request bundle and loads a SEND_TWEET request through the DataDialogFragment
 * base. Results are not acted on here.
 */
package com.galvimex.twitternetcolib.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.foxykeep.datadroid.activity.DataDialogFragment;
import com.galvimex.andbotafogo.R;
import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;
import com.galvimex.twitternetcolib.data.TwitterService;

/**
 * Tweet composer opened with a prefilled text (a reply starts with "@name "). Send posts the text
 * as the signed-in user; it is disabled past 140 characters.
 */
public class SendTweetFragment extends DataDialogFragment {

    /**
     * Used twice: for the label built in onCreateDialog and for each recount in the watcher, so
     * both show the same count.
     */
    private static final int MAX_TWEET_LENGTH = 140;
    private static final String EXTRA_TEXT = "extra_text";

    private EditText mEditText;

    public static SendTweetFragment newInstance(String text) {
        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TEXT, text);
        final SendTweetFragment fragment = new SendTweetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by the interface.
     */
    private TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The cast holds because onCreateDialog always builds an AlertDialog; the positive
            // button is looked up on every change.
            final Button positive = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            // Example: 138 characters leave 2, so Send stays enabled; 141 characters give -1, so
            // the label shows -1 and the button is disabled.
            final int left = MAX_TWEET_LENGTH - editable.length();
            positive.setText(getString(R.string.twitter_send, left));
            positive.setEnabled(left >= 0);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The prefilled text, such as "@name " for a reply, comes only from the arguments set by
        // newInstance.
        final String text = getArguments().getString(EXTRA_TEXT);
        mEditText = new EditText(getActivity());
        mEditText.setText(text);
        // The cursor goes after the prefilled text so typing continues it.
        mEditText.setSelection(mEditText.getText().length());
        // The watcher is added after setText. Added earlier, it would fire while the dialog is
        // still being built, when getDialog() has no dialog to return.
        mEditText.addTextChangedListener(mTextChangeListener);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.twitter_compose_title))
                .setPositiveButton(getString(R.string.twitter_send, MAX_TWEET_LENGTH - mEditText.getText().length()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is read at click time, so it is whatever was in the box
                                // when Send was pressed.
                                final Bundle bundle = TwitterRequestManagerHelper.sendTweetBundle(mEditText.getText().toString());
                                bundle.putBoolean("com.foxykeep.datadroid.extras.Twitter", true);
                                loadRequest(TwitterService.WORKER_TYPE.SEND_TWEET.ordinal(), bundle, false);
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .setView(mEditText)
                .create();
    }

    /**
     * Neither outcome updates anything; the dialog is already closing when Send is clicked.
     */
    @Override
    public void onRequestFinishedSuccess(int workerType, Bundle resultData) {
    }

    @Override
    public void onRequestFinishedError(int workerType, Bundle resultData) {
    }
}
