/*
 * Summary of a draft document awaiting approval: number, business partner, currency, object code,
 * totals, creation date and authorization status. It is keyed by docEntry, which ApprovalDraft
 * uses to load it and to filter related drafts, and copyFrom copies each of its eleven fields. It
 * has no DAO session of its own, so loading and saving go through the base class and the DAO named
 * in queryStatement.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.DraftForApprovalDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class DraftForApproval extends BaseBusinessObject {

    /**
     * Primary key, used by queryStatement and by ApprovalDraft.getDraft and setDraft.
     */
    @BaseApi.ApiMeta(name = "DocEntry")
    public Long docEntry;

    @BaseApi.ApiMeta(name = "DocNum")
    public Long docNum;
    @BaseApi.ApiMeta(name = "CardCode")
    public String cardCode;
    @BaseApi.ApiMeta(name = "CardName")
    public String cardName;
    @BaseApi.ApiMeta(name = "DocCurrency")
    public String docCurrency;
    /**
     * ApprovalDraftList.save copies this into ApprovalDraft.docObjectCode, where lists filter on
     * it.
     */
    @BaseApi.ApiMeta(name = "DocObjectCode")
    public String docObjectCode;
    /**
     * The totals are kept as the strings received, and nothing here converts them to numbers.
     */
    @BaseApi.ApiMeta(name = "DocTotal")
    public String docTotal;
    @BaseApi.ApiMeta(name = "DocTotalFc")
    public String docTotalFc;
    @BaseApi.ApiMeta(name = "DocTotalSys")
    public String docTotalSys;
    @BaseApi.ApiMeta(name = "CreationDate")
    public String creationDate;
    @BaseApi.ApiMeta(name = "AuthorizationStatus")
    public String authorizationStatus;

	public DraftForApproval() {
	}

	public DraftForApproval(Long docEntry, Long docNum, String cardCode, String cardName, String docCurrency,
                            String docObjectCode, String docTotal, String docTotalFc, String docTotalSys,
                            String creationDate, String authorizationStatus) {
		this.docEntry = docEntry;
		this.docNum = docNum;
		this.cardCode = cardCode;
		this.cardName = cardName;
		this.docCurrency = docCurrency;
		this.docObjectCode = docObjectCode;
		this.docTotal = docTotal;
		this.docTotalFc = docTotalFc;
		this.docTotalSys = docTotalSys;
		this.creationDate = creationDate;
        this.authorizationStatus = authorizationStatus;
	}

    @Override
    public String queryStatement() {
        // Where-clause fragment that matches this row by docEntry; a docEntry of 15 gives "<doc
        // entry column> = 15".
        return String.format("%s = %s", DraftForApprovalDao.Properties.docEntry.columnName, docEntry);
    }

    @Override
    public void copyFrom(BaseBusinessObject baseBusinessObject) {
        super.copyFrom(baseBusinessObject);
        // Fields are copied only when the source is a DraftForApproval; any other type gets just
        // the base copy.
        if (baseBusinessObject instanceof DraftForApproval) {
            DraftForApproval document = (DraftForApproval) baseBusinessObject;
			this.docEntry = document.docEntry;
			this.docNum = document.docNum;
			this.cardCode = document.cardCode;
			this.cardName = document.cardName;
			this.docCurrency = document.docCurrency;
			this.docObjectCode = document.docObjectCode;
			this.docTotal = document.docTotal;
			this.docTotalFc = document.docTotalFc;
			this.docTotalSys = document.docTotalSys;
			this.creationDate = document.creationDate;
            this.authorizationStatus = document.authorizationStatus;
        }
    }

    public Long getDocEntry() { return docEntry; }
    public void setDocEntry(Long docEntry) { this.docEntry = docEntry; }
    public Long getDocNum() { return docNum; }
    public void setDocNum(Long docNum) { this.docNum = docNum; }
    public String getCardCode() { return cardCode; }
    public void setCardCode(String cardCode) { this.cardCode = cardCode; }
    public String getCardName() { return cardName; }
    public void setCardName(String cardName) { this.cardName = cardName; }
    public String getDocCurrency() { return docCurrency; }
    public void setDocCurrency(String docCurrency) { this.docCurrency = docCurrency; }
    public String getDocObjectCode() { return docObjectCode; }
    public void setDocObjectCode(String docObjectCode) { this.docObjectCode = docObjectCode; }
    public String getDocTotal() { return docTotal; }
    public void setDocTotal(String docTotal) { this.docTotal = docTotal; }
    public String getDocTotalFc() { return docTotalFc; }
    public void setDocTotalFc(String docTotalFc) { this.docTotalFc = docTotalFc; }
    public String getDocTotalSys() { return docTotalSys; }
    public void setDocTotalSys(String docTotalSys) { this.docTotalSys = docTotalSys; }
    public String getCreationDate() {
        return creationDate;
    }
    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }
    public String getAuthorizationStatus() {
        return authorizationStatus;
    }
    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }
}
