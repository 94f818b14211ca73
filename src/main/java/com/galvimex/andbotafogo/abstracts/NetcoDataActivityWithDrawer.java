/*
 * Wraps a subclass's screen in a DrawerLayout that has a left and a right sliding menu, and can
 * add a banner ad and a full-screen interstitial ad. setContentView installs the base layout and
 * places the requested layout inside it as the drawer's main content. onCreate then builds the
 * action bar toggle and connects both menu fragments. The action bar items open and close the
 * drawers. A click in either menu is routed through ActivityHelper and then closes the open
 * drawer. The lifecycle callbacks pass pause, resume and destroy on to the banner view when one
 * was loaded.
 */
package com.galvimex.andbotafogo.abstracts;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.helpers.ActivityHelper;
import com.galvimex.andbotafogo.menu.SlidingExpandableListFragment;
import com.galvimex.andbotafogo.menu.SlidingExpandableMenuCallback;

public abstract class NetcoDataActivityWithDrawer extends NetcoDataActivity implements SlidingExpandableMenuCallback {

	protected DrawerLayout mDrawerLayout;
	protected ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Both menu fragments mark this id as their current item.
	 */
	abstract public int getRibbonMenuId();

	protected SlidingExpandableListFragment mFrag;
	protected SlidingExpandableListFragment mFragRight;

	@Override
	protected void onCreate(Bundle savedInstanceState, boolean hasActionBar) {
		super.onCreate(savedInstanceState, hasActionBar);

		// mDrawerLayout is assigned only in setContentView, so the content must already be set by
		// this point or the toggle and listener get a null layout.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.string.drawer_open, /* "open drawer" description */
		R.string.drawer_close /* "close drawer" description */
		);

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Both fragments come from layout_base and both use this activity as their click callback,
		// so SlidingMenuItemClick handles items from either side.
		mFrag = (SlidingExpandableListFragment)getSupportFragmentManager().findFragmentById(R.id.left_drawer);
		mFrag.setDisplayArrows(true);
		mFrag.setMenuClickCallback(this);
		mFrag.setMenuItems(R.menu.ribbon_menu);
		mFrag.setCurrentItem(this.getRibbonMenuId());

