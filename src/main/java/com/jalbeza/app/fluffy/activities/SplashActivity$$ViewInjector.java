/*
 * Binds SplashActivity's two injected fields. inject looks up each id as a required view and casts
 * it to the field's type, and reset sets both fields back to null.
 */
package com.jalbeza.app.fluffy.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalbeza.app.fluffy.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalbeza.app.fluffy.activities.SplashActivity target, Object source) {
    View view;
    // The string names the target field for this lookup.
    view = finder.findRequiredView(source, R.id.imageViewCMLogo, "field 'imageViewCMLogo'");
    target.imageViewCMLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splashBackground, "field 'splashBackground'");
    target.splashBackground = (RelativeLayout) view;
  }

  public static void reset(com.jalbeza.app.fluffy.activities.SplashActivity target) {
    target.imageViewCMLogo = null;
    target.splashBackground = null;
  }
}
