/*
 * Callback interface that hands a DataAccessListFragment2 to its implementer.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import app.mobile.android.fragment.DataAccessListFragment2;

public interface FragmentCallback {

    public void onFragment(DataAccessListFragment2 fragment);
}
