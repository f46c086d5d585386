/*
 * Draws one row per service call solution link, showing the solution text, the symptom and the
 * solution code once a knowledge-base solution is attached.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.ServiceCallSolution;
import b1.service.mobile.android.R;

public class SolutionListItemDecorator extends GroupListItem<ServiceCallSolution> {

    private final static int LAYOUT = R.layout.view_solution_list_item;

    public SolutionListItemDecorator(ServiceCallSolution data) {
        super(data, LAYOUT);
    }

    @Override
    public void prepareView(View convertView) {
        super.prepareView(convertView);
        ServiceCallSolution data = getData();
        // When no solution is attached, none of the three views is written, so they keep whatever
        // the passed view already shows.
        if (data.solution != null) {
            ((TextView) convertView.findViewById(R.id.textName))
                    .setText(data.solution.solution);

            ((TextView) convertView.findViewById(R.id.textSympton))
                    .setText(data.solution.symptom);

            ((TextView) convertView.findViewById(R.id.textNum))
                    .setText(data.solutionCode.toString());
        }
    }
}
