/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import java.util.List;

/**
 * Nests a renewal answer: result holds a code, a Boolean success and a message, and its data a
 * title, background hint and list of key/value Pairs.
 */
public class TvpayRenewalThreadCreateResponse extends TaobaoResponse {
    private TopResultDo result;

    public TopResultDo getResult() {
        return result;
    }

    public void setResult(TopResultDo result) {
        this.result = result;
    }

    public static class TopResultDo extends TaobaoObject {
        private String code;
        private Boolean success;
        private String message;
        private CreateRenewalOrderThreadResultDo data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Boolean getSuccess() {
            return success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public CreateRenewalOrderThreadResultDo getData() {
            return data;
        }

        public void setData(CreateRenewalOrderThreadResultDo data) {
            this.data = data;
        }
    }

    public static class CreateRenewalOrderThreadResultDo extends TaobaoObject {
        private String title;
        private String backgroundHint;
        /**
         * Null until setContents is called; the entries keep the order they were given in.
         */
        private List<Pair> contents;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBackgroundHint() {
            return backgroundHint;
        }

        public void setBackgroundHint(String backgroundHint) {
            this.backgroundHint = backgroundHint;
        }

        public List<Pair> getContents() {
            return contents;
        }

        public void setContents(List<Pair> contents) {
            this.contents = contents;
        }
    }

    public static class Pair extends TaobaoObject {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
