package sylanix.sdk;

import android.text.TextUtils;

import com.lanvonia.waketv.BuildConfig;
import com.lanvonia.waketv.utils.VersionUtils;

/**
 * The store channel the app was built for: manifest meta-data UMENG_CHANNEL, else the build flavour.
 * It picks the pay path.
 */
public final class ChannelHelper {
    private ChannelHelper() {
    }

    public static String getChannelName() {
        String channel = VersionUtils.getUmengChannel(AppContext.getContext());
        return TextUtils.isEmpty(channel) ? BuildConfig.FLAVOR : channel;
    }

    public static boolean isXiaomiChannel() {
        return getChannelName().contains("xiaomi");
    }

    public static boolean isTianmaoChannel() {
        return "tianmaomohe_market".equals(getChannelName());
    }

    public static boolean isDangbeiChannel() {
        return getChannelName().contains("dangbei");
    }
}
