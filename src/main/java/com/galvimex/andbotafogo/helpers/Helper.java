/*
 * Maps the four competition id constants to their localized names from string resources.
 */
package com.galvimex.andbotafogo.helpers;

import android.content.Context;

import com.galvimex.andbotafogo.R;

public final class Helper {

    public static final int CAMP_PAULISTA = 365;
    public static final int CAMP_BRASILEIRO = 363;
    public static final int CAMP_COPA_BRASIL = 563;
    public static final int CAMP_SUL_AMERICA = 369;

    private Helper() {}

    /**
     * Returns an empty string for any id other than the four constants.
     */
    public static String loadCompName(Context context, int id) {
        String title = "";
        if (id == Helper.CAMP_PAULISTA) {
            title = context.getString(R.string.comp_paulista);
        } else if (id == Helper.CAMP_COPA_BRASIL) {
            title = context.getString(R.string.comp_copa_brasil);
        } else if (id == Helper.CAMP_SUL_AMERICA) {
            title = context.getString(R.string.comp_sul_americana);
        } else if (id == Helper.CAMP_BRASILEIRO) {
            title = context.getString(R.string.comp_brasileiro);
        }
        return title;
    }

}
