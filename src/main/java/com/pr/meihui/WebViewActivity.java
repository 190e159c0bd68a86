/*
 * Reads the "name" and "url" strings from the starting intent's extras, puts the name in the title
 * view and loads the url into a WebView with JavaScript on; back(View) finishes the activity.
 */
package com.pr.meihui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page of the "url" extra, titled with the "name" extra; back closes it.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		mContext = this;
		// The starting intent must carry extras: getExtras() returns null when it has none, and
		// the calls on bundle below then throw.
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.title)).setText(bundle.getString("name"));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links followed in the page load inside this WebView rather
		// than being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(bundle.getString("url"));
	}

	public void back(View view) {
		finish();
	}
}
