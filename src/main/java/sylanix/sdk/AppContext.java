package sylanix.sdk;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * app 入口处 执行
 * 获取context 都走这里
 */
public class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private AppContext() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Init utils.
     * <p>Init it in the class of Application.</p>
     *
     * @param context context
     */
    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Context getContext() {
        if (context != null) {
            return context;
        }
        throw new NullPointerException("u should init first");
    }
}
