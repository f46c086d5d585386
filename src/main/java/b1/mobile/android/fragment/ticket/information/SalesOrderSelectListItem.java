/*
 * Draws one sales order as a selectable row. It shows a title with the document number, the
 * document date converted from yyyy-MM-dd to the default-locale date format, the total by
 * currency, and a status text. The status names an approval flow when the authorization status is
 * approved, pending or rejected, and appends a cancelled label for cancelled orders. A cancelled
 * order also makes the row uncheckable before the base class prepares the view, which uses
 * background levels 7, 9 and 10 for checked, unchecked and uncheckable.
 */
package b1.mobile.android.fragment.ticket.information;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.service.mobile.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class SalesOrderSelectListItem extends InteractiveListItem<BaseBusinessObject>
{
	public static final int LAYOUT = R.layout.view_salesorder_select_item;

	public SalesOrderSelectListItem(BaseBusinessObject data)
	{
		super(data, LAYOUT);
	}

	@Override
	public int getCheckedViewLevel()
	{
		// Levels 7 and 9 match the levels ApplySalesOrderFragment sets on its check-all view for
		// all-checked and not-all-checked.
		return 7;
	}

	@Override
	public int getUnCheckedView()
	{
		return 9;
	}
	
	/**
	 * True only for the three listed authorization statuses; a null, empty or other status gives
	 * false.
	 */
	public boolean isApprovalFlow(SalesOrder data) {
		return !TextUtils.isEmpty(data.authorizationStatus) && (data.authorizationStatus.equals("dasApproved") 
				|| data.authorizationStatus.equals("dasPending") || data.authorizationStatus.equals("dasRejected"));
	}

	@Override
	public boolean isInteractive() {
		// Interactive only while the row is still checkable and the base class also allows it.
		return isbCheckable()&&super.isInteractive();
	}

	@Override
	public void preUnCheckableView(View currentView)
	{
		// Level 10 marks the uncheckable state, apart from levels 7 and 9, and the row stops
		// taking clicks.
		setViewBackgroundLevel(currentView, 10);
		currentView.setClickable(false);
	}

	@Override
	public void prepareView(View currentView)
	{
		SalesOrder data = (SalesOrder) getData();
		TextView title = (TextView) currentView.findViewById(R.id.title);
		TextView value = (TextView) currentView.findViewById(R.id.value);
		TextView more = (TextView) currentView.findViewById(R.id.more);
		TextView statusTv = (TextView) currentView.findViewById(R.id.status);
		StringBuffer statusValue = new StringBuffer();
		// An empty docDate leaves the value text blank rather than being parsed.
		StringBuffer formatValue = new StringBuffer()
		.append(!TextUtils.isEmpty(data.docDate)?DateUtils.reformatDate(data.docDate, new SimpleDateFormat("yyyy-MM-dd"), DateFormat.getDateInstance()):"");
		if(isApprovalFlow(data)){
			statusValue.append(ResourceUtil.getStringById(R.string.IN_APPROVAL_FLOW));
		}

		// unCheckable runs here, before the super.prepareView call at the end; the cancelled label
		// follows any approval text after a space.
		if (!TextUtils.isEmpty(data.cancelled) && data.cancelled.equals("tYES")) {
			unCheckable();
			statusValue.append(" ");
			statusValue.append(ResourceUtil.getStringById(R.string.DOCUMENTSTATUS_CANCELD));
		}
		title.setText(String.format("%s %s", ResourceUtil.getStringById(R.string.SALES_ORDER), data.docNum));

		more.setText(data.getDocTotalByCurrency());

		value.setText(formatValue);
		statusTv.setText(statusValue);

		super.prepareView(currentView);
	}
}
