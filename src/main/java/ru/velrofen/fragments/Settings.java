package ru.velrofen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Root of the SETTINGS chapter. It is not in the drawer and has nothing to set yet, so it shows an
 * empty screen.
 */
public class Settings extends NavigableFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A plain empty view. The super call still runs so NavigableFragment can do its own setup;
		// its result is not used.
		return new View(getSherlockActivity());
	}

	@Override
	public FF.FRAGMENTS getFragmentId() {
		return FF.FRAGMENTS.SETTINGS;
	}
}
