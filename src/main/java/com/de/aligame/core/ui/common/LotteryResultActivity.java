/*
 * Shows the outcome of a lucky draw and lets the user pick a delivery address for a physical
 * prize. launch stores the result listener statically and starts the screen with the draw response
 * and address list as extras, which onCreate reads back before it builds the views. initViews
 * writes the award line, shows the first address and hands the address views and button text to a
 * LotteryAwardCallback, which the consume button's click listener receives. The static accessors
 * at the bottom expose private state to code outside the class, including setAddressMode. Once
 * addressMode is true, the left and right keys step addressIndex through the list, and Back or B
 * opens a dialog asking whether to keep claiming the prize.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.CancelDialogListener;
import sylanix.sdk.ConsumeUtils;
import sylanix.sdk.LotteryExitListener;
import sylanix.sdk.LotteryButtonFocusListener;
import sylanix.sdk.GiveUpPayDialog;
import sylanix.sdk.LotteryAwardCallback;
import sylanix.sdk.LotteryAddressClickListener;
import sylanix.sdk.ResourceUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import java.util.ArrayList;

public class LotteryResultActivity extends BaseActivity {
	//奖励
	private DeActivityLuckydrawResponse luckyDrawResponse;
	/**
	 * Extra keys written by launch and read by readIntentExtras, so both sides must use these same
	 * constants.
	 */
	public static String DE_ACTIVITY_LUCKYDRAW_RESPONSE = "DE_ACTIVITY_LUCKYDRAW_RESPONSE";
	public static String DE_LIVERY_ADDRESSVO_LIST = "DE_LIVERY_ADDRESSVO_LIST";
	//地址相关
	private ArrayList<DeliveryAddressVO> addressList;
	/**
	 * Stays false until setAddressMode switches it on, and until then dispatchKeyEvent ignores the
	 * left and right keys.
	 */
	private boolean addressMode = false;
	/**
	 * Index into addressList of the address on screen. dispatchKeyEvent only moves it within
	 * 0..size-1.
	 */
	private int addressIndex;
	//开始领奖按钮
	private View consumeButton;

	//奖励，一行文字提示
	private LinearLayout awardLayout;
	//地址
	private LinearLayout addressLayout;
	
	/**
	 * Static because launch runs before any instance exists. Each launch replaces the previous
	 * listener.
	 */
	private static Listeners.IReceiveAwardResultListener awardResultListener;
	
	public static final int RECEIVE_STATUS_SUCCESS = 1;
	public static final int RECEIVE_STATUS_CANCEL = 2;
	public static final int RECEIVE_STATUS_NO_ADDRESS = 3;
	
	public static Listeners.IReceiveAwardResultListener getAwardResultListener(){
		return awardResultListener;
	}
	
	/**
	 * 外部调用显示
	 * @param addresset 地址集合
	 * @param response 领奖结果
	 * @param listener 领奖界面操作回调
	 */
	public static void launch(ArrayList<DeliveryAddressVO> addresset, DeActivityLuckydrawResponse response, Listeners.IReceiveAwardResultListener listener){
		// Stored before the activity is started, because the instance is created later and reads
		// the listener through getAwardResultListener.
		awardResultListener = listener;
		Context context = McConfig.getGlobalContext();
		Intent i = new Intent(context, LotteryResultActivity.class);
		i.putExtra(DE_ACTIVITY_LUCKYDRAW_RESPONSE, response);
		i.putExtra(DE_LIVERY_ADDRESSVO_LIST, addresset);
		// The global context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
		// to start an activity from a non-Activity context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
	public static void dismiss(){
	}
	
	@Override
	public void parseIntent() {
		this.readIntentExtras(getIntent());
	}
	
	
	@SuppressWarnings("unchecked")
	private void readIntentExtras(Intent intent) {
		// Both extras travel as Serializable; an ArrayList matches the Serializable overload of
		// putExtra. Hence the unchecked cast on the list.
		luckyDrawResponse = (DeActivityLuckydrawResponse) intent.getSerializableExtra(LotteryResultActivity.DE_ACTIVITY_LUCKYDRAW_RESPONSE);
		addressList = (ArrayList<DeliveryAddressVO>) intent.getSerializableExtra(LotteryResultActivity.DE_LIVERY_ADDRESSVO_LIST);
	}
	

	@Override
	public void registerListers() {
	}

	private void showContinueDialog() {
		// The exit listener handles the two button choices, and the cancel listener handles
		// dismissing the dialog without choosing.
		GiveUpPayDialog dg = new GiveUpPayDialog(this,
				"当前有实物奖品可以领取，是否继续？", null, "继续领奖",
				"放弃领奖", false);
		dg.setOnDialogButtonListener(new LotteryExitListener(this));
		dg.setOnCancelListener(new CancelDialogListener(this));
		dg.show();
	}

	@Override
	public void initViews() {
		consumeButton = findViewById(getResId("ali_de_bd_baodian_consume_1"));
		
		awardLayout = (LinearLayout) this.findViewById(getResId("ali_de_bd_consume_result_award_ll"));
		//呀，你中奖啦，这里是一条通知，告诉你中奖了
		TextView awardTitle = (TextView) awardLayout.findViewById(getResId("ali_de_bd_consume_result_award_title"));
		// For a simple description D and award name N, the title is the prefix followed by D.
		// highlightOrangeText receives that whole line together with N.
		String simpleDesc = "恭喜您获得 " +luckyDrawResponse.getAwardVO().getSimpleDesc();
		CharSequence proRightDesc = ConsumeUtils.highlightOrangeText(simpleDesc, luckyDrawResponse.getAwardVO().getName());
		awardTitle.setText(proRightDesc);
		
		//中奖的地址布局，里面有一列信息，显示了地址，切换按钮等
		addressLayout = (LinearLayout) this.findViewById(getResId("ali_de_bd_consume_result_user_address_ll"));
		//该我显示了，我是可见的
		addressLayout.setVisibility(View.VISIBLE);
		//地址布局的背景
		ImageView addressBlur = (ImageView) addressLayout.findViewById(getResId("ali_de_bd_consume_result_user_address_blur"));
		//地址布局的背景也该显示了
		addressBlur.setVisibility(View.VISIBLE);
		//切换按钮
		ImageView addressSwitch = (ImageView) addressLayout.findViewById(getResId("ali_de_bd_consume_result_user_address_switch"));
		//地址文本信息绑定
		LinearLayout addressTextLayout = (LinearLayout) addressLayout.findViewById(getResId("ali_de_bd_consume_result_user_address_text_ll"));
		//显示地址
		addressIndex = 0;
		// Requires parseIntent to have run and addressList to hold at least one entry, or get(0)
		// throws.
		showAddress(addressList.get(addressIndex));
		
		
		/**显示布局**/
			//右边的开始领奖button2，开始领奖动作，以及颜色
			TextView btnText = (TextView) consumeButton.findViewById(ResourceUtil.getId(this, "ali_de_bd_baodian_consume_button_text"));
			// The callback gets the address text block, switch icon, blur background and button
			// text so it can change them after the click. The button label is set just after.
			LotteryAwardCallback cb = new LotteryAwardCallback(this, addressTextLayout, addressSwitch, addressBlur, btnText);
			btnText = (TextView) consumeButton.findViewById(ResourceUtil.getId(this, "ali_de_bd_baodian_consume_button_text"));
			btnText.setText("同意显示并选择收货地址");
			consumeButton.setOnClickListener(new LotteryAddressClickListener(this, cb));
			consumeButton.setOnFocusChangeListener(new LotteryButtonFocusListener(this, btnText));

			consumeButton.setVisibility(View.VISIBLE);  
	}
	
	/**
	 * Fills three text views from one address. For example, name "A" and phone "1" give "A  1"
	 * with two spaces, and the region line joins province, city and area with single spaces.
	 */
	private void showAddress(DeliveryAddressVO address){
		//一行文字显示姓名和电话
		TextView tvname = (TextView) addressLayout.findViewById(getResId("ali_de_bd_consume_result_user_address_text_name"));
		String nameStr = address.getName()+"  "+address.getPhoneNumber();
		tvname.setText(nameStr);

		//详细地址
		TextView tvDetail = (TextView) addressLayout.findViewById(getResId("ali_de_bd_consume_result_user_address_text_detail"));
		tvDetail.setText(address.getConcreteAddress());
		
		//所属区域
		TextView tvCity = (TextView) addressLayout.findViewById(getResId("ali_de_bd_consume_result_user_address_text_city"));
		String cityStr =address.getProvince()+" "+address.getCity()+" "+address.getArea();
		tvCity.setText(cityStr);
	}
	
	/**
	 * These static accessors give outside code read access to the private fields. setAddressMode
	 * also writes addressMode and returns the value passed in, not the old one.
	 */
	public static DeActivityLuckydrawResponse getLuckyDrawResponse(
			LotteryResultActivity activity) {
		return activity.luckyDrawResponse;
	}
	
	public static boolean setAddressMode(LotteryResultActivity activity, boolean addressMode) {
		activity.addressMode = addressMode;
		return addressMode;
	}
	
	public static ArrayList getAddressList(LotteryResultActivity activity) {
		return activity.addressList;
	}
	
	public static View getConsumeButton(LotteryResultActivity activity) {
		return activity.consumeButton;
	}

	public static int getAddressIndex(LotteryResultActivity activity) {
		return activity.addressIndex;
	}
		
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back and B open the continue dialog on key down only, so one press shows one dialog.
			if(keyCode == KeyEvent.KEYCODE_BACK  || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
				showContinueDialog();
			}
			if(addressMode) {
				if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					// Bounds checks stop at the ends without wrapping. With 3 addresses and index
					// 0, LEFT does nothing, and RIGHT moves to 1 and redraws.
					if(addressIndex > 0) {
						addressIndex -- ;
						showAddress(addressList.get(addressIndex));
					}
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if(addressIndex < addressList.size() -1) {
						addressIndex ++ ;
						showAddress(addressList.get(addressIndex));
					}
				}
			}
		}
		// Back and B are consumed here so the dialog stays over the screen, and arrow keys still move focus.
		if(keyCode == KeyEvent.KEYCODE_BACK  || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void bindData() {
	}

	@Override
	public void initWindowAttrs() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews looks up views. parseIntent must precede
		// initViews, which reads luckyDrawResponse and addressList.
		setContentView(this.getLayoutId("ali_de_bd_activity_lottery"));
		parseIntent();
		this.initViews();
		this.registerListers();
		this.bindData();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets getIntent return the new one. Only the fields are
		// refreshed here; the views built in onCreate are not rebuilt.
		setIntent(intent);
		this.readIntentExtras(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
