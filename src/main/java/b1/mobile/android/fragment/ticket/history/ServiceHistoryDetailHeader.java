/*
 * Fills the header row of the service history detail list with the subject, the document number,
 * the priority and a create-date line. Priority display is handed to ServiceCallHelper, and the
 * stored create date string is reformatted to show only the date.
 */
package b1.mobile.android.fragment.ticket.history;

import android.view.View;
import android.widget.TextView;

import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.ServiceHistory;
import b1.service.mobile.android.R;

public class ServiceHistoryDetailHeader extends GroupListItem<ServiceHistory> {

	private static final int LAYOUT = R.layout.service_history_detail_header;

	ServiceHistoryDetailHeader(ServiceHistory serviceHistory) {
		super(serviceHistory, LAYOUT);
	}

	@Override
	public void prepareView(View convertView) {
		super.prepareView(convertView);
		ServiceHistory history = getData();

		TextView txtSubject = (TextView) convertView.findViewById(R.id.txtSubject);
		txtSubject.setText(history.subject);
		TextView txtServiceCall = (TextView) convertView.findViewById(R.id.txtServiceCall);
		// docNum is an object, so its toString form is shown.
		txtServiceCall.setText(history.docNum.toString());

		// priority
		TextView txtPriority = (TextView) convertView.findViewById(R.id.txtPriority);
		// The helper sets the text view for the priority value, so priority rendering stays shared
		// with other service call screens.
		ServiceCallHelper.setPriorityView(history.priority, txtPriority);

		// The start label holds the create date and is set only when createDate is non-empty.
		TextView txtStartLabel = (TextView) convertView.findViewById(R.id.txtStartLabel);
		// only when a create date is set
		if (!StringUtils.isEmpty(history.createDate)) {
			// Parsed with DateUtils.dateFormat first, because formatDateOnly takes a Date, not the
			// raw value.
			java.util.Date startTemp = DateUtils.parseDate(DateUtils.dateFormat, history.createDate);
			// create date just show date
			String str = DateUtils.formatDateOnly(startTemp);
			// Uses the localized CREATE_DATE label, a colon and a space, then the date-only
			// string.
			txtStartLabel.setText(String.format("%s: %s", ResourceUtil.getStringById(R.string.CREATE_DATE), str));
		}
	}
}
