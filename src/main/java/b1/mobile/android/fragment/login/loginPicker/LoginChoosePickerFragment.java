/*
 * Hosts a modal AlertDialog with a WheelPicker over a list of business objects, plus Cancel and OK
 * buttons that pop every fragment of the LogonActivity. onCreate inflates the layout, styles the
 * picker, wires the default buttons, calls the bindViews hook and shows the dialog. Subclasses set
 * items and selectedKey in their constructors and call populateItems from onStart. Rows and the
 * initial selection are both keyed by getKeyValue. onStop dismisses the dialog, and onStart shows
 * it again.
 */
package b1.mobile.android.fragment.login.loginPicker;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.view.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class LoginChoosePickerFragment<T extends BaseBusinessObject> extends Fragment {
    protected WheelPicker picker = null;
    protected AlertDialog dialog = null;
    protected View indicatorView = null;
    /**
     * Key value of the row to preselect. When it is null or empty, getSelectedIndex returns -1.
     */
    protected String selectedKey;
    protected List<T> items;
    /**
     * Both colours are resolved once per instance, from the app colour scheme, when the field is
     * initialised.
     */
    int indicatorColor = ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getIndicatorColor());
    int textColor = ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getTextColor());
    /**
     * Told through onDataChanged when a subclass saves a choice.
     */
    protected IDataChangeListener listener;

    protected LoginChoosePickerFragment(IDataChangeListener listener) {
        this.listener = listener;
    }

    protected void populateItems() {
        int size = items.size();

        // With no items there is nothing to select, so the picker is emptied and OK is disabled.
        if (size == 0) {
            picker.setData(new ArrayList<String>());
            Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
            saveButton.setEnabled(false);
            saveButton.setTextColor(textColor);
        } else {
            List<String> itemsExtract = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                itemsExtract.add(items.get(i).getKeyValue());
            }
            picker.setData(itemsExtract);
            picker.setSelectedItemPosition(getSelectedIndex());
        }
    }

    public void bindViews(View dialogView) {
        // Do nothing
    }

    /**
     * Linear search that returns the first item whose key value equals selectedKey. It returns -1
     * for a null list, an empty key or no match. For example, keys [A, B, B] with key B give 1.
     */
    public int getSelectedIndex() {
        int index = -1;
        if (items == null || StringUtils.isEmpty(selectedKey)) return index;

        for (int i = 0; i < items.size(); i++) {
            if (selectedKey.equals(items.get(i).getKeyValue())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There is no onCreateView here, so the dialog is built in onCreate and is the fragment's
        // only UI.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.login_db_picker, null);

        int color = getContext().getResources().getColor(R.color.GreyDetailTitle);

        picker = (WheelPicker) dialogView.findViewById(R.id.picker);
        picker.setCyclic(false);
        picker.setItemTextColor(textColor);
        picker.setSelectedItemTextColor(color);
        picker.setIndicator(true);
        picker.setIndicatorColor(indicatorColor);
        picker.setCurved(false);
        // Non-cyclic with three visible rows, so scrolling stops at the first and last item.
        picker.setVisibleItemCount(3);

        TextView titleView = (TextView) dialogView.findViewById(R.id.titleTextView);
        // Placeholder only. Subclasses set the real title in bindViews, which runs later in this
        // method.
        titleView.setText("EMPTY_TITLE_PLACEHODLER");

        Button cancelButton = (Button) dialogView.findViewById(R.id.cancelButton);
        cancelButton.setText(R.string.COMMON_CANCEL);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((LogonActivity) getActivity()).popAllFragments();
            }
        });

        Button saveButton = (Button) dialogView.findViewById(R.id.saveButton);
        saveButton.setText(R.string.COMMON_OK);
        // The default OK just closes the dialog. A subclass that saves a choice replaces this
        // listener in bindViews.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((LogonActivity) getActivity()).popAllFragments();
            }
        });

        indicatorView = dialogView.findViewById(R.id.indicator);
        // When the layout lacks an indicator view, one is inflated and added filling the root,
        // which must therefore be a ViewGroup.
        if (indicatorView == null) {
            indicatorView = (View) getActivity().getLayoutInflater().inflate(R.layout.indicator, null);
            ((ViewGroup) dialogView).addView(indicatorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Called after the default listeners are set, so a subclass's setOnClickListener replaces
        // the default OK handler.
        bindViews(dialogView);

        builder.setView(dialogView);
        dialog = builder.create();
        // Shown during onCreate, so the dialog is already visible before onStart runs.
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the dialog again after onStop dismissed it, for example when the app returns to
        // the foreground.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed on every stop and reshown in onStart.
        dialog.dismiss();
    }
}
