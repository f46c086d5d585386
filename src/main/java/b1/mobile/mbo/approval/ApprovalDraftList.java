/*
 * Collection of approval drafts that can be narrowed by document object code and originator. The
 * same two conditions are produced as a where-clause and as an eq-style filter. Saving fills each
 * draft's key fields from its related request and draft, then persists the draft.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.ApprovalDraftDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalDraftList extends BusinessObjectPagingList<ApprovalDraft> {

    public String docObjectCode;

    public String originatorID;

    @Override
	public String queryStatement() {
        // Conditions are joined with " and ", and with neither filter set the result is empty.
        // Example: docObjectCode "a'b" and originatorID " 7 " give "<object code column> = 'a''b'
        // and <originator column> = 7".
        List<String> expressions = new ArrayList<String>();
        StringBuffer queryCause = new StringBuffer();

        if (!StringUtils.isEmpty(docObjectCode)) {
            expressions.add(String.format("%s = '%s'", ApprovalDraftDao.Properties.docObjectCode.columnName, escapeLiteral(docObjectCode)));
        }
        if (!StringUtils.isEmpty(originatorID)) {
            // The value is trimmed before parsing; a non-numeric originatorID throws
            // NumberFormatException.
            expressions.add(String.format("%s = %d", ApprovalDraftDao.Properties.originatorId.columnName, Long.parseLong(originatorID.trim())));
        }

        if (expressions.size() != 0) {
            queryCause.append(StringUtils.joinRange(expressions.toArray(new String[expressions.size()]), 0, expressions.size(), " and "));
        }
        return queryCause.toString();
	}

    @Override
    public void save() {
        // Each draft's approvalRequest and draft must be set, because its four key fields are
        // taken from them before it is saved.
        for (ApprovalDraft approvalDraft: mCollection) {
            approvalDraft.setCode(approvalDraft.approvalRequest.getCode());
            approvalDraft.setDocEntry(approvalDraft.draft.getDocEntry());
            approvalDraft.setDocObjectCode(approvalDraft.draft.getDocObjectCode());
            approvalDraft.setOriginatorID(approvalDraft.approvalRequest.getOriginatorID());
            approvalDraft.save();
        }
    }

    @Override
    public String getFilterCause() {
        List<String> expressions = new ArrayList<>();
        StringBuffer queryCause = new StringBuffer();

        if (!StringUtils.isEmpty(docObjectCode)) {
            // Gives the same conditions as queryStatement in eq syntax, for example "DocObjectCode
            // eq 'a''b' and OriginatorID eq 7".
            expressions.add(String.format("DocObjectCode eq '%s'", escapeLiteral(docObjectCode)));
        }
        if (!StringUtils.isEmpty(originatorID)) {
            expressions.add(String.format("OriginatorID eq %d", Long.parseLong(originatorID.trim())));
        }

        if (expressions.size() != 0) {
            queryCause.append(StringUtils.joinRange(expressions.toArray(new String[expressions.size()]), 0, expressions.size(), " and "));
        }
        return queryCause.toString();
    }

    @Override
    public String getOrderByCause() {
        // An empty string requests no ordering.
        return "";
    }

    /**
     * Doubling each single quote keeps the value inside its quoted literal.
     */
    private static String escapeLiteral(String value) {
        return value.replace("'", "''");
    }
}
