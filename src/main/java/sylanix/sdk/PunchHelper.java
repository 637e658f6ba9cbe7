/*
 * Reports a lesson punch to the server and parses the unwrapped reply into a PunchResp. When the
 * reply carries a bonus notice, the svip fields are copied into the stored user and saved. The
 * callback then gets either the energy for the requested category with the accumulated punch
 * total, or onFailure on error.
 */
package sylanix.sdk;

import com.lanvonia.waketv.bean.resp.PunchResp;
import com.lanvonia.waketv.bean.resp.UserInfo;

/**
 *
 * 课程上下课打卡记录上报
 */

public class PunchHelper {

    /**
     * category is not sent to the server; it only selects an entry of lesson_category_energy_info
     * by its decimal string, so 3 reads key "3".
     */
    public static void punch(long lesson_id, long del_id, int category, PunchCallback cb) {
        ApiRequests.reportLessonParam(lesson_id, del_id)
                .compose(RxTransformers.<String>unwrapApiResp())
                .map(s -> GsonProvider.gson.fromJson(s,PunchResp.class))
                .doOnNext(resp -> {
                    if(resp.energyTriggerBonusNotify != null){
                        UserInfo info = UserManager.getInstance().getUserInfo();
                        info.user.u_svip_expire_at = resp.energyTriggerBonusNotify.u_svip_expire_at;
                        info.user.is_svip = resp.energyTriggerBonusNotify.is_svip;
                        // Saving through UserManager also posts the updated user on EventBus.
                        UserManager.getInstance().saveUserInfo(info);
                    }
                })
                .compose(RxTransformers.<PunchResp>ioToMain())
                .subscribe( new ApiObserver(){
            @Override
            public void onNext(Object o) {
                handleResp((PunchResp) o);
            }
            public void handleResp(PunchResp resp){
                // The energy is cut down with intValue before being passed as a double, so 2.7
                // arrives as 2.0.
                cb.onSuccess(resp.lesson_category_energy_info.get(String.valueOf(category)).intValue() , resp.ud_punchclock_accumulated);
            }
            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs before the caller learns of the failure.
                super.onError(e);
                cb.onFailure();
            }
        });
    }

    public interface PunchCallback {
        void onSuccess(double cur_lesson_energy, double ud_punchclock_accumulated);
        void onFailure();
    }

}
