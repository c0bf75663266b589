package com.ralnolor.home.browser.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.router.ExtraKeys;
import com.ralnolor.home.ui.fragment.LBaseFragment;

/**
 * Shows the page given by the "url" argument in a WebView. The title bar belongs to the hosting
 * activity's layout; it shows the "title" argument first and then the page's own title.
 */
public class BrowserFragment extends LBaseFragment {

  private WebView webView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_browser, container, false);
    webView = (WebView) view.findViewById(R.id.web_view);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    // Links open inside this WebView instead of an outside browser.
    webView.setWebViewClient(new WebViewClient());
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
          setTitle(title);
        }
      }
    });
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // Title and back button sit in the activity's title bar; set before super binds the back click.
    titleView = (TextView) getActivity().findViewById(R.id.tv_title);
    backButton = (ImageView) getActivity().findViewById(R.id.iv_back);
    super.onActivityCreated(savedInstanceState);

    Bundle args = getArguments();
    String url = args == null ? null : args.getString(ExtraKeys.KEY_URL);
    String title = args == null ? null : args.getString(ExtraKeys.KEY_TITLE);
    if (!TextUtils.isEmpty(title)) {
      setTitle(title);
    }
    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    webView.onResume();
  }

  @Override
  public void onPause() {
    webView.onPause();
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    if (webView != null) {
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }
    super.onDestroyView();
  }
}
