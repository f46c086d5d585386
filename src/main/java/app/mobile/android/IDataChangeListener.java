package app.mobile.android;

import java.io.Serializable;

/**
 * Told when a value was picked or edited. Serializable, since listeners travel in Bundles.
 */
public interface IDataChangeListener extends Serializable {
    void onDataChanged(Object data, Object source);
}
