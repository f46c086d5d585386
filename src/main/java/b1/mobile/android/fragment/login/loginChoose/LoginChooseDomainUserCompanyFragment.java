/*
 * Lists the company databases for the domain stored as the session database type and saves the one
 * chosen. onStart fetches only while no companies are held, through SldConnector with
 * requestCallback. That callback's pre and post hooks show and hide the indicator. A JSON reply is
 * parsed and shown; a parse error becomes a VolleyError and goes through callFailed. callFailed
 * reports to the activity's listener and pops all fragments. Confirming writes the choice into
 * SessionSettings, hides this fragment and notifies the listener.
 */
package b1.mobile.android.fragment.login.loginChoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.LogonActivity;
import b1.service.mobile.android.R;
import app.mobile.http.agent.SldConnector;
import app.mobile.http.callback.ResponseCallback;
import b1.mobile.mbo.fake.authenticate.DomainUserCompanyEntity;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;

import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONException;

public class LoginChooseDomainUserCompanyFragment extends LoginChooseFragment<DomainUserCompanyEntity> {

    /**
     * Holds the last parsed list; while it is non-empty, onStart does not fetch again.
     */
    private List<DomainUserCompanyEntity> companies;
    private String domain;
    /**
     * The same listener the base class keeps as dataListener; onConfirm passes it the Connect
     * singleton and this fragment.
     */
    private IDataChangeListener listener;

    public LoginChooseDomainUserCompanyFragment(IDataChangeListener listener) {
        super(listener, SessionSettings.getUserName());
        this.listener = listener;
        // Read once at construction, so a later change to the database type is not seen by this
        // fragment.
        domain = SessionSettings.getDatabaseType();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText(getResources().getText(R.string.COMPANY_DATABASE));

    }

    @Override
    protected void onConfirm() {
        DomainUserCompanyEntity selectItem = getItem(choiceHelper.getSelectedIndex());
        SessionSettings.setUserName(selectItem.company);
        SessionSettings.setDisplayName(selectItem.companyName);
        SessionSettings.setLocale(selectItem.localization);
        ((LogonActivity) getActivity()).hideSingleFragment(this);
        listener.onDataChanged(Connect.getInstance(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null and empty both trigger a fetch; an empty reply leaves companies empty, so the next
        // start fetches again.
        if (companies == null || companies.size() == 0) {
            SldConnector connector = new SldConnector();
            connector.fetchCompanyDatabases(domain, requestCallback);
        }

    }

    protected ResponseCallback requestCallback = new ResponseCallback() {
        @Override
        public void callFailed(Throwable error) {
            // busy and back press are reset before the attachment check, so they are restored even
            // when the fragment is detached.
            busy = false;
            releaseActivity();
            hideIndicator();
            if (getActivity() == null) {
                return;
            }
            ((LogonActivity) getActivity()).getDataListener().onDataAccessFailed(null, error);
            ((LogonActivity) getActivity()).popAllFragments();
        }

        @Override
        public void callSuccess(String value) {
            busy = false;
            releaseActivity();
            try {
                // If parsing throws, the assignment never completes and companies keeps its
                // previous value.
                companies = DomainUserCompanyEntity.generateCompanyListByJson(value);
            } catch (JSONException e) {
                String message = AppContext.getApplication().getString(R.string.INTERNAL_SERVER_ERROR);
                VolleyError volleyError = new VolleyError(message);
                // The parse failure takes the same path as a network failure: report, then pop all
                // fragments. The return keeps setEntities from running.
                requestCallback.callFailed(volleyError);
                return;
            }
            setEntities(companies);
            // setEntities runs even when detached; only the indicator update waits for an attached
            // activity.
            if (LoginChooseDomainUserCompanyFragment.this.getActivity() != null) {
                hideIndicator();
            }
        }

        @Override
        public void onPostExecute() {
            // Hides the indicator whatever the outcome; setting GONE again after callSuccess
            // changes nothing.
            hideIndicator();
        }

        @Override
        public void onPreExecute() {
            showIndicator();
        }
    };

}
