/*
 * Fills the detail header of a delivery. After the base header is prepared, it splits the due date
 * into a label view (DUE plus a colon) and a value view. Both are colored rejected_status when the
 * delivery is open and comparing its due date with the current date yields -1.
 */
package b1.mobile.android.fragment.document.delivery;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.fragment.document.DocumentDetailHeaderDecorator;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;

import java.util.Date;

public class DeliveryHeaderDecorator extends DocumentDetailHeaderDecorator {

	public DeliveryHeaderDecorator(Delivery data) {
		super(data);
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		TextView tv = (TextView) view.findViewById(R.id.deliveryDate);
		TextView tvL = (TextView) view.findViewById(R.id.deliveryDateL);
		String deliveryText = ResourceUtil.getStringById(R.string.DUE);
		tvL.setText(deliveryText + ": ");
		tv.setText(getData().getDocDueDate());
		int overDueDates = DateUtils.compareDates(DateUtils.parseDate(DateUtils.dateFormat, getData().getDocDueDate()), new Date(), true);
		// Both label and value change color together, so the header reads as one highlighted
		// field.
		if (overDueDates == -1 && getData().isOpen()) {
			tv.setTextColor(view.getResources().getColor(R.color.rejected_status));
			tvL.setTextColor(view.getResources().getColor(R.color.rejected_status));
		}
	}
}
