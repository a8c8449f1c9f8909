package com.dalretec.rabbitapp.web;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.baselibs.base.BaseActivity;

import cn.chat.muliao.R;

/**
 * A plain web page: loads the "url" extra in a WebView, titled by the "title" extra or else by
 * the page.
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_TITLE = "show_title";

    public WebView webView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    public boolean showTitleBar() {
        return getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true);
    }

    @Override
    public void initView() {
        setBack();
        webView = findViewById(R.id.web_view);
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (TextUtils.isEmpty(title) && view.getTitle() != null) {
                    setTitle(view.getTitle());
                }
            }
        });
    }

    @Override
    public void initDo() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
