/*
 * Builds a non-clickable group header showing the approval template name of one approval request.
 * An empty name is shown as an empty string.
 */
package b1.mobile.android.fragment.document.approval;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.approval.ApprovalRequest;
import app.mobile.util.StringUtils;

public class DraftApprovalTemplatesHeaderDecorator extends GroupListItem<ApprovalRequest> {

	static final int LAYOUT = R.layout.view_draft_approval_template_header;

	public DraftApprovalTemplatesHeaderDecorator(ApprovalRequest data) {
		super(data, LAYOUT, true);
	}

	/**
	 * isEnabled and isInteractive both return false, so the header cannot be selected or tapped.
	 */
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

		ApprovalRequest request = getData();

		TextView templates = (TextView) v.findViewById(R.id.approvalTemplatesName);

        String approvalTemplatesName = StringUtils.isEmpty(request.approvalTemplatesName) ? "" : request.approvalTemplatesName;
		templates.setText(approvalTemplatesName);
	}

}
