// Stand-in for the billing purchase API's HTTP client: no network; every request fails with ApiException 503.
package app.chart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ApiRequester {
    public ApiCredentials credentials;
    public String baseUrl;
    public boolean debug;

    public ApiRequester(ApiCredentials credentials, String baseUrl, boolean debug) {
        this.credentials = credentials;
        this.baseUrl = baseUrl;
        this.debug = debug;
    }

    public static ApiRequester create(ApiCredentials credentials, String baseUrl, boolean debug) {
        return new ApiRequester(credentials, baseUrl, debug);
    }

    public static String urlEncode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String idToString(Long id) {
        return String.valueOf(id);
    }

    /** The billing service is not reachable from this build. */
    public String send(String path, String method, Map<String, String> headers, String body, Map<String, String> outHeaders)
            throws ApiException {
        throw new ApiException(503, new String[] {method + " " + baseUrl + path}, "Billing service not available", null);
    }
}
