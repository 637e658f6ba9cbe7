package sylanix.sdk;

/**
 * The pay platform's gateway (McConfig.getEnvConfig()); it points at this machine.
 */
public enum ServerConfig {
    DEFAULT("http://127.0.0.1/router/rest");

    private final String serverUrl;

    ServerConfig(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
