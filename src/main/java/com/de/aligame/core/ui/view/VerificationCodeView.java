/*
 * Builds a numeric entry panel: once inflated, it finds a title, a PasswdEditText and a
 * KeyGridView by resource name, fills the grid with a twelve-item keypad, and routes grid clicks,
 * grid selection and the field's code-clear event to helper objects built around this view.
 * Callers register completion and cancel listeners through setListeners, push or remove digits
 * with inputCode and clearPasswd, and report rejected codes with showAuthError. A separately
 * inflated resend cell is handed to the adapter, and ResendTimer writes the remaining seconds into
 * it each second. The static getters give outside helpers the field and the grid.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.CodeViewHolder;
import sylanix.sdk.KeyGridFocusListener;
import sylanix.sdk.KeypadAdapter;
import sylanix.sdk.KeypadAdapter.KeypadItem;
import sylanix.sdk.KeypadItemClickListener;
import sylanix.sdk.Marker;
import sylanix.sdk.ResourceUtil;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class VerificationCodeView extends RelativeLayout {

	public interface CancelListener {
		void onCancel();
	}

	public interface CodeCompleteListener {
		void onComplete(String code);
	}

	public enum AuthCodeError {
		EXPIRE, INCORRECT
	}

	private Context context;

	private View rootView;
	private TextView titleView;
	private PasswdEditText passwdView;
	private KeyGridView keyGridView;
	private KeypadAdapter keyAdapter;

	private View resendView;
	private TextView countdownView;
	private LinearLayout resendLayout;
	private LinearLayout keyboardLayout;

	private ResendTimer resendTimer;
	private CancelListener cancelListener;

	/**
	 * These helpers get this view during field initialization, before the constructor body and
	 * long before onFinishInflate, so any child view they read is still null at that point.
	 */
	private Marker codeClearListener = new CodeViewHolder(this);
	private AdapterView.OnItemClickListener itemClickListener = new KeypadItemClickListener(
			this);

	private KeyGridView.OnKeyItemSelectedListener itemSelectedListener = new KeyGridFocusListener(
			this);

	/**
	 * The only constructor is the (Context, AttributeSet) form that XML inflation calls; children
	 * are not bound here, so every view field stays null until onFinishInflate.
	 */
	public VerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child lookups must wait until here, because findViewById finds nothing before the XML
		// children have been added.
		initViews();
	}

	private void initViews() {
		rootView = findViewById(ResourceUtil.getId(getContext(), "verification_code"));
		titleView = (TextView) rootView.findViewById(ResourceUtil.getId(context, "ali_de_bd_title_tv"));
		passwdView = (PasswdEditText) rootView
				.findViewById(ResourceUtil.getId(context, "ali_de_bd_et_key"));
		passwdView.setCodeClearListener(codeClearListener);
		keyGridView = (KeyGridView) rootView
				.findViewById(ResourceUtil.getId(context, "ali_de_bd_ime_grid"));
		keyAdapter = new KeypadAdapter(context);
		// Inflated with no parent, so the resend cell is not attached here; only the adapter holds
		// it.
		resendView = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "ali_de_bd_ime_grid_item_resend_sms"), null);
		keyAdapter.setResendView(resendView);
		resendLayout = (LinearLayout) resendView.findViewById(ResourceUtil.getId(
				context, "resend_sms_layout"));
		// Looked up from this view rather than rootView, and may be absent, hence the null check
		// in setKeyboardBackground.
		keyboardLayout = (LinearLayout) findViewById(ResourceUtil.getId(context,
				"keyboard_layout"));
		countdownView = (TextView) resendView.findViewById(ResourceUtil.getId(
				context, "ali_de_bd_ime_text_countdown"));
		// The adapter is attached before fillKeyboardItems so that its notifyDataSetChanged
		// reaches the grid.
		keyGridView.setAdapter(keyAdapter);
		fillKeyboardItems();
		keyGridView.setOnItemSelectedListener(itemSelectedListener);
		keyGridView.setOnItemClickListener(itemClickListener);
		// Index 4 is the "5" item in the list built by fillKeyboardItems.
		keyGridView.setSelection(4);
	}

	private void fillKeyboardItems() {
		// Positions matter to the grid: 0 to 8 hold digits 1 to 9, 9 is the resend item, 10 is 0
		// and 11 is delete.
		ArrayList<KeypadItem> list = new ArrayList(12);
		list.add(new KeypadItem("1"));
		list.add(new KeypadItem("2"));
		list.add(new KeypadItem("3"));
		list.add(new KeypadItem("4"));
		list.add(new KeypadItem("5"));
		list.add(new KeypadItem("6"));
		list.add(new KeypadItem("7"));
		list.add(new KeypadItem("8"));
		list.add(new KeypadItem("9"));
		list.add(new KeypadItem("resend_sms", 0));
		list.add(new KeypadItem("0"));
		list.add(new KeypadItem(ResourceUtil.getString(context, "delete"), ResourceUtil.getDrawableId(context, "ali_de_keyboard_delete")));
		// The adapter's list is replaced in place, so notifyDataSetChanged is what makes the grid
		// re-read it.
		this.keyAdapter.items = list;
		this.keyAdapter.notifyDataSetChanged();
	}

	public void setTitleFocusColor() {
		titleView.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(context, "ali_de_bd_pay_btn_txt_color_focus")));
	}

	class ResendTimer extends CountDownTimer {
		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Forces the resend layout to a square of grid_item_width pixels on every tick and on
		 * finish, skipping it when the layout or its params are missing.
		 */
		private void updateResendSize() {
			int resendWidth = context.getResources().getDimensionPixelSize(ResourceUtil.getDimenId(context, "grid_item_width"));
			if (resendLayout != null && resendLayout.getLayoutParams() != null) {
				resendLayout.getLayoutParams().width = resendWidth;
				resendLayout.getLayoutParams().height = resendWidth;
			}
		}

		@Override
		public void onFinish() {
			updateResendSize();
			// Clearing the outer reference is what lets startResendTimer begin another countdown.
			resendTimer = null;
			countdownView.setVisibility(GONE);
		}

		@Override
		public void onTick(long l) {
			updateResendSize();
			// l is milliseconds left and integer division truncates, so 59400 ms shows as 59.
			countdownView.setText("" + (l / 1000) + "秒后");
			countdownView.setVisibility(VISIBLE);
		}
	}

	/**
	 * A call made while a countdown is running is ignored, durationMs included; ticks come every
	 * 1000 ms.
	 */
	public void startResendTimer(long durationMs) {
		if (resendTimer == null) {
			resendTimer = new ResendTimer(durationMs, 1000);
			resendTimer.start();
		}
	}

	public void showAuthError(AuthCodeError error) {
		// Switching on a null error throws NullPointerException.
		switch (error) {
		case INCORRECT:
			passwdView.setError("验证码输入错误，请重新输入");
			break;
		case EXPIRE:
			passwdView.setError("验证码已过期，请返回重新获取");
			break;
		}
	}

	/**
	 * Must run after inflation, since passwdView is null before then; the completion listener goes
	 * to the field and the cancel listener stays here for notifyCancel.
	 */
	public void setListeners(CodeCompleteListener cl, CancelListener cancelListener) {
		this.cancelListener = cancelListener;
		passwdView.setCodeCompleteListener(cl);
	}

	public void inputCode(String code) {
		passwdView.appendDigit(code);
	}

	public String getStringByName(String resId) {
		return getResources().getString(getResourceId(resId));
	}

	/**
	 * Only the field's error count is reset here; emptying the field is resetCode and removing one
	 * digit is clearPasswd.
	 */
	public void clearCode() {
		passwdView.resetErrorCount();
	}

	protected int getResourceId(String resName) {
		return ResourceUtil.getStringId(getContext(), resName);
	}

	public void resetCode() {
		passwdView.clearContent();
	}

	public void setKeyboardBackground() {
		if (keyboardLayout != null) {
			keyboardLayout.setBackgroundResource(ResourceUtil.getDrawableId(context, "ali_de_keyboard_bg_solid"));
		}
	}

	/**
	 * Does nothing if setListeners was never called or was given null.
	 */
	public void notifyCancel() {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}

	public void clearPasswd() {
		passwdView.deleteLastDigit();
	}

	public static PasswdEditText getPasswdView(VerificationCodeView inst) {
		return inst.passwdView;
	}

	public static KeyGridView getKeyGridView(VerificationCodeView inst) {
		return inst.keyGridView;
	}

}
