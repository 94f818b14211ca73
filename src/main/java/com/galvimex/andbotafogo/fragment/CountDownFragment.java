/*
 * Shows a countdown to a match's start in days, hours, minutes and seconds, refreshed every
 * WAIT_TIME milliseconds by a Runnable on a Handler bound to the thread that created the fragment.
 * The match comes from the arguments, wrapped with Parceler, and is read in onViewCreated. onStart
 * starts the ticking and onStop cancels it. Once the start time has passed, the ticking stops and,
 * when the host is a MatchesActivity, that activity is asked to reload its adapter.
 */
package com.galvimex.andbotafogo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.helpers.Utils;
import com.galvimex.andbotafogo.phone.MatchesActivity;
import com.galvimex.gsm.bo.Match;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcels;

public class CountDownFragment extends Fragment {

	private static final int MSG_TIMER = 10001;
	/**
	 * Delay between ticks, in milliseconds.
	 */
	private static final int WAIT_TIME = 1500;
	private static final String EXTRA_MATCH = "extra_match";

	/**
	 * Millisecond sizes of each unit. Each product fits in int range before it is widened to long.
	 */
	private static final long MILLS_IN_DAY = 86400 * 1000;
	private static final long MILLS_IN_HOUR = 3600 * 1000;
	private static final long MILLS_IN_MIN = 60 * 1000;
	private static final long MILLS_IN_SEC = 1000;

	private Match mMatch;
	private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());

	private final Handler handler = new Handler();

	private Runnable run = new Runnable() {

		@Override
		public void run() {
			// Reschedules itself first, so that a passed start time can stop it; onStop removes it.
			handler.postDelayed(this, WAIT_TIME);
			updateTime();
		}
	};

	private TextView mDays;
	private TextView mHours;
	private TextView mMinutes;
	private TextView mSeconds;

	public static CountDownFragment newInstance(Match match) {
		Bundle b = new Bundle();
		b.putParcelable(EXTRA_MATCH, Parcels.wrap(match));

		CountDownFragment frg = new CountDownFragment();
		frg.setArguments(b);
		return frg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_countdown, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mMatch = Parcels.unwrap(getArguments().getParcelable(EXTRA_MATCH));

		mDays = (TextView) view.findViewById(R.id.day);
		mHours = (TextView) view.findViewById(R.id.hour);
		mMinutes = (TextView) view.findViewById(R.id.minute);
		mSeconds = (TextView) view.findViewById(R.id.second);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Schedules the first tick and also updates at once, so the views are filled immediately.
		// If the match has already started, updateTime cancels this pending tick.
		handler.postDelayed(run, WAIT_TIME);
		updateTime();
	}

	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacks(run);
	}

	private void updateTime() {
		final Date date = Utils.toDateTimeZone(mMatch.dateTime);
		// When the date is null, the views are left untouched and the ticks keep running.
		if (date != null) {

			final long diff = date.getTime() - System.currentTimeMillis();

			if (diff >= 0) {

				// Each unit is the whole count of that unit modulo the next larger one. For diff =
				// 90,061,000 ms: days = 1, hours = 25 % 24 = 1, mins = 1501 % 60 = 1 and secs =
				// 90061 % 60 = 1, shown as 01 01 01 01.
				final long days = diff / MILLS_IN_DAY;
				final long hours = (diff / MILLS_IN_HOUR) % 24;
				final long mins = (diff / MILLS_IN_MIN) % 60;
				final long secs = (diff / MILLS_IN_SEC) % 60;

				// %02d pads to at least two digits, so a count of 100 days or more prints all its
				// digits.
				mDays.setText(String.format("%02d", days));
				mHours.setText(String.format("%02d", hours));
				mMinutes.setText(String.format("%02d", mins));
				mSeconds.setText(String.format("%02d", secs));
			} else {
				if (getActivity() instanceof MatchesActivity) {
					((MatchesActivity) getActivity()).reloadAdapter();
				}
				// Removes the tick that run posted just before calling this method, which ends the
				// loop.
				handler.removeCallbacks(run);
			}
		}
	}
}
