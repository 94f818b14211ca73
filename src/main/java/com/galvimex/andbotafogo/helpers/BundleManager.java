package com.galvimex.andbotafogo.helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * One keyed store for the whole process, to hand objects from one screen part to another without
 * parceling them, e.g. the match's players from the line-ups page.
 */
public class BundleManager implements IBundle {

	private static final BundleManager INSTANCE = new BundleManager();

	private final Map<String, Object> mValues = new HashMap<String, Object>();

	private BundleManager() {
	}

	public static BundleManager with() {
		return INSTANCE;
	}

	@Override
	public synchronized boolean contain(final String key) {
		return mValues.containsKey(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized <T> T get(final String key) {
		return (T) mValues.get(key);
	}

	/**
	 * Returns the value the key held before, or null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized <T> T put(final String key, final T value) {
		return (T) mValues.put(key, value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized <T> T remove(final String key) {
		return (T) mValues.remove(key);
	}

	@Override
	public synchronized void clear() {
		mValues.clear();
	}
}
