/*
 * Listener contract declaring one no-argument onDismiss method that returns nothing.
 */
package b1.mobile.android.widget;

public interface ActionListener
{
    void onDismiss();
}
