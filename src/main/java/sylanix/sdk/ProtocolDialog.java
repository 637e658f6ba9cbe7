/*
 * Dialog that shows a web page with a title and a single confirm button, and reports the user's
 * choice through a Callback. The constructor only stores its arguments. onCreate inflates the
 * layout by resource name, wires the button and loads the URL. Pressing the button reports true
 * and dismisses; Back or gamepad button B reports false. Up and down presses are also offered to
 * the web view, so the page can scroll while the button keeps focus.
 */
package sylanix.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProtocolDialog extends Dialog implements android.view.View.OnClickListener {

    private Callback callback;
    private Context context;

    private String url;
    private String title;
    private String buttonText;

    private WebView webView;
    private Button confirmButton;
    private TextView titleView;

    /**
     * Zero means no custom background, and onCreate applies it only when it is nonzero.
     */
    private int backgroundRes = 0;

    LinearLayout loadingView;

    public ProtocolDialog(Context context, Callback callback, String url, String title, String btnText) {
        super(context, ResourceUtil.getStyleId(context, "baodianPayDialog"));
        this.context = context;

        this.callback = callback;
        this.url = url;
        this.title = title;
        this.buttonText = btnText;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        // If the root view is not found yet, the value is only stored, and onCreate applies it
        // when it is nonzero.
        LinearLayout rootLayout = (LinearLayout) findViewById(ResourceUtil.getId(context,
                "ali_de_bd_protocol_root_layout"));
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(this.backgroundRes);
        }
    }

    // 上下键交给网页滚动
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down presses of up and down without Alt are forwarded to the web view. Left,
        // right and other keys are left to the default dispatch.
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!event.isAltPressed()) {
                    handled = webView.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!event.isAltPressed()) {
                    handled = webView.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            default:
                break;
            }
        }

        // The dialog's own dispatch always runs as well. The event counts as handled if either the
        // dialog or the web view consumed it.
        return super.dispatchKeyEvent(event) || handled;
    }

    @Override
    public void onClick(View v) {
        // With a null callback the dialog is still dismissed, only without reporting a result.
        if (callback != null) {
            callback.onResult(true);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        int layoutResId = ResourceUtil.getLayoutId(context, "ali_de_bd_loan_protocol");
        setContentView(layoutResId);

        LinearLayout rootLayout = (LinearLayout) findViewById(ResourceUtil.getId(context,
                "ali_de_bd_protocol_root_layout"));
        if (backgroundRes != 0) {
            rootLayout.setBackgroundResource(backgroundRes);
        }

        confirmButton = (Button) findViewById(ResourceUtil.getId(context, "ali_de_bd_consume_loan_confirm"));
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(this);
        // 焦点状态
        confirmButton.setOnFocusChangeListener(new ButtonFocusHighlighter(confirmButton, getContext()));
        // Focus starts on the button, which is why dispatchKeyEvent forwards up and down to the
        // web view.
        confirmButton.requestFocus();

        titleView = (TextView) findViewById(ResourceUtil.getId(context, "ali_de_bd_protocol_title"));
        titleView.setText(title);

        webView = (WebView) findViewById(ResourceUtil.getId(context, "ali_de_bd_loan_protocol_wv"));
        loadingView = (LinearLayout) findViewById(ResourceUtil.getId(context, "ali_de_bd_loan_loading_view_ll"));

        WebSettings settings = webView.getSettings();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置 javascript 支持
        settings.setJavaScriptEnabled(true);
        // 关闭缩放控件
        settings.setBuiltInZoomControls(false);
        // 加载网络图片
        settings.setBlockNetworkImage(false);

        webView.setWebViewClient(new ProtocolWebViewClient(this));
        webView.loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or button B dismisses first and then reports false. With no callback nothing
        // happens here, and the key goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            if (callback != null) {
                dismiss();
                callback.onResult(false); // 取消计费条款确认
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives true when the confirm button is pressed, and false when the dialog is left with
     * Back or B.
     */
    public interface Callback {
        public void onResult(boolean result);
    }
}
