/*
 * Hosts an in-app mobile YouTube browser and turns the video it shows into remote commands for the
 * host activity. The seven toolbar buttons either drive the WebView (reload, back, forward, home)
 * or read the v parameter of the current page URL and pass it through the Callbacks interface as a
 * play, pause or add command. A chrome client swaps the page for the player's fullscreen view and
 * back. While the fragment is resumed, a checker on a handler polls the URL every 100 ms. WebView
 * history survives recreation through saveState and restoreState.
 */
package com.garvenor.android.vlcremote_us.Fragments;

import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.garvenor.android.vlcremote_us.Models.Player;
import com.garvenor.android.vlcremote_us.Models.TargetCommand;
import com.garvenor.android.vlcremote_us.R;

import java.util.List;

public class FragmentYoutube extends VLCFragment {
    private static final String URL_HOME = "https://m.youtube.com/";

    @BindView(R.id.btnFullScreen)    ImageButton btnFullscreen;
    @BindView(R.id.btnRefresh)       ImageButton btnRefresh;
    @BindView(R.id.btnWebBack)       ImageButton btnBack;
    @BindView(R.id.btnWebForward)    ImageButton btnForward;
    @BindView(R.id.btnHome)          ImageButton btnHome;
    @BindView(R.id.btnPlay)          ImageButton btnPlay;
    @BindView(R.id.btnAdd)           ImageButton btnAdd;

    @BindViews({R.id.btnFullScreen, R.id.btnRefresh, R.id.btnWebBack, R.id.btnWebForward, R.id.btnHome, R.id.btnPlay, R.id.btnAdd})
    List<ImageButton> webButtons;

    private WebView mWebView;
    private FrameLayout mContentView;
    private FrameLayout mCustomViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Code last sent for playback, so a second Play on the same code becomes a play/pause toggle
     * instead of loading the video again.
     */
    private String lastVideocode;
    private String lastAddedVideocode;
    /**
     * Static, so it is shared by every instance, and each onCreateView replaces it; onResume posts
     * to it, which works because the view is created before the fragment resumes.
     */
    private static Handler mHandler;
    /**
     * Last code seen by the poller, kept apart from lastVideocode so that polling never changes
     * how the Play button behaves.
     */
    private String polledVideocode;

    /**
     * A host that does not implement Callbacks makes this cast throw ClassCastException, and it
     * yields null once the fragment is detached.
     */
    private Callbacks getCallbackActivity() {
        return (Callbacks) getActivity();
    }

    private int mInterval = 100; // polling interval in milliseconds
    private String check_url = "check_url";

