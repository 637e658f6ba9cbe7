/*
 * Dialog asking the user whether to give up a payment. The constructors only store texts and the
 * Alipay flag. onCreate picks the Alipay or non-Alipay layout, and initViews then finds the views
 * by resource name, applies the texts and wires both buttons. Every button click goes to the
 * DialogButtonListener with the clicked view's id, so the listener must tell continue from give-up
 * by id; with no listener set, clicks do nothing. Each button also gets a ButtonFocusHighlighter
 * for focus changes.
 */
package sylanix.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.de.aligame.core.ui.view.AliSmartViewFocusFrame;

import java.util.ArrayList;
import java.util.List;

public class GiveUpPayDialog extends Dialog implements View.OnClickListener {

    private String subTitle;
    private String title = null;
    private String continueText = null;
    private String giveUpText = null;
    private Context mContext;

    public GiveUpPayDialog(Context context, String title, String subTitle, String continueText,
            String giveUpText) {
        super(context, ResourceUtil.getStyleId(context, "baodianPayDialog"));
        this.title = title;
        this.subTitle = subTitle;
        this.continueText = continueText;
        this.giveUpText = giveUpText;
        this.mContext = context;

    }

    /**
     * The only constructor that sets mIsAlipay. The others keep the initializer value true, so
     * they always use the Alipay layout.
     */
    public GiveUpPayDialog(Context context, String title, String subTitle, String continueText, String giveUpText, boolean mIsAlipay) {
        super(context, ResourceUtil.getStyleId(context, "baodianPayDialog"));
        this.title = title;
        this.subTitle = subTitle;
        this.continueText = continueText;
        this.giveUpText = giveUpText;
        this.mContext = context;
        this.mIsAlipay = mIsAlipay;
    }

    private static final String TAG = "cj";

    private AliSmartViewFocusFrame focusFrame;
    private TextView titleText;
    private TextView subTitleText;
    private Button continueButton;
    private Button giveUpButton;
    /**
     * The field initializer runs before any constructor body, so the value set by the six-argument
     * constructor wins.
     */
    private boolean mIsAlipay = true;
    private List<View> titleViews = new ArrayList<View>();
    private List<View> buttons = new ArrayList<View>();

    /**
     * Leaves title, continueText and giveUpText null, so initViews keeps the layout's own texts
     * for all three.
     */
    public GiveUpPayDialog(Context context, String subTitle) {
        super(context, ResourceUtil.getStyleId(context, "baodianPayDialog"));
        this.subTitle = subTitle;
        this.mContext = context;
    }

    /**
     * 初始化
     */
    private void initViews() {
        focusFrame = (AliSmartViewFocusFrame) findViewById(ResourceUtil.getId(mContext, "ali_de_bd_giveup_focus"));
        focusFrame.setFocusVisible(false);
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "ali_de_bd_string_consume_exit_title"));
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        subTitleText = (TextView) findViewById(ResourceUtil.getId(mContext, "ali_de_bd_string_consume_exit_sub_title"));
        // The subtitle line is hidden when the subtitle is empty or null, for example when the
        // two-argument constructor is given a null subTitle.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleText.setVisibility(View.GONE);
        } else {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(subTitle);
        }
        continueButton = (Button) findViewById(ResourceUtil.getId(mContext, "ali_de_bd_consume_exit_continue"));
        if (!TextUtils.isEmpty(continueText)) {
            continueButton.setText(continueText);
        }
        // A null continue text keeps the button with its layout text, but an explicit empty string
        // hides it. The give-up button has no such hiding case.
        if (continueText != null && "".equals(continueText)) {
            continueButton.setVisibility(View.GONE);
        }

        giveUpButton = (Button) findViewById(ResourceUtil.getId(mContext, "ali_de_bd_consume_exit_giveup"));
        if (!TextUtils.isEmpty(giveUpText)) {
            giveUpButton.setText(giveUpText);
        }

        continueButton.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);

        titleViews.add(titleText);
        titleViews.add(subTitleText);

        buttons.add(continueButton);
        buttons.add(giveUpButton);

        // The frame was already told not to show focus and is now removed from the layout, so
        // focus is shown only through the button highlighters.
        focusFrame.setVisibility(View.GONE);

        continueButton.setOnFocusChangeListener(new ButtonFocusHighlighter(continueButton, getContext()));
        giveUpButton.setOnFocusChangeListener(new ButtonFocusHighlighter(giveUpButton, getContext()));
    }

    public void setOnDialogButtonListener(DialogButtonListener l) {
        this.listener = l;
    }

    private DialogButtonListener listener;

    public interface DialogButtonListener {
        /**
         * 当用户点击按钮时被调用
         * 
         * @param dialog
         *            该Dialog实例
         * @param btn
         *            被点击的按钮的id
         */
        void onButtonClick(Dialog dialog, int btn);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onButtonClick(this, v.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsAlipay) {
            setContentView(ResourceUtil.getLayoutId(mContext, "ali_de_bd_giveup_pay_dialog"));
        } else {
            setContentView(ResourceUtil.getLayoutId(mContext, "ali_de_bd_giveup_pay_dialog_nonalipay"));
        }
        // initViews must run after setContentView, because it looks up views in the layout just
        // set.
        initViews();


    }

}
