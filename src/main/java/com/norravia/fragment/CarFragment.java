/*
 * Displays a single fixed page in a web view, with a loading layout shown until the page has
 * loaded. onCreateView inflates the car layout and binds the two fields. onViewCreated posts a
 * task to the activity's UI thread that loads the page and installs a client. That client's
 * finished callback hides the loading layout and shows the web view.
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

import im.delight.android.webview.AdvancedWebView;

public class CarFragment extends Fragment {

    @BindView(R.id.layout_loading) LinearLayout layout_loading;
    @BindView(R.id.webView) AdvancedWebView webView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View view = layoutInflater.inflate(R.layout.fragment_car, viewGroup, false);
        // The fields stay null until this bind call, and the task posted in onViewCreated reads
        // both of them.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);

        getActivity().runOnUiThread(new Runnable()
        {
            public final void run()
            {
                webView.loadUrl("https://bama.ir/price");
                webView.setWebViewClient(new WebViewClient()
                {
                        // hides the loading indicator once the page has loaded
                        public final void onPageFinished(WebView webView, String url)
                    {
                        layout_loading.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

}
