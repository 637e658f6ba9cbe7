/*
 * Shows an automatic renewal offer. launch stores a static IRenewalCallBack and starts the screen
 * with subject, reference order, interval, price list and description extras, which parseIntent
 * copies into fields. bindData sends these to TopServiceAccessor.createRenewalThread behind a
 * loading dialog, passing a RenewalCallback that holds this screen. The static showRenewalResult
 * and showRenewalError entries then either fill the title, hint and two side-by-side lists or show
 * a failure dialog. Both lists read the same pairs, the left showing keys and the right showing
 * values. Back or B always opens an exit dialog, and prepareConsume reports a cancel when no
 * result is recorded.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.ErrorLogger;
import sylanix.sdk.AccountStore;
import sylanix.sdk.GiveUpPayDialog;
import sylanix.sdk.RenewalCallback;
import sylanix.sdk.RenewalCancelListener;
import sylanix.sdk.RenewalCloseListener;
import sylanix.sdk.RenewalErrorDialogListener;
import sylanix.sdk.RenewalExitListener;
import sylanix.sdk.ResourceUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse.CreateRenewalOrderThreadResultDo;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse.Pair;

import java.util.ArrayList;
import java.util.List;

public class RenewalActivity extends ConsumeBaseActivity {

	private RenewalAdapter leftAdapter;
	private RenewalAdapter rightAdapter;

	private TextView titleView;
	private TextView hintView;
	private ListView leftList;
	private ListView rightList;
	private View renewButton;

	private View contentView;

	private String subject;
	private String refOrderNo;
	private String interval;
	private String priceList;
	private String description;

	/**
	 * Static so launch can set it before the instance exists. prepareConsume clears it after
	 * onCancel, and cancelOnBackground returns it.
	 */
	private static Listeners.IRenewalCallBack renewalCallback;

	private PayResult payResult;

	/**
	 * Set to this activity in onCreate and used by the adapters to inflate rows and look up
	 * resource ids.
	 */
	private static Context appContext;
	
	private static final String TAG = RenewalActivity.class.getSimpleName();

	/**
	 * 
	 * @param context
	 * @param resultCallback
	 */
	public static void launch(Context context, String subject,
			String refOrderNo, String interval, String priceList,
			String description, Listeners.IRenewalCallBack resultCallback) {
		// The check runs before the callback is stored, so a failed launch leaves the previous
		// callback in place.
		if (context == null) {
			throw new NullPointerException("Context cannot be null");
		}
		renewalCallback = resultCallback;
		Intent intent = new Intent(context, RenewalActivity.class);
		intent.putExtra("subject", subject);
		intent.putExtra("ref_order_no", refOrderNo);
		intent.putExtra("interval", interval);
		intent.putExtra("price_list", priceList);
		intent.putExtra("description", description);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showRenewalResult(RenewalActivity activity,
			CreateRenewalOrderThreadResultDo o) {
		activity.applyRenewalResult(o);
	}

	public static void showRenewalError(RenewalActivity activity,
			String errorCode, String errorMsg) {
		activity.showFailureDialog(errorCode, errorMsg);
	}

	private void applyRenewalResult(CreateRenewalOrderThreadResultDo o) {
		// A null result leaves the screen unchanged.
		if (o == null) {
			return;
		}
		contentView.setVisibility(View.VISIBLE);

		// The title and hint are shown only when non-empty. Otherwise they keep the visibility set
		// in the layout.
		if (!TextUtils.isEmpty(o.getTitle())) {
			titleView.setText(o.getTitle());
			titleView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(o.getBackgroundHint())) {
			hintView.setText(o.getBackgroundHint());
			hintView.setVisibility(View.VISIBLE);
		}

		List<Pair> list = o.getContents();
		// Both adapters hold the same list, so row i on the left (key) and row i on the right
		// (value) come from one pair.
		leftAdapter.setPairs(list);
		rightAdapter.setPairs(list);
		renewButton.setVisibility(View.VISIBLE);
		// Focusing the button lets the OK key trigger RenewalCloseListener right away.
		renewButton.requestFocus();
	}

	private void showFailureDialog(String errorCode, String errorMsg) {
		// No dialog when both strings are empty. The message wins over the code: code "E1" with an
		// empty message gives the subtitle "E1".
		if (TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMsg)) {
			return;
		}
		String mainMsg = "自动续费失败";
		String subMsg = TextUtils.isEmpty(errorMsg) ? errorCode : errorMsg;
		GiveUpPayDialog dg = new GiveUpPayDialog(this, mainMsg, subMsg, "",
				"确    定", true);
		dg.setOnDialogButtonListener(new RenewalErrorDialogListener(this,
				errorCode, errorMsg));
		dg.show();
	}

	/**
	 * Only returns the stored callback and changes nothing.
	 */
	public static Listeners.IRenewalCallBack cancelOnBackground() {
		return renewalCallback;
	}

	private void stopCheckTimer() {
		// Exit dialog with an empty message; its buttons go to RenewalExitListener and a dismissal
		// to RenewalCancelListener. markExitPrompt runs before it is shown.
		GiveUpPayDialog dg = new GiveUpPayDialog(this, "");
		dg.setOnDialogButtonListener(new RenewalExitListener(this));
		dg.setOnCancelListener(new RenewalCancelListener(this));
		AccountStore.markExitPrompt();
		dg.show();
	}

	@Override
	public void prepareConsume() {
		// With no recorded result, onCancel is called once and the callback is dropped, so a
		// second call reports nothing.
		if (payResult != null) {
			return;
		}
		if (renewalCallback != null) {
			renewalCallback.onCancel();
			renewalCallback = null;
		}
	}

	public void requestRenewal(String subject, String refOrderNo,
			String interval, String priceList, String description) {
		// The loading dialog is shown before the request is sent, and RenewalCallback receives the
		// reply with this screen.
		showLoadingDialog(this, "拼命加载中,请稍候");
		TopServiceAccessor.getInstance().createRenewalThread(subject,
				refOrderNo, interval, priceList, description,
				new RenewalCallback(this));
	}

	@Override
	public void bindData() {
		requestRenewal(subject, refOrderNo, interval, priceList, description);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN
				&& (KeyEvent.KEYCODE_B == keyCode || KeyEvent.KEYCODE_BACK == keyCode)) {
			// Back and B are always consumed, and each key-down opens the exit dialog.
			stopCheckTimer();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void initViews() {
		contentView = findViewById(getResId("ali_de_bd_consume_bg"));
		titleView = (TextView) findViewById(getResId("ali_de_bd_consume_title"));
		hintView = (TextView) findViewById(getResId("ali_de_bd_consume_desc"));
		leftList = (ListView) findViewById(getResId("ali_de_renewal_left_listview"));
		rightList = (ListView) findViewById(getResId("ali_de_renewal_right_listview"));
		renewButton = findViewById(getResId("ali_de_bd_consume_renewal_btn"));

		// Needs appContext to be set, which onCreate does first.
		leftAdapter = new RenewalAdapter(appContext, "left");
		rightAdapter = new RenewalAdapter(appContext, "right");
		leftList.setAdapter(leftAdapter);
		rightList.setAdapter(rightAdapter);
	}

	@Override
	public void initWindowAttrs() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appContext = this;
		super.onCreate("ali_de_bd_renewal_layout", savedInstanceState);
		setFrostedGlassBg("root_layout");
	}

	@Override
	public void registerListers() {
		// Uses renewButton, so initViews must have run before this.
		renewButton.setOnClickListener(new RenewalCloseListener(this));
	}

	@Override
	protected void onStop() {
		LogUtils.d(TAG, "onStop , mPayResul = " + payResult);

		// Only clears the stored callback and result; no callback method is called here.
		if (payResult != null && renewalCallback != null) {
			renewalCallback = null;
			payResult = null;
		}
		super.onStop();
	}

	@Override
	public void parseIntent() {
		// Any failure is logged, and the fields not yet read stay null.
		try {
			Intent intent = getIntent();
			subject = intent.getStringExtra("subject");
			refOrderNo = intent.getStringExtra("ref_order_no");
			interval = intent.getStringExtra("interval");
			priceList = intent.getStringExtra("price_list");
			description = intent.getStringExtra("description");
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * 自动续费页面Adapter
	 * 
	 */
	class RenewalAdapter extends BaseAdapter {

		List<Pair> pairs;
		LayoutInflater mInflater;
		String side;

		public RenewalAdapter(Context context, String listSide) {
			// Starts as an empty list so getCount returns 0 before a result arrives.
			pairs = new ArrayList<Pair>();
			mInflater = LayoutInflater.from(context);
			side = listSide;
		}

		public void setPairs(List<Pair> listPair) {
			pairs = listPair;
			notifyDataSetChanged();
		}

		public int getCount() {
			return pairs.size();
		}

		public Object getItem(int position) {
			return pairs.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is given, and its label is cached in a
			// ViewHolder through the tag for reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(ResourceUtil.getLayoutId(
						RenewalActivity.appContext,
						"ali_de_bd_renewal_item_layout"), null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(ResourceUtil
						.getId(RenewalActivity.appContext, "ali_de_bd_item_txt"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Pair pair = (Pair) getItem(position);
			String left = pair.getKey();
			String right = pair.getValue();
			// A pair missing its key or its value is not written into the row.
			if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right))
				return convertView;
			if (side.equals("left")) {
				holder.label.setText(left);
				// Left-side keys are right-aligned so they sit against the values in the right
				// list. The right side leaves gravity as inflated.
				holder.label.setGravity(Gravity.RIGHT);
			} else {
				holder.label.setText(right);
			}

			return convertView;
		}

		public final class ViewHolder {
			public TextView label;
		}

	}

}
