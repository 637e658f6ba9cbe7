/*
 * Smaller order response: the order id and serial, plus an alipay_prepay_order with a title, an
 * amount and a notify URL.
 */
package com.lanvonia.waketv.bean.resp;

public class PayOrderResp_Ali {


	public Order order;
	public static class Order {
		public long id;
		public String order_sn;
	}

	public AlipayPrepayOrder alipay_prepay_order;
	public static class AlipayPrepayOrder {
		public String title;
		public String amount;
		public String notifyUrl;
	}

}
