package com.calteren;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkedInWebViewClient extends WebViewClient
{
    final LinkedInLoginActivity activity;
    
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        boolean handled;
        if(url.startsWith("http://localhost")) {
            (new LinkedInAuthTask(activity, Uri.parse(url))).execute(new String[0]);
            // Returning true stops the web view from loading that address.
            handled = true;
        } else {
            handled = super.shouldOverrideUrlLoading(webview, url);
        }
        return handled;
    }
    
    LinkedInWebViewClient(LinkedInLoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }
}
