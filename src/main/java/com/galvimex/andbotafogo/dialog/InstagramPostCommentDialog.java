/*
 * Asks for a comment in an AlertDialog built around a single EditText. When the post button is
 * pressed, it passes the typed text to the host activity, provided the activity implements
 * OnPostCommentListener. A text watcher ties the post button's enabled state to whether the field
 * holds any text.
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

public class InstagramPostCommentDialog extends DialogFragment {

    /**
     * Created in onCreateDialog and read by the watcher and the post listener, so both rely on
     * onCreateDialog having run first.
     */
    private EditText mEditText;

    private TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs when the text changes and from onStart, so an empty comment is never postable.
            Button positive = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            positive.setEnabled(!TextUtils.isEmpty(mEditText.getText()));
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mEditText = new EditText(getActivity());
        // Adding the watcher before the dialog exists works here because no text is set yet. A
        // setText at this point would fire the watcher while getDialog() is still null.
        mEditText.addTextChangedListener(mTextChangeListener);
        mEditText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The negative button has a null listener, so cancelling only closes the dialog and does
        // not notify the host.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.instagram_post_comment_title)
                .setPositiveButton(R.string.instagram_post, mPositiveButtonClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .setView(mEditText)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // AlertDialog creates its buttons when it is shown, so onStart is the first point where
        // getButton returns a button that can be disabled.
        mTextChangeListener.afterTextChanged(mEditText.getText());
    }

    private DialogInterface.OnClickListener mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getActivity() instanceof OnPostCommentListener) {
                ((OnPostCommentListener) getActivity()).onNewComment(mEditText.getText().toString());
            }
        }
    };

    public interface OnPostCommentListener {
        void onNewComment(String newComment);
    }
}
