/*
 * Shows a scoreboard page inside a WebView, using the address passed in the launching intent's
 * "url" extra, beneath a row of four navigation tabs and an action-bar home icon. onCreate reads
 * the extra, styles and wires the tabs, then configures the WebView and loads the trimmed address
 * last, after the client that toggles the progress overlay is installed. Each tab stores its index
 * as the application-wide selected tab before starting its target activity with the clear-top and
 * new-task flags. Back navigation walks the WebView's own history first and closes the activity
 * only when none is left.
 */
package com.renlaro.bww.scoreboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.mygames.BWWMGLeaderboardsActivity;

import java.util.ArrayList;

public class BWWScoreBoardWebviewActivity extends Activity {


    /**
     * Kept so the anonymous click listeners can build intents; it is always set to this activity.
     */
    Context context;
    private WebView webView;
    /**
     * Set from the "url" extra; it stays null when the intent carries no extras or no such key.
     */
    String url;
    private ImageView  imgHomeActionBar;
    /**
     * Overlay made visible when a page starts loading and hidden when it finishes, driven by the
     * WebViewClient callbacks below.
     */
    RelativeLayout layProgressbar;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoreboard_webview);
        layProgressbar = (RelativeLayout) findViewById(R.id.layPG);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        // UIStuff
        LinearLayout layHome = (LinearLayout) findViewById(R.id.layHome);

        LinearLayout layLeaderBoard = (LinearLayout) findViewById(R.id.layLeaderBoard);

        LinearLayout layNews = (LinearLayout) findViewById(R.id.layNews);

        LinearLayout layScoreBoards = (LinearLayout) findViewById(R.id.layScoreBoards);

        TextView txtHome = (TextView) findViewById(R.id.txtHome);
        TextView txtLeaderBoards = (TextView) findViewById(R.id.txtLeaderBoards);
        TextView txtNews = (TextView) findViewById(R.id.txtNews);
        TextView txtScoreBoards = (TextView) findViewById(R.id.txtScoreBoards);
        // All four labels get the same condensed bold typeface from the shared font holder.
        txtHome.setTypeface(BWWFontSingleton.getInstance(this)
                .getTgBoldCondenceTypeface());
        txtLeaderBoards.setTypeface(BWWFontSingleton.getInstance(this)
                .getTgBoldCondenceTypeface());
        txtNews.setTypeface(BWWFontSingleton.getInstance(this)
                .getTgBoldCondenceTypeface());
        txtScoreBoards.setTypeface(BWWFontSingleton.getInstance(this)
                .getTgBoldCondenceTypeface());

        ImageView imgHome = (ImageView) findViewById(R.id.imgHomeSel);
        ImageView imgLeaderboard = (ImageView) findViewById(R.id.imgLeaderBoardsSel);
        ImageView imgNews = (ImageView) findViewById(R.id.imgNewsSel);
        ImageView imgScoreboard = (ImageView) findViewById(R.id.imgScoreBoardSel);

        // Parallel lists where indices 0 to 3 are home, leaderboards, news and scoreboards, the
        // same indices the click handlers write as the selected navigation tab.
        ArrayList<TextView> txtArrayL = new ArrayList<TextView>();
        ArrayList<ImageView> imgArrayL = new ArrayList<ImageView>();
        txtArrayL.add(txtHome);txtArrayL.add(txtLeaderBoards);txtArrayL.add(txtNews);txtArrayL.add(txtScoreBoards);
        imgArrayL.add(imgHome);imgArrayL.add(imgLeaderboard);imgArrayL.add(imgNews);imgArrayL.add(imgScoreboard);

        // Every icon starts with its unselected image; the switch below swaps in at most one
        // selected image.
        imgHome.setBackgroundResource(R.drawable.unselhome);
        imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
        imgNews.setBackgroundResource(R.drawable.unselnews);
        imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);
        // 999 matches no tab index from 0 to 3, so the loop colours all four labels as unselected
        // and the switch takes no case, leaving every icon unselected on this screen.
        int selected_pos = 999;
        for (int i = 0; i < txtArrayL.size(); i++) {
            if (i == selected_pos) {
                txtArrayL.get(i).setTextColor(this.getResources().getColor(R.color.bww_nav_tab_selected_bg_color));
            }else{
                txtArrayL.get(i).setTextColor(this.getResources().getColor(R.color.bww_nav_tab_unselected_bg_color));
            }
        }
        switch(selected_pos){
            case 0:
                imgHome.setBackgroundResource(R.drawable.selhome);
                break;
            case 1:
                imgLeaderboard.setBackgroundResource(R.drawable.selleaderboard);
                break;
            case 2:
                imgNews.setBackgroundResource(R.drawable.selnews);
                break;
            case 3:
                imgScoreboard.setBackgroundResource(R.drawable.selscoreboard);
                break;
        }
        // Opens the main activity with the promo page address; unlike the other three tabs, this
        // handler does not call finish().
        layHome.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().setSelected_navigation_tab(0);
                Intent intent = new Intent(context, BWWMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.scores.example/Home/Promo?wv=1");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The leaderboard and news tabs both open the leaderboards activity and differ only in the
        // url extra and the stored tab index.
        layLeaderBoard.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().setSelected_navigation_tab(1);
                Intent intent = new Intent(context,
                        BWWMGLeaderboardsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.scores.example/Leaderboard/Global?wv=1");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                finish();
            }
        });
        
        layNews.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().setSelected_navigation_tab(2);
                Intent intent = new Intent(context,
                        BWWMGLeaderboardsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.scores.example/multisport/front.asp?wv=1");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                finish();
            }
        });
        
        // Opens the native scoreboard activity with no url extra, then closes this one.
        layScoreBoards.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().setSelected_navigation_tab(3);
                Intent intent = new Intent(context,
                        BWWScoreBoardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        
        imgHomeActionBar = (ImageView) findViewById(R.id.imgHomeActionBar);
        // Returns to the main activity with no url extra, clearing the WebView cache and
        // destroying the WebView before finishing.
        imgHomeActionBar.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (BWWScoreBoardWebviewActivity.this  , BWWMainActivity.class); 
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                webView.clearCache(true);
                webView.destroy();
                finish();
            }
        });
        // webview
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript and DOM storage are turned on so that pages relying on scripts and
        // localStorage can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                layProgressbar.setVisibility(View.VISIBLE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Loads every followed link in this same WebView; returning true stops the system
                // from handing the link to an outside browser.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                layProgressbar.setVisibility(View.GONE);
            }
        });
     
        // Runs after the client is set, so the very first load already shows and hides the
        // progress overlay; trim drops surrounding whitespace from the passed address.
        webView.loadUrl(url.trim());


    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView; only when no history remains is the
        // cache cleared and the activity finished.
        if(webView.canGoBack()){
            webView.goBack();
        }
        else{
            webView.clearCache(true);
            finish();
        }
    }

}
