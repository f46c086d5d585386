/*
 * Tabbed screen of service order lists for one scheduling. On creation it clears the inherited
 * tabs and adds one ServiceOrderListFragment per filter symbol except the last. Each tab gets the
 * scheduling, its filter and its permission flag. Sorting is turned off, and an approval status
 * tab is added at the end.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import b1.mobile.android.fragment.document.order.SalesOrderListPagerFragment;
import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ParamList;
import b1.service.mobile.android.R;

@ClassInfo(version=(R.string.SALES_ORDERS))
public class ServiceOrderListViewPagerFragment extends SalesOrderListPagerFragment {
    private Scheduling scheduling;
    public ServiceOrderListViewPagerFragment()
    {
        super();
        // Sorting is switched off for these lists, matching the null sort item collection below.
        isSortedViewEnabled = false;
    }

    @Override
    protected BaseDocumentListFragment createDocumentListFragment() {
        // Each tab gets its own new list fragment.
        return new ServiceOrderListFragment();
    }

    @Override
    public void initView() {
        super.initView();
        // Gives the tab container a white background and shows the header divider.
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.tabcontainers);
        layout.setBackgroundResource(R.color.white_snow);
        rootView.findViewById(R.id.divider_head).setVisibility(View.VISIBLE);
    }

    @Override
    protected ParamList getSortItemCollection() {
        // Null means no sort options are offered.
        return null;
    }

    /**{@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes any tabs the parent added, so only the tabs built below are shown.
        clearTab();

        Bundle arg = getArguments();
        if (arg!=null)
            scheduling = ((Scheduling) arg.getSerializable("scheduling"));

        // The loop stops one short of the filter array, so the last filter symbol gets no tab
        // here.
        for (int position = 0; position < FILTER_SYMBOL.length - 1; position++) {
            BaseDocumentListFragment fragment = createDocumentListFragment();
            // Links the list back to this pager so the list can reach its parent screen.
            fragment.pagerFragment = this;
            Bundle bundle = new Bundle();
            if (scheduling != null)
                bundle.putSerializable("scheduling", scheduling);
            bundle.putString("Filter", FILTER_SYMBOL[position]);
            bundle.putBoolean("Filter_enabled", FILTER_PERMISSION[position]);
            fragment.setArguments(bundle);
            addTab(FILTER_TITLE[position], fragment, null, 0);
        }

        // The approval status tab comes after all filter tabs.
        addApprovalStatusListFragment();
    }
}
