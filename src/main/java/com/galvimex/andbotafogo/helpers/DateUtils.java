/*
 * Formats and parses dates through one cached SimpleDateFormat per pattern string, each built with
 * the default locale and set to UTC. Each formatter is locked while in use because the cache is
 * shared across threads. formatDateWithDefaultLocale shifts a UTC instant by the device zone
 * offset before formatting it in UTC, so the printed text shows local wall-clock time.
 */
package com.galvimex.andbotafogo.helpers;

import android.os.Build;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class DateUtils {


	/**
	 * Keyed by the exact pattern string, so two spellings of the same layout get separate
	 * formatters.
	 */
	private static final Map<String, SimpleDateFormat> sFormatters = new ConcurrentHashMap<String, SimpleDateFormat>();
	private static final String TAG = DateUtils.class.getSimpleName();

	public static Date parseDate(String format, String date) {
		SimpleDateFormat formatter = getFormat(format);
		Date result = null;
		try {
			// A formatter is not thread-safe, and the cached one is shared by every thread.
			synchronized (formatter) {
				result = formatter.parse(date);
			}
		} catch (ParseException e) {
		}
		// Null when the text does not match the pattern, since the ParseException is swallowed.
		return result;
	}

	public static String formatDateWithDefaultLocale(String format, long date) {
		// Example: in a zone three hours behind UTC the offset is -10,800,000 ms, so an instant at
		// 12:00 UTC prints as 09:00.
		return formatDate(format, new Date(date + getTimeZoneOffset(date)));
	}

	public static String formatDate(String format, Date date) {
		SimpleDateFormat formatter = getFormat(format);
		synchronized (formatter) {
			return formatter.format(date);
		}
	}

	private static SimpleDateFormat getFormat(String format) {
		SimpleDateFormat result = sFormatters.get(format);
		// The check and the put are not one atomic step, so two threads may each build a formatter
		// for a new pattern, and the later put replaces the earlier one in the map.
		if (result == null) {
			result = new SimpleDateFormat(format, Locale.getDefault());
			// UTC is needed so that formatting prints the instant unshifted, which the offset
			// trick above relies on.
			result.setTimeZone(TimeZone.getTimeZone("UTC"));
			sFormatters.put(format, result);
		}
		return result;
	}

	public static String formatDate(String format, long time) {
		return formatDate(format, new Date(time));
	}

	public static SimpleDateFormat getDateFormatByPattern(final String pattern) {
		String correctedPattern = pattern;
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			// On API 18 and above, the pattern is treated as a skeleton and reordered for the
			// default locale; older devices use it as given.
			correctedPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern);
		}
		// Built fresh on every call and not cached, with the default zone rather than UTC.
		return new SimpleDateFormat(correctedPattern);
	}

	public static long getTimeZoneOffset(final long utcTime) {
		return TimeZone.getDefault().getOffset(utcTime);
	}

}
