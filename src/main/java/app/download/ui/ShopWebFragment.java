/*
 * A fragment whose view is a WebView that loads the shop page with JavaScript enabled. The address
 * comes from AppConfig.config when that is set, and from a fixed fallback otherwise.
 */
package app.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zenvolor.prpcr.R;

public class ShopWebFragment
        extends Fragment {
    public WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // AppConfig.config is a static field that can be null; in that case the built-in address
        // is loaded.
        if (AppConfig.config != null)
            webView.loadUrl(AppConfig.config.shopUrl);
        else
            webView.loadUrl("https://game-shop.example/shop");

        return rootView;
    }
}
