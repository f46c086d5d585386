/*
 * A single-choice business partner list used as one tab of the picker pager. A
 * SingleSelectListWidget holds decorated partners keyed by card code and starts with the given
 * card code selected; each page that partnerList loads successfully is appended to it. Tapping a
 * row selects it, redraws the list, reports the choice to the listener and pops the back stack to
 * close the picker. Sort settings are copied from the pager's sort helper in onCreate and again
 * each time the sort menu is dismissed.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.ActionListener;
import b1.mobile.android.widget.SingleSelectListWidget;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.PermissionChecker;

public class BPListFragmentChoiceMode extends BaseBPListFragment {
    private SingleSelectListWidget<BusinessPartner, BusinessPartnerDecorator> itemManager;
    private IDataChangeListener listener;

    /**
     * pagerFragment must be non-null, because onCreate calls syncSortOptions, which reads
     * pagerFragment's sort helper.
     */
    public BPListFragmentChoiceMode(BaseBPListViewPagerFragment pagerFragment, IDataChangeListener listener, String selectedBPCardCode) {
        this.listener = listener;
        this.pagerFragment = pagerFragment;

        // selectedBPCardCode is matched against keyOf, so the row with that card code starts out
        // selected.
        itemManager = new SingleSelectListWidget<BusinessPartner, BusinessPartnerDecorator>(this.listener, selectedBPCardCode,
                BusinessPartnerDecorator.LAYOUT) {

            @Override
            protected boolean isExcluded(Object obj) {
                // Anything added to the widget that is not a BusinessPartner is filtered out.
                if (obj instanceof BusinessPartner) {
                    return false;
                }
                return true;
            }

            @Override
            protected String keyOf(BusinessPartner data) {
                // The card code identifies each row for matching the preselected partner.
                return data.cardCode;
            }

            @Override
            protected BusinessPartnerDecorator createDecorator(BusinessPartner data) {
                BusinessPartnerDecorator entity = new BusinessPartnerDecorator(data);
                // When the list is sorted by CardCode, quick-index groups use the card code rather
                // than the name, so the index letters follow the sort order.
                if (partnerList != null && "CardCode".equals(partnerList.orderByField)) {
                    entity.setGroupbyCode();
                }

                return entity;
            }
        };
    }

    private void notifyListener() {
        // The listener is called only when a row is selected; with no selection nothing is
        // reported.
        if (this.listener != null && itemManager.getSelected() != null) {
            this.listener.onDataChanged(itemManager.getSelected(), this);
        }
    }

    // sets the Customer/Lead filter of this list
    public void setFilterSymbol(String symbol) {
        // The pager sets this right after construction, before onActivityCreated reads
        // partnerList.filterSymbol.
        this.partnerList.filterSymbol = symbol;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return itemManager.getAdapter();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemManager.getItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // For a tab whose card type the user may not view, isLoaded is set before the base class
        // runs. Both checks must precede super.onActivityCreated.
        if ("cCustomer".equals(partnerList.filterSymbol)
                && !PermissionChecker.hasCustomerPermission()) {
            isLoaded = true;
        }
        if ("cLid".equals(partnerList.filterSymbol)
                && !PermissionChecker.hasLeadPermission()) {
            isLoaded = true;
        }

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the pager's current sort key and direction into partnerList before any data is
        // requested.
        syncSortOptions();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Registers SortRefreshListener so that closing the sort menu reloads the list with the
        // new order.
        pagerFragment.getSortHelper().onCreateOptionsMenu(menu, new SortRefreshListener());
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess sender) {
        super.onDataAccessSuccess(sender);
        // Only results from this fragment's own partnerList are appended to the widget.
        if (partnerList == sender) {
            itemManager.addItems(partnerList);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        partnerList.cancelDataAccess();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The steps run in this order: record the selection, redraw the checked state, notify the
        // listener, then leave. The listener therefore receives the choice before the fragment is
        // popped.
        itemManager.select(position);
        ((BaseAdapter) getCustomizedListAdapter()).notifyDataSetChanged();
        notifyListener();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onPostDataAccess() {
        super.onPostDataAccess();
        // Data can arrive after the view has been destroyed, so the checked row is restored only
        // while a view exists.
        if (getView() != null) {
            getListView().setItemChecked(itemManager.getSelectedIndex(), true);
            ((BaseAdapter) getCustomizedListAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * On dismissal it copies the new sort settings, reloads from page 0 through refresh, and
     * redraws the list.
     */
    public class SortRefreshListener implements ActionListener {
        @Override
        public void onDismiss() {
            BPListFragmentChoiceMode.this.syncSortOptions();
            BPListFragmentChoiceMode.this.refresh();
            getCustomizedListAdapter().notifyDataSetChanged();
        }
    }
}
