/*
 * Renders a sales document as a delivery list row: after the base list decoration it writes the
 * due date, prefixed with the DUE string, into the postingDate view. It colors that text with
 * rejected_status when the document is open and comparing its parsed due date with the current
 * date gives -1.
 */
package b1.mobile.android.fragment.document.delivery;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.fragment.document.DocumentListDecorator;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;

import java.util.Date;

public class DeliveryDecorator extends DocumentListDecorator {

	public DeliveryDecorator(BaseSalesDocument data) {
		super(data);
	}

	public DeliveryDecorator(BaseSalesDocument data, boolean newed) {
		super(data, newed);
	}

	@Override
	public void prepareView(View convertView) {
		super.prepareView(convertView);

		BaseSalesDocument delivery = getData();
		TextView delivered = (TextView) convertView.findViewById(R.id.postingDate);
		String deliveredText = ResourceUtil.getStringById(R.string.DUE);
		delivered.setText(deliveredText + ": " + delivery.getDocDueDate());
		// The due date is parsed with DateUtils.dateFormat, so the displayed string must be in
		// that format for the comparison to succeed.
		int overDueDates = DateUtils.compareDates(DateUtils.parseDate(DateUtils.dateFormat, delivery.getDocDueDate()), new Date(), true);
		if (overDueDates == -1 && delivery.isOpen())
			delivered.setTextColor(convertView.getResources().getColor(R.color.rejected_status));
	}
}
