/*
 * A payment panel that fills consume options and the result of a payment into views from its
 * inflated layout. updateAccount writes the account title and balance text, sorts the consume
 * items and binds each one to one of five fixed button slots through PayButtonBinder.
 * showPayResult later swaps those texts for order text, hides the slots shown before and binds the
 * new items. When a successful result carries a type-2 promotion and the user has addresses, the
 * view enters address mode, and dispatchKeyEvent steps through the address list on left and right
 * keys. All view fields are set in initViews from onFinishInflate, so no other method may run
 * before inflation finishes.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.ButtonFocusHighlighter;
import sylanix.sdk.ConsumeItem;
import sylanix.sdk.ConsumeSettings;
import sylanix.sdk.ConsumeState;
import sylanix.sdk.ConsumeUtils;
import sylanix.sdk.PayButtonBinder;
import sylanix.sdk.ResourceUtil;
import sylanix.sdk.ResultDismissListener;
import sylanix.sdk.AddressSwitchListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.api.StringUtils;
import com.taobao.api.domain.ConsumePromotionResultDO;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.internal.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BdPayCommonView extends FrameLayout {

	private LinearLayout accountLayout;
	private TextView accountTitle;
	private TextView accountBalance;
	private View rootView;
	private View consumeButton1;
	private View consumeButton2;
	private View consumeButton3;
	private View consumeButton4;
	private View consumeButton5;
	private TextView reasonText;
	private LinearLayout awardLayout;
	private LinearLayout addressLayout;
	/**
	 * The five button slots in a fixed order. Sorted item i is always bound to slot i, so callers
	 * must supply at most five items, or buttonViews.get throws IndexOutOfBoundsException.
	 */
	private List<View> buttonViews = new ArrayList<View>();
	/**
	 * Slots made visible by the last binding pass. showPayResult hides exactly these before it
	 * binds again, so slots left over from a longer earlier list do not stay on screen.
	 */
	private List<View> shownViews = new ArrayList<View>();
	private List<View> textViews = new ArrayList<View>();
	/**
	 * Set to true only in showResult when the address block is shown. While it is true, left and
	 * right key presses change the address on display.
	 */
	private boolean addressMode;
	/**
	 * Index into addresses of the entry on screen. It starts at 0 in showResult, and
	 * dispatchKeyEvent keeps it within 0..size-1.
	 */
	private int addressIndex;
	/**
	 * Taken from the ConsumeState in showPayResult before showResult reads it to choose between
	 * the "no address" message and the address block.
	 */
	private List<DeliveryAddressVO> addresses;

	public BdPayCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 供外部监听器读取内部状态
	public static int getAddressIndex(BdPayCommonView view) {
		return view.addressIndex;
	}

	public static List<DeliveryAddressVO> getAddresses(BdPayCommonView view) {
		return view.addresses;
	}

	/**
	 * showResult reads the text child of this first button and hands it to the address switch
	 * listener.
	 */
	public static View getFirstConsumeButton(BdPayCommonView view) {
		return view.consumeButton1;
	}

	/**
	 * 初始化view，设置焦点捕获器焦点改变监听。
	 */
	private void initViews() {
		// The account views and buttons are looked up inside rootView, while the reason, award and
		// address views are found through this view's own findViewById, which searches its whole
		// subtree.
		rootView  = findViewById(ResourceUtil.getId(getContext(), "ali_de_bd_consume"));
		accountLayout = (LinearLayout) rootView.findViewById(getResourceId("ali_de_bd_consume_account_ll"));// 抵扣货款布局
		accountTitle = (TextView) rootView.findViewById(getResourceId("ali_de_bd_consume_account_title"));// 抵扣货款
		accountBalance = (TextView) rootView.findViewById(getResourceId("ali_de_bd_consume_account_balance"));// 账户余额
		consumeButton1 = rootView.findViewById(getResourceId("ali_de_bd_baodian_consume_1"));
		consumeButton2 = rootView.findViewById(getResourceId("ali_de_bd_baodian_consume_2"));
		consumeButton3 = rootView.findViewById(getResourceId("ali_de_bd_baodian_consume_3"));
		consumeButton4 = rootView.findViewById(getResourceId("ali_de_bd_baodian_consume_4"));
		consumeButton5 = rootView.findViewById(getResourceId("ali_de_bd_baodian_consume_5"));
		reasonText     = (TextView)findViewById(getResourceId("ali_de_bd_consume_reason"));
		// The reason, award and address blocks start hidden. updateAccount and showResult make
		// them visible only for the cases that need them.
		reasonText.setVisibility(View.GONE);
		awardLayout    = (LinearLayout)findViewById(getResourceId("ali_de_bd_consume_result_award_ll"));
		awardLayout.setVisibility(View.GONE);
		addressLayout  = ((LinearLayout)findViewById(getResourceId("ali_de_bd_consume_result_user_address_ll")));
		addressLayout.setVisibility(View.GONE);
		// Each button gets its own ButtonFocusHighlighter bound to that button.
		consumeButton1.setOnFocusChangeListener(new ButtonFocusHighlighter(consumeButton1, getContext()));
		consumeButton2.setOnFocusChangeListener(new ButtonFocusHighlighter(consumeButton2, getContext()));
		consumeButton3.setOnFocusChangeListener(new ButtonFocusHighlighter(consumeButton3, getContext()));
		consumeButton4.setOnFocusChangeListener(new ButtonFocusHighlighter(consumeButton4, getContext()));
		consumeButton5.setOnFocusChangeListener(new ButtonFocusHighlighter(consumeButton5, getContext()));
		
		// The order of adding sets the slot order that the update methods index by item position.
		buttonViews.add(consumeButton1);
		buttonViews.add(consumeButton2);
		buttonViews.add(consumeButton3);
		buttonViews.add(consumeButton4);
		buttonViews.add(consumeButton5);

	}

	/**
	 * 显示领取结果View。
	 */
	private void showResult(final ConsumeState state, ConsumePromotionResultDO promotion) {
		((ImageView) rootView.findViewById(getResourceId("ali_de_bd_result_success_pic"))).setVisibility(View.VISIBLE);

		// The dismiss item is added to the state at the end unless the address branch returns
		// first. In that case the address item is the only item this call adds.
		ConsumeItem resultListenerItem = ConsumeItem.create(null, "我知道了", null, new ResultDismissListener(this));

		if (promotion != null) {
			TextView awardTitle = (TextView)awardLayout.findViewById(getResourceId("ali_de_bd_consume_result_award_title"));
			// getType() is unboxed with longValue(), so a promotion with a null type throws
			// NullPointerException here. Type 1 shows the highlighted title and, if it is
			// non-empty, the item message.
			if (promotion.getType().longValue() == 1) {
				awardTitle.setText(ConsumeUtils.highlightOrangeText("恭喜您获得 " + promotion.getTitle(), promotion.getTitle()));
				awardLayout.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(promotion.getItemMsg())) {
					TextView awardMsg = (TextView)awardLayout.findViewById(getResourceId("ali_de_bd_consume_result_award_msg"));
					awardMsg.setText(promotion.getItemMsg());
					awardMsg.setVisibility(View.VISIBLE);
				}

			} else if (promotion.getType().longValue() == 2) {
				String awardTitleStr = "恭喜您获得 " + promotion.getTitle();
				awardTitle.setText(ConsumeUtils.highlightOrangeText(awardTitleStr, promotion.getTitle()));
				awardLayout.setVisibility(View.VISIBLE);
				if(addresses == null || addresses.size() == 0) {  //如果用户没有设置收货地址，则显示其他信息
					TextView awardMsg = (TextView)awardLayout.findViewById(getResourceId("ali_de_bd_consume_result_award_msg"));
					awardMsg.setText("您还没有设置过收货地址" + "\n" + "请联系 客服：000-00000000 或 旺旺：示例客服");
					awardMsg.setVisibility(View.VISIBLE);
				} else { //显示地址查询
					// Address mode is turned on here, so from now on left and right key presses
					// switch addresses in dispatchKeyEvent.
					addressLayout.setVisibility(View.VISIBLE);
					addressMode = true;
					final ImageView addressBlur = (ImageView) addressLayout
							.findViewById(getResourceId("ali_de_bd_consume_result_user_address_blur"));
					addressBlur.setVisibility(View.VISIBLE);
					final ImageView addressSwitch = (ImageView) addressLayout
							.findViewById(getResourceId("ali_de_bd_consume_result_user_address_switch"));
					final LinearLayout addressTextLayout = (LinearLayout) addressLayout
							.findViewById(getResourceId("ali_de_bd_consume_result_user_address_text_ll"));

					// The list always starts at its first entry. dispatchKeyEvent moves the index
					// from there.
					addressIndex = 0;
					setAddress(addresses.get(addressIndex));
					
					final TextView consumeButtonText = (TextView) consumeButton1.findViewById(ResourceUtil
							.getId(getContext(), "ali_de_bd_baodian_consume_button_text"));
					
					ConsumeItem addressListenerItem = ConsumeItem.create(null, "同意显示并选择收货地址", null, new AddressSwitchListener(
							this, addressTextLayout, addressSwitch, addressBlur, consumeButtonText, promotion));
					// The item is appended with addItem, not inserted at the front. The return
					// below skips the dismiss item, so the address item is the only action added.
					state.addItem(addressListenerItem);
					return;
				}

			} else {
				((ImageView) awardLayout.findViewById(getResourceId("ali_de_bd_result_gift_pic"))).setVisibility(View.GONE);
				// Any type other than 1 or 2 is shown as "no win". The gift picture is hidden and
				// the title uses the normal button text colour instead of the orange highlight.
				awardTitle.setText("本次没有中奖，下次好运奥～");
				awardTitle.setTextColor(getContext().getResources().getColor(getColorId("ali_de_bd_pay_btn_txt_color_normal")));
				awardLayout.setVisibility(View.VISIBLE);
			}
		}

		// The dismiss item goes to index 0. showPayResult later sorts the state's items, so its
		// final place follows ConsumeItem's ordering.
		state.insertItem(0, resultListenerItem);

	}

	private void hideResultViews() {
		awardLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.GONE);
	}

	/**
	 * Fills three lines: name and phone joined by two spaces, the detailed address, then province,
	 * city and area joined by single spaces. addr must not be null.
	 */
	private void setAddress(DeliveryAddressVO addr) {
		((TextView) addressLayout.findViewById(getResourceId("ali_de_bd_consume_result_user_address_text_name")))
				.setText(addr.getName() + "  " + addr.getPhoneNumber());
		((TextView) addressLayout.findViewById(getResourceId("ali_de_bd_consume_result_user_address_text_detail")))
				.setText(addr.getConcreteAddress());
		((TextView) addressLayout.findViewById(getResourceId("ali_de_bd_consume_result_user_address_text_city"))).setText(addr
				.getProvince() + " " + addr.getCity() + " " + addr.getArea());
	}

	protected int getResourceId(String resourceName) {
		return ResourceUtil.getId(getContext(), resourceName);
	}

	/**
	 * Looks up the named string resource and applies String.format with args. The resource's
	 * placeholders must match args.
	 */
	protected String formatString(String resourceName, Object... args) {
		return String.format(getStringRes(resourceName), args);
	}

	/**
	 * 设置消息内容布局及下方的消息
	 */
	public void updateAccount(ConsumeSettings settings) {

		/* 构建抵扣货款显示文字 */
		String account = String.format(getStringRes("ali_de_bd_string_consume_account"),
				StringUtils.convertBaodian2Yuan(settings.getIndex()));
		
		// The formatted text holds the convertBaodian2Yuan form of getIndex(), while the highlight
		// helper gets the raw getIndex() value. The balance below follows the same pattern with
		// getTimestamp().
		accountTitle.setText(ConsumeUtils.highlightOrangeAmount(account, settings.getIndex()));
		/* 构建账户余额显示文字 */
		String balance = formatString("ali_de_bd_string_consume_account_balance", StringUtils.convertBaodian2Yuan(settings.getTimestamp()));
		accountBalance.setText(ConsumeUtils.highlightRedAmount(balance, settings
				.getTimestamp()));

		textViews.add(accountTitle);
		textViews.add(accountBalance);

		List<ConsumeItem> items = settings.getItems();

		// With null or empty items the method returns before the buttons, the reason text and the
		// focus are touched, so those keep their layout state.
		if (items == null) {
			return;
		}
		int count = items.size();
		if (count == 0) {
			return;
		}

		ConsumeItem item;
		// Sorts the caller's list in place, so the settings object sees the new order too.
		Collections.sort(items);

		View button;
		LogUtils.d("consume", "designActivity size::" + items.size());
		for (int i = 0; i < count; i++) {
			item = items.get(i);
			button = buttonViews.get(i);
			button.setVisibility(View.VISIBLE);
			// The slot is recorded so that showPayResult can hide it before binding the next set
			// of items.
			shownViews.add(button);
			// 绑定按钮
			new PayButtonBinder(getContext(), button, item).bind();
		}

		// The reason line is visible only when settings.isVisible() is false.
		if (!settings.isVisible()) {
			reasonText.setVisibility(View.VISIBLE);
		}
		else {
			reasonText.setVisibility(View.GONE);
		}
		
		
		List<View> fromList = new ArrayList<View>();
		fromList.add(reasonText);
		
		// Focus starts on the first slot, which always holds the first sorted item here.
		buttonViews.get(0).requestFocus();
	}

	/**
	 * 显示支付成功view
	 *
	 */
	public void showPayResult(ConsumeState state) {

		LogUtils.e("consume", "pay: " + state.getAmount() + "    balance:  " + state.getCredit());

		// The order id string becomes the title text, highlighted by the paid amount, and replaces
		// the account text that updateAccount set.
		String account = state.getOrderId();

		accountTitle.setText(ConsumeUtils.highlightOrangeAmount(account, state.getAmount()));
		textViews.add(accountTitle);

		String balance = state.getOrderDesc();
		// An empty or null order description hides the balance line instead of showing empty text.
		if (TextUtils.isEmpty(balance)) {
			accountBalance.setVisibility(View.GONE);
		} else {
			accountBalance.setText(ConsumeUtils.highlightRedAmount(balance, state.getCredit()));
			textViews.add(accountBalance);
		}
		ConsumePromotionResultDO promotion = state.getPromotion();
		// This must come before showResult, which reads addresses to decide between the message
		// and the address block.
		addresses = state.getAddresses();

		// A status other than 200 hides both result blocks, so no dismiss or address item is added
		// to the state.
		if(state.getStatus() == 200) { //只有领取成功才显示领取结果
			showResult(state, promotion);
		} else {
			hideResultViews();
		}

		List<ConsumeItem> items = state.getItems();

		// With null or empty items the buttons from the earlier binding stay visible and focus
		// does not move.
		if (items == null) {
			return;
		}
		int count = items.size();
		if (count == 0) {
			return;
		}

		ConsumeItem item;
		Collections.sort(items);

		View button;
		// Hides the slots from the last binding first. For example, three earlier items and two
		// new ones leave slot 3 hidden.
		for (View shown : shownViews) {
			shown.setVisibility(View.GONE);
		}
		shownViews.clear();
		for (int i = 0; i < count; i++) {
			item = items.get(i);
			button = buttonViews.get(i);
			button.setVisibility(View.VISIBLE);
			shownViews.add(button);
			// 绑定按钮
			new PayButtonBinder(getContext(), button, item).bind();
		}
		// Focus goes to the second slot when there are at least two items, otherwise to the
		// first slot.
		buttonViews.get(count > 1 ? 1 : 0).requestFocus();
		
	}

	protected String getStringRes(String resourceName) {
		return getResources().getString(getStringId(resourceName));
	}

	protected int getStringId(String resourceName) {
		return ResourceUtil.getStringId(getContext(), resourceName);
	}

	protected int getColorId(String resourceName) {
		return ResourceUtil.getColorId(getContext(), resourceName);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN events in address mode change the address. The index is bounded: with 3
		// addresses, RIGHT at index 2 and LEFT at index 0 do nothing.
		int keyCode = event.getKeyCode();

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (addressMode) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (addressIndex > 0) {
						addressIndex--;
						setAddress(addresses.get(addressIndex));
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (addressIndex < addresses.size() - 1) {
						addressIndex++;
						setAddress(addresses.get(addressIndex));
					}
				}
			}

		}

		// Every event, including the ones used for address switching, still goes to super, so
		// normal focus movement goes on.
		return super.dispatchKeyEvent(event);
	}
	
	public void setAnimOn(boolean b) {
		return;
	}

	@Override
	protected void onFinishInflate() {

		// init view
		super.onFinishInflate();
		// Runs after the children are inflated, because initViews needs findViewById to resolve
		// them.
		initViews();

	}

}
