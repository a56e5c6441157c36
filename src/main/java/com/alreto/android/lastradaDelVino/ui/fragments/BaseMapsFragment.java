/*
 * Places the map view inside a layout supplied by a subclass, and wires markers, clustering and a
 * sliding details panel together. onCreateView nests the map under map_container. onViewCreated
 * then binds the panel views, builds the category pin icons, takes the map and finally builds the
 * cluster manager, whose renderer needs both the pins and the map. Each rendered marker is
 * recorded against its item through onClusterItemRendered. A tap on a single item's marker fills
 * the panel with that item's title, address and description and arms the learn-more link, and a
 * tap on empty map hides the panel again.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.activities.CellarDetailsActivity;
import com.alreto.android.lastradaDelVino.ui.activities.PoiDetailsActivity;
import com.alreto.android.lastradaDelVino.utils.maps2.AbstractRenderer;
import com.alreto.android.lastradaDelVino.utils.maps2.Clusterable;
import com.alreto.android.lastradaDelVino.utils.maps2.DefaultRenderer;
import com.alreto.android.lastradaDelVino.vos.Category;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.WeakHashMap;

public abstract class BaseMapsFragment extends SupportMapFragment implements SlidingUpPanelLayout.PanelSlideListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener,
    ClusterManager.OnClusterClickListener<ClusterItem>,
    ClusterManager.OnClusterItemClickListener<ClusterItem>,
    ClusterManager.OnClusterInfoWindowClickListener<ClusterItem>,
    ClusterManager.OnClusterItemInfoWindowClickListener<ClusterItem>,
    GoogleMap.OnInfoWindowClickListener,
    AbstractRenderer.OnClusterItemRenderedCallback {

  /**
   * Filled by onClusterItemRendered and read by onMarkerClick; weak keys let an entry go once
   * nothing else holds its marker.
   */
  protected WeakHashMap<Marker, ClusterItem> markerClusterItemMap;
  /**
   * Pin icons keyed by Category key and handed to DefaultRenderer; get returns null for a key that
   * has no entry.
   */
  protected SparseArray<BitmapDescriptor> mapPins;

  protected GoogleMap googleMap;
  protected ClusterManager<ClusterItem> clusterManager;

  protected View rootView;
  protected SlidingUpPanelLayout slidingUpPanelLayout;
  protected TextView titleView;
  protected TextView addressView;
  protected TextView learnMoreView;
  protected TextView descriptionView;

  /**
   * The layout must hold a FrameLayout with id map_container. The sliding panel is optional, but
   * the panel text views are used without null checks once an item is tapped.
   */
  protected abstract int getLayoutResource();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate, before any view exists, so the map is in place when the renderer starts
    // reporting markers.
    markerClusterItemMap = new WeakHashMap<>();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated unattached; the caller adds the returned root to container.
    this.rootView = inflater.inflate(getLayoutResource(), container, false);

    // The superclass builds the map's own view. Adding it at index 0 draws it beneath any other
    // children of map_container.
    View mapsView = super.onCreateView(inflater, container, savedInstanceState);
    FrameLayout mapContainer = (FrameLayout) rootView.findViewById(R.id.map_container);
    mapContainer.addView(mapsView, 0, new FrameLayout.LayoutParams(getWidth(), getHeight()));
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Order matters: setupClusterer reads googleMap from setupMap and mapPins from setupPins, so
    // running it earlier would pass nulls to the renderer.
    setupViews();
    setupPins();
    setupMap();
    setupClusterer();
  }

  /**
   * Default size of the map view; subclasses may override getHeight and getWidth to give a fixed
   * size in pixels.
   */
  public int getHeight() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  public int getWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  private void setupPins() {
    mapPins = new SparseArray<>();
    // Ten categories get a pin; if two share a key, the later put wins.
    mapPins.put(Category.DEFAULT.key, BitmapDescriptorFactory.fromResource(Category.DEFAULT.marker));
    mapPins.put(Category.INFO.key, BitmapDescriptorFactory.fromResource(Category.INFO.marker));
    mapPins.put(Category.POI.key, BitmapDescriptorFactory.fromResource(Category.POI.marker));
    mapPins.put(Category.LOCAL_PRODUCTS.key, BitmapDescriptorFactory.fromResource(Category.LOCAL_PRODUCTS.marker));
    mapPins.put(Category.SLEEP.key, BitmapDescriptorFactory.fromResource(Category.SLEEP.marker));
    mapPins.put(Category.EAT.key, BitmapDescriptorFactory.fromResource(Category.EAT.marker));
    mapPins.put(Category.WINE_CELLARS.key, BitmapDescriptorFactory.fromResource(Category.WINE_CELLARS.marker));
    mapPins.put(Category.ITINERARY.key, BitmapDescriptorFactory.fromResource(Category.ITINERARY.marker));
    mapPins.put(Category.NATURAL_PARK.key, BitmapDescriptorFactory.fromResource(Category.NATURAL_PARK.marker));
    mapPins.put(Category.CURRENT_USER.key, BitmapDescriptorFactory.fromResource(Category.CURRENT_USER.marker));
  }

  private void setupMap() {
    this.googleMap = getMap();
    // setupClusterer later replaces this listener with clusterManager, so map marker taps go
    // through clusterManager's listeners rather than straight here.
    googleMap.setOnMarkerClickListener(this);
    googleMap.setOnMapClickListener(this);
    googleMap.getUiSettings().setTiltGesturesEnabled(true);
  }

  private void setupClusterer() {
    clusterManager = new ClusterManager<>(getActivity(), googleMap);
    // Passing this fragment as the rendered callback is what fills markerClusterItemMap.
    clusterManager.setRenderer(new DefaultRenderer(getActivity(), googleMap, clusterManager, mapPins, this));
    clusterManager.setOnClusterClickListener(this);
    clusterManager.setOnClusterInfoWindowClickListener(this);
    clusterManager.setOnClusterItemClickListener(this);
    clusterManager.setOnClusterItemInfoWindowClickListener(this);

    // clusterManager now receives marker taps and routes them to the cluster and item listeners
    // set above.
    googleMap.setOnMarkerClickListener(clusterManager);
    // On each camera change, clusterManager re-clusters when the zoom level has changed.
    googleMap.setOnCameraChangeListener(clusterManager);
    // Info-window taps go to this fragment's onInfoWindowClick, not to clusterManager.
    googleMap.setOnInfoWindowClickListener(this);

    // The marker manager uses the info-window adapter of whichever marker collection owns the
    // tapped marker.
    googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
  }

  private void setupViews() {
    // The panel starts hidden and appears on the first item tap; layouts without sliding_layout
    // skip it.
    slidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
    if (slidingUpPanelLayout != null) {
      slidingUpPanelLayout.setPanelSlideListener(this);
      slidingUpPanelLayout.hidePanel();
    }
    titleView = (TextView) rootView.findViewById(R.id.sliding_panel_title);
    addressView = (TextView) rootView.findViewById(R.id.sliding_panel_address);
    learnMoreView = (TextView) rootView.findViewById(R.id.learn_more_view);
    descriptionView = (TextView) rootView.findViewById(R.id.sliding_panel_description);
  }


  /**
   * Every panel callback is a no-op here; subclasses can override them.
   */
  @Override
  public void onPanelSlide(View view, float v) {
    // Do nothing
  }

  @Override
  public void onPanelCollapsed(View view) {
    // Do nothing
  }

  @Override
  public void onPanelExpanded(View view) {
    // Do nothing
  }

  @Override
  public void onPanelAnchored(View view) {
    // Do nothing
  }

  @Override
  public void onPanelHidden(View view) {
    // Do nothing
  }

  @Override
  public boolean onMarkerClick(final Marker marker) {
    // Items must implement Clusterable or the cast throws. Returning true consumes the tap, so the
    // map neither centres on the marker nor opens its info window; returning false for an unknown
    // marker keeps that default.
    Clusterable clusterable = (Clusterable) markerClusterItemMap.get(marker);
    if (clusterable != null) {
      invaldateBottomPanel(clusterable);
      return true;
    }
    return false;
  }

  /**
   * The learn-more listener is replaced on every call, so it always opens the most recently tapped
   * item: a point of interest in its own details screen, any other item in the cellar's.
   */
  private void invaldateBottomPanel(final Clusterable clusterable) {
    // Only a hidden panel is shown, so a panel that is already expanded or anchored keeps its
    // state when another item is tapped.
    if (slidingUpPanelLayout != null && slidingUpPanelLayout.isPanelHidden()) {
      slidingUpPanelLayout.showPanel();
    }
    titleView.setText(clusterable.getTitle());
    addressView.setText(clusterable.getFullAddress());
    descriptionView.setText(clusterable.getDescription());
    learnMoreView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = clusterable.getTag() == Category.POI.key
            ? PoiDetailsActivity.createStartIntent(getActivity(), clusterable.getClustarableId())
            : CellarDetailsActivity.createStartIntent(getActivity(), clusterable.getClustarableId());
        startActivity(intent);
      }
    });
  }

  @Override
  public void onMapClick(LatLng latLng) {
    // A tap on empty map hides the panel; subclasses can override this to change it.
    if (slidingUpPanelLayout != null) {
      slidingUpPanelLayout.hidePanel();
    }
  }


  @Override
  public boolean onClusterClick(Cluster<ClusterItem> itemCluster) {
    // Returning false leaves cluster clicks unconsumed, so default handling applies.
    return false;
  }

  @Override
  public boolean onClusterItemClick(ClusterItem item) {
    // A single item's marker, tapped through clusterManager, fills the panel as onMarkerClick does.
    invaldateBottomPanel((Clusterable) item);
    // Returning true stops the default marker behaviour, as in onMarkerClick.
    return true;
  }

  @Override
  public void onClusterInfoWindowClick(Cluster<ClusterItem> itemCluster) {
    // Does nothing
  }

  @Override
  public void onClusterItemInfoWindowClick(ClusterItem item) {
    // Does nothing
  }

  /**
   * Once setupClusterer has run, every info-window tap arrives here, and nothing happens.
   */
  @Override
  public void onInfoWindowClick(Marker marker) {

  }

  @Override
  public void onClusterItemRendered(ClusterItem item, Marker marker) {
    // The renderer given this fragment in setupClusterer reports each item marker here; putting
    // the same marker again replaces its earlier item.
    markerClusterItemMap.put(marker, item);
  }
}
