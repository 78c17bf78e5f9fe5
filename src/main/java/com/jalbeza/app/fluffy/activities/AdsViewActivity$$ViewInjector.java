/*
 * Binds AdsViewActivity's list and close button: inject looks up each view by id in source through
 * the finder, whose required lookup fails with the quoted field name when a view is absent, then
 * casts it into the target field; reset nulls both fields.
 */
package com.jalbeza.app.fluffy.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalbeza.app.fluffy.R;

public class AdsViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AdsViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listViewFreeApps, "field 'listViewFreeApps'");
    target.listViewFreeApps = (ListView) view;
    view = finder.findRequiredView(source, R.id.buttonCloseAds, "field 'buttonCloseAds'");
    target.buttonCloseAds = (Button) view;
  }

  public static void reset(AdsViewActivity target) {
    target.listViewFreeApps = null;
    target.buttonCloseAds = null;
  }
}
