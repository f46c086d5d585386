/*
 * Shows a GrandTotal as a group-list row in the order and service-call total layout, writing its
 * grandValue text into the valueGrandTotal field after the base class has prepared the view.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.GrandTotal;
import b1.service.mobile.android.R;

public class GrandTotalDecorator extends GroupListItem<GrandTotal>{


	final static int LAYOUT = R.layout.view_order_servicecall_total;

	public GrandTotalDecorator(GrandTotal data) {
		super(data, LAYOUT);
	}

	@Override
	public void prepareView(View currentView) {
		super.prepareView(currentView);
		GrandTotal data = getData();
		((TextView) currentView.findViewById(R.id.valueGrandTotal)).setText(data.grandValue);
	}
}
