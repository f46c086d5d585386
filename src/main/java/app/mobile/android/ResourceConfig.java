package app.mobile.android;

import b1.service.mobile.android.R;

/**
 * Images, sizes and drawable levels of the app's look (resource ids unless a getter says else).
 */
public abstract class ResourceConfig {

	public abstract int getCustomerImageId();

	public abstract int getLeaderImageId();

	public abstract int getDarkBlueColor();

	public abstract int getDefaultPadding();

	public abstract int getIconSize();

	public abstract int getPlaceholderDrawable();

	/** Level of the row background drawable for a checked row. */
	public int getCheckedLevel() { return 2; }

	public int getBackgroundResource() { return R.drawable.list_item_background; }

	public int getHeadBackgroundRes() { return R.color.B1TitleBackground; }

	public int getPlaceholderResId() { return getPlaceholderDrawable(); }

	public int getDefaultImageResId() { return getPlaceholderDrawable(); }

	public int getCustomerLabel() { return getCustomerImageId(); }

	public int getLeadLabel() { return getLeaderImageId(); }
}
