/*
 * Fills the logon form for a demo server. If DemoServerConfig knows the stored host, the user code
 * and password come from its config and are locked, and the company field shows the string
 * resource named after the host. Otherwise a toast asks the user to pick a demo server first.
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.widget.Toast;

import app.mobile.android.AppContext;
import app.mobile.http.agent.DemoServerConfig;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;
import b1.mobile.mbo.login.SessionSettings;

public class DemoLogonFragment extends SBOUserLogonFragment {
    @Override
    protected void initContent() {
        appNameTextView.setText(AppContext.getInstance().getStringProvider().getAppNameId());

        String serverHost = SessionSettings.getServerHost();
        if (DemoServerConfig.hasServer(serverHost)) {
            userNameEditText.setText(DemoServerConfig.getUserCode(serverHost));
            userNameEditText.setEnabled(false);

            tokenEditText.setText(DemoServerConfig.getPassword(serverHost));
            tokenEditText.setEnabled(false);

            // The host name doubles as the name of the string resource used as the label.
            chooseDBEditText.setText(ResourceUtil.getStringByName(serverHost));

            setChooseDBTextEdit(false);
        } else {
            // No known demo server selected yet.
            Toast.makeText(getActivity(), R.string.CHOOSE_DEMOSERVER_FIRST, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setChooseDBTextEdit(boolean editable) {
        // The argument is ignored and false is always passed, so the field stays non-editable
        // whichever value a caller gives.
        super.setChooseDBTextEdit(false);
    }
}
