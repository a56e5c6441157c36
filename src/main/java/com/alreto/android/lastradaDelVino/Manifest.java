/*
 * Exposes one permission name as a string constant inside a nested permission class.
 */
package com.alreto.android.lastradaDelVino;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.alreto.android.lastradaDelVino.permission.MAPS_RECEIVE";
    }
}
