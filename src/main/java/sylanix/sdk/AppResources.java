package sylanix.sdk;

import com.lanvonia.waketv.R;

/**
 * The resources of the yunos widgets: those they use come from the packaged resource table (R);
 * the fixed ids of the others name resources nothing here uses.
 */
public final class AppResources {
	public static final class AnimRes {
		public static int translate_bottom_in = 2130968576;
		public static int translate_bottom_out = 2130968577;
	}
	public static final class AttrRes2 {
		public static int spacing = 2130771968;
	}
	public static final class DimenRes {
		public static int ali_loadingview_height = 2131034113;
		public static int ali_loadingview_width = 2131034112;
	}
	public static final class DrawableRes {
		public static int alisdk_dialog_bg = 2130837504;
		public static int alisdk_focus_down = R.drawable.alisdk_focus_down;
		public static int alisdk_focus_left = R.drawable.alisdk_focus_left;
		public static int alisdk_focus_right = R.drawable.alisdk_focus_right;
		public static int alisdk_focus_up = R.drawable.alisdk_focus_up;
	}
	public static final class IdRes {
		public static int content = R.id.content;
		public static int content1 = 2131230724;
		public static int dialog_subtitle = R.id.dialog_subtitle;
		public static int dialog_title = R.id.dialog_title;
		public static int focusframe = 2131230728;
		public static int icon_dialog11 = R.id.icon_dialog11;
		public static int main = R.id.main;
		public static int menu_button_dialog = R.id.menu_button_dialog;
		public static int text_dialog11 = R.id.text_dialog11;
	}
	public static final class LayoutRes {
		public static int ali_smart_dialog_item = R.layout.ali_smart_dialog_item;
		public static int ali_smart_dialog_layout = R.layout.ali_smart_dialog_layout;
	}
	public static final class StringRes2 {
		public static int ali_loadingview_text = 2131099651;
		public static int exchanged_result_network_disconnect_button = R.string.exchanged_result_network_disconnect_button;
		public static int exchanged_result_network_disconnect_info = R.string.exchanged_result_network_disconnect_info;
		public static int exchanged_result_network_disconnect_tips = R.string.exchanged_result_network_disconnect_tips;
	}
	public static final class StyleRes {
		public static int dialog = R.style.dialog;
		public static int MyDialog = 2131165186;
		public static int optionMenuDialogAnim = R.style.optionMenuDialogAnim;
	}
	public static final class StyleableRes {
		/**
		 * The one entry equals AttrRes2.spacing; Loading_spacing is its index in this array, as
		 * obtainStyledAttributes expects.
		 */
		public static final int[] Loading = new int[]{0x7f010000};
		public static final int Loading_spacing = 0;
		
	}
}
