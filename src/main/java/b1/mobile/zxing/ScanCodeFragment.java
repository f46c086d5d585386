/*
 * Bridges a barcode lookup list to the scanner screen. A decoded string reaches onDataChanged with
 * this fragment as sender; it is written to the list's scanResult and filter, the scanner is
 * closed with a back press, and the list itself, not the text, is passed on to the base class's
 * listener handling. The mode button closes the scanner and opens BarCodeInputFragment on the same
 * list and listener. The light button toggles the torch through TorchController and recolours
 * itself.
 */
package b1.mobile.zxing;

import android.view.View;
import android.widget.TextView;

import app.mobile.android.IDataChangeListener;
import app.mobile.annotation.ClassInfo;
import app.mobile.util.ResourceUtil;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import b1.mobile.android.fragment.ticket.detail.BarCodeInputFragment;
import b1.mobile.mbo.service.BaseBarCodeList;
import b1.mobile.zxing.camera.TorchController;
import b1.service.mobile.android.R;

/**
 * Scans a code for a barcode lookup list: the decoded text becomes the list's filter and the list
 * goes to the listener, which runs the lookup. The mode button switches to typing the code.
 */
@ClassInfo(description = "getTitle")
public class ScanCodeFragment extends BaseScanCodeFragment implements View.OnClickListener {
    /**
     * Handed on unchanged to BarCodeInputFragment, so typing and scanning fill the same list.
     */
    protected BaseBarCodeList baseBarCodeList;
    private TextView lightMode;

    public ScanCodeFragment(BaseBarCodeList baseBarCodeList) {
        this.baseBarCodeList = baseBarCodeList;
    }

    public ScanCodeFragment(BaseBarCodeList baseBarCodeList, IDataChangeListener changeListener) {
        super(changeListener);
        this.baseBarCodeList = baseBarCodeList;
    }

    @Override
    public String getTitle() {
        return baseBarCodeList.getTitleString();
    }

    public int closeColor() {
        return R.color.white_snow;
    }

    @Override
    public void initContentView(View rootView) {
        super.initContentView(rootView);
        if (viewfinderView != null) {
            viewfinderView.setText(baseBarCodeList.getScanString());
        }
        // Layouts name the mode button differently: scan_enter_mode is tried first, then
        // scan_mode_btn; with neither, no switch to typing is offered.
        TextView modeView = rootView.findViewById(R.id.scan_enter_mode);
        if (modeView == null) {
            modeView = rootView.findViewById(R.id.scan_mode_btn);
        }
        if (modeView != null) {
            modeView.setOnClickListener(this);
            setModeText(modeView);
        }
        // showLightMode dereferences lightMode, so it is only called once the view was found.
        lightMode = rootView.findViewById(R.id.light_mode);
        if (lightMode != null) {
            lightMode.setOnClickListener(this);
            // Reads the field directly, so the current mode is shown without toggling it, unlike
            // getMode.
            showLightMode(TorchController.getInstance().mode);
        }
    }

    public void setModeText(TextView tv) {
        tv.setText(baseBarCodeList.getEnterTitle());
    }

    private void showLightMode(String mode) {
        // Disabled when the device reports no camera flash; the colour is priority_medium while
        // the mode is "torch", else closeColor.
        lightMode.setEnabled(TorchController.isTorchAvailable());
        lightMode.setTextColor(ResourceUtil.getColor("torch".equals(mode) ? R.color.priority_medium : closeColor()));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan_enter_mode || view.getId() == R.id.scan_mode_btn) {
            // The cast needs a BaseMainActivity host; the scanner is popped before the input
            // fragment is shown.
            BaseMainActivity activity = (BaseMainActivity) getActivity();
            activity.onBackPressed();
            activity.showFragmentOrDialog(new BarCodeInputFragment(baseBarCodeList, iDataChangeListener));
        } else if (view.getId() == R.id.light_mode) {
            // getMode toggles and returns the new mode. With no open camera only "off" is
            // accepted, so the torch stays off and the colour follows that.
            showLightMode(TorchController.getInstance().getMode());
        }
    }

    @Override
    public void onDataChanged(Object data, Object sender) {
        // Only strings sent by this fragment count as scans; all other changes pass through
        // untouched.
        if (sender == this && data instanceof String) {
            baseBarCodeList.scanResult = (String) data;
            baseBarCodeList.setFilterCause((String) data);
            getActivity().onBackPressed();
            super.onDataChanged(baseBarCodeList, this);
        } else {
            super.onDataChanged(data, sender);
        }
    }
}
