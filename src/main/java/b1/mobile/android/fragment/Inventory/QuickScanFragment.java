/*
 * Camera barcode screen that builds up a list of inventory items for the fragment that opened it.
 * A barcode arrives through onDataChanged, either with this fragment as source or typed into an
 * InputDialog, and is looked up with ItemsForBarCode. No match shows an alert, one match is added
 * to selectItems with a toast, and several matches open QuickScanResultFragment to choose one. The
 * force-block flag is set while a lookup, dialog or success pause is pending, and is cleared by
 * postUIDelayed or a cancel; the enter-code button does nothing while it is set. The Done menu
 * item sends the collected list to the listener given at construction.
 */
package b1.mobile.android.fragment.Inventory;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import b1.service.mobile.android.R;
import app.mobile.annotation.ClassInfo;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ItemsForBarCode;
import app.mobile.util.AlertDialogs;
import app.mobile.util.ErrorHandler;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import app.mobile.util.ToastHelper;
import b1.mobile.view.InputDialog;
import b1.mobile.zxing.camera.TorchController;

import com.android.volley.NoConnectionError;

import java.util.ArrayList;
import java.util.List;

@ClassInfo(description = "getTitle")
public class QuickScanFragment extends BaseScanCodeFragment implements View.OnClickListener, DataAccessListener {

    /**
     * The last barcode sent for lookup; it appears in the not-found message and is passed to the
     * result chooser.
     */
    private String barcodeString;

    /**
     * Kept in scan order. Nothing removes duplicates, so scanning the same code twice adds the
     * item twice.
     */
    protected List<Inventory> selectItems = new ArrayList<>();
    /**
     * Milliseconds the block stays set after a successful add before postUIDelayed clears it.
     */
    private long quickScanInterval = 2500;

    private TextView turnOnLight, lightMode;
    private View loading, loadingLayout;
    private ObjectAnimator objectAnimator;
    private IDataChangeListener selectChangeListener;

