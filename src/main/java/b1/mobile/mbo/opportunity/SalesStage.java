/*
 * Describes one sales stage read through the API, plus three unannotated fields (maxSequence,
 * minSequence, isOpen) that only their setters change. copyFrom refreshes the six API fields from
 * another stage and keeps those three untouched. queryStatement turns the stage key into an
 * equality condition on the SalesStageDao stage-key column. Both getKeyValue and toString expose
 * the stage name.
 */
package b1.mobile.mbo.opportunity;

import app.mobile.dao.access.DataAccess;
import b1.mobile.dao.greendao.SalesStageDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SalesStage extends BaseBusinessObject
{
    @BaseApi.ApiMeta(name = "SequenceNo")
    public String stageKey;

    @BaseApi.ApiMeta(name = "Name")
    public String stageName;

    @BaseApi.ApiMeta(name = "ClosingPercentage")
    public String closingPercentage;

    @BaseApi.ApiMeta(name = "Stageno")
    public String stageNo;

    @BaseApi.ApiMeta(name = "OpportunityCount")
    public Long opportunityCount;

    @BaseApi.ApiMeta(name = "Status")
    public String status;

    /**
     * Unlike the fields above, these carry no ApiMeta name. Neither constructor nor copyFrom sets
     * them, so a new stage starts with null sequences and isOpen false.
     */
    public String maxSequence;

    public String minSequence;

    public boolean isOpen;

    public SalesStage()
    {

    }

    public SalesStage(String stageKey, String stageName, String closingPercentage, String stageNo, Long opportunityCount, String status)
    {
        this.stageKey = stageKey;
        this.stageName = stageName;
        this.closingPercentage = closingPercentage;
        this.stageNo = stageNo;
        this.opportunityCount = opportunityCount;
        this.status = status;
    }

    /**
     * Copies the six annotated fields only when obj is a SalesStage; any other object, including
     * null, leaves this stage unchanged. maxSequence, minSequence and isOpen always keep their
     * current values.
     */
    @Override
    public void copyFrom(BaseBusinessObject obj)
    {
        if (obj instanceof SalesStage)
        {
            SalesStage stage = (SalesStage) obj;
            this.stageKey = stage.stageKey;
            this.stageNo = stage.stageNo;
            this.stageName = stage.stageName;
            this.status = stage.status;
            this.closingPercentage = stage.closingPercentage;
            this.opportunityCount = stage.opportunityCount;
        }

    }

    public String getClosingPercentage()
    {
        return closingPercentage;
    }

    public boolean getIsOpen()
    {
        return isOpen;
    }

    /**
     * The stage name, not stageKey, serves as the key value, so two stages with the same name
     * report the same key.
     */
    @Override
    public String getKeyValue()
    {
        return stageName;
    }

    public String getMaxSequence()
    {
        return maxSequence;
    }

    public String getMinSequence()
    {
        return minSequence;
    }

    public Long getOpportunityCount()
    {
        return opportunityCount;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass()
    {
        return null;
    }

    public String getStageKey()
    {
        return stageKey;
    }

    public String getStageName()
    {
        return stageName;
    }

    public String getStageNo()
    {
        return stageNo;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * Produces a fragment such as column = '3' for stageKey "3", while a key of ab'c becomes
     * 'ab''c'. When stageKey is null, String.format prints the argument as the text null, giving
     * column = 'null'.
     */
    @Override
    public String queryStatement()
    {
        // quotes are doubled so the key cannot break out of the SQL string literal
        String escapedKey = stageKey == null ? null : stageKey.replace("'", "''");
        return String.format("%s = '%s'", SalesStageDao.Properties.stageKey.columnName, escapedKey);
    }

    public void setClosingPercentage(String closingPercentage)
    {
        this.closingPercentage = closingPercentage;
    }

    public void setIsOpen(boolean isOpen)
    {
        this.isOpen = isOpen;
    }

    public void setMaxSequence(String maxSequence)
    {
        this.maxSequence = maxSequence;
    }

    public void setMinSequence(String minSequence)
    {
        this.minSequence = minSequence;
    }

    public void setOpportunityCount(Long opportunityCount)
    {
        this.opportunityCount = opportunityCount;
    }

    public void setStageKey(String stageKey)
    {
        this.stageKey = stageKey;
    }

    public void setStageName(String stageName)
    {
        this.stageName = stageName;
    }

    public void setStageNo(String stageNo)
    {
        this.stageNo = stageNo;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Returns stageName unchanged, which is null when no name was set.
     */
    @Override
    public String toString()
    {
        return stageName;
    }
}
