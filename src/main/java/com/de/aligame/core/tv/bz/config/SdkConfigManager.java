/*
 * Holds process-wide SDK settings in a lazily created singleton and fills them from a remote
 * app-info request. init resets the static status to 0 and asks TopServiceAccessor for config. Its
 * callback sets status to -1 on error, or to 1 once config props arrive and parse, and getStatus
 * lets callers poll that value. The URL getters read the ConfigProps parsed from the response JSON
 * and return null until a successful response has stored it. Core-pay and safe-lock answers are
 * fixed in code, while the auto-pay switch is set by callers.
 */
package com.de.aligame.core.tv.bz.config;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.BaodianServerSdkConfigData;
import com.taobao.api.response.TvpayAppinfoGetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sdk config manager. holds the sdk config, and processes the sdk config update and query logic.
 *
 * sdkd配置管理类 ,管理sdk的各项配置, 同时处理sdk初始化配置的更新和查询
 *
 */
public class SdkConfigManager {
    /**
     * volatile so that a thread which sees a non-null value in the unlocked first check of
     * getInstance also sees a fully constructed object.
     */
    private static volatile SdkConfigManager instance;

    private boolean autoPaySwitch = false; //是否支持自动购买
    private List<String> otherPayTypeIdList = new ArrayList<String>();

    /**
     * Load state shared by all callers: 0 before init or while its request is outstanding, 1 after
     * config was parsed, -1 after an error callback.
     */
    static int status = 0;

    private SdkConfigManager() {
    }

    public static SdkConfigManager getInstance() {
        if (instance == null) {
            synchronized (SdkConfigManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new SdkConfigManager();
                }
            }
        }
        return instance;
    }

    public static int getStatus() {
        return status;
    }

    /**
     * 返回是否支持自动连续付操作，默认关闭
     */
    public boolean getAutoPaySupportSwitch() {
        return autoPaySwitch;
    }

    public void setAutoPaySupportSwitch(boolean swich) {
        this.autoPaySwitch = swich;
    }

    /**
     * Fixed answer: core pay is always reported as supported, and the safe-lock switch below never
     * is; no config value changes either.
     */
    public boolean getCorePaySupportSwitch() {
        return true;
    }


    public boolean getSafeLockSwitch() {
        return false;
    }

    public void init(boolean sandbox) {
        // Reset before the request, so a result from an earlier init is not reported while the new
        // one is pending.
        status = 0;

        TopServiceAccessor.getInstance().getConfigInfo(new TopServiceAccessor.AppInfoCallback() {
            @Override
            public void onAuthExpire() {
            }

            @Override
            public void onError(String errCode, String errMsg) {
                LogUtils.e("getConfigInfo error:", "errCode:" + errCode + " errMsg:" + errMsg);
                status = -1;
            }

            public void onError(Map<String, String> configItemMap) {
                status = -1;
            }

            public void onSuccess(SdkConfigGetResponse sdkConfigGetResponse) {
                status = 1;
            }

            @Override
            public void onSuccess(TvpayAppinfoGetResponse.GetAppInfoResultDo getAppInfoResultDo) {
                // Every link of the chain is checked; if any is null, status is left as it is, so
                // it stays 0 rather than becoming 1 or -1.
                if (getAppInfoResultDo != null && getAppInfoResultDo.getAppConfig() != null && getAppInfoResultDo.getAppConfig().getConfigProps() != null) {
                    String configProps = getAppInfoResultDo.getAppConfig().getConfigProps();
                    Gson gson = new Gson();
                    // The props JSON is mapped onto ConfigProps by field name, replacing any
                    // config from an earlier init. If Gson throws on malformed text, status is not
                    // set to 1.
                    config = gson.fromJson(configProps, new TypeToken<ConfigProps>() {
                    }.getType());
                    status = 1;
                }
            }
        });
    }

    public boolean isSupportOtherPayType(String typeId) {
        // Exact string match against otherPayTypeIdList.
        return otherPayTypeIdList.contains(typeId);
    }

    public String getQRUrl() {
        // Null until a successful init has stored config; the other URL getters use the same
        // guard, and a key missing from the JSON also comes back as null.
        if (config == null) {
            return null;
        }
        return config.qrUrl;
    }

    public String getCustomerUrl() {
        if (config == null) {
            return null;
        }
        return config.customerUrl;
    }

    public String getStartUrl() {
        if (config == null) {
            return null;
        }
        return config.startUrl;
    }

    public String getExitUrl() {
        if (config == null) {
            return null;
        }
        return config.exitUrl;
    }

    /**
     * Written by the success callback in init and read by the URL getters; null until then.
     */
    ConfigProps config;

    /**
     * Gson fills these fields from JSON keys with the same names: qrUrl, exitUrl, startUrl and
     * customerUrl.
     */
    public class ConfigProps {
        public String qrUrl;
        public String exitUrl;
        public String startUrl;
        public String customerUrl;
    }




    public class SdkConfigGetResponse {
        @ApiField("code")
        private String code;
        @ApiField("data")
        private ConfigDataNew data;
        @ApiField("message")
        private String message;
        @ApiField("success")
        private String success;

        public String getCode() {
            return this.code;
        }

        public ConfigDataNew getData() {
            return this.data;
        }

        public String getMessage() {
            return this.message;
        }

        public String getSuccess() {
            return this.success;
        }
    }

    /**
     * Same getters as ConfigData below but bound to different JSON keys: global_config and
     * app_config here, versus system_config and appkey_config there.
     */
    public class ConfigDataNew {
        @ApiField("global_config")
        private HashMap<String, String> system_config;
        @ApiField("app_config")
        private ArrayList<BaodianServerSdkConfigData> appkey_config;

        public HashMap<String, String> getSystemConfig() {
            return this.system_config;
        }

        public ArrayList<BaodianServerSdkConfigData> getAppkeyConfig() {
            return this.appkey_config;
        }

    }

  public class ConfigData {
    @ApiField("system_config")
    private HashMap<String, String> system_config;
    @ApiField("appkey_config")
    private ArrayList<BaodianServerSdkConfigData> appkey_config;

    public HashMap<String, String> getSystemConfig() {
      return this.system_config;
    }

    public ArrayList<BaodianServerSdkConfigData> getAppkeyConfig() {
      return this.appkey_config;
    }
  }


}
