/*
 * Callback contract declaring one no-argument onAction method that returns nothing.
 */
package b1.mobile.android.widget;

public interface ActionCallback {
    void onAction();
}
