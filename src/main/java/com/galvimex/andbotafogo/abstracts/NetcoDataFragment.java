/*
 * Adds timed auto-refresh to a DataDroid fragment, and maps the WORKER_TYPE enum to the int-based
 * DataFragment request calls through ordinal(). A registered runnable invalidates and reloads one
 * worker type. It is stored with its delay and is also looked up by the worker type's ordinal.
 * Registering does not post it. Instead it is scheduled again each time a request of that type
 * finishes, reposted on resume after a pause, and removed on pause.
 */
package com.galvimex.andbotafogo.abstracts;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.foxykeep.datadroid.activity.DataFragment;
import com.galvimex.andbotafogo.data.DataInterface;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.ActivityHelper;

import java.util.HashMap;

public abstract class NetcoDataFragment extends DataFragment implements DataInterface {

	protected Handler mHandler;
	/**
	 * Maps each runnable to its delay in milliseconds. addAutoRefresh keeps only the first entry.
	 */
	private HashMap<Runnable, Long> mRunnables;
	/**
	 * Keyed by WORKER_TYPE ordinal, which matches the int workerType passed to the finish
	 * callbacks.
	 */
	private SparseArray<Runnable> mWorkerTypesRunnables;

	/**
	 * True between onPause and onResume. While it is set, finished requests do not schedule the
	 * next tick.
	 */
	protected boolean mIsPaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		mRunnables = new HashMap<Runnable, Long>();
		mWorkerTypesRunnables = new SparseArray<Runnable>();
	}

	protected void addAutoRefresh(Runnable runnable, long milis, final DataService.WORKER_TYPE workerType) {
		// Only the first registration is kept. Later calls are ignored, even for a different
		// worker type.
		if (mRunnables.size() == 0) {
			mRunnables.put(runnable, milis);
			mWorkerTypesRunnables.put(workerType.ordinal(), runnable);
		}
	}

	protected void addAutoRefresh(long milis, final DataService.WORKER_TYPE workerType) {
		addAutoRefresh((Bundle)null, milis, workerType);
	}

	protected void addAutoRefresh(final Bundle bundle, long milis, final DataService.WORKER_TYPE workerType) {
		final DataInterface dataInterface = this;
		// Each tick invalidates and then reloads the same worker type with the captured bundle,
		// which may be null.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				dataInterface.invalidateRequest(workerType);
				dataInterface.loadRequest(workerType, bundle);
			}
		};
		addAutoRefresh(runnable, milis, workerType);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reposts only after a real pause. The first resume after onCreate posts nothing, so the
		// cycle starts when the first request finishes.
		if (mIsPaused && mRunnables != null && mRunnables.size() != 0) {
			for (Runnable runnable : mRunnables.keySet()) {
				mHandler.postDelayed(runnable, mRunnables.get(runnable));
			}
		}
		mIsPaused = false;
	}

	private void onRequestFinished(Runnable runnable) {
		if (!mIsPaused && mRunnables != null && mRunnables.size() != 0) {
			if (mRunnables.containsKey(runnable)) {
				long milis = mRunnables.get(runnable);

				// Removing the callback first keeps a single tick pending, even if both success
				// and error callbacks arrive.
				mHandler.removeCallbacks(runnable);
				mHandler.postDelayed(runnable, milis);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mRunnables != null && mRunnables.size() != 0) {
			for (Runnable runnable : mRunnables.keySet()) {
				mHandler.removeCallbacks(runnable);
			}
		}
		mIsPaused = true;
	}

	@Override
	public void onRequestFinishedError(int workerType, Bundle resultData) {
		// The helper runs before rescheduling, so the next tick is set up whatever the helper does
		// with the result.
		ActivityHelper.onRequestFinishedError(this, workerType, resultData);

		if (mWorkerTypesRunnables != null && mWorkerTypesRunnables.size() != 0) {
			Runnable runnable = mWorkerTypesRunnables.get(workerType);

			if (runnable != null) {
				onRequestFinished(runnable);
			}
		}
	}

	@Override
	public void onRequestFinishedSuccess(int workerType, Bundle resultData) {
		ActivityHelper.onRequestFinishedSuccess(this, workerType, resultData);

		if (mWorkerTypesRunnables != null && mWorkerTypesRunnables.size() != 0) {
			Runnable runnable = mWorkerTypesRunnables.get(workerType);

			if (runnable != null) {
				onRequestFinished(runnable);
			}
		}
	}

	public View findViewById(int resId) {
		// Valid only while the fragment has a view. Before onCreateView, getView() returns null.
		return this.getView().findViewById(resId);
	}

	@Override
	public void loadRequest(DataService.WORKER_TYPE workerType, Bundle bundle) {
		loadRequest(workerType, bundle, false);
	}

	@Override
	public void loadRequest(DataService.WORKER_TYPE workerType, Bundle bundle, boolean forceFromDB) {
		// The enum is passed to DataFragment as its ordinal, so the int ids depend on the order of
		// the enum constants.
		loadRequest(workerType.ordinal(), bundle, forceFromDB);
	}

	@Override
	public void invalidateRequest(DataService.WORKER_TYPE workerType) {
		invalidateRequest(workerType.ordinal());
	}

	protected void displayNoResults() {
		return;
	}
}
