package sylanix.sdk;

import com.google.gson.JsonElement;
import com.lanvonia.waketv.BuildConfig;
import com.lanvonia.waketv.api.ApiException;
import com.lanvonia.waketv.bean.req.BaseReq;
import com.lanvonia.waketv.bean.req.HwsOrderPayReq;
import com.lanvonia.waketv.bean.req.LessonDetailReq;
import com.lanvonia.waketv.bean.req.LessonListReq;
import com.lanvonia.waketv.bean.req.LessonPlayUrlReq;
import com.lanvonia.waketv.bean.resp.ApiResp;
import com.lanvonia.waketv.bean.resp.UserInfo;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * The app's calls to its backend (ApiConstants.BASE_URL). Each is a form POST carrying the common
 * fields of BaseReq and gives the raw JSON body of the answer, to be unwrapped by the caller with
 * RxTransformers.unwrapApiResp (old envelope) or unwrapNewApiResp (new envelope, marked "new" here).
 * Nothing is sent until the Observable is subscribed.
 */
public final class ApiRequests {
    private static final OkHttpClient client = new OkHttpClient();

    private ApiRequests() {
    }

    /** TVInfoResp: app version, APK, splash ad. */
    public static Observable<String> fetchAppConfig() {
        return post("tv/info", new BaseReq());
    }

    /** With the stored token: [UserInfo, TVInfoResp]. */
    public static Observable<String> postDeviceDetail() {
        return post("user/direct_login", new BaseReq());
    }

    /** New envelope: GetLessonsResp of a lesson category (0, 2, 3, 4). */
    public static Observable<String> fetchLessonList(int tabType) {
        LessonListReq req = new LessonListReq();
        req.lessonCategory = String.valueOf(tabType);
        return post("lesson/list", req);
    }

    /** New envelope: GetLessonsBResp, the lesson and its sub-lessons. */
    public static Observable<String> fetchLessonDetail(String lessonId) {
        LessonDetailReq req = new LessonDetailReq();
        req.lessonId = lessonId;
        return post("lesson/detail", req);
    }

    /** New envelope: LessonUrlResp for a video at a quality (FD, LD, SD, HD). */
    public static Observable<String> fetchPlayUrl(String quality, String videoId) {
        LessonPlayUrlReq req = new LessonPlayUrlReq();
        req.videoId = videoId;
        req.definition = quality;
        return post("lesson/play_url", req);
    }

    /** LessonUrlResp for an audio file. */
    public static Observable<String> fetchFileUrl(String filename) {
        return post("lesson/audio_url", new BaseReq(), "filename", filename);
    }

    /** The punch after a lesson: PunchResp. */
    public static Observable<String> reportLessonParam(long lessonId, long seconds) {
        return post("user/punch", new BaseReq(), "lessonId", String.valueOf(lessonId), "seconds", String.valueOf(seconds));
    }

    /** The start day of a training plan (seconds). */
    public static Observable<String> reportTrainStart(long startTime, long lessonId) {
        return post("lesson/train_start", new BaseReq(), "startTime", String.valueOf(startTime), "lessonId", String.valueOf(lessonId));
    }

    /** SvipListResp. */
    public static Observable<String> fetchSvipList() {
        return post("svip/list", new BaseReq());
    }

    /** SvipListResp, as fetchSvipList. */
    public static Observable<String> fetchVersionInfo() {
        return post("svip/list", new BaseReq());
    }

    /** UserDetailResp of the logged-in user. */
    public static Observable<String> fetchUbidInfo() {
        return post("user/detail", new BaseReq());
    }

    /** Logs the user out at the backend (the token stops working). */
    public static Observable<String> fetchStartupConfig() {
        return post("user/logout", new BaseReq());
    }

    /** PayOrderResp for an SVIP offer. */
    public static Observable<String> createOrder(String svipSaleId, String payPath, String price) {
        return post("order/create", new BaseReq(), "sourceType", "svip", "sourceId", svipSaleId, "payPath", payPath, "price", price);
    }

    /** PayOrderResp for a lesson. */
    public static Observable<String> createLessonOrder(String lessonId, String payPath, String price) {
        return post("order/create", new BaseReq(), "sourceType", "lesson", "sourceId", lessonId, "payPath", payPath, "price", price);
    }

    /** New envelope: PayParam; orderType 4 lesson, 1 SVIP. */
    public static Observable<String> createHwsOrder(int orderType, String sourceId, String amount) {
        HwsOrderPayReq req = new HwsOrderPayReq();
        req.orderType = String.valueOf(orderType);
        req.sourceId = sourceId;
        req.orderAmount = amount;
        return post("order/hws", req);
    }

    /** OrderStatusResp. */
    public static Observable<String> getOrderStatus(long orderId) {
        return post("order/status", new BaseReq(), "orderId", String.valueOf(orderId));
    }

    /** {"qrcode": url} for a login sign. */
    public static Observable<String> getQRCodeUrl(String sign) {
        return post("login/qrcode", new BaseReq(), "qr_sign", sign);
    }

    /** UserInfo once the phone confirmed the login of this sign, else a user with id 0. */
    public static Observable<String> getLoginStatus(String sign) {
        return post("login/status", new BaseReq(), "qr_sign", sign);
    }

    public static DeviceReport postDeviceInfo() {
        return new DeviceReport();
    }

    /** The one-time report of this device. */
    public static class DeviceReport {
        public Observable<ApiResp> fetchFileInfo(String deviceId) {
            return post("device/record", new BaseReq(), "deviceId", deviceId)
                    .map(s -> GsonProvider.gson.fromJson(s, ApiResp.class))
                    .compose(RxTransformers.<ApiResp>ioToMain());
        }
    }

    private static Observable<String> post(String path, BaseReq req, String... params) {
        // read at the call: a logout sends the token it ends, though the user is cleared right after
        Map<String, String> fields = fields(req, params);
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                form.add(field.getKey(), field.getValue());
            }
            Request request = new Request.Builder().url(ApiConstants.BASE_URL + path).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new ApiException(response.code(), response.message());
                }
                return response.body().string();
            }
        });
    }

    /** The request's fields with the common ones filled in, the given name/value pairs, and the sign. */
    private static Map<String, String> fields(BaseReq req, String... params) {
        UserInfo info = UserManager.getInstance().getUserInfo();
        req.vapp = BuildConfig.VERSION_NAME;
        req.v = String.valueOf(BuildConfig.VERSION_CODE);
        req.site = "_6";
        req.uid = info.isLogin() ? String.valueOf(info.user.id) : null;
        req.tok = info.token;
        req.ts = String.valueOf(System.currentTimeMillis() / 1000);
        req.channel = ChannelHelper.getChannelName();
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> field : GsonProvider.gson.toJsonTree(req).getAsJsonObject().entrySet()) {
            fields.put(field.getKey(), field.getValue().getAsString());
        }
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                fields.put(params[i], params[i + 1]);
            }
        }
        fields.put("sign", SignUtils.md5(SignUtils.buildSignString(fields)));
        return fields;
    }
}
