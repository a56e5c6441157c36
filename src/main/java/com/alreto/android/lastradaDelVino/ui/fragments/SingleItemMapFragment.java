/*
 * Shows a map centred on one location passed in as fragment arguments. newInstance stores the
 * longitude and latitude in a Bundle. Once the base class has built the view and googleMap,
 * onViewCreated reads them back, turns off marker-click handling and animates the camera to that
 * point at zoom level 10. It adds a marker there from a camera-change callback. The layout
 * resource and a fixed height are supplied through overrides of BaseMapsFragment.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.android.lastradaDelVino.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class SingleItemMapFragment extends BaseMapsFragment {

    private static final String LATITUDE_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.LATITUDE";
    private static final String LONGITUDE_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.LONGITUDE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so the object and its
        // arguments are not recreated on rotation.
        setRetainInstance(true);
    }

    /**
     * Parameters come longitude first; newInstance(12.5, 41.9) centres the map on LatLng(41.9,
     * 12.5), because LatLng takes latitude first.
     */
    public static SingleItemMapFragment newInstance(double longitude, double latitude) {
        SingleItemMapFragment fragment = new SingleItemMapFragment();
        Bundle arguments = new Bundle();
        arguments.putDouble(LONGITUDE_ARGUMENT, longitude);
        arguments.putDouble(LATITUDE_ARGUMENT, latitude);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = this.getArguments();
        // googleMap is used right after the base call, so it must already be set by the time
        // super.onViewCreated returns.
        googleMap.setOnMarkerClickListener(null);
        final double longitude = arguments.getDouble(LONGITUDE_ARGUMENT);
        final double latitude = arguments.getDouble(LATITUDE_ARGUMENT);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10));
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
            }
        });
    }

    @Override
    public int getHeight() {
        return 800;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.single_item_map_fragment;
    }
}
