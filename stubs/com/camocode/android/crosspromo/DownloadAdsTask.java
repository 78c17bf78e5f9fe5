package com.camocode.android.crosspromo;

import android.app.Activity;
import android.graphics.Typeface;
import android.preference.PreferenceCategory;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.camocode.android.crosspromo.domain.LinkedAd;

import java.util.ArrayList;

/**
 * Stand-in for the cross-promotion library's download of offers. There is no offer server, so
 * execute() lists no offers: the list view gets an empty adapter and the category stays empty.
 */
public class DownloadAdsTask {

	private ListView listView;
	private final Activity activity;

	public DownloadAdsTask(ListView listView, Activity activity, AdLocations location, Typeface font) {
		this.listView = listView;
		this.activity = activity;
	}

	public DownloadAdsTask(PreferenceCategory category, Activity activity, AdLocations location) {
		this.activity = activity;
	}

	public void setOnCrossClickListener(OnCrossClickListener listener) {
	}

	public void execute() {
		if (listView != null) {
			listView.setAdapter(new ArrayAdapter<LinkedAd>(activity, android.R.layout.simple_list_item_1,
					new ArrayList<LinkedAd>()));
		}
	}
}
