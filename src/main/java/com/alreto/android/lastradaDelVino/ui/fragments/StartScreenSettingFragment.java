/*
 * Builds a framework preference screen from the settings_start_screen XML resource when the
 * fragment is created.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.alreto.android.lastradaDelVino.R;

public class StartScreenSettingFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_start_screen);
	}
}
