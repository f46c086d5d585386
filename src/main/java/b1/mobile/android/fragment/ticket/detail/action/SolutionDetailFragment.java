/*
 * Shows the details of one knowledge-base solution linked to a service call. newInstance passes
 * the ServiceCallSolution link, and onCreate takes the solution it holds and builds the title.
 * getData loads that solution with this fragment as the listener. On success, populateList builds
 * rows from the layout in R.raw.servicesolution, and the ATTACHMENT cell gets an extra row that
 * opens SolutionAttachmentListFragment.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import b1.mobile.android.fragment.attachment.SolutionAttachmentListFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.ServiceCallSolution;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

@ClassInfo(description = "getTitle")
public class SolutionDetailFragment extends BaseDetailFragment {

    ServiceCallSolution serviceCallSolution = null;
    KnowledgeBaseSolution solution;
    String title;

    public String getTitle() {
        return title;
    }

    /**
     * Field initializers run before the constructor body, so items exists here even though it is
     * declared further down.
     */
    public SolutionDetailFragment() {
        items.setNeedLastDivider(true);
        items.setFullScreen(false);
    }


    GroupListItemCollection<GroupListItem> items = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter adapter = new GenericListAdapter(items);

    public static SolutionDetailFragment newInstance(ServiceCallSolution solution) {
        SolutionDetailFragment fragment = new SolutionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("serviceCallSolution", solution);
        fragment.setArguments(args);
        return fragment;
    }


    private void populateList() {
        items.clear();
        items.setNeedFirstDivider(false);
        buildDetail();
        setListAdapter(adapter);
    }

    private void buildDetail() {
        createDetail(items, 0, solution);
    }


    /**
     * super runs first, so whatever the base builds for a cell stays in place and the attachment
     * link row is added after it.
     */
    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess data, GroupListItemCollection.ItemList group) {
        super.createDetailCell(cell, data, group);

        if (cell.getTitle().equals("ATTACHMENT")) {
            // The cell title is used as a string resource name to get the row label.
            group.add(ListItems.createTextFragmentItem(ResourceUtil.getStringByName(cell.getTitle()),
                    SolutionAttachmentListFragment.class,
                    SolutionAttachmentListFragment.getBundles(solution)));
        }
    }


    @Override
    protected CancellableDataAccess getBusinessObject() {
        return solution;
    }


    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        // Passing this makes onDataAccessSuccess below receive the result, so solution must be
        // non-null when this runs.
        solution.get(this);
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        return LocalFragmentDetailCache.getInstance().getFragmentDetail(R.raw.servicesolution);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return items;
    }


    /**
     * The arguments must hold a ServiceCallSolution under "serviceCallSolution". The title uses %d
     * with solutionCode; for example, code 42 gives the solution label followed by " - 42".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        serviceCallSolution = (ServiceCallSolution) bundle.getSerializable("serviceCallSolution");
        solution = serviceCallSolution.solution;
        String solutionTitle = ResourceUtil.getStringById(R.string.COMMON_SOLUTION);
        title = String.format("%s - %d", solutionTitle, serviceCallSolution.solutionCode);
    }

    /**
     * Only the load of this fragment's own solution rebuilds the list.
     */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess data) {
        super.onDataAccessSuccess(data);
        if (data == solution)
            populateList();
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(items.getItem(position));
    }
}
