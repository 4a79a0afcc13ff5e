/*
 * Displays a page in a WebView whose address comes from the EXTRA_URL intent extra, using a
 * desktop user agent, a wide viewport and JavaScript. The special value "@feed@" instead renders
 * an asset template filled with the feed title and body from preferences. When the device language
 * is not English, a local asset page is rewritten to the online help site and opened through the
 * Google Translate page for that language. Links open inside the same WebView, and the view takes
 * focus on touch and after each page load.
 */
package com.garvenor.android.vlcremote_us;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class web_screen extends Activity {

    public static final String EXTRA_URL = "extraurl";
    private static final String DESKTOP_USERAGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
    private WebView mWebView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_screen);
        String url = "";
        final Bundle data = getIntent().getExtras();
        if (data != null)
            url = data.getString(EXTRA_URL);
        mWebView = findViewById(R.id.wv);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a desktop browser user agent, sites serve their desktop layout; wide viewport and
        // overview mode then scale the page to fit.
        mWebView.getSettings().setUserAgentString(DESKTOP_USERAGENT);
        mWebView.setWebViewClient(new InPlaceWebViewClient());
        mWebView.setInitialScale(100);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        ScrollView sv = findViewById(R.id.sv);
        sv.setVerticalScrollBarEnabled(false);

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Taking focus on the first touch lets form fields in the page receive keyboard
                // input; returning false leaves the touch to the WebView's own handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!mWebView.hasFocus()) {
                        mWebView.requestFocusFromTouch();
                    }
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Script alerts are confirmed at once without showing a dialog, and returning true
                // tells the WebView the alert was handled.
                result.confirm();
                return true;
            }
        });
        if (url != null && url.equalsIgnoreCase("@feed@")) {
            String data_html;
            try {
                // String.format fills the template's first two %s placeholders with the feed title
                // and body, so any literal percent sign in the template must be written as %%.
                data_html = String.format(convertStreamToString(getAssets().open("feedTemplate.htm")), Prefs.getStringPref(this, Prefs.KEY_FEED_TITLE, ""), Prefs.getStringPref(this, Prefs.KEY_FEED_BODY, ""));
                // Relative references in the template resolve against the asset images folder, and
                // the feed URL preference is passed as the history URL.
                mWebView.loadDataWithBaseURL("file:///android_asset/images", data_html, "text/html", "utf-8", Prefs.getStringPref(this, Prefs.KEY_FEED_URL, ""));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String language = Locale.getDefault().getLanguage();
            if (language.equalsIgnoreCase("en")) {
                mWebView.loadUrl(url);
            } else if (url.startsWith("file:///android_asset/")) {
                // Local help pages are served online through a translation service
                String newurl = String.format("https://www.vendor.example/MobileHelp/VLC-android/%s", url.substring(22));
                // The device language code serves as both the interface and the target language,
                // with English as the source.
                url = String.format("https://translate.google.com/translate?hl=%s&sl=en&tl=%s&u=%s", language, language, newurl);
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(url);
            }
        }

    }

    /**
     * Reads the stream as UTF-8 line by line and appends a newline after every line, including the
     * last. The stream is closed even when reading fails, and a null stream gives an empty string.
     */
    private String convertStreamToString(final InputStream is) throws IOException {
        if (is != null) {
            String line;
            final StringBuilder sb = new StringBuilder();
            try {
                final BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    private class InPlaceWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebView.requestFocusFromTouch();
        }

    }
}
