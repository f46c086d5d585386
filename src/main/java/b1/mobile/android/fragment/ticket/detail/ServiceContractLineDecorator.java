/*
 * A grouped-list row that shows one ServiceContractLine: item code and name, internal and
 * manufacturer serial numbers, and start, end and termination dates. The data is bound in
 * prepareView after the superclass has prepared the view.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.ServiceContractLine;
import b1.service.mobile.android.R;

public class ServiceContractLineDecorator extends GroupListItem<ServiceContractLine> {
    private static final int LAYOUT = R.layout.service_contract_line;

    public ServiceContractLineDecorator(ServiceContractLine data) {
        super(data, LAYOUT);
    }

    @Override
    public void prepareView(View view) {
        // The superclass prepares the row first; the field values are written afterwards.
        super.prepareView(view);
        ServiceContractLine serviceContractLine = getData();
        TextView itemCodeTv = view.findViewById(R.id.itemCode);
        itemCodeTv.setText(serviceContractLine.itemCode);
        TextView itemNameTv = view.findViewById(R.id.itemName);
        itemNameTv.setText(serviceContractLine.itemName);
        TextView serialNumTv = view.findViewById(R.id.serialNum);
        serialNumTv.setText(serviceContractLine.internalSerialNum);
        TextView mfrNumTv = view.findViewById(R.id.mfrSerialNum);
        mfrNumTv.setText(serviceContractLine.manufacturerSerialNum);
        TextView startDateTv = view.findViewById(R.id.startDate);
        mfrNumTv.setText(serviceContractLine.manufacturerSerialNum);
        // The dates come from the precomputed Display fields, so no formatting is done here.
        startDateTv.setText(serviceContractLine.startDateDisplay);
        TextView endDateTv = view.findViewById(R.id.endDate);
        endDateTv.setText(serviceContractLine.endDateDisplay);
        TextView terminationDateTv = view.findViewById(R.id.terminationDate);
        terminationDateTv.setText(serviceContractLine.terminationDateDisplay);
    }
}
