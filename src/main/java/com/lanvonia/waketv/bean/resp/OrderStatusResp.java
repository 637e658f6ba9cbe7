/*
 * Order-status response that holds the order and the user's SVIP fields, plus named codes for
 * comparing status and source type.
 */
package com.lanvonia.waketv.bean.resp;

public class OrderStatusResp {

	/**
	 * Codes to compare with Order.order_status: none 0, not paid 1, processing 2, failed 3,
	 * success 4.
	 */
	public static final int STATUS_NONE        = 0;
	public static final int STATUS_NOT_PAID    = 1;
	public static final int STATUS_PROCESSING  = 2;
	public static final int STATUS_FAILED      = 3;
	public static final int STATUS_SUCCESS     = 4;

	public Order order;
	public static class Order {

		public static final int SOURCE_TYPE_LIVE = 6;
		public static final int SOURCE_TYPE_AWARD = 8;
		public static final int SOURCE_TYPE_SVIP = 11;

		public static final int SOURCE_TYPE_COMPREHENSIVE = 10; //综合训练营
		public static final int SOURCE_TYPE_PLAN = 12; //体系课

		public int order_source_type;
		public int order_status;
		/**
		 * True only for source types 10 and 12; for example, 6, 8 and 11 all return false.
		 */
		public boolean isLesson() {
			return order_source_type == SOURCE_TYPE_COMPREHENSIVE || order_source_type == SOURCE_TYPE_PLAN;
		}

		public boolean isSvip() {
			// True only for source type 11.
			return order_source_type == SOURCE_TYPE_SVIP;
		}
	}


	public User user;
	public static class User {
		public long user_id;
		public int is_svip;
		public long u_svip_expire_at;
	}
}
