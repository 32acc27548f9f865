/*
 * Bottom-navigation helper that starts the screen for a chosen tab and then closes the calling
 * screen. getInstance stores the caller's context and default preferences in static fields on
 * every call, so each navigation method acts on the context passed most recently. Each method
 * starts its target activity and then finishes the caller, unless the caller is BWWMainActivity or
 * SettingsActivity. The get* methods also record the tab index in MyApplication. callGamebreak
 * checks a login flag and, when it is set, confirms a web session in the background before opening
 * the game area.
 */
package com.renlaro.bww.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.login.BWWMainLevelDataAccess;
import com.renlaro.bww.login.LoginActivity;
import com.renlaro.bww.mygames.BWWMGLeaderboardsActivity;
import com.renlaro.bww.scoreboard.BWWScoreBoardActivity;
import com.renlaro.connectivity.Connectivity;

public class BWWBottomNav {
    private static Context context;
    private static SharedPreferences pref;
    private static BWWBottomNav singleton = null;

    public static BWWBottomNav getInstance(Context ctx) {
        // These fields are overwritten even when the instance already exists, so an earlier
        // caller's context is replaced.
        context = ctx;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (singleton == null) {
            singleton = new BWWBottomNav();
        }
        return singleton;
    }

    public void callFantasyGames() {
        Intent intent = new Intent(context, BWWMGLeaderboardsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.sportsapp.example/Home/Promo?wv=1");
        intent.putExtras(bundle);
        // Suppresses the transition animation so a tab switch looks instant. The login path in
        // callGamebreak and the async path do not set this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        // The check compares full class names and ignores case. These two screens stay on the back
        // stack; any other caller is cast to Activity and finished, so the stored context must be
        // an Activity in that case.
        if (context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.BWWMainActivity") || context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.SettingsActivity")) {
            return;
        }
        ((Activity) context).finish();
    }

    public void callLeaderBoards() {
        Intent intent = new Intent(context, BWWMGLeaderboardsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.sportsapp.example/Leaderboard/Global?wv=1");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        if (context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.BWWMainActivity") || context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.SettingsActivity")) {
            return;
        }
        ((Activity) context).finish();
    }

    public void callMultisports() {
        Intent intent = new Intent(context, BWWScoreBoardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        if (context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.BWWMainActivity") || context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.SettingsActivity")) {
            return;
        }
        ((Activity) context).finish();
    }

    public void callGamebreak() {
        // The flag defaults to false, so a missing preference sends the user to LoginActivity.
        if (pref.getBoolean("already_logged_in", false)) {
            // doInBackground ignores the argument. Navigation happens later in onPostExecute, and
            // the caller is not finished on this path.
            new LeaderBoardsAsync().execute("");
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        if (context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.BWWMainActivity") || context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.SettingsActivity")) {
            return;
        }
        ((Activity) context).finish();
    }

    public void getHome() {
        // Tab indexes are home 0, leaderboards 1, news 2 and scoreboards 3. The call* methods
        // leave the stored tab unchanged.
        MyApplication.getInstance().setSelected_navigation_tab(0);
        Intent intent = new Intent(context, BWWMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.sportsapp.example/Home/Promo?wv=1");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        if (context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.BWWMainActivity") || context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.SettingsActivity")) {
            return;
        }
        ((Activity) context).finish();
    }

    public void getLeaderBoards() {
        MyApplication.getInstance().setSelected_navigation_tab(1);
        Intent intent = new Intent(context, BWWMGLeaderboardsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.sportsapp.example/Leaderboard/Global?wv=1");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        if (context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.BWWMainActivity") || context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.SettingsActivity")) {
            return;
        }
        ((Activity) context).finish();
    }

    public void getNews() {
        MyApplication.getInstance().setSelected_navigation_tab(2);
        Intent intent = new Intent(context, BWWMGLeaderboardsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.sportsapp.example/multisport/front.asp?wv=1");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        if (context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.BWWMainActivity") || context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.SettingsActivity")) {
            return;
        }
        ((Activity) context).finish();
    }

    public void getScoreboards() {
        MyApplication.getInstance().setSelected_navigation_tab(3);
        Intent intent = new Intent(context, BWWScoreBoardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        if (context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.BWWMainActivity") || context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.SettingsActivity")) {
            return;
        }
        ((Activity) context).finish();
    }

    /**
     * Runs off the main thread to open a signed web session for the stored customer. It opens the
     * game area only if the server replies with the text true.
     */
    class LeaderBoardsAsync extends AsyncTask<String, Void, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String customerId = BWWMainLevelDataAccess.getInstance(context).getCustomerId();
            String sessionUrl = BWWCommonMethods.generateSignaturenAuthorization(customerId);
            // A null or empty address, which comes from an empty digest, ends the task with null,
            // and onPostExecute ignores that.
            if (sessionUrl == null || sessionUrl.length() == 0) {
                return null;
            }
            try {
                this.response = new Connectivity().getStringData(sessionUrl);
            } catch (Exception e) {
                // If the request fails, response stays empty, and an empty reply also fails the
                // true check.
                e.printStackTrace();
            }
            return this.response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any reply other than true in any letter case, including null or an empty reply,
            // leaves the user on the current screen with no message.
            if (result == null || !result.equalsIgnoreCase("true")) {
                return;
            }
            // Uses the static context as it is when the task finishes, which can be a later caller
            // than the one that started the task.
            Intent intent = new Intent(context, BWWMGLeaderboardsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.sportsapp.example/entry/mygamebreak?wv=1");
            intent.putExtras(bundle);
            context.startActivity(intent);
            if (context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.BWWMainActivity") || context.getClass().getName().equalsIgnoreCase("com.renlaro.bww.login.SettingsActivity")) {
                return;
            }
            ((Activity) context).finish();
        }
    }
}
