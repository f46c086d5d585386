/*
 * Holds one line of a draft sales document as a greenDAO entity stored in table DRF1, with fields
 * that carry ApiMeta names for the API form. Every business value is kept as a String; id,
 * docEntry and objectIndex are Long. An attached DaoSession lets the line delete, refresh or
 * update its own row and lazily load its user-defined fields, keyed by objectIndex and id. Callers
 * must attach the session through __setDaoSession before delete, refresh or update, and before
 * getUdfs whenever udfs is still null. getUserFieldsMD picks the in-memory udfs list when the
 * network is available and the DAO-loaded list when it is not.
 */
package b1.mobile.mbo.salesdocument.draft;

import android.text.TextUtils;

import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.DraftLineDao;
import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.SystemServices;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Every DocumentLine accessor is backed by a field of this class, so code written against
 * DocumentLine reads and writes these draft values directly.
 */
public class DraftLine extends DocumentLine {

    /**
     * getTableName returns this constant, so DRF1 is the table name callers get from this line.
     */
    public static final String TABLE_NAME = "DRF1";
    /**
     * Marked transient so Java serialization skips it; getUdfs reads it directly to reach the
     * user-fields DAO.
     */
    private transient DaoSession daoSession;

    /**
     * Derived from daoSession in __setDaoSession; while it is null, delete, refresh and update
     * throw DaoException.
     */
    private transient DraftLineDao myDao;

    /**
     * A null value means the user fields are not loaded yet, and getUdfs will query them; a
     * non-null list is returned as it is.
     */
    @ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Defaults to UserFieldsHelper.DRAFT_LINE_TYPE and, together with id, forms the key of the
     * user-fields query in getUdfs.
     */
    public Long objectIndex = UserFieldsHelper.DRAFT_LINE_TYPE;
    public Long id;
    /**
     * Read through getDocEntry and written through setDocEntry.
     */
    public Long docEntry;
    @ApiMeta(name = "ItemCode")
    public String itemCode;
    @ApiMeta(name = "TaxOnly")
    public String taxOnly;
    @ApiMeta(name = "DiscountPercent")
    public String discountPercent;
    @ApiMeta(name = "WarehouseCode")
    public String warehouseCode;
    @ApiMeta(name = "Quantity")
    public String quantity;
    @ApiMeta(name = "PriceAfterVAT")
    public String priceAfterVAT;
    @ApiMeta(name = "VatGroup")
    public String vatGroup;
    @ApiMeta(name = "TaxCode")
    public String taxCode;
    @ApiMeta(name = "UnitPrice")
    public String unitPrice;
    @ApiMeta(name = "LineNum")
    public String lineNum;
    @ApiMeta(name = "LineType")
    public String lineType;
    @ApiMeta(name = "RemainingOpenQuantity")
    public String remainingOpenQuantity;
    /**
     * This and the other total fields marked required = true set that flag in their ApiMeta, while
     * the remaining fields leave it at its default.
     */
    @ApiMeta(name = "LineTotal", required = true)
    public String lineTotal;
    @ApiMeta(name = "RowTotalFC", required = true)
    public String rowTotalFC;
    @ApiMeta(name = "RowTotalSC", required = true)
    public String rowTotalSC;
    @ApiMeta(name = "Currency")
    public String currency;
    @ApiMeta(name = "ItemDescription")
    public String itemDescription;
    @ApiMeta(name = "ShipDate")
    public String shipDate;
    @ApiMeta(name = "UnitsOfMeasurment")
    public String unitsOfMeasurment;
    @ApiMeta(name = "Price")
    public String price;
    @ApiMeta(name = "CostingCode")
    public String costingCode;
    @ApiMeta(name = "CostingCode2")
    public String costingCode2;
    @ApiMeta(name = "CostingCode3")
    public String costingCode3;
    @ApiMeta(name = "CostingCode4")
    public String costingCode4;
    @ApiMeta(name = "CostingCode5")
    public String costingCode5;
    @ApiMeta(name = "MeasureUnit")
    public String measureUnit;
    @ApiMeta(name = "ProjectCode")
    public String projectCode;
    @ApiMeta(name = "BaseEntry")
    public String baseEntry;
    @ApiMeta(name = "BaseType")
    public String baseType;
    @ApiMeta(name = "BaseLine")
    public String baseLine;
    @ApiMeta(name = "ProjectName")
    public String projectName;
    @ApiMeta(name = "WarehouseName")
    public String warehouseName;
    @ApiMeta(name = "LineTotalVL", required = true)
    public String lineTotalVL;
    @ApiMeta(name = "DocCurrency")
    public String docCurrency;
    @ApiMeta(name = "GrossPrice")
    public String grossPrice;
    @ApiMeta(name = "GrossTotal")
    public String grossTotal;
    @ApiMeta(name = "GrossTotalFC")
    public String grossTotalFC;
    @ApiMeta(name = "GrossTotalSC")
    public String grossTotalSC;

