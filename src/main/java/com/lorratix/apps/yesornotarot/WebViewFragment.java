/*
 * Shows one bundled HTML page from the app assets in a WebView with JavaScript on, choosing the
 * page from the WV_TYPE argument that MainActivity sets.
 */
package com.lorratix.apps.yesornotarot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class WebViewFragment extends Fragment {

    WebView wv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments holding WV_TYPE, as MainActivity does for
        // each page.
        String type = getArguments().getString("WV_TYPE");
        View v = inflater.inflate(R.layout.fragment_web_view, container, false);
        wv = v.findViewById(R.id.webview);
        wv.getSettings().setJavaScriptEnabled(true);
        String page = "";
        // Each type maps to one asset file; a type with no case leaves page empty.
        switch (type) {
            case "TYPE_DESIGNER":
                page = "designer.html";
                break;
            case "TYPE_DISC":
                page = "disclaimer.html";
                break;
            case "TYPE_PRIVACY":
                page = "privacy_policy.html";
                break;
            case "TYPE_TOU":
                page = "tou.html";
                break;

        }
        wv.loadUrl("file:///android_asset/" + page);
        return v;
    }
}
