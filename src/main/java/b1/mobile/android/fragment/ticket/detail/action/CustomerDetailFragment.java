/*
 * Shows the customer of a service call as a grouped list of title and value rows. The ServiceCall
 * arrives as the "serviceCall" argument, and onCreate builds the rows at once through
 * createDetail, using the layout described by the servicecustomer raw resource. Nothing is
 * fetched, which is why getData only marks the data as loaded. createDetailCell builds the phone,
 * address and email rows itself from the service call's fields and leaves every other cell to the
 * base implementation. Tapping a row navigates to whatever target that row carries.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.android.AppContext;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import b1.mobile.android.fragment.businesspartner.AddressMapFragment;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.annotation.ClassInfo;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.IntentUtils;
import app.mobile.util.ListItemFactory;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

@ClassInfo(version = R.string.CUSTOMER)
public class CustomerDetailFragment extends BaseDetailFragment {

    /**
     * Set from the arguments in onCreate. Every customer value in createDetailCell is read from
     * this object, not from the bo parameter.
     */
    ServiceCall serviceCall = null;
    /**
     * The adapter wraps this same collection, which is cleared and refilled on every refresh.
     */
    GroupListItemCollection<GroupListItem> itemCollection = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter adapter = new GenericListAdapter(itemCollection);

    public static CustomerDetailFragment newInstance(ServiceCall serviceCall) {
        CustomerDetailFragment customerDetailFragment = new CustomerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serviceCall", serviceCall);
        customerDetailFragment.setArguments(bundle);
        return customerDetailFragment;
    }

    private void refreshList() {
        itemCollection.clear();
        // The dividers are set after clear, so each rebuild has no divider above the first group
        // and one below the last.
        itemCollection.setNeedFirstDivider(false);
        itemCollection.setNeedLastDivider(true);
        loadDetail();
        setListAdapter(adapter);
    }

    private void addAddressItem(String addressStr, boolean isBillTo, GroupListItemCollection.ItemList items) {
        String key = ResourceUtil.getStringById(isBillTo ? R.string.BILL_TO : R.string.SHIP_TO);

        TitleValueListItem item;
        // A known address becomes a coloured row that opens AddressMapFragment, passing the title,
        // the address and whether it is the billing address. A null address gives a plain row with
        // a null value and no target.
        if (addressStr != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", key);
            bundle.putString("address", addressStr);
            bundle.putBoolean("IS_BILL_TO", isBillTo);

            item = ListItems.createColoredTitleValueFragmentItem(key, addressStr, AddressMapFragment.class, bundle,
                                                                 AppContext.getInstance().getColorScheme().getTitleColor(), 0);
        } else {
            item = ListItemFactory.createTitleValueItem(key, addressStr);
        }

        items.add(item);
    }

    private void loadDetail() {
        createDetail(itemCollection, 0, serviceCall);
    }

    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess bo, GroupListItemCollection.ItemList items) {
        GroupListItem item = null;
        // Cells are matched by the title key from the detail layout, and the same key looks up the
        // displayed label. For example, "TELEPHONE_1" shows serviceCall.bpPhone1 under the string
        // resource of that name.
        if (cell.getTitle().equals("MOBILE_PHONE")) {
            String key = ResourceUtil.getStringByName(cell.getTitle());
            String value = serviceCall.bpCellular;
            item = ListItemFactory.createPhoneItem(key, value, getActivity());
            items.add(item);
        } else if (cell.getTitle().equals("TELEPHONE_1")) {
            String key = ResourceUtil.getStringByName(cell.getTitle());
            String value = serviceCall.bpPhone1;
            item = ListItemFactory.createPhoneItem(key, value, getActivity());
            items.add(item);
        } else if (cell.getTitle().equals("TELEPHONE_2")) {
            String key = ResourceUtil.getStringByName(cell.getTitle());
            String value = serviceCall.bpPhone2;
            item = ListItemFactory.createPhoneItem(key, value, getActivity());
            items.add(item);
        } else if (cell.getTitle().equals("BILL_TO")) {
            String value = serviceCall.bpBillToAddress;
            addAddressItem(value, true, items);
        } else if (cell.getTitle().equals("SHIP_TO")) {
            String value = serviceCall.bpShipToAddress;
            addAddressItem(value, false, items);
        } else if (cell.getTitle().equals("EMAIL")) {
            // The email row uses the fixed EMAIL label rather than the cell title. It gets a mail
            // target only when IntentUtils.mailIntent returns an intent; otherwise it stays a
            // plain row.
            item = AppContext.getCommonListWidget().createTitleValueItem(ResourceUtil.getStringById(R.string.EMAIL),
                                                                         serviceCall.bpEMail);
            TitleValueListItem titleValueItem = (TitleValueListItem) item;
            titleValueItem.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
            titleValueItem.setValueColor(AppContext.getInstance().getColorScheme().getValueColor());

            Intent intent = IntentUtils.mailIntent(this.serviceCall.bpEMail);
            if (intent != null) {
                item.setFragmentCreator(new FragmentTarget(intent));
            }
            items.add(item);
        } else {
            super.createDetailCell(cell, bo, items);
        }
    }

    @Override
    protected CancellableDataAccess getBusinessObject() {
        return serviceCall;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        // There is nothing to fetch because the whole service call came in the arguments, so the
        // fragment only flags itself as loaded.
        isLoaded = true;
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        return LocalFragmentDetailCache.getInstance().getFragmentDetail(R.raw.servicecustomer);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemCollection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.serviceCall = (ServiceCall) bundle.getSerializable("serviceCall");
        // The rows are built as soon as the service call is read, and refreshList sets the adapter
        // itself.
        refreshList();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Positions index directly into the collection the adapter displays.
        GroupListItem item = itemCollection.getItem(position);
        navigateTo(item);
    }
}
