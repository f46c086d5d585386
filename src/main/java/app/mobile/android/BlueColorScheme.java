/*
 * Blue colour scheme exposed as a lazily created singleton. Each getter returns an Android color
 * resource id, not a resolved colour value, so turning it into a colour needs a Context's
 * resources.
 */
package app.mobile.android;

import b1.service.mobile.android.R;

public class BlueColorScheme extends ColorScheme {

	/**
	 * Holder class: the JVM creates the single instance on the first getInstance() call, and only
	 * once.
	 */
	private static class BlueColorSchemeHolder {
		private static final BlueColorScheme instance = new BlueColorScheme();
	}

	public static BlueColorScheme getInstance() {
		return BlueColorSchemeHolder.instance;
	}

	@Override
	public int getAccentColor() {
		return R.color.light_blue2;
	}

	@Override
	public int getHeaderColor() {
		return R.color.B1Color4;
	}

	@Override
	public int getLightBlueColor() {
		return R.color.light_blue;
	}

	@Override
	public int getBorderColor() {
		return R.color.B1Color7;
	}

	@Override
	public int getTextColor() {
		return R.color.text_blue;
	}

	@Override
	public int getFioriBlueColor() { return R.color.fiori_blue; }

	/**
	 * Links share the text colour resource, and selection and highlight below share fiori_blue, so
	 * editing one of those resources changes several roles at once.
	 */
	@Override
	public int getLinkColor() { return R.color.text_blue; }

	@Override
	public int getFioriDarkBlueColor() { return R.color.fiori_dark_blue; }

	@Override
	public int getFioriGreyColor() { return R.color.fiori_grey; }

	@Override
	public int getFioriDarkBlackColor() { return R.color.fiori_dark_black; }

	@Override
	public int getSelectionColor() { return R.color.fiori_blue; }

	@Override
	public int getClosedStatusColor() { return R.color.close_status; }

	@Override
	public int getDetailBackgroundColor() { return R.color.B1DetailBackground; }

	@Override
	public int getSeparatorColor() { return  R.color.group_seperator; }

	@Override
	public int getBackgroundColor() { return R.color.white_snow; }

	@Override
	public int getDisabledButtonColor() { return R.color.disableDialogButton; }

	@Override
	public int getHighlightColor() { return R.color.fiori_blue; }

	/**
	 * Delegates instead of naming a resource, so a subclass that overrides getFioriDarkBlackColor
	 * or getBrandColor also changes the default text colour and the fallback colour.
	 */
	@Override
	public int getDefaultTextColor() { return getFioriDarkBlackColor(); }

	@Override
	public int getFallbackColor() { return getBrandColor(); }

	public int getBrandColor() { return R.color.B1Color5; }
}
