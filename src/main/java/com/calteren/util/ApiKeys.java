package com.calteren.util;

/**
 * Client keys for the sign-in services. These are placeholders for the stand-in servers, not keys
 * of the real services.
 */
public final class ApiKeys {

  /** Twitter consumer key. */
  public static final String twitterConsumerKey = "stand-in-twitter-key";

  /** Twitter consumer secret. */
  public static final String twitterConsumerSecret = "stand-in-twitter-secret";

  /** LinkedIn API key (the OAuth 2 client id). */
  public static final String linkedInApiKey = "stand-in-linkedin-key";

  /** LinkedIn API secret (the OAuth 2 client secret). */
  public static final String linkedInApiSecret = "stand-in-linkedin-secret";
}
