/*
 * Maps six fixed competition ids to display names and parses or reformats date strings written as
 * "MM/dd/yyyy HH:mm:ss". One name lookup reads localized string resources and the other returns
 * fixed names; both give an empty String for any other id. The date methods make a new
 * SimpleDateFormat on each call, so no formatter is shared, and return 0 or null instead of
 * throwing when the text does not parse.
 */
package com.galvimex.gsm;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Helper {
	public static final int CAMP_PAULISTA = 365;
	public static final int CAMP_COPA_BRASIL = 563;
	public static final int CAMP_SUL_AMERICA = 369;
	public static final int CAMP_BRASILEIRO = 363;
	public static final int CAMP_NORDESTE = 700;
	public static final int COMP_LIBERTADORES = 420;
	
	private Helper() {
		
	}
	
	public static String loadCompName(Context context, long id) {
		return id == CAMP_PAULISTA ? context.getString(R.string.comp_paulista) : id == CAMP_COPA_BRASIL ? context
				.getString(R.string.comp_copa_brasil) : id == CAMP_SUL_AMERICA ? context
				.getString(R.string.comp_sul_americana) : id == CAMP_BRASILEIRO ? context
				.getString(R.string.comp_brasileiro) : id == CAMP_NORDESTE ? context
				.getString(R.string.comp_nordeste) : id == COMP_LIBERTADORES ? context
				.getString(R.string.comp_libertadores) : "";
	}

	public static String loadCompName(long id) {
		return id == CAMP_PAULISTA ? "Paulist\u00e3o" : id == CAMP_COPA_BRASIL ? "Copa do Brasil" : id == CAMP_SUL_AMERICA ? "Copa Sul Americana"
				: id == CAMP_BRASILEIRO ? "Brasileir\u00e3o" : id == CAMP_NORDESTE ? "Copa do Nordeste" : id == COMP_LIBERTADORES ? "Copa Libertadores" : "";
	}
	
	/**
	 * Parses in the device's default time zone; text that does not parse gives 0, the same value
	 * the epoch instant itself would give.
	 */
	public static long toLong(String date) {
		long l = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
			Date parsed = format.parse(date);
			l = parsed.getTime();
		} catch (ParseException e) {

		}
		return l;
	}
	
	public static Date toDate(String date) {
		Date parsed = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
			parsed = format.parse(date);
		} catch (ParseException e) {

		}
		return parsed;
	}
	
	/**
	 * Same as toDate but reads the text as GMT, so the resulting instant does not depend on the
	 * device time zone.
	 */
	public static Date toDateTimeZone(String date) {
		Date parsed = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
			format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			parsed = format.parse(date);
		} catch (ParseException e) {

		}
		return parsed;
	}
	
	/**
	 * Reads the text as GMT and writes it in GMT-3 with the caller's pattern, so 18:00:00 with
	 * pattern "HH:mm" gives "15:00". Any failure, including an invalid pattern, yields null.
	 */
	public static String format(String date, String format) {
		String formatted = null;
		try {
			SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
			input.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		    
			SimpleDateFormat output = new SimpleDateFormat(format, Locale.getDefault());
			output.setTimeZone(TimeZone.getTimeZone("GMT-3"));
			
			formatted = output.format(input.parse(date));
		} catch (Exception e) {
		}
		return formatted;
	}
}
