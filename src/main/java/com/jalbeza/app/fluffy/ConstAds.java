/*
 * Empty constant interface; BaseActivity implements it next to Const.
 */
package com.jalbeza.app.fluffy;

public interface ConstAds {
	
}
