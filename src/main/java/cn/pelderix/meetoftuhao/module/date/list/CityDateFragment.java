/*
 * Hosts a WebView that shows the city date list page, using a URL built from the current user id
 * and a saved string. CityWebViewClient sends links with a given prefix and intent-style links to
 * other activities and lets the WebView handle the rest. The back key walks the page history. On
 * devices below API 19, image loading is held back until the first page finishes, and destroying
 * the view is delayed by the zoom controls timeout.
 */
package cn.pelderix.meetoftuhao.module.date.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 城市约会列表（网页）
 *
 */
public class CityDateFragment extends BaseFragment {
	private WebView webView;

	public static CityDateFragment newInstance(int pos) {
		return new CityDateFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vip_city_date, container, false);
		webView = (WebView) view.findViewById(R.id.fragment_vip_city_date_wb);
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);
		ws.setAppCacheEnabled(true);// 启用应用缓存

		// Below API 19 images start disabled and are turned on in onPageFinished, so the page text
		// renders first.
		if (Build.VERSION.SDK_INT >= 19) {
			ws.setLoadsImagesAutomatically(true);
		} else {
			ws.setLoadsImagesAutomatically(false);
		}

		// stripSuffix removes one trailing character from the saved string when it ends with the
		// given suffix.
		String url = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId() + StringDecryptor.decrypt("") + stripSuffix(MyApplication.getSavedStringFour());

		webView.loadUrl(url);
		webView.setWebViewClient(new CityWebViewClient());
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only ACTION_DOWN is handled, so one press moves back one page. With no history
				// it returns false and the host handles back.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
					webView.goBack();
					handled = true;
				}
				return handled;
			}
		});
		return view;
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Zoom controls are re-enabled and the view hidden, then destroy is scheduled on the
			// UI thread after the zoom controls timeout. If the fragment is detached by then,
			// getActivity() is null and destroy is skipped.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			System.out.println(StringDecryptor.decrypt("") + timeout);
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.destroy();
							}
						});
					}
				}
			}, timeout);

		}
		super.onDestroy();
	}

	/**
	 * 若以指定后缀结尾，去掉最后一个字符
	 */
	private String stripSuffix(String str) {
		if (!TextUtils.isEmpty(str) && str.endsWith(StringDecryptor.decrypt(""))) {
			return str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * 是否是需要交给外部应用打开的链接
	 */
	public boolean isIntentUrl(String url) {
		// True when the URL contains either of two markers, or, above API 23, a third marker
		// together with one of two others.
		return url.contains(StringDecryptor.decrypt("")) || url.contains(StringDecryptor.decrypt(""))
				|| (Build.VERSION.SDK_INT > 23 && url.contains(StringDecryptor.decrypt(""))
						&& (url.contains(StringDecryptor.decrypt("")) || url.contains(StringDecryptor.decrypt(""))));
	}

	private class CityWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String s) {
			// Returning true stops the WebView from loading the URL itself; the default is used
			// only when not handled here.
			boolean res = true;
			if (s.startsWith(StringDecryptor.decrypt(""))) {
				Intent intent = new Intent();
				intent.setAction(StringDecryptor.decrypt(""));
				intent.setData(Uri.parse(s));
				getActivity().startActivity(intent);
			} else {
				if (isIntentUrl(s)) {
					try {
						// Clearing the component and selector leaves the parsed intent to be
						// resolved by its action, data and the added category. Any parse or launch
						// failure falls back to the default handling.
						Intent intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);

						intent.addCategory(StringDecryptor.decrypt(""));

						intent.setComponent(null);
						intent.setSelector(null);

						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						res = super.shouldOverrideUrlLoading(webView, s);
					}
				} else {
					res = super.shouldOverrideUrlLoading(webView, s);
				}
			}
			return res;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Completes the API 19 split by enabling images once the page has loaded.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}
}
