package app.chart;

/** The application id and secret a billing API request is signed with. */
public class ApiCredentials {
    public String appId;
    public String appSecret;

    public ApiCredentials(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
