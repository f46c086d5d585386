/*
 * Builds the argument bundle that opens the attachment list for one knowledge-base solution, and
 * shows that list read-only because isEditable returns false.
 */
package b1.mobile.android.fragment.attachment;

import android.os.Bundle;

import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.service.mobile.android.R;

/**
 * File attachment
 */
@ClassInfo(version=R.string.ATTACHMENT)
public class SolutionAttachmentListFragment extends AttachmentListFragment {

    /**
     * @return arguments listing the attachments of the given solution
     */
    public static Bundle getBundles(KnowledgeBaseSolution solution){
        Bundle bundle = new Bundle();
        bundle.putString("entry", solution.solutionCode.toString());
        bundle.putString("module", "Solutions");
        // A solution without an attachment gets an empty att_entry instead of null.
        bundle.putString("att_entry", solution.attachment != null ? solution.attachment.AbsoluteEntry.toString() : "");
        bundle.putString("broadcast", "solution-changes");
        return bundle;
    }

    @Override
    protected boolean isEditable() {
        return false;
    }
}
