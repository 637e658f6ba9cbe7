package sylanix.sdk;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the agreement page in the dialog's web view and hides the dialog's loading view once the
 * page has loaded.
 */
class ProtocolWebViewClient extends WebViewClient {
    final ProtocolDialog dialog;

    ProtocolWebViewClient(ProtocolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (dialog.loadingView != null) {
            dialog.loadingView.setVisibility(View.GONE);
        }
    }
}