    /**
     * Leaves objectIndex at its DRAFT_LINE_TYPE default and every other field null, with no
     * session attached.
     */
    public DraftLine() {
    }

    /**
     * objectIndex sits between docCurrency and grossPrice in this parameter order, unlike the
     * field order, and it overwrites the default, so passing null here clears it; udfs and the
     * session are left unset.
     */
    public DraftLine(Long id, Long docEntry, String itemCode, String taxOnly, String discountPercent, String warehouseCode, String quantity, String priceAfterVAT,
                     String vatGroup, String taxCode, String unitPrice, String lineNum, String lineType, String remainingOpenQuantity, String lineTotal, String rowTotalFC,
                     String rowTotalSC, String currency, String itemDescription, String shipDate, String unitsOfMeasurment, String price, String costingCode, String costingCode2,
                     String costingCode3, String costingCode4, String costingCode5, String measureUnit, String projectCode, String baseEntry, String baseType, String baseLine,
                     String projectName, String warehouseName, String lineTotalVL, String docCurrency, Long objectIndex, String grossPrice, String grossTotal, String grossTotalFC, String grossTotalSC) {
        this.id = id;
        this.docEntry = docEntry;
        this.itemCode = itemCode;
        this.taxOnly = taxOnly;
        this.discountPercent = discountPercent;
        this.warehouseCode = warehouseCode;
        this.quantity = quantity;
        this.priceAfterVAT = priceAfterVAT;
        this.vatGroup = vatGroup;
        this.taxCode = taxCode;
        this.unitPrice = unitPrice;
        this.lineNum = lineNum;
        this.lineType = lineType;
        this.remainingOpenQuantity = remainingOpenQuantity;
        this.lineTotal = lineTotal;
        this.rowTotalFC = rowTotalFC;
        this.rowTotalSC = rowTotalSC;
        this.currency = currency;
        this.itemDescription = itemDescription;
        this.shipDate = shipDate;
        this.unitsOfMeasurment = unitsOfMeasurment;
        this.price = price;
        this.costingCode = costingCode;
        this.costingCode2 = costingCode2;
        this.costingCode3 = costingCode3;
        this.costingCode4 = costingCode4;
        this.costingCode5 = costingCode5;
        this.measureUnit = measureUnit;
        this.projectCode = projectCode;
        this.baseEntry = baseEntry;
        this.baseType = baseType;
        this.baseLine = baseLine;
        this.projectName = projectName;
        this.warehouseName = warehouseName;
        this.lineTotalVL = lineTotalVL;
        this.docCurrency = docCurrency;
        this.objectIndex = objectIndex;
        this.grossPrice = grossPrice;
        this.grossTotal = grossTotal;
        this.grossTotalFC = grossTotalFC;
        this.grossTotalSC = grossTotalSC;
    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, which also clears myDao so the DAO convenience methods
        // throw again.
        myDao = daoSession != null ? daoSession.getDraftLineDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject baseBO) {
        // The cast throws ClassCastException unless baseBO is a DraftLine; copying daoSession lets
        // this object lazy-load user fields, while myDao is left unchanged, so delete, refresh and
        // update keep relying on this object's own __setDaoSession call.
        daoSession = ((DraftLine) baseBO).daoSession;
        super.copyFrom(baseBO);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails fast with a DaoException when no session was attached, instead of a
        // NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the row that matches this entity from the draft line table.
        myDao.delete(this);
    }

