/*
 * Opens a URL in a WebView that is the fragment's whole view. The URL travels in the arguments
 * bundle under the key "url", which newInstance writes and onCreateView reads. Because it is in
 * the arguments, it is still there when the system re-creates the fragment.
 */
package vk.game.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows an article's page.
 */
public class WebviewFragment extends BaseFragment {

    public static Fragment newInstance(String url) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
