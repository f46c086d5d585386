/*
 * Default resource set served as a lazily created singleton. The two image getters return string
 * resource ids rather than drawables, while the colour and placeholder getters return color and
 * drawable ids.
 */
package app.mobile.android;

import b1.service.mobile.android.R;

public class DefaultResourceConfig extends ResourceConfig {

	private static class ResourceConfigHolder {
		private static final DefaultResourceConfig instance = new DefaultResourceConfig();
	}

	public static DefaultResourceConfig getInstance() {
		return ResourceConfigHolder.instance;
	}

	@Override
	public int getCustomerImageId() {
		return R.string.customer_image;
	}

	@Override
	public int getLeaderImageId() {
		return R.string.leader_image;
	}

	@Override
	public int getDarkBlueColor() {
		return R.color.fiori_dark_blue;
	}

	@Override
	public int getDefaultPadding() {
		// Padding and icon size are plain integers, not resource ids.
		return 0;
	}

	@Override
	public int getIconSize() {
		return 11;
	}

	@Override
	public int getPlaceholderDrawable() {
		return R.drawable.inventory_placehoder_blue;
	}

}
