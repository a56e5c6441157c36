/*
 * Holds the endpoint URIs and query parameter names for the app's server API and for the
 * directions service. Every server URI is BASE_URL plus a fixed path, so changing the base URL
 * moves all server endpoints together. The URIs are built when their classes initialize, so the
 * system properties they read must be set before these classes are first used.
 */
package com.alreto.android.lastradaDelVino.sync.io;

import android.net.Uri;

/**
 * Abstract and used only as a holder of nested constant classes.
 */
public abstract class NetworkContract {
    // -- constants
    public static final String BASE_URL = System.getProperty("travelguide.base_url", "http://www.travelguide.example/");

    public static class PartnerApps {
        // -- constants
        public static final Uri URI = Uri.parse(BASE_URL + "api/partner.ashx");
    }


    public static class Offices {
        // -- interfaces
        public interface Parameters {
            /**
             * This parameter name selects a single record; the request handlers send no parameters
             * and so always fetch the full list.
             */
            String ID = "id";
        }

        // -- constants
        public static final Uri URI = Uri.parse(BASE_URL + "api/uffici.ashx");
    }

    public static class Points {
        // -- interfaces
        public interface Parameters {
            String ID = "id";
        }

        // -- constants
        public static final Uri URI = Uri.parse(BASE_URL + "api/punti.ashx");
    }

    public static class Parks {
        // -- interfaces
        public interface Parameters {
            String ID = "id";
        }

        // -- constants
        public static final Uri URI = Uri.parse(BASE_URL + "api/parchi.ashx");
    }

    public static class HorseRoads {
        // -- interfaces
        public interface Parameters {
            String ID = "id";
        }

        // -- constants
        public static final Uri URI = Uri.parse(BASE_URL + "api/ippovie.ashx");
    }

    public static class Itineraries {
        // -- interfaces
        public interface Parameters {
            String ID = "id";
        }

        // -- constants
        public static final Uri URI = Uri.parse(BASE_URL + "api/itinerari.ashx");
    }

    public static class News {
        // -- interfaces
        public interface Parameters {
            /**
             * Same "id" parameter name as the other endpoints, under a different constant name.
             */
            String NEWS_ID = "id";
        }

        // -- constants
        public static final Uri URI = Uri.parse(BASE_URL + "api/news.ashx");
    }

    public static class Roads {
        // -- interfaces
        public interface Parameters {
            String COMPANY_ID = "id";
        }

        public static final Uri URI = Uri.parse(BASE_URL + "api/strade.ashx");
    }

    public static class Cellars {
        // -- interfaces
        public interface Parameters {
            String COMPANY_ID = "id";
        }

        public static final Uri URI = Uri.parse(BASE_URL + "api/strutture.ashx");
    }

    /**
     * Directions.URI reads BASE_URI declared further down. Because Directions is a separate nested
     * type, it initializes Google first, so BASE_URI is already set when Directions builds its
     * URI. The base comes from the google.maps.base_uri system property.
     */
    public static class Google {
        // -- constants
        public static final String DEFAULT_SENSOR_VALUE = "false";

        // -- interfaces
        public interface Directions {

            /**
             * Query parameter names for a directions request, where DEFAULT_SENSOR_VALUE is the
             * value meant for SENSOR.
             */
            interface Parameters {
                String DESTINATION = "destination";
                String ORIGIN = "origin";
                String WAYPOINTS = "waypoints";
                String MODE = "mode";
                String SENSOR = "sensor";
            }

            // -- constants
            Uri URI = BASE_URI.buildUpon()
                    .appendPath("directions")
                    .appendPath("json")
                    .build();
        }

        // -- constants
        public static final Uri BASE_URI = Uri.parse(System.getProperty("google.maps.base_uri", "https://maps.googleapis.com/maps/api/"));
    }
}
