/*
 * Shows a bundled HTML page in a web view behind a loading layout. ButterKnife fills both views in
 * onCreateView. onViewCreated then starts loading the asset and swaps the loading layout for the
 * web view once the page finishes.
 */
package com.norravia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import im.delight.android.webview.AdvancedWebView;

public class NerkhFragment extends Fragment {

    @BindView(R.id.webView)
    AdvancedWebView webView;
    @BindView(R.id.layout_loading)
    LinearLayout layout_loading;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nerkh, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        FragmentPagerItem.getPosition(args);

        // onViewCreated already runs on the main thread, so runOnUiThread runs this block at once.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl("file:///android_asset/nerkh.html");
                // The client is set right after loadUrl in the same main-thread run, and the load
                // completes later, so onPageFinished still reaches it.
                webView.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {
                        layout_loading.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }
}
