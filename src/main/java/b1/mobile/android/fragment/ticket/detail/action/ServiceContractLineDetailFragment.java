/*
 * Lists the lines of a service contract passed in the arguments under "contract", with one group
 * of rows per line. Item-group contracts show each line's group name and dates; other contracts
 * show item code, item name, both serial numbers and the dates. Nothing is fetched: getData does
 * nothing, getBusinessObject returns null, and onCreate builds the whole list from
 * contract.contracts. getTitle returns the text built in onCreate, which the ClassInfo description
 * names.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import b1.mobile.android.widget.DocumentWidgetFactory;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceContractDisplay;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractLine;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.List;

@ClassInfo(description="getTitle")
public class ServiceContractLineDetailFragment extends BaseDetailFragment {

    ServiceContract contract;
    String title;
    /**
     * Returns null until onCreate has built the title.
     */
    public String getTitle(){
        return title;
    }

    /**
     * Points at the contract's own line list after onCreate; buildGroups walks it and would throw
     * while it is still null.
     */
    List<ServiceContractLine> lines = null;
    GroupListItemCollection<GroupListItem> items = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter adapter = new GenericListAdapter(items);
    /**
     * While this is empty, matchesFilter accepts every line.
     */
    String filter = "";

    /**
     * Hides the base class header, since the title comes from getTitle instead.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View rootView = super.createView(inflater, container, savedInstanceState);
        header.setVisibility(View.GONE);
        return rootView;
    }


    /**
     * Clears items first, so calling it again rebuilds the groups rather than adding to them.
     */
    private void populateList() {
        items.clear();
        items.setNeedFirstDivider(false);
        buildGroups();

        setListAdapter(adapter);
    }

    private void buildGroups() {

        for(ServiceContractLine line : lines)
        {
            if(matchesFilter(line)) {
                GroupListItemCollection.ItemList<GroupListItem> group = new GroupListItemCollection.ItemList<GroupListItem>();
                // A null contract, or any contract that is not an item-group contract, takes the
                // detailed per-line layout.
                if (contract == null || ! ServiceContractDisplay.isItemGroupContract(contract)) {
                    buildLineGroup(line);
                } else {
                    buildItemGroupGroup(line);
                }
                items.addGroup(group);
            }

        }



    }

    /**
     * Adds seven title and value rows, then adds the group to items itself.
     */
    private void buildLineGroup(ServiceContractLine line) {
        GroupListItemCollection.ItemList<GroupListItem> group = new GroupListItemCollection.ItemList<GroupListItem>();

        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.ITEM_CODE), line.itemCode));
        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.ITEM_NAME), line.itemName));
        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.SERIAL_NUMBER),line.internalSerialNum));

        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.MFR_SERIAL_NUMBER), line.manufacturerSerialNum));
        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.START_DATE),line.startDateDisplay));
        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.END_DATE),line.endDateDisplay));
        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.TERMINATION_DATE),line.terminationDateDisplay));


        items.addGroup(group);
    }

    /**
     * The group name row is marked as the group's title row, and three date rows follow it.
     */
    private void buildItemGroupGroup(ServiceContractLine line) {
        GroupListItemCollection.ItemList<GroupListItem> group = new GroupListItemCollection.ItemList<GroupListItem>();

        TitleValueListItem name =DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.ITEM_GROUP),line.itemGroupName);
        name.setTitleGroupItemTitle();

        group.add(name);
        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.START_DATE),line.startDateDisplay));
        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.END_DATE),line.endDateDisplay));
        group.add(DocumentWidgetFactory.getInstance().createTitleValueItem(ResourceUtil.getStringById(R.string.TERMINATION_DATE),line.terminationDateDisplay));

        items.addGroup(group);
    }

    /**
     * An empty filter returns at once without reading any field. Otherwise it does a
     * case-sensitive substring test on serial number, then item name, then item code; for example,
     * filter "A1" matches itemCode "XA12". A null field that gets reached throws.
     */
    public boolean matchesFilter(ServiceContractLine line) {
        return filter.equals("") ||
                line.internalSerialNum.contains(filter) ||
                line.itemName.contains(filter) ||
                line.itemCode.contains(filter);

    }
    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess data, GroupListItemCollection.ItemList group) {
        super.createDetailCell(cell, data, group);
    }


    /**
     * Returns null because this screen loads no single business object.
     */
    @Override
    protected CancellableDataAccess getBusinessObject() {
        return null;
    }


    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData(){
        //no data to pull
    }

    @Override
    protected FragmentDetail getFragmentDetail(){
        return LocalFragmentDetailCache.getInstance().getFragmentDetail(R.raw.servicecontractline);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return items;
    }


    /**
     * The arguments must hold a ServiceContract under "contract". The title is the contract type
     * label and contractTypeDisplay joined by " - ". The list is built here, before any view
     * exists, so it is ready when the adapter is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        contract = (ServiceContract)args.getSerializable("contract");
        // This shares the contract's list rather than copying it.
        lines = contract.contracts;
        String contractType = ResourceUtil.getStringById(R.string.CONTRACT_TYPE);
        title = String.format("%s - %s", contractType, contract.contractTypeDisplay);

        populateList();


    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position indexes the flattened items, group rows included.
        navigateTo(items.getItem(position));
    }

}
