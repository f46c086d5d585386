/*
 * Shows the details of one service contract, looked up by its ID. newInstance stores the ID in the
 * arguments, and onCreate turns it into an otherwise empty ServiceContract. getData asks that
 * contract to load itself and report to the data access listener. When it succeeds,
 * onDataAccessSuccess fills the display fields and populateList rebuilds the rows from the layout
 * in R.raw.servicecontract. createDetail calls back into createDetailCell for each cell, and the
 * contract type cell is handled in this class.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.AppContext;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceContractDisplay;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.ServiceContract;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

@ClassInfo(version = R.string.SERVICE_CONTRACT)
public class ServiceContractDetailFragment extends BaseDetailFragment {

    /**
     * Stays null until onCreate, so getData and getBusinessObject must not run before it.
     */
    ServiceContract contract = null;
    /**
     * The same collection backs the adapter and is handed to the base class through
     * getListItemCollection, so clearing it empties what the list shows.
     */
    GroupListItemCollection<GroupListItem> items = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter adapter = new GenericListAdapter(items);

    /**
     * The ID is put in as a Serializable but read back in onCreate with getString, which works
     * because the value is a String.
     */
    public static ServiceContractDetailFragment newInstance(String contractId) {
        ServiceContractDetailFragment fragment = new ServiceContractDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("contractId", contractId);
        fragment.setArguments(args);
        return fragment;
    }

    public ServiceContractDetailFragment() {
        items.setFullScreen(false);
        items.setNeedLastDivider(true);
    }

    /**
     * Clearing first means a second successful load replaces the rows instead of adding a second
     * copy of them.
     */
    private void populateList() {
        items.clear();
        items.setNeedFirstDivider(false);
        buildDetail();
        setListAdapter(adapter);
    }

    private void buildDetail() {
        // Builds the layout's cells into section 0 of items, reading their values from the loaded
        // contract.
        createDetail(items, 0, contract);
    }

    /**
     * Only the CONTRACT_TYPE cell is built here; every other cell goes to the base implementation.
     * A contract that is not a customer contract gets a row that opens
     * ContractTypeSearchViewFragment with the contract in its bundle. A customer contract gets a
     * plain title and value row.
     */
    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess data, GroupListItemCollection.ItemList group) {
        if(cell.getTitle().equals("CONTRACT_TYPE")) {
            TitleValueListItem item;
            if(!ServiceContractDisplay.isCustomerContract(contract)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("contract",contract);
                bundle.putSerializable("contract", contract);
                // contractTypeDisplay is set by fillDisplayFields, which onDataAccessSuccess runs
                // before populateList.
                item = AppContext.getCommonListWidget().createTitleValueFragmentItem(ResourceUtil.getStringById(R.string.CONTRACT_TYPE),contract.contractTypeDisplay, ContractTypeSearchViewFragment.class,bundle);
            }
            else
                item = AppContext.getCommonListWidget().createTitleValueItem(ResourceUtil.getStringById(R.string.CONTRACT_TYPE),contract.contractTypeDisplay);
            group.add(item);
        }
        else
            super.createDetailCell(cell, data, group);
    }


    @Override
    protected CancellableDataAccess getBusinessObject() {
        return contract;
    }


    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData(){
        contract.get(getDataAccessListener());
    }

    @Override
    protected FragmentDetail getFragmentDetail(){
        return LocalFragmentDetailCache.getInstance().getFragmentDetail(R.raw.servicecontract);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return items;
    }

    /**
     * Needs arguments from newInstance, because getArguments returning null would make the next
     * lines throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Only contractID is set here; the other fields stay empty until contract.get completes.
        contract = new ServiceContract();
        contract.contractID = StringUtils.parseLongOrDefault(bundle.getString("contractId"));

    }

    /**
     * The identity check means only this fragment's own contract load rebuilds the list. Display
     * fields are filled before populateList because the contract type row reads
     * contractTypeDisplay.
     */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess data) {
        super.onDataAccessSuccess(data);
        if(data == contract) {
            ServiceContractDisplay.fillDisplayFields(contract, getContext());

            populateList();
        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position indexes the flattened items collection, so the row clicked is the row navigated
        // from.
        navigateTo(items.getItem(position));
    }

}
