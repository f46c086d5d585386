/*
 * A single-choice list of bar code matches from a BaseBarCodeList, headed by the typed filter and
 * the list's type. newInstance2 builds the arguments bundle, and initData reads the listener and
 * list back from it. The first row is preselected once data loads, and taps move the selection.
 * Done asks for confirmation and then sends the selected object to the listener before going back.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.RequestCodes;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.BaseBarCode;
import b1.mobile.mbo.service.BaseBarCodeList;
import app.mobile.util.DialogUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SingleChoiceHelper;
import b1.service.mobile.android.R;

@ClassInfo(version = R.string.SELECT_ITEM_TITLE)
public class SelectItemFragment<T extends BaseBarCode> extends BaseBOSelectionListFragment {
    private IDataChangeListener dataChangeListener;
    private BaseBarCodeList barCodeList;

    /**
     * The helper compares rows by getKeyValue and draws each with view_selection_item. The bundle
     * from setBundle is set as the arguments and is also applied directly with setMyData.
     */
    public static <T extends BaseBarCode> SelectItemFragment newInstance2(String title, String typeIdKey, BaseBarCodeList list, IDataChangeListener listener) {
        SingleChoiceHelper singleChoiceHelper = new SingleChoiceHelper(listener, typeIdKey){
            @Override
            protected String getComparedKey(BaseBusinessObject baseBusinessObject) {
                return baseBusinessObject.getKeyValue();
            }

            @Override
            protected SeletionListItem createDecorator(BaseBusinessObject baseBusinessObject) {
                return new SeletionListItem(baseBusinessObject, R.layout.view_selection_item);
            }
        };
        Bundle bundle = setBundle(title, typeIdKey, list, listener, singleChoiceHelper);
        SelectItemFragment selectItemFragment = new SelectItemFragment<T>();
        selectItemFragment.setArguments(bundle);
        selectItemFragment.setMyData(bundle);
        return selectItemFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View rootView = inflater.inflate(R.layout.layout_select_item, null);
        TextView codeTv = rootView.findViewById(R.id.code);
        String filterCause = barCodeList.filterCause;
        // A null filter is shown as an empty string.
        codeTv.setText(filterCause == null ? "" : filterCause);
        TextView codeTypeTv = rootView.findViewById(R.id.code_type);
        codeTypeTv.setText(barCodeList.getClsType());
        // Position 0 makes onDataAccessSuccess select the first row once the list loads.
        mCurrentSelectedPosition = 0;
        return rootView;
    }

    @Override
    public void initData(Bundle bundle){
        super.initData(bundle);
        // The listener and list are read under RequestCodes.LISTENER_KEY_NAME and "LIST_KEY", the
        // keys the arguments bundle is expected to carry.
        dataChangeListener = (IDataChangeListener) bundle.getSerializable(RequestCodes.LISTENER_KEY_NAME);
        barCodeList = (BaseBarCodeList) bundle.getSerializable("LIST_KEY");
    }

    @Override
    protected void setListDivider(ListView listView) {
        listView.setDivider(ResourceUtil.getDrawable(R.drawable.left_padding_listview_divider));
        // The divider height is 2 pixels.
        listView.setDividerHeight(2);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears the menu so only this item shows; a TextView labelled Done replaces the item, and
        // its own click listener handles the tap.
        menu.clear();
        MenuItem saveItem = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        TextView menuSaveTv = new TextView(getActivity());
        menuSaveTv.setText(R.string.COMMON_DONE);
        menuSaveTv.setTextColor(getResources().getColor(R.color.white_snow));
        menuSaveTv.setPadding(5, 5, 40, 5);

        saveItem.setActionView(menuSaveTv);
        menuSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the Yes action, "this" is the DialogAction, so it is the sender passed
                // with the helper's selected object; backPressed runs after the listener.
                String message = String.format(ResourceUtil.getStringById(R.string.SERVICE_EDIT_DONE_MESSAGE),
                        ResourceUtil.getStringById(R.string.ITEM));
                IOSDialog iosDialog = DialogUtils.newDialog(getActivity(), ResourceUtil.
                                getStringById(R.string.MESSAGE), message).setNegativeHidden(true);
                iosDialog.setNegativeButton(ResourceUtil.getStringById(R.string.COMMON_NO), IOSDialog.noOpAction);
                iosDialog.setPositiveButton(ResourceUtil.getStringById(R.string.COMMON_YES), new IOSDialog.DialogAction() {
                    @Override
                    public void execute() {
                        dataChangeListener.onDataChanged(singleChoiceHelper.getSelectedObject(), this);
                        backPressed();
                    }
                });
                iosDialog.show();
            }
        });
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess){
        super.onDataAccessSuccess(dataAccess);
        // After each load the stored position is reapplied through the helper, unless it is -1.
        if (mCurrentSelectedPosition != -1){
            singleChoiceHelper.onListItemClicked(mCurrentSelectedPosition);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, final int position, long id) {
        // The helper records the tapped row, then the adapter redraws so the selection mark moves.
        singleChoiceHelper.onListItemClicked(position);
        getCustomizedListAdapter().notifyDataSetChanged();
    }
}
