/*
 * Draws one row for an item-group service contract line: the item group name and its start, end
 * and termination dates, using the line's display strings.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.ServiceContractLine;
import b1.service.mobile.android.R;

public class ServiceContractItemGroupLineDecorator extends GroupListItem<ServiceContractLine> {

    private static final int LAYOUT = R.layout.service_contract_item_group_line;

    public ServiceContractItemGroupLineDecorator(ServiceContractLine line) {
        super(line, LAYOUT);
    }

    /**
     * Finds the four TextViews again on every call, so the layout must contain all four IDs or
     * setText will throw on a null view.
     */
    @Override
    public void prepareView(View convertView) {
        super.prepareView(convertView);
        ServiceContractLine line = getData();

        TextView textItemGroup = ((TextView) convertView.findViewById(R.id.item_group_name));
        textItemGroup.setText(line.itemGroupName);

        TextView startDate = ((TextView) convertView.findViewById(R.id.startDate));
        startDate.setText(line.startDateDisplay);

        TextView endDate = ((TextView) convertView.findViewById(R.id.endDate));
        endDate.setText(line.endDateDisplay);

        TextView terminationDate = ((TextView) convertView.findViewById(R.id.terminationDate));
        terminationDate.setText(line.terminationDateDisplay);

    }
}
