/*
 * Shows a web page whose address arrives as a string extra in the starting intent, inside a
 * WebView under a title bar with a back button. A loading dialog is shown before loading and
 * dismissed when the page reports 100 percent progress. Links open in the same WebView, and the
 * back key steps through the WebView history before closing the screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.util.Logger;

public class GiftbenefitsActivity extends BaseActivity {
	private WebView webView;
	private String url;
    private LinearLayout  backLayout;
    private TextView titleTx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before onClosed runs, because onClosed loads this address.
		url = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		setContentView(R.layout.yh_setting_userhelp);
		
		// Must follow setContentView, since it looks up the title, WebView and back views from
		// that layout.
		onClosed();
	}
	
	void onClosed(){
		titleTx = (TextView) findViewById(R.id.yh_prompt_top_tx);
		titleTx.setText(StringDecryptor.decrypt(""));
		// Stays up until onProgressChanged reports 100.
		showLoadingDialog(null);
		// WebView 设置相关属性
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//使页面自适应屏幕  
        webSettings.setLoadWithOverviewMode(true);
        
        
        webView.setWebChromeClient(new WebChromeClient() {
            // 获得进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.log(StringDecryptor.decrypt(""), newProgress + "");
                // Progress is reported many times while loading; only the final 100 closes the
                // dialog, so a page that never completes leaves it showing.
                if (newProgress == 100) {
                  dismissDialog();
                }
            }
        });
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
      
        webView.setWebViewClient(new UrlWebViewClient());
	
        backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; with no history left it finishes the activity, and
		// any other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
	}
	   //覆盖WebViewClient的shouldOverrideUrlLoading() 方法,让页面在自己的WebView中响应连接
    private class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }
	
}
