package com.lanvonia.waketv.testing;

import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.utils.VersionUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.UUID;

import backend.Backend;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.UserManager;

/**
 * The replacement backend (stubs/backend) for tests, on the host and port of the app's API_BASE_URL
 * meta-data. Call get() in a test (or @Before): the first call starts it; later calls give the same
 * one, with its state (users, tokens, orders) kept from test to test: log in afresh where it matters.
 */
public final class TestBackend {
    /**
     * The one HTTP server of the JVM and the Backend serving on it, kept where every Robolectric
     * sandbox (each has its own copy of the classes) finds them; a sandbox that is not the one served
     * takes the server over with a Backend of its own.
     */
    private static final String SERVER_KEY = "waketv.test.backend.server", SERVING_KEY = "waketv.test.backend";
    private static Backend backend;

    private TestBackend() {
    }

    public static synchronized Backend get() {
        if (backend == null || System.getProperties().get(SERVING_KEY) != backend) {
            String baseUrl = VersionUtils.getAppMetaData(RuntimeEnvironment.getApplication(), "API_BASE_URL");
            HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
            try {
                if (server == null) {
                    URI uri = URI.create(baseUrl);
                    server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
                    server.start();
                    System.getProperties().put(SERVER_KEY, server);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the backend on " + baseUrl
                        + " (in use by another run? mvn -Dapi.base.url=http://127.0.0.1:<free port>/ ...)", e);
            }
            backend = new Backend(server, baseUrl);
            System.getProperties().put(SERVING_KEY, backend);
        }
        return backend;
    }

    /**
     * Logs the app in as the user of that nickname: the QR login of LoginActivity, confirmed at once.
     * UserManager keeps the user in a static beyond the test: clear it in @After
     * (UserManager.getInstance().clearUserInfo()).
     */
    public static UserInfo logIn(String nickname) {
        String sign = UUID.randomUUID().toString().replace("-", "");
        ApiRequests.getQRCodeUrl(sign).toBlocking().single();
        get().confirmLogin(sign, nickname);
        UserInfo info = GsonProvider.gson.fromJson(ApiRequests.getLoginStatus(sign)
                .compose(RxTransformers.unwrapApiResp()).toBlocking().single(), UserInfo.class);
        UserManager.getInstance().saveUserInfo(info);
        return info;
    }

    /** The pay platform reports the order paid: the billing stand-in itself never does. */
    public static void payOrder(long orderId) {
        get().order(orderId).status = Backend.Order.PAID;
    }
}
