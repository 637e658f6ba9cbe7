/*
 * Stand-in for the Taobao open platform (TOP) gateway and its client, which cannot be had here. It
 * answers on a worker thread, each answer built from its request and from what the platform holds
 * for this app (platform.json beside this file, read by each client, that is at each SDK init),
 * like a pay platform where this app has no money and no licence:
 * an order precreate gets an order number of its own and a QR code text naming that order, the
 * subject and the price of the order text; every query of such an order says unpaid ("INIT") until
 * the order times out (system property tvpay.order.timeout.ms, default 120000), then "CLOSED";
 * a consume token request gets such an order too, and its token (a QR code without a session,
 * Alipay for a signed-in user), whose consume result is unpaid until then, then failed;
 * unknown orders are not found; a licence activation is always refused. The store's products are
 * those of the data (a product naming a channel only on that channel), the activities those of the
 * event key asked for; the user's gifts are queried by status (1 not taken, 2 taken) and taking one
 * marks it taken; a lucky draw wins the award its roll falls to by the awards' chances while that
 * award's stock lasts, counting the stock down; the user's delivery addresses are listed and one of
 * them is recorded for an award won. Unknown activities, gifts, awards and addresses are refused,
 * and so is anything else (consume, charge, loan, auth codes). The user's own records (gifts, draws,
 * addresses) need a session (the user the TV account service signed in); without one they are
 * refused as a missing session. That user has no money either. The app's settings on the platform
 * (its pages) are the JSON of the system property tvpay.app.config, none by default.
 */
package com.taobao.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taobao.api.domain.ActivityVO;
import com.taobao.api.domain.AwardVO;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.domain.CoinUserDepositNew;
import com.taobao.api.domain.DSPurchasableProductModel;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.domain.GameGiftRecordDto;
import com.taobao.api.request.BaodianConsumeTokenGetRequest;
import com.taobao.api.request.BaodianConsumeresultGetRequest;
import com.taobao.api.request.BaodianDepositWithSdkVersionGetRequest;
import com.taobao.api.request.DeActivityDeliveryAddrConfirmRequest;
import com.taobao.api.request.DeActivityDeliveryAddrGetRequest;
import com.taobao.api.request.DeActivityInfoGetRequest;
import com.taobao.api.request.DeActivityLuckydrawRequest;
import com.taobao.api.request.DegGameStoreViProductListRequest;
import com.taobao.api.request.DegGamegiftRecordMarkRequest;
import com.taobao.api.request.DegUserGamegiftQueryRequest;
import com.taobao.api.request.TvpayAppinfoGetRequest2;
import com.taobao.api.request.TvpayOrderPrecreateRequest;
import com.taobao.api.request.TvpayOrderQueryRequest;
import com.taobao.api.request.TvpayRenewalThreadCreateRequest;
import com.taobao.api.response.BaodianConsumeTokenGetResponse;
import com.taobao.api.response.BaodianConsumeresultGetResponse;
import com.taobao.api.response.BaodianDepositWithSdkVersionGetResponse;
import com.taobao.api.response.DeActivityDeliveryAddrConfirmResponse;
import com.taobao.api.response.DeActivityDeliveryAddrGetResponse;
import com.taobao.api.response.DeActivityInfoGetResponse;
import com.taobao.api.response.DeActivityLuckydrawResponse;
import com.taobao.api.response.DegGameStoreViProductListResponse;
import com.taobao.api.response.DegGamegiftRecordMarkResponse;
import com.taobao.api.response.DegUserGamegiftQueryResponse;
import com.taobao.api.response.TvpayAppinfoGetResponse;
import com.taobao.api.response.TvpayOrderPrecreateResponse;
import com.taobao.api.response.TvpayOrderQueryResponse;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

