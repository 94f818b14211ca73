/*
 * Composes a tweet in an AlertDialog whose positive button shows how many of the 140 allowed
 * characters remain. The starting text comes from the argument Bundle. A text watcher recomputes
 * the count on each edit, relabels the button and disables it once the text is too long. Pressing
 * the button hands the text to the host activity.
 */
package com.galvimex.andbotafogo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galvimex.andbotafogo.R;

public class SendTweetDialog extends DialogFragment {

    private static final int MAX_TWEET_LENGTH = 140;

    private static final String EXTRA_TEXT = "extra_text";

    public static SendTweetDialog newInstance(String text) {
        Bundle bundle = new Bundle();
        // Null is stored as an empty string so that onCreateDialog can call length() on it safely.
        bundle.putString(EXTRA_TEXT, text == null ? "" : text);
        SendTweetDialog fragment = new SendTweetDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    private EditText mEditText;

    private TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Button positive = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            // Counts UTF-16 chars, not code points. A 141-char text gives -1 and disables the
            // button, while exactly 140 chars gives 0 and stays enabled.
            int length = (MAX_TWEET_LENGTH - editable.length());
            positive.setText(getString(R.string.twitter_send, length));
            positive.setEnabled(length >= 0);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String text = getArguments().getString(EXTRA_TEXT);
        // A trailing space is added after prefilled text, and empty text stays empty. For "Hi" the
        // field gets "Hi " and the button starts at 137.
        if (!TextUtils.isEmpty(text)) {
            text = text + " ";
        }

        mEditText = new EditText(getActivity());
        mEditText.setText(text);
        mEditText.setSelection(mEditText.getText().length());
        mEditText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added only after setText, because firing during onCreateDialog would call getDialog()
        // while it is still null.
        mEditText.addTextChangedListener(mTextChangeListener);

        int length = (MAX_TWEET_LENGTH - text.length());

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.twitter_compose_title))
                .setPositiveButton(getString(R.string.twitter_send, length), mPositiveClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .setView(mEditText)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button exists once the dialog is shown: a prefilled text over the limit disables it.
        mTextChangeListener.afterTextChanged(mEditText.getText());
    }

    /**
     * The cast is unchecked, so the host activity must implement OnTweetComposedListener.
     */
    private DialogInterface.OnClickListener mPositiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((OnTweetComposedListener) getActivity()).onTweetComposed(mEditText.getText().toString());
        }
    };

    public interface OnTweetComposedListener {
        void onTweetComposed(String text);
    }
}
