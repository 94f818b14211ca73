/*
 * Holds a language code and a Locale built from it.
 */
package com.galvimex.andbotafogo.helpers;

import java.util.Locale;

public class Language {
    public static final String PORTUGUESE = "ptbr";
    public static final Locale PORTUGUESE_LOCALE = new Locale(PORTUGUESE);
}
