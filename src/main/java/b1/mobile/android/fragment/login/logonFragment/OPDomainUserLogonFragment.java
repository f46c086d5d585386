/*
 * Domain-user logon where online logon first calls fetchSboUserCode through an SldConnector and
 * runs the parent's online logon only after that request succeeds. Fragments are hidden while the
 * request runs. On error the logging-in state is reset, all fragments are popped and the failure
 * goes to the activity's data listener.
 */
package b1.mobile.android.fragment.login.logonFragment;

import b1.mobile.android.activity.LogonActivity;
import app.mobile.http.agent.SldConnector;
import b1.mobile.mbo.login.LoginInformation;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OPDomainUserLogonFragment extends DomainUserLogonFragment {
    public OPDomainUserLogonFragment() {
    }

    public OPDomainUserLogonFragment(LoginInformation loginInformation) {
        super(loginInformation);
    }

    @Override
    protected void onlineLogon() {
        ((LogonActivity) getActivity()).hideFragments();

        SldConnector sld = new SldConnector();
        sld.fetchSboUserCode(
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response text is not read; success only gates the parent logon.
                    OPDomainUserLogonFragment.super.onlineLogon();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    islogining = false;
                    enableBackPress();
                    ((LogonActivity) getActivity()).popAllFragments();
                    ((LogonActivity) getActivity()).getDataListener().onDataAccessFailed(null, error);
                }
            });
    }
}
