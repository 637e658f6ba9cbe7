package sylanix.sdk;

import com.google.gson.Gson;

/**
 * The one Gson instance that parses the backend's answers and the stored user.
 */
public final class GsonProvider {
    public static final Gson gson = new Gson();

    private GsonProvider() {
    }
}
