/*
 * Shows two switches that connect or disconnect the Facebook and Twitter publishers. When the view
 * is created, both publishers are read from a PublishersStorage built on the host activity. Each
 * switch is set to its publisher's current connection state before this fragment becomes its
 * change listener, so those initial setChecked calls trigger no toggle. A flip then builds a fresh
 * SocialRegisterer, points it at the matching publisher and asks it to connect or disconnect
 * according to the new checked state. The fragment also registers itself as the Facebook
 * publisher's request listener.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.social.SocialRegisterer;
import com.alreto.android.lastradaDelVino.social.facebook.AsyncFacebookRunner;
import com.alreto.android.lastradaDelVino.social.facebook.FacebookError;
import com.alreto.android.lastradaDelVino.social.publisher.FacebookSocialPublisher;
import com.alreto.android.lastradaDelVino.social.publisher.PublishersStorage;
import com.alreto.android.lastradaDelVino.social.publisher.TwitterSocialPublisher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, AsyncFacebookRunner.RequestListener {

	private View rootView;
	private Switch facebookSwitch;
	private Switch twitterSwitch;

	private FacebookSocialPublisher facebookSocialPublisher;
	private TwitterSocialPublisher twitterSocialPublisher;

	private SocialRegisterer socialRegisterer;

	public SettingFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container (false), since the returned view is added by
		// the fragment manager; rootView is kept for the switch lookups in onViewCreated.
		rootView = inflater.inflate(R.layout.settings_fragment, container, false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		PublishersStorage publishersStorage = new PublishersStorage(getActivity());
		facebookSocialPublisher = publishersStorage.getFacebookPublisher();
		facebookSocialPublisher.setRequestListener(this);
		twitterSocialPublisher = publishersStorage.getTwitterPublisher();

		facebookSwitch = (Switch) rootView.findViewById(R.id.facebook_switch);
		facebookSwitch.setChecked(facebookSocialPublisher.isConnected());
		facebookSwitch.setOnCheckedChangeListener(this);

		twitterSwitch = (Switch) rootView.findViewById(R.id.twitter_switch);
		twitterSwitch.setChecked(twitterSocialPublisher.isConnected());
		twitterSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A new registerer is built on every flip, with null as its second argument. The Facebook
		// and Twitter switch ids choose the publisher, and any other id sets no publisher before
		// toggleConnection runs.
		socialRegisterer = new SocialRegisterer(getActivity(), null);
		switch (buttonView.getId()) {
			case R.id.facebook_switch:
				socialRegisterer.setSocialPublisher(facebookSocialPublisher);
				break;
			case R.id.twitter_switch:
				socialRegisterer.setSocialPublisher(twitterSocialPublisher);
				break;
		}
		if (socialRegisterer != null) {
			socialRegisterer.toggleConnection(isChecked);
		}
	}

	@Override
	public void onComplete(String response) {

	}

	@Override
	public void onIOException(IOException e) {

	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {

	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {

	}

	@Override
	public void onFacebookError(FacebookError e) {

	}
}
