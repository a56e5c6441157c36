/*
 * Shows one entity's contact details. newInstance copies the entity's strings into the argument
 * bundle, and after the views are bound, setData reads them back into the text views. The address
 * line joins street, zip and city. A booking code becomes a link on a fixed booking site, and the
 * booking row is hidden when there is none. The call button dials whatever the phone view shows.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.utils.Utils;

public class ContactInfoFragment extends Fragment {
  /**
   * Argument keys; newInstance writes them and setData reads them back, so both sides must use the
   * same constant.
   */
  private static String ADDRESS_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.ADDRESS";
  private static String CITY_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.CITY";
  private static String ZIP_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.ZIP";
  private static String PHONE_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.PHONE";
  private static String FAX_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.FAX";
  private static String MOBILE_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.MOBILE";
  private static String DOC_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.DOC";
  private static String EMAIL_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.EMAIL";
  private static String WEB_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.WEB";
  private static String BOOKING_ARGUMENT = "com.alreto.android.lastradaDelVino.argument.BOOKING";

  private View rootView;

  private TextView addressView;
  private TextView phoneView;
  private TextView faxView;
  private TextView mobileView;
  private TextView emailView;
  private TextView webSiteView;
  private TextView bookingView;
  private LinearLayout bookingField;
  private Button callNowButton;

  /**
   * A getter that returns null stores null, which reads back as null and leaves that text view
   * empty.
   */
  public static ContactInfoFragment newInstance(CommonEntity entity) {
    ContactInfoFragment contactInfoFragment = new ContactInfoFragment();
    Bundle args = new Bundle();
    args.putString(ADDRESS_ARGUMENT, entity.getAddress());
    args.putString(CITY_ARGUMENT, entity.getCity());
    args.putString(ZIP_ARGUMENT, entity.getZip());
    args.putString(PHONE_ARGUMENT, entity.getPhone());
    args.putString(FAX_ARGUMENT, entity.getFax());
    args.putString(MOBILE_ARGUMENT, entity.getMobile());
    args.putString(DOC_ARGUMENT, entity.getDoc());
    args.putString(EMAIL_ARGUMENT, entity.getEmail());
    args.putString(WEB_ARGUMENT, entity.getWebsite());
    args.putString(BOOKING_ARGUMENT, entity.getBooking());
    contactInfoFragment.setArguments(args);
    return contactInfoFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retained across configuration changes: the fragment object survives but its views are
    // recreated, so onViewCreated binds them again.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.contact_info_fragment, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Lookups go through rootView, the same view that onCreateView returned.
    this.addressView = (TextView) rootView.findViewById(R.id.addressView);
    this.phoneView = (TextView) rootView.findViewById(R.id.phoneView);
    this.faxView = (TextView) rootView.findViewById(R.id.faxView);
    this.mobileView = (TextView) rootView.findViewById(R.id.mobileView);
    this.emailView = (TextView) rootView.findViewById(R.id.emailView);
    this.webSiteView = (TextView) rootView.findViewById(R.id.webSiteView);
    this.bookingView = (TextView) rootView.findViewById(R.id.bookingView);
    this.bookingField = (LinearLayout) rootView.findViewById(R.id.booking_field);
    this.callNowButton = (Button) rootView.findViewById(R.id.call_now);
    callNowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the text at tap time, so it dials the number that setData put there.
        Utils.Call.startCall(getActivity(), phoneView.getText().toString());
      }
    });
    // Must follow the lookups above, because setData writes into those views.
    setData();
  }

  private void setData() {
    // Null unless the fragment was made through newInstance, in which case the first getString
    // throws.
    final Bundle arguments = getArguments();

    final String address = arguments.getString(ADDRESS_ARGUMENT);
    final String zip = arguments.getString(ZIP_ARGUMENT);
    final String city = arguments.getString(CITY_ARGUMENT);
    // Parts are joined with a bare comma and no space: address A, zip Z and city C give "A,Z,C",
    // and a null part appears as the text null.
    String[] addressArr = new String[]{
        address,
        zip,
        city
    };
    addressView.setText(TextUtils.join(",", addressArr));

    phoneView.setText(arguments.getString(PHONE_ARGUMENT));
    mobileView.setText(arguments.getString(MOBILE_ARGUMENT));
    faxView.setText(arguments.getString(FAX_ARGUMENT));
    emailView.setText(arguments.getString(EMAIL_ARGUMENT));
    webSiteView.setText(arguments.getString(WEB_ARGUMENT));

    String booking = arguments.getString(BOOKING_ARGUMENT);
    // isEmpty covers both null and the empty string.
    if (!TextUtils.isEmpty(booking)) {
      // appendEncodedPath adds the path without re-encoding it, so the booking code must already
      // be URL-safe; the locale string and the booking code are concatenated with nothing between
      // them.
      Uri appendedUri = Uri.parse("http://www.booking-site.example/").buildUpon().appendEncodedPath(Utils.getCurrentLocale() + booking).build();

      bookingView.setText(appendedUri.toString());
    } else {
      // GONE also frees the row's space in the layout.
      bookingField.setVisibility(View.GONE);
    }
  }

}
