package com.calteren;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkedInWebViewClient extends WebViewClient
{
    final LinkedInLoginActivity activity;
    
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        boolean flag;
        if(s.startsWith("http://localhost")) {
            (new LinkedInAuthTask(activity, Uri.parse(s))).execute(new String[0]);
            flag = true;
        } else {
            flag = super.shouldOverrideUrlLoading(webview, s);
        }
        return flag;
    }
    
    LinkedInWebViewClient(LinkedInLoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }
}
