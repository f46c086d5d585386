/*
 * Renders one approval draft as a clickable list row. The row shows the document number with the
 * business partner name, the draft status text, the request creation date and the formatted total.
 * The status text and its round icon are then coloured by the approval outcome. Title and
 * secondary text colours come from the app colour scheme and are applied only when the scheme
 * supplies a non-zero value.
 */
package b1.mobile.android.fragment.document.approval;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.businesslogic.approval.ApprovalUtils;
import b1.mobile.mbo.approval.ApprovalDraft;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

public class ApprovalStatusListDecorator extends GenericListItem<ApprovalDraft> {

	public static final int LAYOUT = R.layout.view_draft_list;
	
	public ApprovalStatusListDecorator(ApprovalDraft data) {
		super(data, LAYOUT, true);
	}
	
	/**
	 * Pending colours are the default. Approved is tested before rejected, so a draft matching
	 * both tests is shown as approved. For example, a draft that is neither approved nor rejected
	 * keeps the pending text colour and the pending circle.
	 */
	private void setStatusColor(TextView docstatus, ImageView statusIconView, ApprovalDraft data) {
		int textColour = R.color.pending_status;
		int backgroundColor = R.drawable.circle_pending;
		
		if (ApprovalUtils.isRequestApproved(data)) {
			textColour = R.color.approved_status;
			backgroundColor = R.drawable.circle_approved;
		} else if (ApprovalUtils.isRequestRejected(data)) {
			textColour = R.color.rejected_status;
			backgroundColor = R.drawable.circle_rejected;
		}
		
		statusIconView.setBackground(ResourceUtil.getDrawable(backgroundColor));
		docstatus.setTextColor(ResourceUtil.getColor(textColour));
	}
	
	@Override
	public boolean isInteractive() {
		return true;
	}
	
	@Override
	public void prepareView(View v) {
		super.prepareView(v);
		
		ApprovalDraft info = getData();

		TextView tvDocNum = (TextView) v.findViewById(R.id.docTitle);
		TextView tvDocStatus = (TextView) v.findViewById(R.id.docStatus);
		TextView tvpostingDate = (TextView) v.findViewById(R.id.postingDate);
		TextView tvdocTotal = (TextView) v.findViewById(R.id.docTotal);

		// A zero from the colour scheme means there is no override, so the layout's own colour is
		// kept. The same zero test guards the date and total colours further down.
		final int primaryTextColor = AppContext.getInstance().getColorScheme().getTitleColor();
		final int secondaryTextColor = AppContext.getInstance().getColorScheme().getDateColor();
		ImageView statusIconView = (ImageView) v.findViewById(R.id.image);
		if (primaryTextColor != 0) {
			tvDocNum.setTextColor(ResourceUtil.getColor(primaryTextColor));
		}
		
        // The partner code is shown when the partner name is empty. For example, docNum 15 with an
        // empty name and code C001 gives the title "15 - C001".
        String cardName = StringUtils.isEmpty(info.draft.cardName) ? info.draft.cardCode : info.draft.cardName;
		tvDocNum.setText(String.format("%s - %s", info.draft.docNum, cardName));
		tvDocStatus.setText(ApprovalUtils.getDraftStatusText(info));

		// The date shown is the approval request's creation date, not the draft's posting date,
		// even though the view is the postingDate field.
		tvpostingDate.setText(info.approvalRequest.creationDate);
		tvdocTotal.setText(ApprovalUtils.formatDocTotal(info));
		
		// The status text must already be set at this point, because only its colour is changed
		// here.
		setStatusColor(tvDocStatus, statusIconView, info);
	
		if(secondaryTextColor != 0){
			tvpostingDate.setTextColor(ResourceUtil.getColor(secondaryTextColor));
			tvdocTotal.setTextColor(ResourceUtil.getColor(secondaryTextColor));
		}
		
		setViewBackgroundLevel(v, 1);
	}

}
