/*
 * Lazily created single instance that serves the about-us content address and fetches welcome
 * descriptions. Each getInstance call replaces the shared context, so the connectivity check uses
 * whichever context was passed last.
 */
package com.renlaro.bww.common;

import android.content.Context;

import com.renlaro.bww.login.BWWMainLevelDataParser;
import com.renlaro.bww.login.BWWMainLevelWelcomeDes;
import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

public class BWWAppUrl {
    private static Context context;
    private static BWWAppUrl singleton = null;

    private BWWAppUrl() {
    }

    public static BWWAppUrl getInstance(Context ctx) {
        context = ctx;
        if (singleton == null) {
            singleton = new BWWAppUrl();
        }
        return singleton;
    }

    public String getAboutUsUrl() {
        return "http://www.sportsapp.example/Dataservices/ContentService.svc/content/marketing/EN/2";
    }

    public ArrayList<BWWMainLevelWelcomeDes> updateWelcomeDescriptionURL(String url) {
        // Returns null when there is no connection; otherwise it hands the url to the parser and
        // returns the parser's list.
        return !Connectivity.checkConnection(context) ? null : BWWMainLevelDataParser.pasrseBWWMainLevelWelcomeDes(url);
    }
}
