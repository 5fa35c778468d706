package com.garvevio.avidnurse.android.ui;

import android.app.Activity;

/**
 * CustomView's pointer scale for the pain thermometer, whose value is the 0 to 10 pain scale
 * with one decimal rather than the pointer's pixel offset.
 */
public class ThermometerCustomView extends CustomView {

	public ThermometerCustomView(Activity activity) {
		super(activity);
	}

	/**
	 * The offset over the scale constant, e.g. a ratio of 0.537 gives 5.4.
	 */
	@Override
	public float getVisualValue() {
		return Math.round((super.getVisualValue() / getScaleConst()) * 100f) / 10f;
	}
}
