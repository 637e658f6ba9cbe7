/*
 * Each method asks the TopServiceAccessor singleton for one store call and adapts its callback to
 * the matching Listeners interface. Codes and messages pass through unchanged, with two
 * adaptations: activation and gift taking reduce the answer to one boolean, and every onAuthExpire
 * becomes an ordinary onError with the shared expired-authorization code and message. The product
 * list and activation calls send the device id from ConsumeConfig; the gift calls pass no device
 * id.
 */
package sylanix.sdk;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.domain.DSPurchasableProductModel;
import com.taobao.api.domain.GameGiftRecordDto;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;

import java.util.List;

/**
 * The store calls of SylaNixSdk.Store on the pay platform, for this device: licence activation,
 * the products on sale, the user's gifts and taking one. An expired authorization is reported as
 * error -2209.
 */
public class StoreApi {
    /**
     * Built once from the int constant because the listeners' onError takes a String code; all
     * four onAuthExpire handlers below send this same value with the matching message.
     */
    private static final String AUTH_EXPIRED = String.valueOf(AliBaseError.INT_ERROR_AUTH_EXPIRED);

    public static void activateLicense(final Listeners.OnActivateLicenseListener listener) {
        TopServiceAccessor.getInstance().getLicenseActivateResult(ConsumeConfig.getDeviceId(),
                new TopServiceAccessor.LicenseActivateCallback() {
                    @Override
                    public void onResult(DegGameStoreViLicenseActivateResponse resp) {
                        // Boolean.TRUE.equals makes a null result count as false, so an answer
                        // without a result reports not activated instead of throwing on unboxing.
                        listener.onResult(Boolean.TRUE.equals(resp.getResult()));
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        listener.onError(errorCode, msg);
                    }

                    @Override
                    public void onAuthExpire() {
                        listener.onError(AUTH_EXPIRED, AliBaseError.MSG_ERROR_AUTH_EXPIRED);
                    }
                });
    }

    public static void getProductList(final Listeners.OnGetStoreProductListListener listener) {
        TopServiceAccessor.getInstance().getStoreProductList(ConsumeConfig.getDeviceId(),
                new TopServiceAccessor.StoreProductListCallback() {
                    @Override
                    public void onResult(List<DSPurchasableProductModel> list) {
                        listener.onResult(list);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        listener.onError(errorCode, msg);
                    }

                    @Override
                    public void onAuthExpire() {
                        listener.onError(AUTH_EXPIRED, AliBaseError.MSG_ERROR_AUTH_EXPIRED);
                    }
                });
    }

    /**
     * Unlike the product calls, only the callback is passed here, with no device id.
     */
    public static void queryGifts(final Listeners.IGetGiftListListener listener) {
        TopServiceAccessor.getInstance().queryGiftRecords(new TopServiceAccessor.GiftRecordListCallback() {
            @Override
            public void onResult(List<GameGiftRecordDto> records) {
                listener.onResult(records);
            }

            @Override
            public void onError(String errorCode, String msg) {
                listener.onError(errorCode, msg);
            }

            @Override
            public void onAuthExpire() {
                listener.onError(AUTH_EXPIRED, AliBaseError.MSG_ERROR_AUTH_EXPIRED);
            }
        });
    }

    public static void takeGifts(Long giftId, final Listeners.ITakeGiftListener listener) {
        TopServiceAccessor.getInstance().markGiftRecord(giftId, new TopServiceAccessor.RecordMarkCallback() {
            @Override
            public void onResult(boolean hasFailed) {
                // The accessor reports failure while the listener expects success, so the flag is
                // inverted: hasFailed false becomes onResult(true).
                listener.onResult(!hasFailed);
            }

            @Override
            public void onError(String errorCode, String msg) {
                listener.onError(errorCode, msg);
            }

            @Override
            public void onAuthExpire() {
                listener.onError(AUTH_EXPIRED, AliBaseError.MSG_ERROR_AUTH_EXPIRED);
            }
        });
    }
}
