/*
 * Lists the demo servers from DemoServerConfig in the shared wheel-picker dialog and stores the
 * chosen server name as the session's server host. The row whose key value equals the current host
 * is preselected. OK writes the host, notifies the listener and pops every fragment of the
 * LogonActivity, and Cancel keeps the base behaviour.
 */
package b1.mobile.android.fragment.login.loginPicker;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.mobile.android.IDataChangeListener;
import app.mobile.http.agent.DemoServerConfig;
import b1.service.mobile.android.R;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.mbo.fake.authenticate.DemoEntity;
import b1.mobile.mbo.login.SessionSettings;

public class LoginChooseDemoPickerFragment extends LoginChoosePickerFragment<DemoEntity> {
    public LoginChooseDemoPickerFragment(IDataChangeListener listener) {
        super(listener);
        items = DemoServerConfig.listServers();
        // The current host is the key that getSelectedIndex matches against each server's key
        // value.
        selectedKey = SessionSettings.getServerHost();
    }

    @Override
    public void bindViews(View dialogView) {
        TextView titleView = (TextView) dialogView.findViewById(R.id.titleTextView);
        titleView.setText(R.string.CHOOSE_DEMOSERVER);

        Button saveButton = (Button) dialogView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(saveClickListener);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The position maps straight onto items because the base populateItems adds rows in
            // list order.
            int index = picker.getCurrentItemPosition();
            DemoEntity demo = items.get(index);
            SessionSettings.setServerHost(demo.serverName);
            // Null sender and data. The listener learns only that a change happened and must read
            // the host from SessionSettings.
            listener.onDataChanged(null, null);

            ((LogonActivity) getActivity()).popAllFragments();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Only fills the picker while attached, since populateItems uses the picker and dialog
        // built in onCreate.
        if (getActivity() != null) {
            populateItems();
        }
    }
}