    /**
     * Both dialog listeners clear the block 500 ms after their dialog's button is pressed.
     */
    private DialogInterface.OnClickListener NoneItemFoundClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            postUIDelayed(500);
        }
    };
    private DialogInterface.OnClickListener errorClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            postUIDelayed(500);
        }
    };

    /**
     * This listener receives selectItems when Done is pressed.
     */
    public QuickScanFragment(IDataChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_quick_scan;
    }

    @Override
    protected String getTitle() {
        return ResourceUtil.getStringById(R.string.SCAN_ITEM_BAR_CODE_TITLE);
    }

    @Override
    protected void initCamera(SurfaceHolder surfaceHolder) {
        super.initCamera(surfaceHolder);
        // The torch labels are set once the camera is initialised, from the controller's current
        // mode.
        initLightView(TorchController.getInstance().mode);
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        viewfinderView.setText(ResourceUtil.getStringById(R.string.SCAN_ITEM_BAR_CODE_HINT));
        turnOnLight = (TextView) view.findViewById(R.id.turn_on_light);
        lightMode = (TextView) view.findViewById(R.id.light_mode);
        turnOnLight.setOnClickListener(this);
        lightMode.setOnClickListener(this);
        loading = view.findViewById(R.id.loading);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        loadingLayout.setOnClickListener(this);

        view.findViewById(R.id.scan_enter_mode).setOnClickListener(this);
    }

    public void initLightView(String mode) {
        // Without a torch, both controls are greyed and disabled. Otherwise "torch" mode shows the
        // turn-off label and highlights the mode text. mode must be non-null here because equals
        // is called on it.
        if (!TorchController.isTorchAvailable()) {
            // close the light and not click
            turnOnLight.setText(R.string.TURN_ON_THE_LIGHT);
            turnOnLight.setTextColor(ResourceUtil.getColor(R.color.detail_value));
            lightMode.setTextColor(ResourceUtil.getColor(R.color.detail_value));
            turnOnLight.setEnabled(false);
            lightMode.setEnabled(false);
        } else {
            if (mode.equals("torch")) {
                turnOnLight.setText(R.string.TURN_OFF_THE_LIGHT);
                lightMode.setTextColor(ResourceUtil.getColor(openColor()));
            } else {
                turnOnLight.setText(R.string.TURN_ON_THE_LIGHT);
                lightMode.setTextColor(ResourceUtil.getColor(closeColor()));
            }
        }
    }

    public int openColor() {
        return R.color.priority_medium;
    }

    public int closeColor() {
        return R.color.white_snow;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.turn_on_light || v.getId() == R.id.light_mode) {
            // With camera permission the labels are redrawn from the controller's current mode;
            // otherwise a warning is shown.
            if (PermissionUtils.hasCameraPermission()) {
                initLightView(TorchController.getInstance().getMode());
            } else {
                String s = ResourceUtil.getStringById(R.string.CAMERA_ACCESS);
                AlertDialogs.showWarningDialog(getActivity(), s);
            }

        } else if (v.getId() == R.id.scan_enter_mode) {
            // Ignored while blocked, so no second input dialog opens over a pending lookup or
            // pause. The block set here stays on until the dialog reports back through
            // onDataChanged.
            if (isForceBlock()) {
                return;
            }
            setForceBlock(true);
            ((BaseMainActivity) getActivity()).showDialogFragment(InputDialog.newInstance(R.string.ENTER_ITEM_BAR_CODE_TITEL, R.string.ENTER_ITEM_BAR_CODE_HINT, this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and adds the Done item.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.add(1, 1, 1, R.string.COMMON_DONE);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // Passes the live list, not a copy, with this fragment as the source.
                selectChangeListener.onDataChanged(selectItems, QuickScanFragment.this);
                return false;
            }
        });
    }

    private void getBarCodeList(String barCode) {
        // Offline, the lookup is skipped and a NoConnectionError is reported through ErrorHandler
        // with errorClickListener, whose click clears the block after 500 ms.
        if (!SystemServices.isNetworkAvailable()) {
            setForceBlock(true);
            new ErrorHandler((BaseMainActivity) getActivity(), errorClickListener).handleThrowable(new ItemsForBarCode(), new NoConnectionError());
        } else {
            RotateAnimation();
            // Stored before the request so the result handlers can show it.
            barcodeString = barCode;
            ItemsForBarCode itemsForBarCode = new ItemsForBarCode();
            itemsForBarCode.addBarCode(barCode);
            itemsForBarCode.get(this);
            setForceBlock(true);
        }
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess caller) {
        stopAnimation();
        if (caller instanceof ItemsForBarCode) {
            ItemsForBarCode itemsForBarCode = (ItemsForBarCode) caller;

            // In the zero and many cases the block set by getBarCodeList stays on until the alert
            // is dismissed or the chooser reports back. The not-found message puts the barcode on
            // one line and the not-found text on the next.
            if (itemsForBarCode.size() == 0) {
                String message = String.format("%s\n%s", barcodeString, ResourceUtil.getStringById(R.string.ITEM_NOT_FOUND_SALES));

                AlertDialogs.showAlertWithOptions((BaseMainActivity) getActivity(),
                        ResourceUtil.getStringById(R.string.MESSAGE),
                        message, NoneItemFoundClick,
                        false);
            } else if (itemsForBarCode.size() == 1) {
                // Single match: the item is added and toasted, then the block is held for
                // quickScanInterval (2500 ms) before it clears.
                Inventory inventory = itemsForBarCode.get(0);
                selectItems.add(inventory);
                showToast(inventory);
                setForceBlock(true);
                postUIDelayed(quickScanInterval);
            } else if (itemsForBarCode.size() > 1) {
                ((BaseMainActivity) getActivity()).showFragmentOrDialog(QuickScanResultFragment.newInstance(itemsForBarCode, barcodeString, this));
            }
        }
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess caller, Throwable error) {
        stopAnimation();
        // Blocks and shows the error; errorClickListener clears the block 500 ms after the
        // dialog's button is pressed.
        setForceBlock(true);
        new ErrorHandler((BaseMainActivity) getActivity(), errorClickListener).handleThrowable(caller, error);
    }

    private void postUIDelayed(long t) {
        // A Handler created here posts to the calling thread's looper. Each call schedules its own
        // runnable, and each runnable only clears the block.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setForceBlock(false);
            }
        }, t);
    }

    //show quick scan success toast
    private void showToast(Inventory inventory) {
        String message = String
                .format(ResourceUtil.getStringById(R.string.ADDED_ONE_ITEM),
                        TextUtils.isEmpty(inventory.itemName) ? inventory.itemCode : inventory.itemName);
        ToastHelper.showToast(getContext(), message);
    }

    private void RotateAnimation() {//set visible
        loading.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);

        // Thirteen keyframes from 0 to 360 degrees in 30-degree steps over 1000 ms, repeated
        // without end, give one full turn per second until stopAnimation.
        objectAnimator = ObjectAnimator.ofFloat(loading, "rotation", 0f, 30f, 60f, 90f, 120f, 150f, 180f, 210f, 240f, 270f, 300f, 330f, 360f);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    private void stopAnimation() {//set gone
        loading.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // clearAnimation affects only view animations. The property animator is stopped by cancel,
        // and it is null if no lookup has started yet.
        loading.clearAnimation();//stop animation
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    /**
     * The remaining DataAccessListener callbacks need no action on this screen.
     */
    @Override
    public void onPreDataAccess(CancellableDataAccess caller) {

    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPostDataAccess(CancellableDataAccess caller) {

    }

    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onDataChanged(Object data, Object dataSource) {
        // A string reported with this fragment as source is looked up directly.
        // QuickScanResultFragment delivers the chosen Inventory, or null on cancel. InputDialog
        // delivers the typed code, or null on cancel. A cancel clears the block at once, while a
        // chosen item goes through the same add, toast and pause steps as a single match.
        if (dataSource instanceof QuickScanFragment && data instanceof String) {
            getBarCodeList((String) data);
        } else if (dataSource instanceof QuickScanResultFragment) {
            if (data == null) {// canceled
                setForceBlock(false);
                return;
            }
            Inventory inventory = (Inventory) data;
            selectItems.add(inventory);
            showToast(inventory);
            setForceBlock(true);
            postUIDelayed(quickScanInterval);
        } else if (dataSource instanceof InputDialog) {//enter code
            if (data == null) {//canceled
                setForceBlock(false);
                return;
            }
            getBarCodeList((String) data);//get the bar code
        }
    }
}