public class DefaultTaobaoClient implements TaobaoClient {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "taobao-stand-in");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Long> ORDERS = new ConcurrentHashMap<String, Long>();
    private static final AtomicLong ORDER_SEQ = new AtomicLong();

    private final String serverUrl;
    private static final Gson GSON = new Gson();
    /** What the platform holds for this app (platform.json beside this file); draws and gift marks change it. */
    private final JsonObject data = load();
    /** The serial numbers of the awards won, each with the address sign confirmed for it ("" until then). */
    private final Map<String, String> wins = new HashMap<String, String>();

    public DefaultTaobaoClient(String serverUrl, String appKey, String appSecret) {
        this.serverUrl = serverUrl;
    }

    @Override
    public <T extends TaobaoResponse> void executeAsync(TaobaoRequest<T> request, TaobaoCallback<T> callback) {
        executeAsync(request, null, callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends TaobaoResponse> void executeAsync(final TaobaoRequest<T> request, final String session,
                                                       final TaobaoCallback<T> callback) {
        WORKER.execute(() -> {
            boolean signedIn = session != null && !session.isEmpty();
            TaobaoResponse response = !signedIn && ofTheUser(request) ? noSession(request) : answer(request, signedIn);
            response.setBody(request.getApiMethodName() + " " + request.getTextParams()
                    + (response.isSuccess() ? " ok" : " " + response.getSubCode()));
            callback.onSuccess((T) response);
        });
    }

    private TaobaoResponse answer(TaobaoRequest<?> request, boolean signedIn) {
        Map<String, String> p = request.getTextParams();
        if (request instanceof BaodianConsumeTokenGetRequest) {
            return consumeToken(p, signedIn);
        }
        if (request instanceof BaodianConsumeresultGetRequest) {
            return consumeResult(request, p.get("consume_token"));
        }
        if (request instanceof TvpayOrderPrecreateRequest) {
            return precreate(p.get("data"));
        }
        if (request instanceof TvpayOrderQueryRequest) {
            return queryOrder(p.get("out_order_no") != null ? p.get("out_order_no") : p.get("order_no"));
        }
        if (request instanceof TvpayAppinfoGetRequest2) {
            TvpayAppinfoGetResponse.AppConfigDo config = new TvpayAppinfoGetResponse.AppConfigDo();
            config.setConfigProps(System.getProperty("tvpay.app.config", "{}"));
            TvpayAppinfoGetResponse.GetAppInfoResultDo result = new TvpayAppinfoGetResponse.GetAppInfoResultDo();
            result.setAppConfig(config);
            TvpayAppinfoGetResponse r = new TvpayAppinfoGetResponse();
            r.setResult(result);
            return r;
        }
        if (request instanceof TvpayRenewalThreadCreateRequest) {
            return renewalThread(p);
        }
        if (request instanceof BaodianDepositWithSdkVersionGetRequest) {
            BaodianDepositWithSdkVersionGetResponse r = new BaodianDepositWithSdkVersionGetResponse();
            CoinUserDepositNew deposit = new CoinUserDepositNew();
            deposit.setBalance(0L);
            deposit.setCredit(0L);
            r.setResult(deposit);
            return r;
        }
        if (request instanceof DeActivityLuckydrawRequest) {
            return luckyDraw(request);
        }
        if (request instanceof DeActivityDeliveryAddrGetRequest) {
            DeActivityDeliveryAddrGetResponse r = new DeActivityDeliveryAddrGetResponse();
            r.setResult(listOf(data.getAsJsonArray("addresses"), "addressSign", null, DeliveryAddressVO.class));
            return r;
        }
        if (request instanceof DeActivityDeliveryAddrConfirmRequest) {
            return confirmAddress(request);
        }
        if (request instanceof DeActivityInfoGetRequest) {
            DeActivityInfoGetResponse r = new DeActivityInfoGetResponse();
            r.setResult(listOf(data.getAsJsonArray("activities"), "eventKey", p.get("event_key"), ActivityVO.class));
            return r;
        }
        if (request instanceof DegGameStoreViProductListRequest) {
            DegGameStoreViProductListResponse r = new DegGameStoreViProductListResponse();
            r.setResult(listOf(data.getAsJsonArray("products"), "channel", p.get("device"), DSPurchasableProductModel.class));
            return r;
        }
        if (request instanceof DegGamegiftRecordMarkRequest) {
            return markGift(request);
        }
        if (request instanceof DegUserGamegiftQueryRequest) {
            DegUserGamegiftQueryResponse r = new DegUserGamegiftQueryResponse();
            r.setResult(listOf(data.getAsJsonArray("gifts"), "status", p.get("status"), GameGiftRecordDto.class));
            return r;
        }
        // consume, charge, promotion, loan, auth codes, licence, ...
        return refused(request);
    }

    private TaobaoResponse refused(TaobaoRequest<?> request) {
        TaobaoResponse r;
        try {
            String name = request.getClass().getName().replace(".request.", ".response.")
                    .replaceAll("Request\\d*$", "Response");
            r = (TaobaoResponse) Class.forName(name).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String method = request.getApiMethodName();
        if (method.contains("license")) {
            r.refuse("15", "Remote service error", "isv.license-not-granted", "no licence for this device");
        } else if (method.contains("loan") || method.contains("authcode")) {
            r.refuse("15", "Remote service error", "USER_CANNT_LOAN", "loan service not available");
        } else if (method.contains("consume") || method.contains("charge")) {
            r.refuse("15", "Remote service error", "isv.balance-not-enough", "no money in this account");
        } else {
            r.refuse("15", "Remote service error", "isv.invalid-parameter", "no such record: " + request.getTextParams());
        }
        return r;
    }

    private TvpayOrderPrecreateResponse precreate(String data) {
        Map<String, String> fields = parse(data);
        TvpayOrderPrecreateResponse.TopResultDo result = new TvpayOrderPrecreateResponse.TopResultDo();
        TvpayOrderPrecreateResponse r = new TvpayOrderPrecreateResponse();
        r.setResult(result);
        if (!fields.containsKey("price") || !fields.containsKey("subject")) {
            result.setCode("PARAM_ERROR");
            result.setSuccess("false");
            result.setMessage("order text lacks subject or price");
            return r;
        }
        String orderNo = newOrder();
        result.setCode("success");
        result.setSuccess("true");
        result.setMessage("order created, waiting for payment");
        result.setOutOrderNo(orderNo);
        result.setQrCode(qrCode(orderNo, fields.get("subject"), fields.get("price")));
        return r;
    }

    /** The QR code text of an order: where it is paid, naming the order, subject and price. */
    private String qrCode(String orderNo, String subject, String price) {
        return serverUrl + "?order_no=" + orderNo + "&subject=" + subject + "&price=" + price;
    }

    /** An order stays open (unpaid) until it times out (system property tvpay.order.timeout.ms). */
    private static boolean isOpen(long created) {
        return System.currentTimeMillis() - created < Long.getLong("tvpay.order.timeout.ms", 120000L);
    }

    private String newOrder() {
        String orderNo = "TV" + System.currentTimeMillis() + ORDER_SEQ.incrementAndGet();
        ORDERS.put(orderNo, System.currentTimeMillis());
        return orderNo;
    }

    /**
     * A consume token of a new order, as TokenBean reads it: the order number, the accessory (Base64
     * of the GBK JSON of what the user may pay with) and the CRC32 of both. Without a session the
     * only way is the QR code naming the order, subject and fee; a signed-in user, who has no money
     * here, is offered Alipay for the whole fee.
     */
    private BaodianConsumeTokenGetResponse consumeToken(Map<String, String> p, boolean signedIn) {
        String orderNo = newOrder();
        Map<String, Object> offer = new HashMap<String, Object>();
        if (!signedIn) {
            offer.put("qrCode", qrCode(orderNo, p.get("subject"), p.get("total_fee")));
        } else {
            offer.put("option", 16);
            offer.put("deposit", 0);
            offer.put("amount", Long.parseLong(p.get("total_fee")));
        }
        String accessory = Base64.getEncoder().encodeToString(GSON.toJson(offer).getBytes(Charset.forName("GBK"))).replace('+', '.').replace('/', '_');
        String signed = orderNo + "-" + accessory;
        CRC32 crc = new CRC32();
        crc.update(signed.getBytes());
        BaodianConsumeTokenGetResponse r = new BaodianConsumeTokenGetResponse();
        r.setToken(signed + "-" + Long.toHexString(crc.getValue()));
        return r;
    }

    /** The order of a consume token is unpaid ("WAIT") until it times out, then closed ("FAIL"). */
    private TaobaoResponse consumeResult(TaobaoRequest<?> request, String token) {
        String orderNo = token == null ? null : token.split("-")[0];
        Long created = orderNo == null ? null : ORDERS.get(orderNo);
        if (created == null) {
            return refused(request);
        }
        boolean open = isOpen(created);
        CoinConsumeOrder order = new CoinConsumeOrder();
        order.setOrderId(orderNo);
        order.setResult(open ? "WAIT" : "FAIL");
        order.setStatus(open ? "INIT" : "CLOSED");
        BaodianConsumeresultGetResponse r = new BaodianConsumeresultGetResponse();
        r.setResult(order);
        return r;
    }

    private TvpayOrderQueryResponse queryOrder(String orderNo) {
        TvpayOrderQueryResponse.TopResultDo result = new TvpayOrderQueryResponse.TopResultDo();
        TvpayOrderQueryResponse r = new TvpayOrderQueryResponse();
        r.setResult(result);
        Long created = orderNo == null ? null : ORDERS.get(orderNo);
        if (created == null) {
            result.setCode("ORDER_NOT_EXIST");
            result.setMessage("no order " + orderNo);
            return r;
        }
        TvpayOrderQueryResponse.OrderDataDo order = new TvpayOrderQueryResponse.OrderDataDo();
        order.setOrderNo(orderNo);
        order.setStatus(isOpen(created) ? "INIT" : "CLOSED");
        result.setCode("SUCCESS");
        result.setData(order);
        return r;
    }

    /** The user's own records (gifts, draws, addresses) need the session of a signed-in user. */
    private static boolean ofTheUser(TaobaoRequest<?> request) {
        return request instanceof DegUserGamegiftQueryRequest || request instanceof DegGamegiftRecordMarkRequest
                || request instanceof DeActivityLuckydrawRequest || request instanceof DeActivityDeliveryAddrGetRequest
                || request instanceof DeActivityDeliveryAddrConfirmRequest;
    }

    private TaobaoResponse noSession(TaobaoRequest<?> request) {
        TaobaoResponse r = refused(request);
        r.refuse("26", "Missing session", "isv.missing-session", "no signed-in user");
        return r;
    }

    /**
     * The awards of the activity share the roll by their chances, in data order; the award the roll
     * falls to is won while its stock lasts, and its stock goes down by one.
     */
    private TaobaoResponse luckyDraw(TaobaoRequest<?> request) {
        JsonObject activity = find(data.getAsJsonArray("activities"), "eventKey", request.getTextParams().get("event_key"));
        if (activity == null) {
            return refused(request);
        }
        DeActivityLuckydrawResponse r = new DeActivityLuckydrawResponse();
        r.setIsLucky(false);
        r.setAccessAmount(0L);
        r.setTotalAmount(0L);
        double roll = Math.random();
        for (JsonElement e : activity.getAsJsonArray("awards")) {
            JsonObject award = e.getAsJsonObject();
            roll -= award.get("chance").getAsDouble();
            if (roll < 0) {
                long stock = award.get("stock").getAsLong();
                if (stock > 0) {
                    award.addProperty("stock", stock - 1);
                    AwardVO won = GSON.fromJson(award, AwardVO.class);
                    won.setSerialNumber("AW" + ORDER_SEQ.incrementAndGet());
                    wins.put(won.getSerialNumber(), "");
                    r.setIsLucky(true);
                    r.setAwardVO(won);
                }
                break;
            }
        }
        return r;
    }

    private TaobaoResponse confirmAddress(TaobaoRequest<?> request) {
        Map<String, String> p = request.getTextParams();
        if (!wins.containsKey(p.get("serial_number"))
                || find(data.getAsJsonArray("addresses"), "addressSign", p.get("address_sign")) == null) {
            return refused(request);
        }
        wins.put(p.get("serial_number"), p.get("address_sign"));
        DeActivityDeliveryAddrConfirmResponse.UpdateDeliveryAddressVo update =
                new DeActivityDeliveryAddrConfirmResponse.UpdateDeliveryAddressVo();
        update.setUpdateAddress(true);
        DeActivityDeliveryAddrConfirmResponse r = new DeActivityDeliveryAddrConfirmResponse();
        r.setUpdateDeliveryAddressVo(update);
        return r;
    }

    /** A gift not yet taken has status 1, a taken one 2; taking a taken gift fails. */
    private TaobaoResponse markGift(TaobaoRequest<?> request) {
        JsonObject gift = find(data.getAsJsonArray("gifts"), "id", request.getTextParams().get("record_id"));
        if (gift == null) {
            return refused(request);
        }
        DegGamegiftRecordMarkResponse r = new DegGamegiftRecordMarkResponse();
        r.setHasFailed(gift.get("status").getAsLong() == 2L);
        gift.addProperty("status", 2L);
        return r;
    }

    /** The entries of a data list whose key is unset or equals value (all of them when value is null). */
    private static <T> ArrayList<T> listOf(JsonArray entries, String key, String value, Class<T> type) {
        ArrayList<T> out = new ArrayList<T>();
        for (JsonElement e : entries) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value == null || v == null || v.getAsString().equals(value)) {
                out.add(GSON.fromJson(e, type));
            }
        }
        return out;
    }

    /** The entry of a data list whose key equals value, or null. */
    private static JsonObject find(JsonArray entries, String key, String value) {
        for (JsonElement e : entries) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject load() {
        try (InputStream in = DefaultTaobaoClient.class.getResourceAsStream("platform.json")) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("platform.json", e);
        }
    }

    private TvpayRenewalThreadCreateResponse renewalThread(Map<String, String> p) {
        List<TvpayRenewalThreadCreateResponse.Pair> contents = new ArrayList<TvpayRenewalThreadCreateResponse.Pair>();
        for (String key : new String[]{"interval", "price_list"}) {
            TvpayRenewalThreadCreateResponse.Pair pair = new TvpayRenewalThreadCreateResponse.Pair();
            pair.setKey(key);
            pair.setValue(p.get(key));
            contents.add(pair);
        }
        TvpayRenewalThreadCreateResponse.CreateRenewalOrderThreadResultDo data =
                new TvpayRenewalThreadCreateResponse.CreateRenewalOrderThreadResultDo();
        data.setTitle(p.get("subject"));
        data.setBackgroundHint(p.get("description"));
        data.setContents(Collections.unmodifiableList(contents));
        TvpayRenewalThreadCreateResponse.TopResultDo result = new TvpayRenewalThreadCreateResponse.TopResultDo();
        result.setCode("success");
        result.setSuccess(true);
        result.setData(data);
        TvpayRenewalThreadCreateResponse r = new TvpayRenewalThreadCreateResponse();
        r.setResult(result);
        return r;
    }

    /** The order text is key=value pairs joined by '&'. */
    private static Map<String, String> parse(String data) {
        Map<String, String> out = new HashMap<String, String>();
        if (data == null) {
            return out;
        }
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return out;
    }
}
