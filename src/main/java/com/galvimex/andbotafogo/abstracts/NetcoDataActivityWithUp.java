/*
 * Makes the action bar home button call onUpClicked, which by default navigates up through
 * ActivityHelper. All other items go to the superclass.
 */
package com.galvimex.andbotafogo.abstracts;

import android.view.MenuItem;

import com.galvimex.andbotafogo.helpers.ActivityHelper;

public abstract class NetcoDataActivityWithUp extends NetcoDataActivity {
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;

		if (item.getItemId() == android.R.id.home) {
			onUpClicked();
			value = true;
		} else {
			value = super.onOptionsItemSelected(item);
		}
		return value;
	}

	/**
	 * Override this to replace the default up navigation.
	 */
	protected void onUpClicked()
	{
		ActivityHelper.navigateUpFromSameTask(NetcoDataActivityWithUp.this);
	}
}
