/*
 * Base for edit screens that turn a cached layout description into editable list rows bound to a
 * business object's fields, and that resize the list while the soft keyboard is open. createDetail
 * walks one segment's sections, and createDetailCell picks an editor, date field, read-only row or
 * UDF link from each cell's cell and action types. Edit rows get this fragment as their change
 * listener. createView registers a global layout listener on the activity's decor view;
 * keyboardHidden and reduceHeight carry keyboard state between its calls, and onDestroyView
 * removes the listener.
 */
package app.mobile.android.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.fragment.miscellaneous.UDFEditBaseFragment;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.commonlistwidget.GroupTextListItem;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.ReflectionValueReader;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DimensionUtils;
import app.mobile.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEditFragment extends DataAccessListFragment3 implements  IDataChangeListener {

    /**
     * When true, onCreateOptionsMenu turns the action bar button into a Cancel label.
     */
    protected boolean isCancel = true;
    /**
     * Passed to the UDF fragment only on the isFromService path.
     */
    protected String modulename = "";

    /**
     * Last keyboard state seen by the layout listener; it starts true, so nothing is resized until
     * the keyboard is first detected as shown.
     */
    private boolean keyboardHidden = true;

    /**
     * Pixel height taken from the list when the keyboard appeared, kept so that the same amount
     * can be given back when it hides.
     */
    private int reduceHeight = 0;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;


    protected void addDateItem(GroupListItemCollection.ItemList sectionItem, FragmentCell fragmentCell, CancellableDataAccess mbo, String fieldName, IDataChangeListener listener) {
        // The row uses the factory's default editor for the named field and reports changes to
        // this fragment; fragmentCell.isNeed decides whether it is marked required.
        MBOFieldListItem mboFieldItem = MBOFieldListItems.createMBOFieldItemWithDefaultEditor(
                ResourceUtil.getStringByName(fragmentCell.getTitle()),
                mbo,
                fieldName,
                this
        );
        mboFieldItem.setRequired(fragmentCell.isNeed());
        mboFieldItem.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        sectionItem.add(mboFieldItem);
    }


    public void createDetail(GroupListItemCollection<GroupListItem> collection, int sectionType, CancellableDataAccess businessObject){

        // Unlike the detail base, this does not build list sections, and it adds every non-empty
        // section with the one-argument addGroup. sectionType must be a valid segment index.
        ArrayList<FragmentSegment> fragmentSegments=FragmentDetailCache.getInstance().getDetail(getFragmentResId()).getSegments();
        ArrayList<FragmentSection> fragmentSections = fragmentSegments.get(sectionType).getSections();

        for(int i=0;i<fragmentSections.size();i++) {
            FragmentSection section = fragmentSections.get(i);
            GroupListItemCollection.ItemList sectionItem = new GroupListItemCollection.ItemList<>();
            FragmentSection.SectionType sectionType2 = section.getSectionType();

            if (sectionType2.equals(FragmentSection.SectionType.None)) {
                ArrayList<FragmentCell> fragmentCells = section.getFragmentCells();
                for (int m = 0; m < fragmentCells.size(); m++) {
                    if(fragmentCells.get(m).isShowInCurrentLocation()) {
                        createDetailCell(fragmentCells.get(m), businessObject, sectionItem);
                    }
                }
            }

            if (sectionItem.size() > 0) {
                collection.addGroup(sectionItem);
            }

        }

    }


    protected void createDetailCell(FragmentCell fragmentCell, CancellableDataAccess mbo, GroupListItemCollection.ItemList sectionItem){
        List<KVO> cellKvos = fragmentCell.getKVOList();
        String value = "";
        String fieldName="";
        // fieldName and value both come from the last KVO keyed value; with none, both stay empty
        // strings.
        for (KVO kvo : cellKvos) {
            if (kvo.getKey().equals("value")) {
                fieldName=kvo.getValue();
                value = ReflectionValueReader.readProperty(mbo, kvo.getValue());
            }
        }

        GroupListItem item;
        FragmentCell.ActionType actionType = fragmentCell.getActionType();
        FragmentCell.CellType cellType = fragmentCell.getCellType();

        // Number and date rows add themselves and return early. String, read-only and box rows
        // fall through to the single add at the end, and any other action type returns without a
        // row.
        if (cellType.equals(FragmentCell.CellType.Edit_Value)) {
            if (actionType.equals(FragmentCell.ActionType.Edit_Act_String)) {
                TitleValueEditListItem editItem = MBOFieldListItems.createMBOFieldEditItem(
                    ResourceUtil.getStringByName(fragmentCell.getTitle()),
                    mbo,
                    fieldName,
                    this,
                    this
                ).setRequired(fragmentCell.isNeed());
                item = editItem;
                editItem.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
                editItem.setValueColor(AppContext.getInstance().getColorScheme().getValueColor());
            } else if (actionType.equals(FragmentCell.ActionType.Edit_Act_Number)) {
                // Numbers use the WithDefaults factory; the row gets the title color but, unlike
                // the string editor, no value color.
                TitleValueEditListItem titleValueEditListItem = MBOFieldListItems.createMBOFieldEditItemWithDefaults(
                        ResourceUtil.getStringByName(fragmentCell.getTitle()),
                        mbo,
                        fieldName,
                        this,
                        this
                );
                titleValueEditListItem.setRequired(fragmentCell.isNeed());
                titleValueEditListItem.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
                sectionItem.add(titleValueEditListItem);
                return;
            }else if(actionType.equals(FragmentCell.ActionType.Edit_Act_Date)){
                addDateItem(sectionItem,fragmentCell,mbo,fieldName,this);
                return;
            }else if(actionType.equals(FragmentCell.ActionType.Edit_Act_None)){
                TitleValueListItem titleValueListItem = ListItems.createTitleValueItem(ResourceUtil.getStringByName(fragmentCell.getTitle()), value);
                item = titleValueListItem;
                titleValueListItem.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
            }else{
                // 其他类型不支持
                return;
            }
        } else if(cellType.equals(FragmentCell.CellType.Edit_Box)){
            TitleValueEditListItem editItem = MBOFieldListItems.createMBOFieldEditItemWithFlag(
                ResourceUtil.getStringByName(fragmentCell.getTitle()),
                mbo,
                fieldName,
                this,
                this
            );
            item = editItem;
            editItem.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        }else if(cellType.equals(FragmentCell.CellType.Edit_Title)){
            if(actionType.equals(FragmentCell.ActionType.Edit_Act_UDF)){
                //自定义字段单独处理
                createUDFCell(mbo,sectionItem);
            }
            return;
        }else{
            return;
        }
        sectionItem.add(item);
    }

    protected void createUDFCell(CancellableDataAccess mbo, GroupListItemCollection.ItemList sectionItem){
        FragmentTarget target;
        // The three-argument factory carries isFromService and modulename into the UDF fragment;
        // otherwise only the object is passed.
        if(isFromService()) {
            target = new FragmentTarget(getUDFFragment(mbo,isFromService(),modulename));
        }else{
            target = new FragmentTarget(getUDFFragment(mbo));
        }
        GroupTextListItem item = new GroupTextListItem(
                ResourceUtil.getStringById(R.string.UDF_TITLE), target);
        item.setTitleGroupItemTitle();
        sectionItem.add(item);
    }

    protected boolean isFromService(){
        return false;
    }

    protected UDFEditBaseFragment getUDFFragment(CancellableDataAccess bo){
        // Casts to BaseBusinessObject, so bo must be one or a ClassCastException is thrown.
        return new UDFAddFragment((BaseBusinessObject)bo);
    }

    protected UDFEditBaseFragment getUDFFragment(CancellableDataAccess bo,boolean isFromService,String modulename){
           return new UDFAddFragment((BaseBusinessObject)bo,isFromService,modulename);

    }


    protected abstract int getFragmentResId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ADJUST_PAN keeps the window from resizing for the keyboard, and STATE_HIDDEN keeps the
        // keyboard closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (isCancel) {
            setActionBar();
        }
    }

    public void setActionBar() {
        // Needs an AppCompatActivity whose support action bar has a custom view containing
        // actionbar_button; otherwise the cast or the lookups fail.
        ActionBar bar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        View anchor = bar.getCustomView();
        TextView button = (TextView) anchor.findViewById(R.id.actionbar_button);
        // A fully transparent background, so only the Cancel text shows.
        button.setBackgroundColor(Color.argb(0, 0, 0, 0));
        button.setText(ResourceUtil.getStringById(R.string.COMMON_CANCEL));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final View contentView = inflater.inflate(R.layout.add_edit_view, null);

        final View decorView =  getActivity().getWindow().getDecorView();

        // Shrink or restore the list height when the soft keyboard is shown or hidden
        globalLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Fills r with the part of the window not covered by system UI such as the
                        // keyboard; its height compared with the decor height shows whether the
                        // keyboard is up.
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);

                        int screenHeight = decorView.getHeight();
                        int heightDifference = r.bottom - r.top;
                        double proportion = (double)heightDifference / screenHeight;


                        boolean tempHidden;

                        // A visible share above 0.8 counts as keyboard hidden. For example, a
                        // decor height of 2000 px with a visible height of 1200 px gives 0.6, so
                        // the keyboard is treated as shown.
                        if (proportion > 0.8) {
                            tempHidden = true;
                        } else {
                            tempHidden = false;
                        }

                        ListView contentList =(ListView) contentView.findViewById(android.R.id.list);

                        int length = contentList.getMeasuredHeight();


                        // Resizes only when the state changes, so repeated layout passes with the
                        // keyboard still up do not shrink the list again.
                        if (tempHidden != keyboardHidden) {

                            keyboardHidden = tempHidden;

                            LinearLayout.LayoutParams i;
                            if (!keyboardHidden) {
                                // Continuing the example, reduceHeight is 2000 - 1200 = 800, and
                                // the list becomes its measured height minus 800 plus 80 dp. The
                                // hidden branch adds the same 800 back and subtracts the 80 dp,
                                // which restores the height.
                                reduceHeight = screenHeight - heightDifference;

                                i = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        length - reduceHeight + DimensionUtils.dpToPx(80));

                            } else {
                                i = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        length + reduceHeight - DimensionUtils.dpToPx(80));
                            }
                            contentList.setLayoutParams(i);
                            contentList.requestLayout();
                        }
                    }
                };
        // Registered on the activity's decor view, which outlives this fragment's view, so it has
        // to be removed in onDestroyView.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Without this removal, the listener would keep firing after the view is destroyed and
        // would keep contentView referenced.
        if (globalLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = null;
        super.onDestroyView();
    }

    @Override
    protected void initialBackground() {
        // Uses the title background color for the header view inherited from the superclass.
        this.header.setBackgroundResource(R.color.B1TitleBackground);
    }

    protected void setValueBack() {
        // Walks every row in the list and calls setValueBack on each edit row; all other rows are
        // left alone.
        int size = this.getListItemCollection().count();
        for (int i = 0; i < size; i++) {
            IGenericListItem item = this.getListItemCollection().getItem(i);
            if (item instanceof TitleValueEditListItem) {
                ((TitleValueEditListItem) item).setValueBack();
            }
        }
    }


}
