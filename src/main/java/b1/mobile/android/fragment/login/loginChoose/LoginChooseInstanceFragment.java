/*
 * First step of the SLD logon flow. It sends the given credentials through
 * LoginAgent.fetchSldPath, then lists the database instances found at Connect's sld_Path. onStart
 * sends that request once per fragment instance, and requestCallback shows and hides the indicator
 * around it. On success a second SldConnector request loads the instances into the list. Failures
 * of either request go to the activity's data listener. Confirming stores the instance name as the
 * server version and opens LoginChooseDBFragment for that instance.
 */
package b1.mobile.android.fragment.login.loginChoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.LogonActivity;
import b1.service.mobile.android.R;
import app.mobile.http.agent.LoginAgent;
import app.mobile.http.agent.SldConnector;
import app.mobile.http.callback.ResponseCallback;
import b1.mobile.mbo.fake.authenticate.InstanceEntity;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class LoginChooseInstanceFragment extends LoginChooseFragment<InstanceEntity> {

    public LoginChooseInstanceFragment(String userName, String password,
                                       IDataChangeListener listener) {
        // The stored server version is the select key, so the helper can match it against each
        // instance's key value.
        super(listener, SessionSettings.getServerVersion());
        this.userName = userName;
        this.password = password;
    }

    private String userName = null;
    private String password = null;

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText(getResources().getText(R.string.CHOOSE_INSTANCE));
    }

    @Override
    protected void onConfirm() {

        InstanceEntity selectItem = getItem(choiceHelper.getSelectedIndex());

        // Saved before the database screen opens; LoginChooseDBFragment writes the same value
        // again on its own confirm.
        SessionSettings.setServerVersion(selectItem.instanceName);
        ((LogonActivity) getActivity()).showFragment(new LoginChooseDBFragment(selectItem, dataListener));
        // busy is cleared at once because this fragment stays on the stack under the database
        // screen. Back press is still disabled by the base handler after onConfirm returns.
        busy = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        return root;
    }

    /**
     * Null until the first onStart; the shown code never resets it, so the credential request runs
     * once per fragment instance.
     */
    LoginAgent request = null;

    @Override
    public void onStart() {
        super.onStart();
        if (request == null) {
            request = new LoginAgent(requestCallback);
            request.fetchSldPath(userName, password);
        }
    }

    protected ResponseCallback requestCallback = new ResponseCallback() {
        @Override
        public void callFailed(Throwable error) {
            // busy and back press are restored before the attachment check, so they reset even
            // when the fragment is detached.
            busy = false;
            releaseActivity();
            hideIndicator();
            if (getActivity() == null) {
                return;
            }
            ((LogonActivity) getActivity()).getDataListener().onDataAccessFailed(null, error);
        }

        @Override
        public void callSuccess(String value) {
            busy = false;
            releaseActivity();
            SldConnector connector = new SldConnector();
            // This nested request reports through its own Volley listeners, not requestCallback;
            // on error no entities are set and the list stays unfilled.
            connector.fetchDatabaseInstances(Connect.getInstance().sld_Path, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) { // Instances Response
                    List<InstanceEntity> instanceEntities = InstanceEntity.generateInstanceList(response);
                    setEntities(instanceEntities);
                    // The list is filled even if the fragment is detached; only the indicator
                    // waits for an attached activity.
                    if (LoginChooseInstanceFragment.this.getActivity() != null) {
                        hideIndicator();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Once detached, getActivity() is null and the cast below would fail, so the
                    // error is dropped.
                    if (LoginChooseInstanceFragment.this.getActivity() == null) {
                        return;
                    }
                    hideIndicator();
                    ((LogonActivity) getActivity()).getDataListener().onDataAccessFailed(null, error);
                }
            });
        }

        @Override
        public void onPostExecute() {
            hideIndicator();
        }

        @Override
        public void onPreExecute() {
            showIndicator();
        }

    };
}
