/*
 * Shows a web page or a given HTML string in a WebView under a title bar, and lets page scripts
 * show toasts or close the screen through JsBridge. onCreate reads the title, URL, token and HTML
 * extras first, then binds the views, then configures and loads the WebView, so loading sees the
 * extras already set. UrlInterceptClient sends some links to other activities, passes links with a
 * decoded suffix to downloadFile, and in HTML mode routes the rest through the Alipay PayTask.
 * Leaving for another activity sets finishOnResume, so the screen closes once the user comes back.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.utils.AppUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import frame.analytics.EventShortcuts;
import frame.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EmbedHtmlActivity extends BaseActivity {
	private String title = null;
	private String url = null;
	private String token = null;
	private LinearLayout backLayout;
	private TextView titleView;
	private WebView webView;
	/**
	 * Set when a link is handed to another activity or to PayTask; onResume finishes this screen
	 * and clears it.
	 */
	private boolean finishOnResume = false;
	private String htmlContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_userhelp);
		onClosed();
		initViews();
		setupWebView();
	}
	
	/**
	 * Any extra that is absent stays null; setupWebView picks the load mode from which of token
	 * and htmlContent are non-empty.
	 */
	private void onClosed() {
		title = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		url = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		token = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		htmlContent = getIntent().getStringExtra(StringDecryptor.decrypt(""));
	}
	private void initViews() {
		backLayout=(LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		titleView=(TextView) findViewById(R.id.yh_prompt_top_tx);
		webView = (WebView) findViewById(R.id.webview);
		titleView.setText(title);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		
		// Exposes JsBridge to page scripts under a decoded name; this relies on JavaScript being
		// enabled just above.
		webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt(""));
		
		// Older versions load images only after the page has finished
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		
		// dismissDialog is called only when progress reaches 100; lower values are just logged.
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.log(StringDecryptor.decrypt(""), newProgress +"");
				if (newProgress == 100) {
					dismissDialog();
				}
			};
		});

		webView.setWebViewClient(new UrlInterceptClient());
		
		// Load modes in priority order: a non-empty token loads url with the token in a decoded
		// request header; otherwise non-empty htmlContent is loaded as data with a decoded MIME
		// type and encoding and no base URL; otherwise url loads plainly. When both token and HTML
		// are given, the HTML is ignored.
		if (!TextUtils.isEmpty(token)) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put(StringDecryptor.decrypt(""), token);
			webView.loadUrl(url, extraHeaders);
		} else if (!TextUtils.isEmpty(htmlContent)) {
			webView.getSettings().setDefaultTextEncodingName(StringDecryptor.decrypt(""));
			webView.loadDataWithBaseURL(null, htmlContent, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null);
		} else {
			webView.loadUrl(url);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and only falls through to the default handling when
		// there is no page to go back to.
		if(keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class UrlInterceptClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links with the decoded prefix go to another app through an intent with a decoded
			// action; returning true keeps the WebView from loading them.
			if (url.startsWith(StringDecryptor.decrypt(""))) {
				Intent intent = new Intent();
				intent.setAction(StringDecryptor.decrypt(""));
				intent.setData(Uri.parse(url));
				startActivity(intent);
				finishOnResume = true;
				return true;
			} else if (url.endsWith(StringDecryptor.decrypt(""))) {
				// The decoded extra names a package; when it is present the link goes through
				// downloadFile, otherwise it is handed to another app as in the prefix case, and
				// finishOnResume is not set on this path.
				String from = getIntent().getStringExtra(StringDecryptor.decrypt(""));
				if (!TextUtils.isEmpty(from)) {
					downloadFile(from, url);
				} else {
					Intent intent = new Intent();
					intent.setAction(StringDecryptor.decrypt(""));
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}

				return true;
			} else {
				// Only in HTML-content mode does PayTask get first look at the URL. If it does not
				// intercept, the URL loads in this WebView; if it does, any return URL from its
				// callback is posted to the UI thread before loading. finishOnResume is set either
				// way.
				if (!TextUtils.isEmpty(htmlContent)) {
					PayTask task = new PayTask(EmbedHtmlActivity.this);
					if (!task.payInterceptorWithUrl(url, true, new H5PayCallback() {
						
						@Override
						public void onPayResult(final H5PayResultModel result) {
							final String url = result.getReturnUrl();
							if (!TextUtils.isEmpty(url)) {								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										view.loadUrl(url);						
									}
								});
							}
						}
					})) {
						view.loadUrl(url);
					}
					finishOnResume = true;
					return true;
				}
			}
			
			// In URL mode, other links fall through to the default, which lets the WebView load
			// them itself.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Pairs with the pre-KitKat setting: images held back during the load are switched on
			// once the page has finished.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			
			super.onPageFinished(view, url);
		}
	}
	
	/**
	 * Works by state: an installed package is launched and added to the ignored set; otherwise the
	 * file in the public Downloads folder, named from the package plus a decoded suffix, is opened
	 * and watched if it exists and is usable, downloaded and watched if it is absent and the
	 * network is up, and every other case only shows a toast.
	 */
	private void downloadFile(String from, String url) {
		if (AppUtils.isAppInstalled(self(), from)) {
			AppUtils.launchPackage(self(), from);
			AppUtils.addIgnored(from);
		} else {
			File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), from + StringDecryptor.decrypt(""));
			
			if (AppUtils.fileExists(targetFile)) {
				if (AppUtils.isArchiveUsable(self(), targetFile.getPath())) {
					AppUtils.openUri(self(), Uri.fromFile(targetFile));
					AppUtils.addWatched(from);
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
			} else if (NetworkUtil.isNetworkAvailable(self())) {
				AppUtils.downloadFile(self(), url, targetFile.getName());
				AppUtils.addWatched(from);
				EventShortcuts.trackEvent53(from);
				showToast2(StringDecryptor.decrypt(""));
			} else {
				showToast2(StringDecryptor.decrypt(""));
			}
		}
	}
	
	class JsBridge {
		/**
		 * Interface methods are called on a WebView thread, not the UI thread; null or empty
		 * messages are dropped.
		 */
		@JavascriptInterface
		public void showToast(String msg) {
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(self(), msg, Toast.LENGTH_SHORT).show();
			}
		}
		
		@JavascriptInterface
		public void webViewClose() {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (finishOnResume) {
			finish();
			finishOnResume = false;
		}
	}
	
	@Override
	public void onDestroy() {
		// The timer task switches back to the UI thread because WebView methods must run there,
		// and the field is cleared only after destroy.
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			// Destroy the WebView only after its zoom controls have timed out
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + timeout);
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
					
							webView.destroy();
							webView=null;
						}
					});
				}
			}, timeout);
		}
		
		super.onDestroy();
	}
	
	
}
