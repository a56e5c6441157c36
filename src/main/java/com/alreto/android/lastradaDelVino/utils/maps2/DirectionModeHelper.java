/*
 * Turns the checked transport radio button into a route mode string, and maps that mode to the
 * line color used to draw the route.
 */
package com.alreto.android.lastradaDelVino.utils.maps2;

import android.graphics.Color;
import android.util.SparseArray;

import com.alreto.android.lastradaDelVino.R;

import java.util.HashMap;

public class DirectionModeHelper {

    private static SparseArray<String> directionModes = new SparseArray<String>() {{
        put(R.id.rb_driving, "driving");
        put(R.id.rb_bus, "transit");
        put(R.id.rb_walking, "walking");
    }};

    private static HashMap<String, Integer> routeColors = new HashMap<String, Integer>() {{
        put("driving", Color.RED);
        put("transit", Color.GREEN);
        put("walking", Color.BLUE);
    }};

    public static String getDirectionMode(int id) {
        // Any unknown id falls back to driving.
        return directionModes.get(id, "driving");
    }

    public static int getRouteColor(String directionMode) {
        // Only the three mode strings have colors, and the Integer from the map is unboxed to int.
        return routeColors.get(directionMode);
    }

}
