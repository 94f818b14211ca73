/*
 * Tablet home screen that behaves like the phone home activity, with onCreate only forwarding to
 * it.
 */
package com.galvimex.andbotafogo.tablet;

import android.os.Bundle;

/**
 * Home activity
 */
public class HomeActivity extends com.galvimex.andbotafogo.phone.HomeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
