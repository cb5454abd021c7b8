package com.mellano.Swordsman.X;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page that Wulin's OPURL case hands over in the extra "webUrl".
 */
public class WebLayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		WebView webView = findViewById(R.id.WebView);
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}
}
