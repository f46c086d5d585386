/*
 * Builds a non-clickable group row for one approval request line. The row shows the approver's
 * name, or the user code when the name is empty, the line status prefixed with " - ", a date and
 * the remark, or a "no remark" text when the remark is empty. The layout is chosen once from the
 * enhanced-approval feature flag.
 */
package b1.mobile.android.fragment.document.approval;

import android.view.View;
import android.widget.TextView;

import app.mobile.android.FeatureFlags;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.businesslogic.approval.ApprovalUtils;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

public class DraftApprovalStatusDecorator extends GroupListItem<ApprovalRequestLine> {
	
	static final int LAYOUT = R.layout.view_draft_approval_status_header;
	static final int LAYOUT_pl07 = R.layout.view_draft_approval_status_header_pl07;
	/**
	 * The static block runs once when the class is initialised, so every instance uses the layout
	 * chosen then.
	 */
	static int layout = 0;
	static {
		if (FeatureFlags.isApprovalEnhancedEdition()) {
			layout = LAYOUT_pl07;
		} else {
			layout = LAYOUT;
		}
	}
	
	public DraftApprovalStatusDecorator(ApprovalRequestLine data) {
		super(data, layout, true);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public void prepareView(View v) {
		super.prepareView(v);

		ApprovalRequestLine line = getData();

        TextView tvUserName = (TextView) v.findViewById(R.id.userName);
        String Username = StringUtils.isEmpty(line.userName) ? line.userCode : line.userName;
		tvUserName.setText(Username);

        TextView tvStatus = (TextView) v.findViewById(R.id.status);
		
		// For example, a line status text of "Approved" is shown as " - Approved" next to the user
		// name.
		String status = " - " + ApprovalUtils.getLineStatusText(line);

		tvStatus.setText(status);
		
		// The enhanced layout names the date field CreationDate and the standard one updateDate.
		// Either way, it is filled with the line's updateDate.
		TextView tvUpdateDate = (TextView) v.findViewById(FeatureFlags.isApprovalEnhancedEdition() ? R.id.CreationDate : R.id.updateDate);
		tvUpdateDate.setText(line.updateDate);
		
        TextView remark = (TextView) v.findViewById(R.id.remark);
        // An empty remark is replaced by the localized NO_REMARK string, so the field is never
        // left blank.
        String Remark = StringUtils.isEmpty(line.remarks) ? ResourceUtil.getStringById(R.string.NO_REMARK) : line.remarks;
		remark.setText(Remark);
	}

}
