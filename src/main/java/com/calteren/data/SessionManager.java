package com.calteren.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.Session;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public final class SessionManager {
	private static SessionManager instance = null;

	private Context context;
	private String cachedValue = null;

	private String uid = null;
	private String username = null;
	private String profilePic = null;
	private HashMap<String, String> prefsCache = new HashMap<String, String>();

	/**
	 * Settings key for current authenticated user ID as String value.
	 */
	private static final String PREFS_KEY_UID = "PREFS_KEY_UID";

	/**
	 * Settings key for current user name.
	 */
	private static final String PREFS_KEY_USERNAME = "PREFS_KEY_USERNAME";

	/**
	 * Settings key for current user profile picture.
	 */
	private static final String PREFS_KEY_PROFILEPIC = "PREFS_KEY_PROFILEPIC";

	/**
	 * Settings key for the Twitter user ID.
	 */
	private static final String PREFS_KEY_TWITTER_ID = "PREFS_KEY_TWITTER_ID";

	/**
	 * Settings key for the Twitter access token.
	 */
	private static final String PREFS_KEY_TWITTER_TOKEN = "PREFS_KEY_TWITTER_TOKEN";

	/**
	 * Settings key for the Twitter user name.
	 */
	private static final String PREFS_KEY_TWITTER_NAME = "PREFS_KEY_TWITTER_NAME";

	/**
	 * Settings key for the Twitter token secret.
	 */
	private static final String PREFS_KEY_TWITTER_SECRET = "PREFS_KEY_TWITTER_SECRET";

	/**
	 * Settings key for the Facebook user ID.
	 */
	private static final String PREFS_KEY_FACEBOOK_UID = "PREFS_KEY_FACEBOOK_UID";

	/**
	 * Settings key for the Facebook user name.
	 */
	private static final String PREFS_KEY_FACEBOOK_NAME = "PREFS_KEY_FACEBOOK_NAME";

	private static final String PREFS_KEY_LINKEDIN_TOKEN = "PREFS_KEY_LINKEDIN_TOKEN";

	private static final String PREFS_KEY_LINKEDIN_NAME = "PREFS_KEY_LINKEDIN_NAME";

	private static final String PREFS_KEY_LINKEDIN_SECRET = "PREFS_KEY_LINKEDIN_SECRET";

	private SessionManager(Context context) {
		this.context = context;
	}

	/**
	 * Creates an instance of this class. Subsequent calls return the same
	 * instance.
	 * 
	 * Note that this instance caches often used preference fields.
	 */
	public static SessionManager getInstance(Context context) {
		// Not synchronized; the first caller's application context is kept for the life of the
		// process.
		if (instance == null) {
			instance = new SessionManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached user ID.
	 * 
	 */
	public String getUid() {
		// A null uid also covers a stored value that is missing, so each call rereads the
		// preferences until one is set.
		if (uid == null) {
			SharedPreferences prefs = context.getSharedPreferences("PREFS",
					Context.MODE_PRIVATE);
			uid = prefs.getString(PREFS_KEY_UID, null);
		}
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
		SharedPreferences prefs = context.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);
		prefs.edit().putString(PREFS_KEY_UID, uid).commit();
	}

	/**
	 * Writes both the cache and the preferences synchronously through commit, so a following
	 * getPref sees the value.
	 */
	public void putPref(String key, String value) {
		prefsCache.put(key, value);
		SharedPreferences prefs = context.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);
		prefs.edit().putString(key, value).commit();
	}

	public String getUsername() {
		if (username == null) {
			SharedPreferences prefs = context.getSharedPreferences("PREFS",
					Context.MODE_PRIVATE);
			username = prefs.getString(PREFS_KEY_USERNAME, null);
		}
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
		SharedPreferences prefs = context.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);
		prefs.edit().putString(PREFS_KEY_USERNAME, username).commit();
	}

	public String getProfilePic() {
		if (profilePic == null) {
			SharedPreferences prefs = context.getSharedPreferences("PREFS",
					Context.MODE_PRIVATE);
			profilePic = prefs.getString(PREFS_KEY_PROFILEPIC, null);
		}
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
		SharedPreferences prefs = context.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);
		prefs.edit().putString(PREFS_KEY_PROFILEPIC, profilePic).commit();
	}

	/**
	 * Caches misses as null too, so a missing key is read from preferences only once until the
	 * cache is cleared.
	 */
	public String getPref(String key) {
		if (!prefsCache.containsKey(key)) {
			SharedPreferences prefs = context.getSharedPreferences("PREFS",
					Context.MODE_PRIVATE);
			prefsCache.put(key, prefs.getString(key, null));
		}

		return prefsCache.get(key);
	}

	/**
	 * Requires both an opened Facebook session and a stored Facebook user ID.
	 */
	public boolean isFacebookLoggedIn() {
		Session session = getFacebookSession();
		return (session != null && getPref(PREFS_KEY_FACEBOOK_UID) != null && session
				.isOpened());
	}

	/**
	 * Logged in only when both the token and the secret are stored.
	 */
	public boolean isTwitterLoggedIn() {
		return (getPref(PREFS_KEY_TWITTER_TOKEN) != null && getPref(PREFS_KEY_TWITTER_SECRET) != null);
	}

	public boolean isLinkedInLoggedIn() {
		return (getPref(PREFS_KEY_LINKEDIN_TOKEN) != null && getPref(PREFS_KEY_LINKEDIN_SECRET) != null);
	}

	public Session getFacebookSession() {
		// fall back to the session cached on the device
		Session session = Session.getActiveSession();
		if (session == null) {
			session = Session.openActiveSessionFromCache(context);
		}
		return session;
	}

	/**
	 * Clears every provider's stored credentials along with the cached user fields.
	 */
	public void logout() {
		// Close the Facebook session if there is one.
		Session session = getFacebookSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}

		// reset
		prefsCache.clear();
		cachedValue = null;
		uid = null;
		username = null;
		profilePic = null;

		// clear shared preferences
		SharedPreferences prefs = context.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);
		prefs.edit().remove(PREFS_KEY_UID).remove(PREFS_KEY_USERNAME)
				.remove(PREFS_KEY_PROFILEPIC).remove(PREFS_KEY_TWITTER_ID)
				.remove(PREFS_KEY_TWITTER_TOKEN)
				.remove(PREFS_KEY_TWITTER_NAME)
				.remove(PREFS_KEY_TWITTER_SECRET)
				.remove(PREFS_KEY_FACEBOOK_UID)
				.remove(PREFS_KEY_FACEBOOK_NAME)
				.remove(PREFS_KEY_LINKEDIN_TOKEN)
				.remove(PREFS_KEY_LINKEDIN_NAME)
				.remove(PREFS_KEY_LINKEDIN_SECRET).commit();
	}

	public void logoutFacebook() {
		// Close the Facebook session if there is one.
		Session session = getFacebookSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}

		// reset
		prefsCache.clear();

		// clear shared preferences
		SharedPreferences prefs = context.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);

		prefs.edit().remove(PREFS_KEY_FACEBOOK_UID)
				.remove(PREFS_KEY_FACEBOOK_NAME).commit();
	}

	public void logoutTwitter() {
		// reset
		prefsCache.clear();

		// clear shared preferences
		SharedPreferences prefs = context.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);

		prefs.edit().remove(PREFS_KEY_TWITTER_ID)
				.remove(PREFS_KEY_TWITTER_TOKEN)
				.remove(PREFS_KEY_TWITTER_NAME)
				.remove(PREFS_KEY_TWITTER_SECRET).commit();
	}

	public void logoutLinkedIn() {
		// reset
		prefsCache.clear();

		// clear shared preferences
		SharedPreferences prefs = context.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);

		prefs.edit().remove(PREFS_KEY_LINKEDIN_TOKEN)
				.remove(PREFS_KEY_LINKEDIN_NAME)
				.remove(PREFS_KEY_LINKEDIN_SECRET).commit();
	}
}
