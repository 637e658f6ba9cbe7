package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.bz.config.SdkConfigManager;
import com.de.aligame.mc.web.WebViewActivity;
import com.taobao.api.domain.DSPurchasableProductModel;
import com.taobao.api.domain.GameGiftRecordDto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * S7: the web pages the app has on the pay platform open in the SDK's web screen; a page the app
 * has not set up does not open. S8: the store on a platform where this device has no licence: the
 * activation is refused, no products or gifts are listed, and taking a gift is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndStoreTest {
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        System.clearProperty("tvpay.app.config");
        SylaNixSdk.destroy();
    }

    @Test
    public void configuredPageOpensInTheWebScreenAndAnUnsetPageDoesNot() throws Exception {
        System.setProperty("tvpay.app.config", "{\"customerUrl\":\"http://127.0.0.1/customer\"}");
        SdkTestSupport.init(null);
        SdkTestSupport.await("app settings", () -> SdkConfigManager.getStatus() == 1, 5000);
        Listeners.IWebListener web = new Listeners.IWebListener() {
            @Override
            public void onWebOpen() {
                heard.add("open");
            }

            @Override
            public void onWebClose() {
                heard.add("close");
            }
        };
        assertFalse(SylaNixSdk.Web.openWebviewOnExit(web, null));
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "tv");
        assertTrue(SylaNixSdk.Web.openWebviewOnCustomer(web, params));

        ActivityController<WebViewActivity> page = SdkTestSupport.awaitScreen(WebViewActivity.class, 5000);
        assertEquals("http://127.0.0.1/customer?from=tv", page.get().getIntent().getDataString());
        page.pause().stop().destroy();
        assertEquals("[open, close]", heard.toString());
    }

    @Test
    public void licenceIsRefusedAndTheStoreHasNothingForThisDevice() throws Exception {
        SdkTestSupport.init(null);
        SylaNixSdk.Store.activateLicense(new Listeners.OnActivateLicenseListener() {
            @Override
            public void onResult(boolean activated) {
                heard.add("licence " + activated);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                heard.add("licence error " + errCode);
            }
        });
        SylaNixSdk.Store.getProductList(new Listeners.OnGetStoreProductListListener() {
            @Override
            public void onResult(List<DSPurchasableProductModel> products) {
                heard.add("products " + products.size());
            }

            @Override
            public void onError(String errCode, String errMsg) {
                heard.add("products error " + errCode);
            }
        });
        SylaNixSdk.Store.queryGifts(new Listeners.IGetGiftListListener() {
            @Override
            public void onResult(List<GameGiftRecordDto> gifts) {
                heard.add("gifts " + gifts.size());
            }

            @Override
            public void onError(String errCode, String errMsg) {
                heard.add("gifts error " + errCode);
            }
        });
        SylaNixSdk.Store.takeGifts(7L, new Listeners.ITakeGiftListener() {
            @Override
            public void onResult(boolean taken) {
                heard.add("take " + taken);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                heard.add("take error " + errCode);
            }
        });
        SdkTestSupport.await("store answers", () -> heard.size() == 4, 5000);
        assertEquals("[licence error isv.license-not-granted, products 0, gifts 0, take error isv.invalid-parameter]",
                heard.toString());
    }
}
