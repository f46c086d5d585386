/*
 * Lists the other schedulings of a service call and opens one in RelatedTicketsDetailFragment when
 * tapped. newInstance works out the list up front with getOtherSchedulings and passes it as the
 * "RelatedTickets" argument. onCreate reads it back and wraps each entry in a
 * RelatedTicketsListItemDecorator, so getData never fetches anything. The title carries the count,
 * and an empty list shows the empty view.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ListUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@ClassInfo (description = "getTitle")
public class RelatedTicketsListFragment extends DataAccessListFragment2 {

    private ArrayList<Scheduling> schedulings = new ArrayList<Scheduling>();

    private SimpleListItemCollection<RelatedTicketsListItemDecorator> itemCollection = new SimpleListItemCollection<RelatedTicketsListItemDecorator>();

    private GenericListAdapter adapter = new GenericListAdapter(itemCollection);

    /**
     * Get all schedulings of the ticket except the one passed in
     */
    public static ArrayList<Scheduling> getOtherSchedulings(ServiceCall ticket, Scheduling scheduling) {
        ArrayList<Scheduling> otherSchedulings = new ArrayList<Scheduling>();
        // A null ticket, a null schedulings list or a null scheduling each give an empty list.
        // Entries with a null lineNum are dropped, which also keeps nulls out of the sort below.
        if (ticket != null && ticket.schedulings != null && scheduling != null) {
            for (Scheduling item : ticket.schedulings) {
                if (item.lineNum != null && !item.lineNum.equals(scheduling.lineNum)) {
                    otherSchedulings.add(item);
                }
            }
        }

        // sort the list by line numbers ascending order
        Collections.sort(otherSchedulings, new Comparator<Scheduling>() {
            @Override
            public int compare(Scheduling lhs, Scheduling rhs) {
                return lhs.lineNum.compareTo(rhs.lineNum);
            }
        });
        return otherSchedulings;
    }

    public static RelatedTicketsListFragment newInstance(ServiceCall serviceCall, Scheduling scheduling) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("RelatedTickets", RelatedTicketsListFragment.getOtherSchedulings(serviceCall, scheduling));

        RelatedTicketsListFragment relatedTicketsListFragment = new RelatedTicketsListFragment();
        relatedTicketsListFragment.setArguments(bundle);
        return relatedTicketsListFragment;
    }

    // Clearing first means repeated calls do not duplicate rows. isLoaded is set because the data
    // is already complete from the arguments.
    private void refreshList() {
        this.itemCollection.clear();
        for (Scheduling scheduling : schedulings) {
            RelatedTicketsListItemDecorator itemDecorator = new RelatedTicketsListItemDecorator(scheduling);
            this.itemCollection.addItem(itemDecorator);
        }
        isLoaded = true;
    }

    public SimpleListItemCollection<RelatedTicketsListItemDecorator> getItemCollection() {
        return itemCollection;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup rootContainer, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_related_tickets_list, null);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return this.adapter;
    }

    @Override
    protected void getData() {
        //do nothing
        //use the getOtherSchedulings function to fetch all data instead
    }

    @Override
    public IGenericListItemCollection getListItemCollection() {
        return getItemCollection();
    }

    public String getTitle() {
        if (schedulings != null) {
            // %02d pads the count to at least two digits. For example, 3 schedulings give the
            // RELATED_TICKETS label followed by " (03)", and 120 give " (120)".
            return String.format("%s (%02d)", ResourceUtil.getStringById(R.string.RELATED_TICKETS), schedulings.size());
        } else {
            return ResourceUtil.getStringById(R.string.RELATED_TICKETS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the field keeps its initial empty list.
        if (bundle != null) {
            this.schedulings = (ArrayList<Scheduling>) bundle.getSerializable("RelatedTickets");
        }

        refreshList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // An empty list switches to the empty view once the base class has created the view.
        if (ListUtils.isEmpty(this.schedulings)) {
            showEmptyView();
        }
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Positions map directly into the item collection, which follows the ascending line order
        // set by getOtherSchedulings.
        RelatedTicketsListItemDecorator relatedTicketsListItemDecorator = this.itemCollection.getItem(position);
        openFragment(RelatedTicketsDetailFragment.newInstance(relatedTicketsListItemDecorator.getData()));

    }

}
