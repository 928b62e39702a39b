// Stand-in for the ad SDK's AdView: once loadAd is called it shows a plain grey block of its
// banner's size; it fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	AdSize size;
	String adUnitId;
	boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Requests no ad, unlike the real AdView; here it only turns grey at banner size.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		setBackgroundColor(Color.GRAY);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float dp = getResources().getDisplayMetrics().density;
		boolean shown = loaded && size != null;
		setMeasuredDimension(shown ? Math.round(size.widthDp * dp) : 0,
				shown ? Math.round(size.heightDp * dp) : 0);
	}
}
