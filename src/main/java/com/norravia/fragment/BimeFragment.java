/*
 * Shows one fixed web page in a web view and keeps a loading layout on screen until that page
 * finishes. onCreateView inflates the layout and binds both view fields. onViewCreated then posts
 * a task to the activity's UI thread. That task starts the load and attaches a client whose
 * page-finished callback hides the loading layout and reveals the web view.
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

public class BimeFragment extends Fragment {

    @BindView(R.id.layout_loading) LinearLayout layout_loading;
    @BindView(R.id.webView) AdvancedWebView webView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        View view = layoutInflater.inflate(R.layout.fragment_bime, viewGroup, false);
        // Both fields are filled here, and the task posted in onViewCreated relies on that because
        // it runs later in the fragment lifecycle.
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
                webView.loadUrl("https://www.bimiline.com/car-insurance");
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
