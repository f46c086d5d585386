/*
 * Singleton layout provider, created lazily through a holder class, whose only layout is
 * R.layout.main.
 */
package app.mobile.android;

import b1.service.mobile.android.R;

public class MainLayoutProvider extends LayoutProvider {

	private static class LayoutProviderHolder {
		private static final MainLayoutProvider instance = new MainLayoutProvider();
	}

	public static MainLayoutProvider getInstance() {
		return LayoutProviderHolder.instance;
	}

	@Override
	public int getLayoutId() {
		return R.layout.main;
	}

}
