/*
 * Holds one line of a sales opportunity as a plain data object. Several ApiMeta names differ from
 * the Java field names: PercentageRate maps to closingRate, ClosingDate to endDate, and
 * SalesPerson to salesPersonCode. Three display fields have no ApiMeta name and no accessors. A
 * line is built either empty and filled field by field, or through the full constructor, and read
 * back through the getters. toString renders only the line number.
 */
package b1.mobile.mbo.opportunity;

import app.mobile.dao.access.DataAccess;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SalesOpportunitiesLine extends BaseBusinessObject
{
    @BaseApi.ApiMeta(name = "SequentialNo")
    public Long sequentialNo;

    @BaseApi.ApiMeta(name = "LineNum")
    public Long lineNum;

    @BaseApi.ApiMeta(name = "PercentageRate")
    public String closingRate;

    @BaseApi.ApiMeta(name = "StartDate")
    public String startDate;

    @BaseApi.ApiMeta(name = "DocumentNumber")
    public Long documentNumber;

    @BaseApi.ApiMeta(name = "DocumentType")
    public String documentType;

    @BaseApi.ApiMeta(name = "DisplayedDocumentNumber")
    public String displayedDocNumber;

    @BaseApi.ApiMeta(name = "StageKey")
    public String stageKey;

    @BaseApi.ApiMeta(name = "StageName")
    public String stageName;

    @BaseApi.ApiMeta(name = "MaxLocalTotal")
    public String maxLocalTotal;

    @BaseApi.ApiMeta(name = "SalesPerson")
    public String salesPersonCode;

    @BaseApi.ApiMeta(name = "SalesPersonName")
    public String salesPersonName;

    @BaseApi.ApiMeta(name = "Remarks")
    public String remarks;

    @BaseApi.ApiMeta(name = "ClosingDate")
    public String endDate;

    @BaseApi.ApiMeta(name = "Status")
    public String status;

    /**
     * These three display strings have no ApiMeta name, and no constructor or accessor in this
     * class touches them, so they stay null until assigned directly.
     */
    public String displayedDocType;
    public String displayedClosingRate;
    public String documentDescription;

    public SalesOpportunitiesLine()
    {

    }

    /**
     * Parameter order differs from field order: startDate comes before closingRate, and
     * documentType comes after salesPersonName, so swapping two String arguments still compiles.
     * The three display fields are left null.
     */
    public SalesOpportunitiesLine(Long sequentialNo, Long lineNum, String startDate, String closingRate, Long documentNumber, String displayedDocNumber,
      String stageKey, String stageName, String maxLocalTotal, String salesPersonCode, String salesPersonName, String documentType, String remarks,
      String endDate, String status)
    {
        this.sequentialNo = sequentialNo;
        this.lineNum = lineNum;
        this.startDate = startDate;
        this.closingRate = closingRate;
        this.documentNumber = documentNumber;
        this.displayedDocNumber = displayedDocNumber;
        this.stageKey = stageKey;
        this.stageName = stageName;
        this.maxLocalTotal = maxLocalTotal;
        this.salesPersonCode = salesPersonCode;
        this.salesPersonName = salesPersonName;
        this.documentType = documentType;
        this.remarks = remarks;
        this.endDate = endDate;
        this.status = status;
    }

    public String getClosingRate()
    {
        return closingRate;
    }

    public String getDisplayedDocNumber()
    {
        return displayedDocNumber;
    }

    public Long getDocumentNumber()
    {
        return documentNumber;
    }

    public String getDocumentType()
    {
        return documentType;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public Long getLineNum()
    {
        return lineNum;
    }

    public String getMaxLocalTotal()
    {
        return maxLocalTotal;
    }

    /**
     * Returning null declares no read DataAccess class for this line object.
     */
    @Override
    public Class<? extends DataAccess> getReadDataAccessClass()
    {
        return null;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public String getSalesPersonCode()
    {
        return salesPersonCode;
    }

    public String getSalesPersonName()
    {
        return salesPersonName;
    }

    /**
     * Returns a primitive, so the Long field is unboxed; sequentialNo must be non-null before this
     * call or a NullPointerException is thrown.
     */
    public long getSequentialNo()
    {
        return sequentialNo;
    }

    public String getStageKey()
    {
        return stageKey;
    }

    public String getStageName()
    {
        return stageName;
    }

    public String getStartDate()
    {
        return startDate;
    }

    public String getStatus()
    {
        return status;
    }

    public void setClosingRate(String closingRate)
    {
        this.closingRate = closingRate;
    }

    public void setDisplayedDocNumber(String displayedDocNumber)
    {
        this.displayedDocNumber = displayedDocNumber;
    }

    public void setDocumentNumber(Long documentNumber)
    {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(String documentType)
    {
        this.documentType = documentType;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public void setLineNum(Long lineNum)
    {
        this.lineNum = lineNum;
    }

    public void setMaxLocalTotal(String maxLocalTotal)
    {
        this.maxLocalTotal = maxLocalTotal;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public void setSalesPersonCode(String salesPersonCode)
    {
        this.salesPersonCode = salesPersonCode;
    }

    public void setSalesPersonName(String salesPersonName)
    {
        this.salesPersonName = salesPersonName;
    }

    /**
     * This overload boxes the primitive, so it can never store null. The Long overload below can
     * clear the field, and getSequentialNo then cannot unbox it.
     */
    public void setSequentialNo(long sequentialNo)
    {
        this.sequentialNo = sequentialNo;
    }

    public void setSequentialNo(Long sequentialNo)
    {
        this.sequentialNo = sequentialNo;
    }

    public void setStageKey(String stageKey)
    {
        this.stageKey = stageKey;
    }

    public void setStageName(String stageName)
    {
        this.stageName = stageName;
    }

    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Shows only the line number, so lineNum 3 gives "3". A null lineNum gives the empty string
     * rather than the text null.
     */
    @Override
    public String toString()
    {
        return lineNum != null ? lineNum.toString() : "";
    }
}
