/*
 * Declares a string-keyed store whose value type is chosen by the caller.
 */
package com.galvimex.andbotafogo.helpers;

interface IBundle {

	boolean contain(final String key);

	<T> T get(final String key);

	<T> T put(final String key, final T value);

	<T> T remove(final String key);

	void clear();
}
