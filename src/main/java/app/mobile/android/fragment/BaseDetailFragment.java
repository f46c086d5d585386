/*
 * Turns a layout description, looked up by resource id, into read-only grouped list rows for a
 * business object. createDetail walks the sections of one segment. It sends plain sections cell by
 * cell to createDetailCell and list sections to createListSection, then adds each non-empty
 * section as a group. Values are read from the object by property name through reflection.
 * Subclasses choose the layout by overriding getFragmentResId.
 */
package app.mobile.android.fragment;

import app.mobile.android.AppContext;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.ReflectionValueReader;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;
import app.mobile.util.ResourceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailFragment extends DataAccessListFragment3 {

    public void createDetail(GroupListItemCollection<GroupListItem> collection, int sectionType, CancellableDataAccess businessObject){

        ArrayList<FragmentSegment> fragmentSegments=getFragmentDetail().getSegments();
        // sectionType is used as an index into the segment list, so it must run from 0 to the
        // segment count minus one.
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
            } else if (sectionType2.equals(FragmentSection.SectionType.Section_List)) {
                createListSection(section, businessObject, sectionItem);
            }

            if (sectionItem.size() > 0) {
                // The second argument is true only for the last section of the layout; if that
                // section produced no rows, no call receives true.
                collection.addGroup(sectionItem, i == (fragmentSections.size() -1));
            }

        }

    }

    protected void createDetailCell(FragmentCell fragmentCell, CancellableDataAccess mbo, GroupListItemCollection.ItemList sectionItem){
        List<KVO> cellKvos = fragmentCell.getKVOList();

        String value = "";

        // If several KVOs have the key value, the last one wins; with none, the row shows an empty
        // string.
        for (KVO kvo : cellKvos) {
            if (kvo.getKey().equals("value")) {
                value = ReflectionValueReader.readProperty(mbo, kvo.getValue());
            }
        }

        FragmentCell.CellType  cellType1 = fragmentCell.getCellType();
        FragmentCell.ActionType  actionType1 = fragmentCell.getActionType();


        // Only a detail value cell with no action produces a row; every other cell and action
        // combination adds nothing.
        if(cellType1.equals(FragmentCell.CellType.Detail_Value)&&actionType1.equals(FragmentCell.ActionType.Detail_Act_None)){
            sectionItem.add(AppContext.getCommonListWidget().createTitleValueItem(ResourceUtil.getStringByName(fragmentCell.getTitle()), value));
        }

    }

    protected boolean isLocalUdfOpen(String moduleName){
       return true;
    }

    public boolean isFromServiceUdf(){
        return false;
    }

    protected void createListSection(FragmentSection fragmentSection, CancellableDataAccess mbo, GroupListItemCollection.ItemList sectionItem){

        String bindValue= fragmentSection.getListBindValue();
        // Only the udfs binding is handled, and the field is read by name through reflection. If
        // access fails, the error is logged and obj stays null, so the instanceof test below skips
        // the section.
        if(bindValue.equals("udfs")) {
            Field field =ReflectUtils.findField(mbo.getClass(), bindValue);
            Object obj = null;
            try {
                obj = field.get(mbo);
            } catch (IllegalAccessException e) {
                Logger.error(e, "parse object error");
            }
            if(obj instanceof List<?>){
                createUDFCell(obj, mbo, sectionItem);
            }
        }

    }


    protected void createUDFCell(Object obj, CancellableDataAccess mbo, GroupListItemCollection.ItemList sectionItem){
        // Assumes the list holds UserFieldsMD entries; a UDF gets a row only when its name is
        // absent from the module name list returned by UdfSettingsManager.
        ArrayList<UserFieldsMD> userFieldsMDs = (ArrayList<UserFieldsMD>)obj;
        List<String> udfNames = UdfSettingsManager.getInstance().getModuleUdfNames(mbo);
        for(UserFieldsMD userFieldsMD:userFieldsMDs){
            if(!udfNames.contains(userFieldsMD.name)){
                TitleValueListItem titleValueListItem= ListItems.createTitleValueItem(userFieldsMD.getTitleDisplay(), UserFieldsHelper.getDisplayValue(userFieldsMD));
                sectionItem.add(titleValueListItem);
            }
        }

    }

    protected FragmentDetail getFragmentDetail(){
        return FragmentDetailCache.getInstance().getDetail(getFragmentResId());
    }

    /**
     * Default -1; subclasses override it to choose which FragmentDetail the cache returns.
     */
    protected int getFragmentResId(){
        return -1;
    }
}
