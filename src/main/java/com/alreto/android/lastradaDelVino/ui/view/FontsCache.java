/*
 * Keeps one process-wide map from string keys to Typeface objects, so the custom views load each
 * font once and reuse it.
 */
package com.alreto.android.lastradaDelVino.ui.view;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontsCache {

    private static FontsCache instance;

    private Map<String, Typeface> fonts = new HashMap<String, Typeface>();

    private FontsCache(){}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static FontsCache getInstance(){
        if(instance == null){
            synchronized (FontsCache.class){
                if(instance == null){
                    instance = new FontsCache();
                }
            }
        }
        return instance;
    }

    public void add(String key, Typeface value){
        fonts.put(key, value);
    }

    public Typeface get(String key){
        return fonts.get(key);
    }

    public void clear(){
        fonts.clear();
    }

}
