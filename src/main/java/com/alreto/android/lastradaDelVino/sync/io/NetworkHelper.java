/*
 * Performs blocking HTTP requests and returns the response body as a single string. request turns
 * a Method, a base Uri and optional name/value pairs into either a GET with query parameters or a
 * form-encoded POST body. It then delegates to get or post, which open an HttpURLConnection with a
 * timeout chosen by the current network type. Both return a body only on HTTP 200; get returns an
 * empty string for any other status and null on an I/O error, while post returns null in both
 * cases. Calls must be made off the main thread.
 */
package com.alreto.android.lastradaDelVino.sync.io;

import android.net.Uri;
import android.support.v4.util.Pair;
import android.util.Log;

import com.alreto.android.lastradaDelVino.application.CustomApplication;
import com.alreto.android.lastradaDelVino.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Helper class for network purpose.
 */
public class NetworkHelper {

    // -- constants
    private static final String TAG = NetworkHelper.class.getName();
    /**
     * Both timeouts are in milliseconds: 10 s on Wi-Fi and 20 s otherwise, with each value used
     * for both the connect and the read limit.
     */
    private static final int WIFI_CONNECT_TIMEOUT = 10 * 1000;
    private static final int DEFAULT_CONNECT_TIMEOUT = 20 * 1000;

    // -- public

    /**
     * Performs network requests.
     *
     * @param method method
     * @param url    url to perform request to
     * @param params parameters
     * @return json response
     */
    public static String request(Method method, Uri url, List<Pair<String, String>> params) {
        // The log line is built before dispatch so that every call is logged with its parameters,
        // or "absent" when there are none.
        String serverRequest = String.format("-> serverRequest: Method=%s, Uri=%s, params=%s",
                method.toString(), url.toString(), params != null ? params.toString() : "absent");
        Log.d(TAG, serverRequest);
        String jsonResponse;
        switch (method) {
            case GET:
                // Uri.Builder percent-encodes each name and value it appends; for example, the
                // pair (id, 7) adds ?id=7 to the endpoint.
                Uri.Builder builder = url.buildUpon();
                if (params != null) {
                    for (Pair<String, String> pair : params) {
                        builder.appendQueryParameter(pair.first, pair.second);
                    }
                }
                Uri uri = builder.build();
                jsonResponse = get(uri.toString());
                break;
            case POST:
                // Pairs are joined as name=value with & between them, exactly as given. For
                // example, (a,1) and (b,2) give a=1&b=2, and no pairs give an empty body.
                StringBuilder paramsBuilder = new StringBuilder();
                if (params != null) {
                    for (Pair<String, String> pair : params) {
                        if (paramsBuilder.length() == 0) {
                            paramsBuilder.append(pair.first).append("=").append(pair.second);
                        } else {
                            paramsBuilder.append("&").append(pair.first).append("=").append(pair.second);
                        }
                    }
                }
                jsonResponse = post(url.toString(), paramsBuilder.toString());
                break;
            default:
                throw new NullPointerException("Method can't be null");
        }
        return jsonResponse;
    }

    // -- implementation

    /**
     * Perform GET request.
     *
     * @param url url to perform request to
     * @return json response for the request
     */
    private static String get(String url) {
        String result;
        try {
            // The timeout is read first so that the connect and read limits both match the current
            // network.
            int timeout = getTimeout();
            // Starting from an empty string means a non-200 reply returns an empty string rather
            // than null.
            result = "";
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(timeout);
            httpURLConnection.setReadTimeout(timeout);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.connect();
            // Only HTTP 200 yields a body; any other status, including other 2xx codes, leaves the
            // empty string.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = readStreamAsString(httpURLConnection.getInputStream());
            }
        } catch (IOException e) {
            // null marks an I/O failure, which callers can tell apart from the empty-string
            // result.
            result = null;
            Log.e(TAG, "error " + e + " in get method for url [" + url + "]");
        }
        return result;
    }


    /**
     * Performs POST request.
     *
     * @param url    url to perform request to
     * @param params url params
     * @return json response for the request
     */
    private static String post(String url, String params) {
        String result = null;
        try {
            URL postUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();

            int timeout = getTimeout();
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");

            // The only caller, request, always passes a non-null string, so a body is always
            // written, even when it is empty.
            if (params != null) {
                // Opening the output stream already starts the connection, so the later connect()
                // call has no further effect.
                OutputStream os = new BufferedOutputStream(connection.getOutputStream());
                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared Content-Type.
                os.write(params.getBytes());
                os.close();
            }

            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = readStreamAsString(connection.getInputStream());
            }
        } catch (Exception e) {
            result = null;
            Log.e(TAG, "error " + e + " in post method for url [" + url + "]");
        }
        return result;
    }

    /**
     * Lines are joined without separators, so line breaks in the body are dropped; JSON still
     * parses because line breaks between tokens carry no meaning. A read error midway returns
     * whatever was read before it.
     */
    private static String readStreamAsString(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "Error occurred during stream reading", e);
        } finally {
            // Closing the reader also closes the connection's input stream it wraps.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error occurred during reader closing", e);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Retrieves timeout for connection according to WiFi connection.
     *
     * @return timeout for connection
     */
    private static int getTimeout() {
        // The network type is checked on every request, so a change between Wi-Fi and mobile takes
        // effect on the next call.
        return (Utils.Network.isNetworkWiFi(CustomApplication.getApplication())) ? WIFI_CONNECT_TIMEOUT : DEFAULT_CONNECT_TIMEOUT;
    }

    /**
     * Request method.
     */
    public static enum Method {
        /**
         * request dispatches on these two values.
         */
        GET, POST
    }
}
