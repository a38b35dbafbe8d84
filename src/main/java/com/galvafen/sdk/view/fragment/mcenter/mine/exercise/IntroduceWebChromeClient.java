/*
 * Hides the shared loading dialog for an IntroduceFragment's web page once reported progress
 * passes 90 of 100, so the dialog can close before the page finishes. Dismiss runs on each update
 * above 90.
 */
package com.galvafen.sdk.view.fragment.mcenter.mine.exercise;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvafen.sdk.p.session.LoadingManager;

class IntroduceWebChromeClient extends WebChromeClient {
	final IntroduceFragment fragment;

	IntroduceWebChromeClient(IntroduceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress > 90) {
			LoadingManager.getInstance().dismiss(fragment.getActivity());
		}
	}
}
