/*
 * Holds the Intent action strings for Instagram connection changes and for refresh, picture-added
 * and picture-removed events.
 */
package com.galvimex.netcoinstagramlib.helper;

public class InstagramBroadcastHelper {
	/**
	 * Senders and receivers must use these exact values, because Intent actions are matched on the
	 * full string.
	 */
	public static final String INSTAGRAM_CONNECTED = "com.galvimex.netcoinstagramlib.InstagramUserConnected";
	public static final String INSTAGRAM_DISCONNECTED = "com.galvimex.netcoinstagramlib.InstagramUserDisconnected";

	public static final String REFRESH_CLICKED_ACTION = "com.galvimex.netcoinstagramlib.RefreshClicked";
	public static final String PICTURE_ADDED_ACTION = "com.galvimex.netcoinstagramlib.PictureAdded";
	public static final String PICTURE_REMOVED_ACTION = "com.galvimex.netcoinstagramlib.PictureRemoved";
}
