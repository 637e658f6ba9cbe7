/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

/**
 * Nests one string, configProps, inside appConfig inside result; none of the getters checks for
 * null.
 */
public class TvpayAppinfoGetResponse extends TaobaoResponse {
    private GetAppInfoResultDo result;

    public GetAppInfoResultDo getResult() {
        return result;
    }

    public void setResult(GetAppInfoResultDo result) {
        this.result = result;
    }

    public static class GetAppInfoResultDo extends TaobaoObject {
        private AppConfigDo appConfig;

        public AppConfigDo getAppConfig() {
            return appConfig;
        }

        public void setAppConfig(AppConfigDo appConfig) {
            this.appConfig = appConfig;
        }
    }

    public static class AppConfigDo extends TaobaoObject {
        private String configProps;

        public String getConfigProps() {
            return configProps;
        }

        public void setConfigProps(String configProps) {
            this.configProps = configProps;
        }
    }
}
