/*
 * Holds one partner app's name and its store link, read only through the two getters.
 */
package com.alreto.android.lastradaDelVino.vos;

/**
 * One partner app from the server's partner list. android is its store link.
 */
public class PartnerAppsEntity {

    private String name;
    private String android;

    public String getName() {
        return name;
    }

    public String getAndroid() {
        return android;
    }
}
