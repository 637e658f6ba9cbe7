package sylanix.sdk;

import com.lanvonia.waketv.utils.VersionUtils;

/**
 * Where the backend is: manifest meta-data API_BASE_URL (ends with "/"), read once.
 */
public final class ApiConstants {
    private ApiConstants() {
    }

    public static final String BASE_URL = VersionUtils.getAppMetaData(AppContext.getContext(), "API_BASE_URL");

    /** The user agreement page, served by the backend. */
    public static final String AGREEMENT_URL = BASE_URL + "html/agreement.html";

    /** The privacy policy page, served by the backend. */
    public static final String PRIVACY_URL = BASE_URL + "html/privacyAgr.html";
}