    @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle bundle) {
        // Inflated without a parent, so layout parameters on the root of remote_tv are not
        // resolved against a container.
        View view = layoutInflater.inflate(R.layout.remote_tv, null);
        ButterKnife.bind(this, view);

        // Gives every toolbar button the halo press feedback from VLCFragment.
        ViewCollections.run(webButtons, ON_TOUCH);

        mContentView = view.findViewById(R.id.webViewContent);
        mCustomViewContainer = view.findViewById(R.id.webViewContainer);
        mWebView = view.findViewById(R.id.webView);


        WebSettings settings = mWebView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        // JavaScript is needed by the mobile site, and the wide viewport with overview mode fits
        // the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new ViewClient());
        mWebView.setWebChromeClient(new ChromeClient());
        // A fresh fragment opens the home page, while a recreated one restores the history saved
        // in onSaveInstanceState instead.
        if (bundle == null) {
            mWebView.loadUrl(URL_HOME);
        } else {
            mWebView.restoreState(bundle);
        }
        check_url = URL_HOME;
        // Created on the main thread, so the checker runs there and may touch the WebView
        // directly.
        mHandler = new Handler();
        return view;
    }

    @OnClick(R.id.btnFullScreen) public void btnFullscreen(View view) {
        if (getCallbackActivity() != null) {
            getCallbackActivity().onRequestCommand(TargetCommand.FULLSCREEN);
        }
    }

    @OnClick(R.id.btnRefresh) public void btnRefresh(View view) {
        if (mWebView != null) mWebView.reload();
    }

    @OnClick(R.id.btnWebBack) public void btnBack(View view) {
        if (mWebView != null) mWebView.goBack();
    }

    @OnClick(R.id.btnWebForward) public void btnForward(View view) {
        if (mWebView != null) mWebView.goForward();
    }

    @OnClick(R.id.btnHome) public void btnHome(View view) {
        if (mWebView != null) mWebView.loadUrl(URL_HOME);
    }

    @OnClick(R.id.btnPlay) public void btnPlay(View view) {
        if (mWebView != null) handleYoutubePlay();
    }

    @OnClick(R.id.btnAdd) public void btnAdd(View view) {
        if (mWebView != null) handleYoutubeAdd();
    }

    /**
     * Overrides the base without calling super, so the notification handling in VLCFragment does
     * not run for this fragment.
     */
    @Override public void onPlayerUpdate(Player player) {
        if (player != null) {
            btnPlay.setImageResource(player.isPlaying() ? R.drawable.youtube_play : R.drawable.youtube_play);
        }
    }

    public interface Callbacks {
        void onRequestCommand(TargetCommand targetCommand);
        void onRequestCommand(TargetCommand targetCommand, String text);
    }

    private class ViewClient extends WebViewClient {

        /**
         * Each navigation is loaded into this same WebView, and returning true tells the WebView
         * the load is already handled, so links stay inside the app.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // One fullscreen view at a time: a second request is dismissed at once through its own
            // callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            // The container is made visible and raised above the page so that the video covers it.
            mCustomViewContainer.setVisibility(View.VISIBLE);
            mCustomViewContainer.bringToFront();
        }

        @Override
        public void onHideCustomView() {
            // Nothing to undo when no fullscreen view is showing.
            if (mCustomView == null) return;
            try {
                mCustomView.setVisibility(View.GONE);
                mCustomViewContainer.removeView(mCustomView);
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();
                mContentView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void handleYoutubePlay() {
        String url = mWebView.getUrl();
        if (url == null) return;
        // The video code is the URL's v parameter. For example, ".../watch?v=abc123&t=42s" yields
        // "abc123". A URL without it sends nothing.
        String videocode = new UrlQuerySanitizer(url).getValue("v");
        if (videocode != null) {
            if (videocode.equals(lastVideocode)) { //already loaded, pause video.
                getCallbackActivity().onRequestCommand(TargetCommand.PLAY_PAUSE);
            } else { //different video, load new video.
                lastVideocode = videocode;
                getCallbackActivity().onRequestCommand(TargetCommand.PLAY_YOUTUBE, videocode);
            }
        }
    }

    /**
     * Sends the current page's code as an add command on every press, with no repeat check, unlike
     * Play.
     */
    private void handleYoutubeAdd() {
        String url = mWebView.getUrl();
        if (url == null) return;
        String videocode = new UrlQuerySanitizer(url).getValue("v");
        if (videocode != null) {
            lastAddedVideocode = videocode;
            getCallbackActivity().onRequestCommand(TargetCommand.ADD_YOUTUBE, videocode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores back and forward history in the same bundle that onCreateView later passes to
        // restoreState.
        if (mWebView != null) mWebView.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling runs only between onResume and onPause, and the WebView's own timers are resumed
        // and paused alongside it.
        startRepeatingTask();
        if (mWebView != null) mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRepeatingTask();
        if (mWebView != null) mWebView.onPause();
    }

    /**
     * Watches for the page switching to a new video code and reloads a mobile watch page once per
     * new code. For example, moving from ?v=abc to ?v=xyz stores xyz and reloads, and later polls
     * that still see xyz do nothing. An empty v value is stored but causes no reload.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                check_url = mWebView.getUrl();
                if (check_url == null) return;
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(check_url);
                String videocode = sanitizer.getValue("v"); //get youtube code
                if (videocode == null) return;
                if (polledVideocode == null || !videocode.equals(polledVideocode)) { //only continue if different code
                    polledVideocode = videocode;
                    if (polledVideocode != null && polledVideocode.length() > 0) {
                        if (check_url.contains("://m.youtube.com/watch")) {
                            mWebView.reload();
                        }
                    }
                }
            } finally {
                // Placed in finally, so the next poll is queued even after the early returns for a
                // page with no URL or no v value.
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    void startRepeatingTask() {
        // Runs one check at once, and that check then queues the following ones every mInterval
        // milliseconds.
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        // Removes the pending posts of this fragment's mStatusChecker from the shared handler,
        // which ends the chain.
        mHandler.removeCallbacks(mStatusChecker);
    }
}
