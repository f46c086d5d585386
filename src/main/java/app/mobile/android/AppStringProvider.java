/*
 * Supplies Android string resource ids for the app name and its Touch ID name.
 */
package app.mobile.android;

public abstract class AppStringProvider {

	public abstract int getAppNameId();
	public abstract int getTouchIdAppNameId();

}
