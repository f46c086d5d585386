/*
 * Lets the user type a bar code instead of scanning one. On Done, the typed text becomes the
 * filter of the shared BaseBarCodeList, which is then fetched with this fragment as the
 * data-access listener. When the fetch succeeds, zero results show a not-found message, one result
 * asks for confirmation, and several results open SelectItemFragment. A chosen code goes back
 * (after this fragment is popped) to the IDataChangeListener given by the caller. The scan-mode
 * buttons swap this screen for a camera ScanCodeFragment that shares the same list and listener.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.widget.IOSDialog;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.BaseBarCode;
import b1.mobile.mbo.service.BaseBarCodeList;
import app.mobile.util.DialogUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.mobile.view.ClearableEditText;
import b1.mobile.zxing.ScanCodeFragment;
import b1.mobile.zxing.camera.TorchController;
import b1.service.mobile.android.R;

import java.util.Timer;
import java.util.TimerTask;

@ClassInfo(description = "getTitle")
public class BarCodeInputFragment extends ScanCodeFragment implements View.OnClickListener, IDataChangeListener, DataAccessListener {
    private MainActivity mainActivity;
    private BaseBarCodeList baseBarCodeList;
    private IDataChangeListener iDataChangeListener;

    /**
     * Runs on Yes in the single-result dialog: pops this fragment first, then hands the only
     * result, get(0), to the caller's listener with this fragment as sender.
     */
    private IOSDialog.DialogAction positiveClickListener = new IOSDialog.DialogAction() {
        @Override
        public void execute() {
            mainActivity.onBackPressed();
            iDataChangeListener.onDataChanged(baseBarCodeList.get(0), BarCodeInputFragment.this);
        }
    };

    private ClearableEditText editTextBarCode;

    /**
     * The list and listener go to the ScanCodeFragment constructor and are also kept here, because
     * every method below reads them from these fields.
     */
    public BarCodeInputFragment(BaseBarCodeList baseBarCodeList, IDataChangeListener iDataChangeListener) {
        super(baseBarCodeList, iDataChangeListener);
        this.iDataChangeListener = iDataChangeListener;
        this.baseBarCodeList = baseBarCodeList;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_input_bar_code;
    }

    @Override
    public String getTitle() {
        return baseBarCodeList.getEnterTitle();
    }

    @Override
    public String getMenuTextStr() {
        return ResourceUtil.getStringById(R.string.COMMON_DONE);
    }

    @Override
    public int closeColor() {
        return R.color.fiori_grey;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity or this cast throws; dialogs, back navigation and
        // fragment switching all go through this field, so they need the fragment attached first.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void initContentView(View rootView) {
        // Releases the torch controller singleton and then initializes it again for this
        // fragment's context.
        TorchController.getInstance().release();
        TorchController.init(getContext());
        editTextBarCode = rootView.findViewById(R.id.et_input_bar_code);
        editTextBarCode.setFocusable(true);
        editTextBarCode.setFocusableInTouchMode(true);
        // Focus is taken before showInput so that the delayed keyboard request targets this field.
        editTextBarCode.requestFocus();
        showInput();
        editTextBarCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideInput();
                }
            }
        });
        // The hint is the list's enter string at 15 dp (AbsoluteSizeSpan with dip true), spanning
        // the whole text.
        SpannableString ss = new SpannableString(baseBarCodeList.getEnterString());
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editTextBarCode.setHint(ss);
        // The superclass sets up its own views only after the input field is ready.
        super.initContentView(rootView);
    }

    /**
     * Asks for the soft keyboard 300 ms after the call, from the Timer's background thread, using
     * SHOW_FORCED; a null input manager is skipped.
     */
    private void showInput() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        SystemServices.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editTextBarCode, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 300);   
    }

    /**
     * Hides the keyboard through the field's window token, only when the input method manager
     * exists and is active.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) editTextBarCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editTextBarCode.getApplicationWindowToken(), 0);
        }
    }

    /**
     * The Done action: hides the keyboard and reads the field. If the text is empty, it shows the
     * list's enter string as a message with one button and stops. Otherwise it sets the text as
     * the filter and starts an asynchronous fetch, whose outcome arrives in onDataAccessSuccess or
     * onDataAccessFailed.
     */
    @Override
    public void menuClick(View view) {
        super.menuClick(view);
        hideInput();
        String editString = editTextBarCode.getText().toString();
        if (TextUtils.isEmpty(editString)) {
            IOSDialog iosDialog = DialogUtils.newDialog(mainActivity, ResourceUtil.
                                getStringById(R.string.MESSAGE), baseBarCodeList.getEnterString())
                    .setNegativeHidden(true);
            iosDialog.setNegativeButton(ResourceUtil.getStringById(R.string.COMMON_YES), IOSDialog.noOpAction);
            iosDialog.show();
            return;
        }
        baseBarCodeList.setFilterCause(editString);
        baseBarCodeList.get(this);
    }

    /**
     * No progress handling is done around the fetch, so all four pre/post callbacks are empty.
     */
    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPostDataAccess() {
    }

    @Override
    public void onPreDataAccess(CancellableDataAccess dataAccess) {
    }

    @Override
    public void onPostDataAccess(CancellableDataAccess dataAccess) {
    }

    /**
     * Chooses the reaction by result count: 0 gives a not-found message, 1 gives a Yes/No
     * confirmation, and 2 or more open the selection list.
     */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        IOSDialog iosDialog;
        if (baseBarCodeList.size() == 0) {
            iosDialog = DialogUtils.newDialog(mainActivity, ResourceUtil.
                            getStringById(R.string.MESSAGE), ResourceUtil.getStringById(R.string.ITEM_NOT_FOUND))
                    .setNegativeHidden(true);
        } else if (baseBarCodeList.size() == 1) {
            BaseBarCode barCode = (BaseBarCode) baseBarCodeList.get(0);
            // initData runs before code and desc are read for the message.
            barCode.initData();
            // The first %s in the "%s:" prefix takes barCode.code, and barCode.desc fills the
            // placeholder in the localized done message; the typed filter appears as the dialog
            // subtitle.
            String dialogContent = String.format("%s:" + ResourceUtil.getStringById(R.string.SERVICE_EDIT_DONE_MESSAGE), barCode.code, barCode.desc);
            iosDialog = DialogUtils.newDialogWithSubtitle(mainActivity, ResourceUtil.
                            getStringById(R.string.MESSAGE), baseBarCodeList.filterCause, dialogContent)
                    .setNegativeHidden(true);
            iosDialog.setNegativeButton(ResourceUtil.getStringById(R.string.COMMON_NO), IOSDialog.noOpAction);
            iosDialog.setPositiveButton(ResourceUtil.getStringById(R.string.COMMON_YES), positiveClickListener);
        } else {
            // With several matches, the list is marked loaded and handed to SelectItemFragment
            // (key "itemNo") with this fragment as listener, so the pick comes back through
            // onDataChanged; it returns without a dialog.
            baseBarCodeList.setDataLoaded(true);
            SelectItemFragment selectItemFragment = SelectItemFragment.newInstance2(baseBarCodeList.getEnterString(),
                    "itemNo", baseBarCodeList, this);
            mainActivity.showFragmentOrDialog(selectItemFragment);
            return;
        }
        iosDialog.show();
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable e) {
        // The activity's listener shows the message, or the re-logon dialog for an expired session.
        mainActivity.getDataListener().onDataAccessFailed(dataAccess, e);
    }

    /**
     * Only BaseBarCode data is acted on: this fragment is popped and the data is forwarded with
     * its original sender; anything else is ignored.
     */
    @Override
    public void onDataChanged(Object data, Object sender) {
        if (data instanceof BaseBarCode) {
            mainActivity.onBackPressed();
            iDataChangeListener.onDataChanged(data, sender);
        }
    }

    /**
     * Both mode buttons pop this fragment and show a new camera ScanCodeFragment carrying the same
     * list and the caller's listener; other clicks fall through to the superclass.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan_mode_btn || view.getId() == R.id.scan_enter_mode) {
            mainActivity.onBackPressed();
            ScanCodeFragment scanCodeFragment = new ScanCodeFragment(baseBarCodeList);
            scanCodeFragment.setiDataChangeListener(iDataChangeListener);
            mainActivity.showFragmentOrDialog(scanCodeFragment);
        } else {
            super.onClick(view);
        }
    }

    /**
     * The mode label shows the list's title string.
     */
    @Override
    public void setModeText(TextView tv) {
        tv.setText(baseBarCodeList.getTitleString());
    }
}
