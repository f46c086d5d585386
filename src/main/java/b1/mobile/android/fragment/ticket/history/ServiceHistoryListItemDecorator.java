/*
 * Draws one row of the service history list: document number, subject and create date, with
 * background level 1. The row is interactive, so taps reach the list fragment, which opens the
 * detail.
 */
package b1.mobile.android.fragment.ticket.history;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.service.ServiceHistory;
import b1.service.mobile.android.R;

public class ServiceHistoryListItemDecorator extends GenericListItem<ServiceHistory> {

	static final int LAYOUT = R.layout.service_history_list_item;

	public ServiceHistoryListItemDecorator(ServiceHistory serviceHistory) {
		// Wraps the history with this row layout.
		super(serviceHistory, LAYOUT, true);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public void prepareView(View convertView) {
		super.prepareView(convertView);
		ServiceHistory serviceHistory = getData();
		TextView txtSerialNum = (TextView) convertView.findViewById(R.id.docNum);
		txtSerialNum.setText(serviceHistory.docNum.toString());
		TextView txtSubject = (TextView) convertView.findViewById(R.id.txtSubject);
		txtSubject.setText(serviceHistory.subject);
		TextView txtCreateDate = (TextView) convertView.findViewById(R.id.createDate);
		// The create date is shown as stored, while the detail header reformats it to a date only.
		txtCreateDate.setText(serviceHistory.createDate);
		setViewBackgroundLevel(convertView, 1);
	}
}
