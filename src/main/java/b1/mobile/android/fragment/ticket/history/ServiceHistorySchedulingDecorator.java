/*
 * Draws one scheduling group in the service history detail: a ticket title with the line number,
 * the technician, the remark, the start time and the address. Start-time formatting is handed to
 * ServiceCallHelper, and the row is marked interactive.
 */
package b1.mobile.android.fragment.ticket.history;

import android.view.View;
import android.widget.TextView;

import app.mobile.util.ResourceUtil;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import b1.service.mobile.android.R;

public class ServiceHistorySchedulingDecorator extends GenericListItem<ServiceHistoryScheduling> {

	static final int LAYOUT = R.layout.service_history_detail_scheduling;

	public ServiceHistorySchedulingDecorator(ServiceHistoryScheduling serviceHistory) {
		// Wraps the scheduling with the scheduling layout.
		super(serviceHistory, LAYOUT, true);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public void prepareView(View convertView) {
		super.prepareView(convertView);

		ServiceHistoryScheduling scheduling = getData();
		TextView txtServiceCall = (TextView) convertView.findViewById(R.id.ticketTitle);
		// The title is the localized TICKET label, a space, then lineNum; a lineNum of 2 gives the
		// label followed by " 2". The %d conversion needs lineNum to be an integer type.
		txtServiceCall.setText(String.format("%s %d", ResourceUtil.getStringById(R.string.TICKET), scheduling.lineNum));

		TextView txtTechnician = (TextView) convertView.findViewById(R.id.technician);
		txtTechnician.setText(scheduling.technicianName);

		TextView txtRemark = (TextView) convertView.findViewById(R.id.remark);
		txtRemark.setText(scheduling.remark);

		TextView txtStartTime = (TextView) convertView.findViewById(R.id.startTime);
		// The helper builds the start text from the whole scheduling object, not from a single
		// field.
		txtStartTime.setText(ServiceCallHelper.formatHistoryStart(scheduling));

		TextView txtAddress = (TextView) convertView.findViewById(R.id.address);
		// The address is shown as the stored text, without extra formatting.
		txtAddress.setText(scheduling.addressText);
	}
}
