/*
 * Shows one web page full screen: the URL comes from the intent's "url" extra and is loaded into
 * the layout's WebView once, in onCreate.
 */
package com.velrerel.wangwangba.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrerel.wangwangba.R;

/*
 * 活动页：打开推荐位给出的活动地址
 */
public class EventActivity extends FullScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        WebView webView = (WebView) findViewById(R.id.event_webview);
        // 页面内的跳转留在本界面
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
