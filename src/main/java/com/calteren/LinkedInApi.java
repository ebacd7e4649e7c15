package com.calteren;

import org.scribe.model.Verb;
import org.scribe.model.a;

public class LinkedInApi extends org.scribe.a.a.b
{
    public final String a(a config) {
        String s;
        String encStateId;
        
        if(config.a()) {
            encStateId = org.scribe.d.a.a(config.c);
            s = String.format("https://www.linkedin.com/uas/oauth2/authorization?response_type=code&state=calteren12345678&client_id=%s&redirect_uri=%s&scope=%s", 
                    config.a, encStateId, "r_fullprofile+r_network+rw_nus");
        } else {
            encStateId = org.scribe.d.a.a(config.c);
            s = String.format("https://www.linkedin.com/uas/oauth2/authorization?response_type=code&state=calteren12345678&client_id=%s&redirect_uri=%s", 
                    config.a, encStateId);
        }
        return s;
    }
    
    public final Verb a() {
        return Verb.POST;
    }
    
    public final org.scribe.b.a b() {
        return new org.scribe.b.b();
    }
    
    public final String c() {
        return "https://www.linkedin.com/uas/oauth2/accessToken?grant_type=authorization_code";
    }
}
