/*
 * Shows a web page in a WebView, with the title and URL read back from the arguments that
 * newInstance stored.
 */
package com.soldenor.mlplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldenor.aige.R;

/** A web page: loads the URL under the title. */
public class CMWmlFragment extends BaseFragment {
	public static CMWmlFragment newInstance(String parent, String url, String title, String extra) {
		CMWmlFragment f = new CMWmlFragment();
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putString("title", title);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_web, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(getArguments().getString("title"));
		setLeftBack();
		WebView web = (WebView) getView().findViewById(R.id.web);
		// With a WebViewClient set, links the page follows load in this WebView rather than being
		// handed to another app.
		web.setWebViewClient(new WebViewClient());
		// From NavgateItem the URL arrives already formatted by CMGeneral.FormatUrlBySID.
		web.loadUrl(getArguments().getString("url"));
	}
}
