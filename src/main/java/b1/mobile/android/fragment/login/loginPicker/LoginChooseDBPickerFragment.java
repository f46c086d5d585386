/*
 * Shows the companies from a login response in the shared wheel-picker dialog. On OK it writes the
 * chosen company's code, name and localization into SessionSettings, notifies the listener and
 * pops every fragment of the LogonActivity. The base class builds and shows the dialog in
 * onCreate, and onStart here fills the picker from items. Rows are labelled with each company's
 * toString(). The preselected row is the one whose key value equals the stored user name.
 */
package b1.mobile.android.fragment.login.loginPicker;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.mbo.fake.authenticate.CompanyEntity;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.SessionSettings;

import java.util.ArrayList;
import java.util.List;

public class LoginChooseDBPickerFragment extends LoginChoosePickerFragment<CompanyEntity> {
    public LoginChooseDBPickerFragment() {
        // With an empty list, populateItems takes its empty branch and disables the OK button.
        super((IDataChangeListener) null);
        selectedKey = SessionSettings.getUserName();
        items = new ArrayList<>();
    }

    public LoginChooseDBPickerFragment(LoginInformation loginInformation, IDataChangeListener listener) {
        super(listener);
        selectedKey = SessionSettings.getUserName();
        // Holds the response's own list reference, so any change to that list shows up the next
        // time onStart refills the picker.
        items = loginInformation.CompanyList;
    }

    @Override
    protected void populateItems() {
        // Same as the base version except that rows show toString() instead of getKeyValue(). The
        // initial selection is still found by key value.
        int size = items.size();

        if (size == 0) {
            picker.setData(new ArrayList<String>());
            Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
            saveButton.setEnabled(false);
            saveButton.setTextColor(textColor);
        } else {
            List<String> itemsExtract = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                itemsExtract.add(items.get(i).toString());
            }
            picker.setData(itemsExtract);
            // Receives -1 when selectedKey is empty or matches no company.
            picker.setSelectedItemPosition(getSelectedIndex());
        }
    }

    @Override
    public void bindViews(View dialogView) {
        TextView titleView = (TextView) dialogView.findViewById(R.id.titleTextView);
        titleView.setText(getResources().getText(R.string.CHOOSE_COMPANY));

        Button saveButton = (Button) dialogView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(saveClickListener);
    }

    /**
     * Bound in bindViews, where it replaces the base OK handler that only pops fragments.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The picker position indexes items directly because rows were added in list order.
            int index = picker.getCurrentItemPosition();
            CompanyEntity company = items.get(index);
            SessionSettings.setUserName(company.company);
            SessionSettings.setDisplayName(company.companyName);
            SessionSettings.setLocale(company.localization);
            // Sender and data are both null, so the listener has to reread SessionSettings to see
            // the new choice.
            listener.onDataChanged(null, null);

            ((LogonActivity)getActivity()).popAllFragments();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // populateItems is skipped when the fragment has no activity.
        if (getActivity() != null) {
            populateItems();
        }
    }
}