    @Override
    public String getBaseEntry() {
        return baseEntry;
    }

    @Override
    public String getBaseLine() {
        return baseLine;
    }

    @Override
    public String getBaseType() {
        return baseType;
    }

    @Override
    public String getCostingCode() {
        return costingCode;
    }

    @Override
    public String getCostingCode2() {
        return costingCode2;
    }

    @Override
    public String getCostingCode3() {
        return costingCode3;
    }

    @Override
    public String getCostingCode4() {
        return costingCode4;
    }

    @Override
    public String getCostingCode5() {
        return costingCode5;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public String getDiscountPercent() {
        return discountPercent;
    }

    @Override
    public String getDocCurrency() {
        return docCurrency;
    }

    /*
 Alone Draft
  */
    public Long getDocEntry() {
        // Not an override; the document entry of the parent draft is exposed only by this class.
        return docEntry;
    }

    @Override
    public String getGrossPrice() {
        return grossPrice;
    }

    @Override
    public String getGrossTotal() {
        return grossTotal;
    }

    @Override
    public String getGrossTotalFC() {
        return grossTotalFC;
    }

    @Override
    public String getGrossTotalSC() {
        return grossTotalSC;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getItemCode() {
        return itemCode;
    }

    @Override
    public String getItemDescription() {
        // Falls back to the item code when the description is null or empty, so with
        // itemDescription "" and itemCode "A100" the result is "A100"; setItemDescription still
        // stores the raw value.
        return TextUtils.isEmpty(itemDescription) ? itemCode : itemDescription;
    }

    @Override
    public String getLineNum() {
        return lineNum;
    }

    @Override
    public String getLineTotal() {
        return lineTotal;
    }

    @Override
    public String getLineTotalVL() {
        return lineTotalVL;
    }

    @Override
    public String getLineType() {
        return lineType;
    }

    @Override
    public String getMeasureUnit() {
        return measureUnit;
    }

    public Long getObjectIndex() {
        // Returns the first half of the user-fields query key.
        return this.objectIndex;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getPriceAfterVAT() {
        return priceAfterVAT;
    }

    @Override
    public String getProjectCode() {
        return projectCode;
    }

    @Override
    public String getProjectName() {
        return projectName;
    }

    @Override
    public String getQuantity() {
        return quantity;
    }

    @Override
    public String getRemainingOpenQuantity() {
        return remainingOpenQuantity;
    }

    @Override
    public String getRowTotalFC() {
        return rowTotalFC;
    }

    @Override
    public String getRowTotalSC() {
        return rowTotalSC;
    }

    @Override
    public String getShipDate() {
        return shipDate;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getTaxCode() {
        return taxCode;
    }

    @Override
    public String getTaxOnly() {
        return taxOnly;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Override
    public List<UserFieldsMD> getUdfs() {
        // The session is needed only while nothing is loaded; once udfs holds a list, set by
        // setUdfs or copyFrom, no DAO access happens.
        if (udfs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both run it, but the re-check
            // below keeps whichever result is stored first.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao()._queryDraftLine_Udfs(objectIndex, id);
            // Locks on this object, the same monitor that resetUdfs uses, so a reset cannot
            // interleave with the store.
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    @Override
    public String getUnitPrice() {
        return unitPrice;
    }

    @Override
    public String getUnitsOfMeasurment() {
        return unitsOfMeasurment;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // When online this returns the field as it stands, which may be null because no query is
        // made; offline it goes through getUdfs, which needs an attached session if nothing is
        // loaded.
        if (SystemServices.isNetworkAvailable()) {
            return udfs;
        } else {
            return getUdfs();
        }
    }

    @Override
    public String getVatGroup() {
        return vatGroup;
    }

    @Override
    public String getWarehouseCode() {
        return warehouseCode;
    }

    @Override
    public String getWarehouseName() {
        return warehouseName;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads the fields from the stored row, replacing any unsaved in-memory edits.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Delegates to greenDAO, which reads the row by this entity's key.
        myDao.refresh(this);
    }

    /**
     * Resets the to-many relationship so the next get call queries a fresh result.
     */
    public synchronized void resetUdfs() {
        // After this, the next getUdfs queries the DAO again, while an online getUserFieldsMD call
        // returns null until something reloads the list.
        udfs = null;
    }

    @Override
    public void setBaseEntry(String baseEntry) {
        this.baseEntry = baseEntry;
    }

    @Override
    public void setBaseLine(String baseLine) {
        this.baseLine = baseLine;
    }

    @Override
    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    @Override
    public void setCostingCode(String costingCode) {
        this.costingCode = costingCode;
    }

    @Override
    public void setCostingCode2(String costingCode2) {
        this.costingCode2 = costingCode2;
    }

    @Override
    public void setCostingCode3(String costingCode3) {
        this.costingCode3 = costingCode3;
    }

    @Override
    public void setCostingCode4(String costingCode4) {
        this.costingCode4 = costingCode4;
    }

    @Override
    public void setCostingCode5(String costingCode5) {
        this.costingCode5 = costingCode5;
    }

    @Override
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    @Override
    public void setDocCurrency(String docCurrency) {
        this.docCurrency = docCurrency;
    }

    public void setDocEntry(Long id) {
        // The parameter is named id, but it sets docEntry and leaves the entity's own id
        // untouched.
        this.docEntry = id;
    }

    @Override
    public void setGrossPrice(String grossPrice) {
        this.grossPrice = grossPrice;
    }

    @Override
    public void setGrossTotal(String grossTotal) {
        this.grossTotal = grossTotal;
    }

    @Override
    public void setGrossTotalFC(String grossTotalFC) {
        this.grossTotalFC = grossTotalFC;
    }

    @Override
    public void setGrossTotalSC(String grossTotalSC) {
        this.grossTotalSC = grossTotalSC;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    @Override
    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    @Override
    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    @Override
    public void setLineTotal(String lineTotal) {
        this.lineTotal = lineTotal;
    }

    @Override
    public void setLineTotalVL(String lineTotalVL) {
        this.lineTotalVL = lineTotalVL;
    }

    @Override
    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    @Override
    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public void setObjectIndex(Long objectIndex) {
        // Changing this alters the key of the next user-fields query; a list that is already
        // loaded stays until resetUdfs is called.
        this.objectIndex = objectIndex;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public void setPriceAfterVAT(String priceAfterVAT) {
        this.priceAfterVAT = priceAfterVAT;
    }

    @Override
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    @Override
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public void setRemainingOpenQuantity(String remainingOpenQuantity) {
        this.remainingOpenQuantity = remainingOpenQuantity;
    }

    @Override
    public void setRowTotalFC(String rowTotalFC) {
        this.rowTotalFC = rowTotalFC;
    }

    @Override
    public void setRowTotalSC(String rowTotalSC) {
        this.rowTotalSC = rowTotalSC;
    }

    @Override
    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    @Override
    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    @Override
    public void setTaxOnly(String taxOnly) {
        this.taxOnly = taxOnly;
    }

    @Override
    protected void setUdfs(List<UserFieldsMD> userFieldsMDS) {
        // Not synchronized, unlike resetUdfs; any non-null list stored here is what getUdfs and
        // getUserFieldsMD return, without a query.
        this.udfs = userFieldsMDS;
    }

    @Override
    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public void setUnitsOfMeasurment(String unitsOfMeasurment) {
        this.unitsOfMeasurment = unitsOfMeasurment;
    }

    @Override
    public void setVatGroup(String vatGroup) {
        this.vatGroup = vatGroup;
    }

    @Override
    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    @Override
    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            // Updating needs an attached entity just like delete and refresh, so a line built with
            // a constructor must first be given a session.
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every persisted field of this entity back to its existing row by key.
        myDao.update(this);
    }
}
