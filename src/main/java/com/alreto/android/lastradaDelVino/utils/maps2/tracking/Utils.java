/*
 * Turns a directions reply into one ordered list of map points. parseResponse walks the legs and
 * steps of the first route, passes each step's encoded line to decodePolyline and appends the
 * points it returns; any read failure empties the list.
 */
package com.alreto.android.lastradaDelVino.utils.maps2.tracking;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads route points out of Google Directions replies.
 */
public class Utils {

    private static final String TAG = Utils.class.getName();

    /**
     * Returns the points of every step of every leg of the first route, in order. A null or empty
     * reply, a status other than "OK" or a reply that cannot be read gives an empty list.
     */
    public static List<LatLng> parseResponse(String response) {
        // Every exit returns this one list, so an early return, a status other than OK and an
        // error all give an empty list, never null.
        List<LatLng> points = new ArrayList<>();
        if (TextUtils.isEmpty(response)) {
            return points;
        }
        try {
            JSONObject json = new JSONObject(response);
            if ("OK".equals(json.optString("status"))) {
                // Only the first route is read. An OK reply with an empty routes array makes
                // getJSONObject(0) throw, which the catch turns into an empty list.
                JSONArray legs = json.getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
                for (int i = 0; i < legs.length(); i++) {
                    JSONArray steps = legs.getJSONObject(i).getJSONArray("steps");
                    for (int j = 0; j < steps.length(); j++) {
                        String encoded = steps.getJSONObject(j).getJSONObject("polyline").getString("points");
                        points.addAll(decodePolyline(encoded));
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Cannot read directions response", e);
            // Steps decoded before the failing one have already been added; clearing stops a
            // partial line from being returned.
            points.clear();
        }
        return points;
    }

    /**
     * Decodes the encoded polyline format: each point is the difference from the previous one, in
     * 1e-5 degrees, latitude first, as zigzag-signed values written 5 bits per character (plus 63),
     * with 0x20 set on every character but a value's last.
     */
    private static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        // lat and lng are running sums in 1e-5 degrees. Each call starts them at 0, so the first
        // pair of every step's line is an absolute position and the later pairs are offsets from
        // it.
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int result = 0;
                int shift = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    // Each character adds its low 5 bits, lowest group first, so the second
                    // character's bits land at shift 5.
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit marks a negative value. For example, result 3 gives ~(1), which
                // is -2, and result 4 gives 2.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // The division turns the sum back into degrees; for example, 4532860 becomes 45.3286.
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
