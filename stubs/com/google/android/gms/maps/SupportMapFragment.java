// Stand-in for the Google Maps Android API (whose renderer needs Google Play services): keeps a
// fragment whose view is a plain, blank map view with a GoogleMap over it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = new View(inflater.getContext());
        map = new GoogleMap(mapView);
        return mapView;
    }

    /**
     * null until onCreateView has run.
     */
    public final GoogleMap getMap() {
        return map;
    }
}
