// Stand-in for the ad SDK's AdSize (not served from Maven Central): only the banner size.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Only BANNER exists here; the real class offers further sizes.
	 */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
