/*
 * Holds the string keys for request Bundles and three builders that fill them. Each builder
 * returns a new Bundle with the id under ID and the token under TOKEN. Only getCommentFeedBundle
 * adds a third entry.
 */
package com.galvimex.netcoinstagramlib;

import android.os.Bundle;

public class InstagramRequestManagerHelper {
	
	public static final String RECEIVER_RESULT = "result";
	
	public static final String TEXT = "text";
	public static final String SCREEN_NAME = "screenName";
	public static final String INSTAGRAM_USER_NAME = "instagramName";
	public static final String ID = "id";
	public static final String TOKEN = "token";
	public static final String COMMENT = "comment";
	public static final String MEDIA_ID = "mediaId";
	
	public static final String FEED = "feed";
	public static final String QUERY = "query";
	public static final String PAGE = "page";
	
	public static final String CODE = "code";
	public static final String LIMIT = "limit";
	public static final String MAX_ID = "max_id";
	public static final String SINCE_ID = "since_id";
	
	public static final String STATUS = "status";
	public static final String SCREEN_NAMES = "screenNames";
	
	public static final String LIST_ID = "ListId";
	
	/**
	 * Unlike the keys above, these values are spelled the same as their constant names.
	 */
	public static final String LIST_OWNER_SCREEN_NAME = "LIST_OWNER_SCREEN_NAME";
	public static final String LIST_SLUG = "LIST_SLUG";
	public static final String MESSAGE = "message";
	
	//helpers
	public static Bundle getLikeFeedBundle(String id, String token) {
		Bundle bundle = new Bundle();
		bundle.putString(ID, id);
		bundle.putString(TOKEN, token);
		return bundle;
	}
	
	public static Bundle getCommentFeedBundle(String id, String token, String message) {
		Bundle bundle = new Bundle();
		bundle.putString(ID, id);
		bundle.putString(TOKEN, token);
		// The message goes under COMMENT ("comment"), not under MESSAGE, so code reading it must
		// use that key.
		bundle.putString(COMMENT, message);
		return bundle;
	}
	
	/**
	 * Puts the same two entries as getLikeFeedBundle, so the Bundle alone does not tell the two
	 * requests apart.
	 */
	public static Bundle getFeedBundle(String id, String token) {
		Bundle bundle = new Bundle();
		bundle.putString(ID, id);
		bundle.putString(TOKEN, token);
		return bundle;
	}

}
