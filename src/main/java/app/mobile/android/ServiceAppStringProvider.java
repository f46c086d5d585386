/*
 * Lazily created singleton that answers AppStringProvider with the service app's name string and
 * its Touch ID name string, both as Android string resource ids.
 */
package app.mobile.android;

import b1.service.mobile.android.R;

public class ServiceAppStringProvider extends AppStringProvider {

	private static class StringProviderHolder {
		private static final ServiceAppStringProvider instance = new ServiceAppStringProvider();
	}

	public static ServiceAppStringProvider getInstance() {
		return StringProviderHolder.instance;
	}

	@Override
	public int getAppNameId() {
		return R.string.SERVICE_APP_NAME;
	}

	@Override
	public int getTouchIdAppNameId() {
		return R.string.TOUCH_ID_SERVICE_APP;
	}
}
