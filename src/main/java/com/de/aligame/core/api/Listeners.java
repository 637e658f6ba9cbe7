package com.de.aligame.core.api;

import com.taobao.api.domain.ActivityVO;
import com.taobao.api.domain.AwardVO;
import com.taobao.api.domain.DSPurchasableProductModel;
import com.taobao.api.domain.GameGiftRecordDto;

import java.util.List;

/**
 * The listener types of the SDK's public calls (SylaNixSdk) and the values they receive.
 */
public class Listeners {

    public interface IListener {
        void onError(String errCode, String errMsg);
    }

    /** id is the goods or pay id of the call, fee its price. */
    public interface IPayListener extends IListener {
        void onSuccess(String id, int fee);

        void onCancel(String id, int fee);

        void onError(String id, int fee, String errMsg);
    }

    public interface IInitListener {
        void onInitFinish();

        void onInitError(String errMsg);
    }

    public interface IAuthListener {
        void onAuthSucess(int from);

        void onAuthError(int errCode, String errMsg);

        void onAuthCancel();

        void onLogout();
    }

    public interface IGetUserinfoListener {
        void onSuccess(UserInfo info);

        void onError(int errCode);
    }

    public static class UserInfo {
        private final String userId;
        private final String userNick;
        private final long baodianBalance;
        private final long credit;

        public UserInfo(String userId, String userNick, long baodianBalance, long credit) {
            this.userId = userId;
            this.userNick = userNick;
            this.baodianBalance = baodianBalance;
            this.credit = credit;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserNick() {
            return userNick;
        }

        public long getBaodianBalance() {
            return baodianBalance;
        }

        public long getCredit() {
            return credit;
        }
    }

    public interface IReceiveActivitesListener {
        void onError(int errCode, String errMsg);

        void onResult(List<Activity> activities);
    }

    /** A lottery activity as the platform lists it. */
    public static class Activity {
        public final ActivityVO info;

        public Activity(ActivityVO info) {
            this.info = info;
        }
    }

    public interface IReceiveAwardResultListener {
        void onError(int errCode, String errMsg);

        void onResult(Award award, long accessAmount, boolean isLucky, long totalAmount, int status);
    }

    /** A lottery award as the platform describes it. */
    public static class Award {
        public final AwardVO info;

        public Award(AwardVO info) {
            this.info = info;
        }
    }

    public interface IWebListener {
        void onWebOpen();

        void onWebClose();
    }

    public interface IRenewalCallBack {
        void onResult(boolean renewed);

        void onError(String errCode, String errMsg);

        void onCancel();
    }

    public interface OnActivateLicenseListener {
        void onResult(boolean activated);

        void onError(String errCode, String errMsg);
    }

    public interface OnGetStoreProductListListener {
        void onResult(List<DSPurchasableProductModel> products);

        void onError(String errCode, String errMsg);
    }

    public interface IGetGiftListListener {
        void onResult(List<GameGiftRecordDto> gifts);

        void onError(String errCode, String errMsg);
    }

    public interface ITakeGiftListener {
        void onResult(boolean taken);

        void onError(String errCode, String errMsg);
    }
}
