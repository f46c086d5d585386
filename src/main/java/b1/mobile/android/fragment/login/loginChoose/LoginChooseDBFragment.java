/*
 * Shows the company databases of one chosen instance and writes the picked company into
 * SessionSettings. Unless fromLogon is set, onStart shows the indicator and asks SldConnector for
 * the instance's databases at Connect's sld_Path. It then fills the list from the parsed response.
 * Failures go to the activity's data listener. Confirming stores the company, then pops back to
 * LoginChooseInstanceFragment, or pops every fragment when fromLogon is set.
 */
package b1.mobile.android.fragment.login.loginChoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.LogonActivity;
import b1.service.mobile.android.R;
import app.mobile.http.agent.SldConnector;
import b1.mobile.mbo.fake.authenticate.CompanyEntity;
import b1.mobile.mbo.fake.authenticate.InstanceEntity;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * Choose company database fragment
 *
 */
public class LoginChooseDBFragment extends LoginChooseFragment<CompanyEntity> {
    /**
     * Instance whose databases are fetched in onStart; its instanceName is saved as the server
     * version on confirm.
     */
    private InstanceEntity instance = null;

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText(getResources().getText(R.string.CHOOSE_COMPANY));
        saveButton.setText(R.string.COMMON_OK);
    }


    public LoginChooseDBFragment(InstanceEntity instance, IDataChangeListener listener) {
        // The stored user-name setting is the select key that the choice helper compares against
        // each company's key value.
        super(listener, SessionSettings.getUserName());
        this.instance = instance;
    }

    /**
     * When true, onStart skips the fetch, and onConfirm neither touches the server version nor
     * returns to the instance list.
     */
    private boolean fromLogon = false;


    @Override
    protected void onConfirm() {
        // The base click handler calls onConfirm only when the selected index is above -1, so
        // getItem gets an index the helper reports as chosen.
        CompanyEntity company = getItem(choiceHelper.getSelectedIndex());
        if (!fromLogon) {
            SessionSettings.setServerVersion(instance.instanceName);
        }
        SessionSettings.setUserName(company.company);
        SessionSettings.setDisplayName(company.companyName);
        SessionSettings.setLocale(company.localization);
        // All session values are written before this call, so a listener that reads
        // SessionSettings sees the chosen company.
        dataListener.onDataChanged(null, null);
        if (fromLogon) {
            ((LogonActivity) getActivity()).popAllFragments();
        } else {
            ((LogonActivity) getActivity()).popBackStackTo(LoginChooseInstanceFragment.class.getName());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = super.onCreateView(inflater, container, savedInstanceState);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fromLogon) {
            return;
        }
        // The indicator stays up until one of the two callbacks below hides it.
        showIndicator();
        SldConnector connector = new SldConnector();
        connector.fetchInstanceCompanyDatabases(Connect.getInstance().sld_Path, instance, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<CompanyEntity> companyEntities = CompanyEntity.generateCompanyList(response);
                setEntities(companyEntities);
                // The response can arrive after the fragment is detached; the list is still
                // filled, but the indicator is only touched while attached.
                if (LoginChooseDBFragment.this.getActivity() != null) {
                    hideIndicator();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Once detached, getActivity() is null and the cast below would fail, so the error
                // is dropped.
                if (LoginChooseDBFragment.this.getActivity() == null) {
                    return;
                }
                hideIndicator();
                ((LogonActivity) getActivity()).getDataListener().onDataAccessFailed(null, error);
            }
        });

    }


}
