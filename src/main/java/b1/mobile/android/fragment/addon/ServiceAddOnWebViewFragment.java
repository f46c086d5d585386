/*
 * Concrete add-on page with a fixed version string. `newInstance` packs the `AddOn` and an initial
 * "IsFromMenu" of true into the arguments that the base class reads.
 */
package b1.mobile.android.fragment.addon;

import android.os.Bundle;

import app.mobile.annotation.ClassInfo;
import b1.mobile.android.fragment.b1a.B1aWebViewFragment;
import b1.mobile.mbo.common.AddOn;

@ClassInfo(description="getTitle")
public class ServiceAddOnWebViewFragment extends AddOnWebViewFragment {

    public static ServiceAddOnWebViewFragment newInstance(AddOn addOn) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("ADDON_KEY", addOn);
        // Starting true means the first call URI seen goes to `onResultUrl` rather than to a back
        // press.
        arguments.putBoolean("IsFromMenu", true);

        ServiceAddOnWebViewFragment fragment = new ServiceAddOnWebViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getVersion() {
        // Sent to the page as appversion in the injected `getEnvironmentInfo` call.
        return "1.0.11";
    }

    @Override
    protected B1aWebViewFragment.B1aWebClient newWebViewClient() {
        return new AddOnWebViewClient();
    }

    @Override
    public String getTitle(){
        return addOn.description;
    }
}
