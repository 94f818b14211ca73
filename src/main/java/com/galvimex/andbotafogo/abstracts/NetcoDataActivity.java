package com.galvimex.andbotafogo.abstracts;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.foxykeep.datadroid.activity.DataFragment;
import com.galvimex.andbotafogo.data.DataInterface;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.ActivityHelper;

/**
 * Base activity of the app. The layout is set by setContentView() during onCreate, and requests go
 * to DataService through a headless DataFragment that hands the results back to this activity.
 */
public abstract class NetcoDataActivity extends AppCompatActivity implements DataInterface {

	private static final String REQUEST_FRAGMENT_TAG = "netco_data_activity_requests";

	private RequestFragment mRequestFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, true);
	}

	/**
	 * The request fragment is attached before setContentView(), so requests may be sent from it.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean hasActionBar) {
		if (!hasActionBar) {
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);

		FragmentManager fragmentManager = getSupportFragmentManager();
		mRequestFragment = (RequestFragment)fragmentManager.findFragmentByTag(REQUEST_FRAGMENT_TAG);
		if (mRequestFragment == null) {
			mRequestFragment = new RequestFragment();
			fragmentManager.beginTransaction().add(mRequestFragment, REQUEST_FRAGMENT_TAG).commitNow();
		}

		ActionBar actionBar = getSupportActionBar();
		if (hasActionBar && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		setContentView();
	}

	public abstract void setContentView();

	@Override
	public void loadRequest(DataService.WORKER_TYPE workerType, Bundle bundle) {
		loadRequest(workerType, bundle, false);
	}

	@Override
	public void loadRequest(DataService.WORKER_TYPE workerType, Bundle bundle, boolean forceFromDB) {
		mRequestFragment.loadRequest(workerType.ordinal(), bundle, forceFromDB);
	}

	@Override
	public void invalidateRequest(DataService.WORKER_TYPE workerType) {
		mRequestFragment.invalidateRequest(workerType.ordinal());
	}

	/**
	 * Headless fragment: an activity can't be a DataFragment, so this one sends its requests and
	 * passes the results on to the activity it is attached to.
	 */
	public static class RequestFragment extends DataFragment {

		@Override
		public void onRequestFinishedSuccess(int workerType, Bundle resultData) {
			ActivityHelper.onRequestFinishedSuccess((DataInterface)getActivity(), workerType, resultData);
		}

		@Override
		public void onRequestFinishedError(int workerType, Bundle resultData) {
			ActivityHelper.onRequestFinishedError((DataInterface)getActivity(), workerType, resultData);
		}
	}
}
