package com.galvimex.andbotafogo.abstracts;

import android.content.Intent;

/**
 * Callback with the same signature as Activity.onActivityResult.
 */
public interface OnActivityResultListener {

	/**
	 * Receives the request code, result code and data of an activity result.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
