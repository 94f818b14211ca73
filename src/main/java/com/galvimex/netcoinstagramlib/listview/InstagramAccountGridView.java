/*
 * Grid of one account's pictures. The account id comes from the instagram_account_id XML attribute
 * or from setAccountId. InstagramGridView's populateList builds the request bundle (paging id and
 * limit) and passes it through getRequestBundle here, which adds the id as "id"; the worker type
 * is GET_INSTAGRAM_ACCOUNT_PICTURES_LIST.
 */
package com.galvimex.netcoinstagramlib.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.data.InstagramService;

public class InstagramAccountGridView extends InstagramGridView {
	private String accountId;

	public InstagramAccountGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
        // The attribute is declared under the InstagramAccountListView styleable, which the list
        // version shares. recycle returns the TypedArray to the framework pool, and the array must
        // not be read after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InstagramAccountListView);
        accountId = typedArray.getString(R.styleable.InstagramAccountListView_instagram_account_id);
        typedArray.recycle();
    }


	public InstagramAccountGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InstagramAccountListView);
        accountId = typedArray.getString(R.styleable.InstagramAccountListView_instagram_account_id);
        typedArray.recycle();
	}

	public InstagramAccountGridView(Context context) {
		super(context);
		accountId = null;
	}

	@Override
	protected InstagramService.WORKER_TYPE getWorkerType() {
		return InstagramService.WORKER_TYPE.GET_INSTAGRAM_ACCOUNT_PICTURES_LIST;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
		reset();
	}

	@Override
	public Bundle getRequestBundle(Bundle bundle) {
		// With the one-argument constructor and no setAccountId call, accountId is null, so "id"
		// is put as null.
		bundle.putString("id", accountId);
		return bundle;
	}
}
