package sylanix.sdk;

import android.os.Looper;

import com.lanvonia.waketv.api.ApiException;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.resp.GetLessonsResp;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @Before
    public void startBackend() {
        TestBackend.get();
    }

    @After
    public void logOut() {
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void lessonListOfATabArrivesOnTheMainThread() {
        List<String> names = new ArrayList<>();
        boolean[] onMainThread = {false};
        ApiRequests.fetchLessonList(Lesson.CATEGORY_MEDITATION)
                .compose(RxTransformers.unwrapNewApiResp())
                .map(s -> GsonProvider.gson.fromJson(s, GetLessonsResp.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<GetLessonsResp>() {
                    @Override
                    public void onNext(GetLessonsResp resp) {
                        onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
                        for (Lesson lesson : resp.lessonList) {
                            names.add(lesson.lesson_category + " " + lesson.getLesson_name());
                        }
                    }
                });
        Await.until(() -> !names.isEmpty());
        assertEquals("[2 睡眠冥想, 2 减压冥想]", names.toString());
        assertTrue(onMainThread[0]);
    }

    @Test
    public void callsCarryTheStoredTokenUntilLogout() {
        TestBackend.logIn("amy");

        UserDetailResp detail = GsonProvider.gson.fromJson(ApiRequests.fetchUbidInfo()
                .compose(RxTransformers.unwrapApiResp()).toBlocking().single(), UserDetailResp.class);
        assertEquals("amy", detail.user.nickname);

        ApiRequests.fetchStartupConfig().toBlocking().single();
        TestSubscriber<String> afterLogout = new TestSubscriber<>();
        ApiRequests.fetchUbidInfo().compose(RxTransformers.unwrapApiResp()).subscribe(afterLogout);
        assertEquals(4009, ((ApiException) afterLogout.getOnErrorEvents().get(0)).code);
    }
}
