package com.obtezo.sdk.payment;

public final class R {
	private R() {
	}

	public static final class anim {
		private anim() {
		}

		public static final int zy_dialog_rotate_anim = 0x7f010028;
		public static final int zy_dialog_tran_in = 0x7f010029;
		public static final int zy_dialog_tran_off = 0x7f01002a;
	}

	public static final class color {
		private color() {
		}

		public static final int zy_progress_dialog_view_bg = 0x7f060111;
		public static final int zy_progress_dialog_window_bg = 0x7f060112;
		public static final int zy_text_color = 0x7f060113;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int zy_icon_dialog_close = 0x7f08018d;
		public static final int zy_icon_loading = 0x7f08018e;
		public static final int zy_progress_dialog_bg_36 = 0x7f08018f;
		public static final int zy_shape_toast = 0x7f080190;
	}

	public static final class id {
		private id() {
		}

		public static final int ic_close = 0x7f0a015f;
		public static final int iv_close = 0x7f0a0181;
		public static final int iv_icon = 0x7f0a0186;
		public static final int lv_context = 0x7f0a01b4;
		public static final int lv_view = 0x7f0a01b5;
		public static final int root_view = 0x7f0a0235;
		public static final int tv_load_dialog = 0x7f0a02f7;
		public static final int tv_message = 0x7f0a02f8;
		public static final int webView = 0x7f0a0334;
		public static final int webViewProgressBar = 0x7f0a0335;
	}

	public static final class layout {
		private layout() {
		}

		public static final int zy_activity_in_app_payment = 0x7f0d00bd;
		public static final int zy_activity_transfer = 0x7f0d00be;
		public static final int zy_view_loading_dialog = 0x7f0d00bf;
		public static final int zy_view_pay_loading_dialog = 0x7f0d00c0;
		public static final int zy_view_toast = 0x7f0d00c1;
	}

	public static final class string {
		private string() {
		}

		public static final int zy_app_name = 0x7f1000cc;
		public static final int zy_common_dialog_confirm = 0x7f1000cd;
		public static final int zy_common_dialog_title = 0x7f1000ce;
		public static final int zy_loading = 0x7f1000cf;
		public static final int zy_pay_no_app = 0x7f1000d0;
	}

	public static final class style {
		private style() {
		}

		public static final int zy_progress_loading_dialog_bg = 0x7f110306;
		public static final int Theme_ZyMidPage = 0x7f1101ff;
		public static final int Theme_ZyPayPage = 0x7f110200;
	}
}
