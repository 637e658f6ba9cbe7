/*
 * A created order together with three separate prepay blocks: wx_prepay_order, alipay_prepay_order
 * and xiaomitv_prepay_order. Field names match the JSON keys they are read from, and any block
 * missing from the JSON stays null.
 */
package com.lanvonia.waketv.bean.resp;

public class PayOrderResp {


	public Order order;
	public static class Order {
		public long id;
		public String order_sn;
		/**
		 * Amounts and expiry are kept as received strings, so no numeric parsing or formatting
		 * happens here.
		 */
		public String order_amount;
		public String order_original_amount;
		public String order_expire_at;
	}

	public WxPrepayOrder wx_prepay_order;
	public static class WxPrepayOrder {
		public String prepay_id;
		public String partnerid;
		public String timestamp;
		public String nonce_str;
		public String code_url;
		public String sign;
	}


	public AlipayPrepayOrder alipay_prepay_order;
	public static class AlipayPrepayOrder {
		public String sign_source;
		public String sign;
		public String qr_code;
		public String subject;
		public String notify_url;
	}

	public xiaomitv_prepay_order xiaomitv_prepay_order;
	/**
	 * The nested type shares the lower-case name of the field that holds it.
	 */
	public static class xiaomitv_prepay_order {
		public String custOrderId;
		public String orderDesc;
		public String productName;
		public String price;
		public String appId;
	}
}
