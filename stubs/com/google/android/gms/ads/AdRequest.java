// Stand-in for the ad library's AdRequest: the ad service is not rebuilt here. A request carries
// nothing and is never sent.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * The id is ignored here, while the library's Builder registers it as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
