/*
 * Maps resource names to integer identifiers in nested classes grouped by resource kind, the shape
 * of an Android R class, so code can pass them to resource lookups such as inflating a layout or
 * reading a string. Apart from StyleableRes, the fields are public static but not final, so the
 * values can be reassigned at runtime and are read fresh at each use rather than copied into
 * callers at compile time.
 */
package sylanix.sdk;

public final class AppResources {
	/**
	 * Each nested class only groups fields and is never instantiated here; the numbers are opaque
	 * identifiers and must match the packaged resources.
	 */
	public static final class AnimRes {
		public static int translate_bottom_in = 2130968576;
		public static int translate_bottom_out = 2130968577;
	}
	public static final class AttrRes {
		public static int spacing = 2130771968;
	}
	public static final class DimenRes {
		public static int ali_loadingview_height = 2131034113;
		public static int ali_loadingview_width = 2131034112;
	}
	public static final class DrawableRes {
		public static int alisdk_dialog_bg = 2130837504;
		public static int alisdk_focus_down = 2130837505;
		public static int alisdk_focus_left = 2130837506;
		public static int alisdk_focus_right = 2130837507;
		public static int alisdk_focus_up = 2130837508;
	}
	public static final class IdRes {
		public static int content = 2131230725;
		public static int content1 = 2131230724;
		public static int dialog_subtitle = 2131230727;
		public static int dialog_title = 2131230726;
		public static int focusframe = 2131230728;
		public static int icon_dialog11 = 2131230721;
		public static int main = 2131230723;
		public static int menu_button_dialog = 2131230720;
		public static int text_dialog11 = 2131230722;
	}
	public static final class LayoutRes {
		public static int ali_smart_dialog_item = 2130903040;
		public static int ali_smart_dialog_layout = 2130903041;
	}
	public static final class StringRes {
		public static int ali_loadingview_text = 2131099651;
		public static int exchanged_result_network_disconnect_button = 2131099650;
		public static int exchanged_result_network_disconnect_info = 2131099648;
		public static int exchanged_result_network_disconnect_tips = 2131099649;
	}
	public static final class StyleRes {
		public static int dialog = 2131165184;
		public static int MyDialog = 2131165186;
		public static int optionMenuDialogAnim = 2131165185;
	}
	/**
	 * Styleable entries pair an attribute array with index constants into that array; unlike the
	 * other groups, these are final.
	 */
	public static final class StyleableRes {
		/**
		 * The one entry equals AttrRes.spacing; Loading_spacing is its index in this array, as
		 * obtainStyledAttributes expects.
		 */
		public static final int[] Loading = new int[]{0x7f010000};
		/**
		 * As a final int with a constant initializer it is copied into every class that reads it,
		 * so reordering Loading means recompiling those readers.
		 */
		public static final int Loading_spacing = 0;
		
	}
}