		mFragRight = (SlidingExpandableListFragment)getSupportFragmentManager().findFragmentById(R.id.right_drawer);
		mFragRight.setDisplayArrows(true);
		mFragRight.setMenuClickCallback(this);
		mFragRight.setMenuItems(R.menu.ribbon_menu_right);
		mFragRight.setCurrentItem(this.getRibbonMenuId());

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void setContentView(int layoutResID) {
		// layout_base is always set in place of the requested layout, which keeps the drawer frame
		// and both menu fragments on every screen.
		super.setContentView(R.layout.layout_base);
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

		// The requested layout becomes the drawer layout's main content
		View inflated = LayoutInflater.from(this).inflate(layoutResID, mDrawerLayout, false);
		// Index 0 makes the inflated view the first child, below the drawer panes, which is where
		// DrawerLayout expects its main content.
		mDrawerLayout.addView(inflated, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass sees the item only when the drawer helper did not consume it.
		if (onOptionsItemSelected(mDrawerToggle, mDrawerLayout, item))
			return true;

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns true only for the home or action_bar_menu_right item, and only while the drawer
	 * indicator is enabled. A null item or any other id returns false.
	 */
	private static boolean onOptionsItemSelected(ActionBarDrawerToggle drawerToggle, DrawerLayout drawerLayout, MenuItem item) {

		boolean value = false;

		if (item != null) {
			if (item.getItemId() == android.R.id.home) {
				// Home closes whichever drawer is visible, checking the left one first. When
				// neither is visible, it opens the left drawer and closes the right one.
				if (drawerToggle.isDrawerIndicatorEnabled()) {
					if (drawerLayout.isDrawerVisible(Gravity.START)) {
						drawerLayout.closeDrawer(Gravity.START);
					} else if (drawerLayout.isDrawerVisible(Gravity.END)) {
						drawerLayout.closeDrawer(Gravity.END);
					} else {
						drawerLayout.openDrawer(Gravity.START);

						drawerLayout.closeDrawer(Gravity.END);
					}
					value = true;
				}
			} else if (item.getItemId() == R.id.action_bar_menu_right) {
				if (drawerToggle.isDrawerIndicatorEnabled()) {
					// Opens the right drawer and closes the left one. If the right drawer already
					// reports open after the call, it is closed instead.
					drawerLayout.openDrawer(Gravity.END);
					drawerLayout.closeDrawer(Gravity.START);

					if (drawerLayout.isDrawerOpen(Gravity.END)) {
						drawerLayout.closeDrawer(Gravity.END);
					}
					value = true;
				}
			}
		}

		return value;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.right_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Each time the menu is prepared, an open drawer is closed. If both are open, only the
		// left one is closed on this pass.
		boolean drawerLeftOpen = mDrawerLayout.isDrawerOpen(Gravity.START);
		boolean drawerRightOpen = mDrawerLayout.isDrawerOpen(Gravity.END);

		if (drawerLeftOpen) {
			mDrawerLayout.closeDrawer(Gravity.START);
		} else if (drawerRightOpen) {
			mDrawerLayout.closeDrawer(Gravity.END);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Stays null unless loadAdvert runs with hasAdvert() true, which is why every lifecycle use
	 * checks for null first.
	 */
	private AdView advertView;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so a restarted activity attaches a new listener and sends a new ad
		// request.
		loadAdvert();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (advertView != null) {
			advertView.resume();
		}
		if (mDrawerLayout != null) {
			// Only an open left drawer triggers closeDrawers. A right drawer that is open on its
			// own stays open.
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawers();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (advertView != null) {
			advertView.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (advertView != null) {
			advertView.destroy();
		}
	}

	/**
	 * Returns false by default. A subclass that overrides it to return true needs advert_view in
	 * its layout.
	 */
	protected boolean hasAdvert() {
		return false;
	}

	protected boolean hasAdvertFull() {
		return false;
	}

	/**
	 * Hook that runs after the banner has either loaded or failed, once its visibility is settled.
	 */
	protected void onAdvertLoad() {
	}

	public void loadAdvert() {
		if (hasAdvert()) {
			advertView = (AdView)findViewById(R.id.advert_view);
			// On success the banner is shown. On failure it is set to GONE so it takes no space.
			// Both paths call onAdvertLoad.
			advertView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					advertView.setVisibility(View.VISIBLE);
					onAdvertLoad();
				};

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					advertView.setVisibility(View.GONE);
					onAdvertLoad();
				};
			});
			advertView.loadAd(new AdRequest.Builder().build());
		}
	}

	public void loadAdvertFull() {
		if (hasAdvertFull()) {
			// Each call builds a new interstitial, which shows itself as soon as it has loaded. A
			// failed load is dropped without any retry.
			final InterstitialAd interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				};

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				};
			});
			// The interstitial's unit id comes from the advert_full_screen string resource.
			interstitialAd.setAdUnitId(getResources().getString(R.string.advert_full_screen));
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}


	@Override
	public boolean SlidingMenuItemClick(int itemId) {
		// The helper's result is returned unchanged. Whichever drawer is open (left first) is
		// closed after the click regardless of that result.
		boolean click = ActivityHelper.RibbonMenuItemClick(NetcoDataActivityWithDrawer.this, itemId);

		boolean drawerLeftOpen = mDrawerLayout.isDrawerOpen(Gravity.START);
		boolean drawerRightOpen = mDrawerLayout.isDrawerOpen(Gravity.END);

		if (drawerLeftOpen) {
			mDrawerLayout.closeDrawer(Gravity.START);
		} else if (drawerRightOpen) {
			mDrawerLayout.closeDrawer(Gravity.END);
		}

		return click;

	}
}
