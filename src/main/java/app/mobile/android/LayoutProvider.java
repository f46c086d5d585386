/*
 * Abstract source of a single layout resource id.
 */
package app.mobile.android;

public abstract class LayoutProvider {
	public abstract int getLayoutId();
}
