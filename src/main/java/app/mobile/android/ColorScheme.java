/*
 * Maps the app's color roles to color resource ids. Subclasses supply the abstract base colors,
 * and each concrete getter either returns a fixed resource or delegates to a base getter, so
 * overriding one base color moves every role built on it. For instance getThemeColor,
 * getOpenStatusColor, getEnabledButtonColor, getEnableColor, getIndicatorColor and
 * getTextSelectedColor all follow getFioriBlueColor. refresh and apply do nothing here.
 */
package app.mobile.android;

import b1.service.mobile.android.R;

/**
 * Colors of the app's look. Every getter returns a color resource id; 0 means the scheme sets
 * none and the layout's own color is kept.
 */
public abstract class ColorScheme {

	public abstract int getAccentColor();

	public abstract int getHeaderColor();

	public abstract int getLightBlueColor();

	public abstract int getBorderColor();

	public abstract int getTextColor();

	public abstract int getFioriBlueColor();

	public abstract int getLinkColor();

	public abstract int getFioriDarkBlueColor();

	public abstract int getFioriGreyColor();

	public abstract int getFioriDarkBlackColor();

	public abstract int getSelectionColor();

	public abstract int getClosedStatusColor();

	public abstract int getDetailBackgroundColor();

	public abstract int getSeparatorColor();

	public abstract int getBackgroundColor();

	public abstract int getDisabledButtonColor();

	public abstract int getHighlightColor();

	public abstract int getDefaultTextColor();

	public abstract int getFallbackColor();

	/**
	 * A fixed resource rather than a base getter, so only an override of this method changes the
	 * title color.
	 */
	public int getTitleColor() { return R.color.B1Color13; }

	public int getValueColor() { return getDefaultTextColor(); }

	public int getEditTitleColor() { return R.color.GreyEditTitle; }

	public int getPrimaryColor() { return getFioriGreyColor(); }

	public int getSecondaryColor() { return getDefaultTextColor(); }

	public int getThemeColor() { return getFioriBlueColor(); }

	/**
	 * Header and tab backgrounds both follow getTitleBackgroundColor, so overriding that one
	 * method changes both.
	 */
	public int getHeaderBackground() { return getTitleBackgroundColor(); }

	/**
	 * getBackgroundColorId and getBackgroundColorRes give the same id as getBackgroundColor.
	 */
	public int getBackgroundColorId() { return getBackgroundColor(); }

	public int getBackgroundColorRes() { return getBackgroundColor(); }

	/**
	 * Returns 0, the no-color value, so unless overridden the bottom button keeps its layout's
	 * color.
	 */
	public int getBottomButtonColorId() { return 0; }

	public int getDividerColor() { return getSeparatorColor(); }

	public int getTitleBackgroundColor() { return R.color.B1TitleBackground; }

	public int getTabBackgroundColor() { return getTitleBackgroundColor(); }

	public int getDateColor() { return getFioriGreyColor(); }

	public int getOpenStatusColor() { return getFioriBlueColor(); }

	public int getPrimaryTextColor() { return getDefaultTextColor(); }

	public int getSecondaryTextColor() { return getFioriGreyColor(); }

	public int getTitleTextColor() { return getDefaultTextColor(); }

	public int getSubtitleTextColor() { return getFioriGreyColor(); }

	public int getAccentTextColor() { return getLinkColor(); }

	/**
	 * Disabled text and getUnableColor share getDisabledButtonColor.
	 */
	public int getDisabledTextColor() { return getDisabledButtonColor(); }

	public int getEnabledButtonColor() { return getFioriBlueColor(); }

	public int getUnableColor() { return getDisabledButtonColor(); }

	public int getEnableColor() { return getFioriBlueColor(); }

	public int getIndicatorColor() { return getFioriBlueColor(); }

	/**
	 * getColor3, getColor4 and getColor7 only forward to getFioriDarkBlueColor, getHeaderColor and
	 * getBorderColor.
	 */
	public int getColor3() { return getFioriDarkBlueColor(); }

	public int getColor4() { return getHeaderColor(); }

	public int getColor7() { return getBorderColor(); }

	public int getTextSelectedColor() { return getFioriBlueColor(); }

	public int getTextNormalColor() { return getDefaultTextColor(); }

	/** Re-reads the scheme's colors; this scheme's colors are fixed. */
	public void refresh() {
	}

	/** Applies the scheme's colors; this scheme's colors are fixed. */
	public void apply() {
	}
}
