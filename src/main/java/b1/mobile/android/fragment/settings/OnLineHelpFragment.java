/*
 * Shows the online help page in a web view. The URL and layout id are set before the base web view
 * fragment's matching lifecycle methods run.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b1.mobile.android.fragment.b1a.B1aWebViewFragment;
import app.mobile.annotation.ClassInfo;
import b1.service.mobile.android.R;

@ClassInfo(version = R.string.ONLINE_HELP_13)
public class OnLineHelpFragment extends B1aWebViewFragment
{
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Assigned before the superclass call so that call sees the URL.
        url = "https://help.sap.com/viewer/ecf70335501147bd82c281530ce32551/1.0/en-US";
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Set before the superclass call so that call inflates this layout.
        layoutId = R.layout.online_help_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
