/*
 * Checks two SDK areas that depend on the app's settings from the pay platform: the web entry
 * points and the store. The first test supplies the settings through the tvpay.app.config system
 * property and waits for SdkConfigManager to report status 1. It then expects only the configured
 * customer page to open, with its parameters added as a query. The second test signs in through
 * the fake account service and fires four store calls without waiting between them. It then waits
 * for all six answers. The asserted list depends on the answers arriving in call order, so the
 * taken gift drops out of the later query.
 */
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
 * The web pages the app has on the pay platform open in the SDK's web screen; a page the app
 * has not set up does not open. The store on a platform where this device has no licence: the
 * activation is refused; a signed-in user sees the platform's products and gifts, and a gift taken
 * is no longer among those to take.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndStoreTest {
    /**
     * Every listener of a test appends here; JUnit 4 builds a new instance for each test, so the
     * list starts empty each time.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        // The settings override is a JVM-wide property, so it is cleared to keep it from reaching
        // later tests.
        System.clearProperty("tvpay.app.config");
        SdkTestSupport.signOut();
        SylaNixSdk.destroy();
    }

    @Test
    public void configuredPageOpensInTheWebScreenAndAnUnsetPageDoesNot() throws Exception {
        System.setProperty("tvpay.app.config", "{\"customerUrl\":\"http://127.0.0.1/customer\"}");
        SdkTestSupport.init(null);
        // The web calls below are made only once the settings have been applied.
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
        // The settings name no exit page, so the call returns false and no screen is started.
        assertFalse(SylaNixSdk.Web.openWebviewOnExit(web, null));
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "tv");
        // Parameters are added to the configured page as a query string: from=tv makes the
        // customer URL end in ?from=tv.
        assertTrue(SylaNixSdk.Web.openWebviewOnCustomer(web, params));

        ActivityController<WebViewActivity> page = SdkTestSupport.awaitScreen(WebViewActivity.class, 5000);
        assertEquals("http://127.0.0.1/customer?from=tv", page.get().getIntent().getDataString());
        // Taking the web screen through pause, stop and destroy is what makes onWebClose be heard
        // after onWebOpen.
        page.pause().stop().destroy();
        assertEquals("[open, close]", heard.toString());
    }

    @Test
    public void licenceIsRefusedAndASignedInUserSeesTheProductsAndTakesAGift() throws Exception {
        SdkTestSupport.initSignedIn();
        // This device holds no licence on the platform, so activation ends in onError with the
        // not-granted code rather than in onResult(false).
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
        // Each product becomes one entry of name and price, so two products add two entries.
        SylaNixSdk.Store.getProductList(new Listeners.OnGetStoreProductListListener() {
            @Override
            public void onResult(List<DSPurchasableProductModel> products) {
                for (DSPurchasableProductModel product : products) {
                    heard.add(product.getName() + " " + product.getPrice());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                heard.add("products error " + errCode);
            }
        });
        Listeners.IGetGiftListListener gifts = new Listeners.IGetGiftListListener() {
            @Override
            public void onResult(List<GameGiftRecordDto> records) {
                List<String> names = new ArrayList<>();
                for (GameGiftRecordDto gift : records) {
                    names.add(gift.getName());
                }
                heard.add("gifts " + names);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                heard.add("gifts error " + errCode);
            }
        };
        SylaNixSdk.Store.queryGifts(gifts);
        // Gift 7 is taken between the two queries; it is gone from the second list and still
        // present in the first.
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
        SylaNixSdk.Store.queryGifts(gifts);
        // Six answers in all: the licence error, two products, the first gift list, the take
        // result and the second gift list.
        SdkTestSupport.await("store answers", () -> heard.size() == 6, 5000);
        assertEquals("[licence error isv.license-not-granted, SVIP 月卡 3000, SVIP 年卡 19800, gifts [冥想课体验券, 7天SVIP],"
                + " take true, gifts [7天SVIP]]", heard.toString());
    }
}
