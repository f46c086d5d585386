/*
 * Serves as the base for draft edit screens. When a write succeeds, reported by a DataWriteResult
 * sender, it broadcasts "draft-changes" so listening draft lists reload. It then shows a success
 * toast and pops the back stack to leave the editor.
 */
package b1.mobile.android.fragment.document.approval;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ResourceUtil;

public abstract class BaseDraftEditFragment extends BaseDocumentEditFragment {
	
	public BaseDraftEditFragment() {}

	public BaseDraftEditFragment(BaseSalesDocument document) {
		super(document);
	}
	
	@Override
	public void onDataAccessSuccess(CancellableDataAccess sender) {
		super.onDataAccessSuccess(sender);
		if (sender instanceof DataWriteResult) {
			// The broadcast is sent before the back stack is popped, so the list underneath is
			// already marked for reload when it reappears.
			Intent intent = new Intent("draft-changes");
		    LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
			Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}
}
