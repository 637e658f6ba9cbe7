package sylanix.sdk;

import rx.Observable;

public final class LessonApi {
    private LessonApi() {
    }

    /** A lesson and its sub-lessons: the data text of ApiRequests.fetchLessonDetail, unwrapped. */
    public static Observable<String> getLessonsB(String lessonId) {
        return ApiRequests.fetchLessonDetail(lessonId).compose(RxTransformers.unwrapNewApiResp());
    }
}
