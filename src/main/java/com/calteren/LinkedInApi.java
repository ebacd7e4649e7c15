/*
 * Describes LinkedIn's OAuth 2.0 endpoints to the Scribe library: it builds the authorization
 * address with a fresh random state, and names the access-token endpoint, its POST verb and a JSON
 * token reader. Base addresses pass through url, so a system property can redirect them.
 */
package com.calteren;

import org.scribe.model.OAuthConfig;
import org.scribe.model.Verb;

import java.math.BigInteger;
import java.security.SecureRandom;

public class LinkedInApi extends org.scribe.builder.api.DefaultApi20
{
    /**
     * A LinkedIn address: the setting calteren.linkedin.url when it is set, else the published host.
     */
    static String url(String host) {
        return System.getProperty("calteren.linkedin.url", host);
    }

    /**
     * The state of the latest authorization request; the callback must carry it back.
     */
    static String state;

    public final String getAuthorizationUrl(OAuthConfig config) {
        String authorizationUrl;
        String encodedCallback;
        
        // 130 random bits written in base 32 give up to 26 characters; each call replaces the
        // stored state, so only the latest page's callback passes LinkedInAuthTask's check.
        state = new BigInteger(130, new SecureRandom()).toString(32);
        // The branches differ only in scope: when the config has one, the fixed scope list below
        // is sent, not the config's own.
        if(config.hasScope()) {
            encodedCallback = org.scribe.utils.OAuthEncoder.encode(config.getCallback());
            authorizationUrl = String.format(url("https://www.linkedin.com") + "/uas/oauth2/authorization?response_type=code&state=%s&client_id=%s&redirect_uri=%s&scope=%s", 
                    state, config.getApiKey(), encodedCallback, "r_fullprofile+r_network+rw_nus");
        } else {
            encodedCallback = org.scribe.utils.OAuthEncoder.encode(config.getCallback());
            authorizationUrl = String.format(url("https://www.linkedin.com") + "/uas/oauth2/authorization?response_type=code&state=%s&client_id=%s&redirect_uri=%s", 
                    state, config.getApiKey(), encodedCallback);
        }
        return authorizationUrl;
    }
    
    public final Verb getAccessTokenVerb() {
        return Verb.POST;
    }
    
    public final org.scribe.extractors.AccessTokenExtractor getAccessTokenExtractor() {
        return new org.scribe.extractors.JsonTokenExtractor();
    }
    
    public final String getAccessTokenEndpoint() {
        return url("https://www.linkedin.com") + "/uas/oauth2/accessToken?grant_type=authorization_code";
    }
}
