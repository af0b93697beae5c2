package com.valratec.mobile.dialog;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valratec.mobile.utils.UtilCom;

/**
 * Shows the web page at its url argument (type "pay": the web pay page).
 */
public class Lhwl_WebDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_web_dialog";
    }

    @Override
    public void initView(View view) {
        WebView webView = (WebView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_webview"));
        // JavaScript is on because pages like the web pay page need it.
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this view, not in a browser
        webView.setWebViewClient(new WebViewClient());
        // The url comes from the arguments; the page loads as soon as the view is built.
        webView.loadUrl(getArguments().getString("url"));
    }
}
