/*
 * Holds one line of a sales quotation as a single object that serves both as the HTTP body, whose
 * public fields are mapped to API names through BaseApi.ApiMeta, and as a greenDAO-style row of
 * the QUT1 table. An attached DaoSession, installed through __setDaoSession, drives the
 * active-entity calls delete, refresh and update, and the lazy loading of user-defined field
 * metadata. getUserFieldsMD picks the source of that metadata at call time. With a network it
 * returns the udfs list as it stands; without one it runs a database lookup keyed by objectIndex
 * and id. Every amount, quantity and code is kept as a String, so any arithmetic on them must
 * parse first.
 */
package b1.mobile.mbo.salesdocument.quotation;

import android.text.TextUtils;

import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.SalesQuotationLineDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.SystemServices;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * The field accessors read or write the public fields directly, so code may use either the field
 * or its accessor with the same effect. getItemDescription is the only accessor that adds logic.
 */
public class SalesQuotationLine extends DocumentLine {
    // //////////////////////////////////////////////////////////////////////////////////////
    // Database
    // //////////////////////////////////////////////////////////////////////////////////////

    public static final String TABLE_NAME = "QUT1";

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient SalesQuotationLineDao myDao;

    /**
     * Leaves every field null except objectIndex, which takes its declared default, and attaches
     * no DAO. delete, refresh, update and an offline getUdfs therefore throw DaoException until
     * __setDaoSession supplies a session.
     */
    public SalesQuotationLine() {
    }

    /**
     * Fills every data field except udfs from its arguments, which follow the field declaration
     * order. udfs, daoSession and myDao stay null, so user-field metadata is loaded only later by
     * getUdfs once a session is attached.
     */
    public SalesQuotationLine(Long id, Long docEntry, String itemCode, String taxOnly, String discountPercent, String warehouseCode, String quantity, String priceAfterVAT, String vatGroup, String taxCode, String unitPrice, String lineNum, String lineType, String remainingOpenQuantity, String lineTotal, String rowTotalFC, String rowTotalSC, String currency, String itemDescription, String shipDate, String unitsOfMeasurment, String price, String costingCode, String costingCode2, String costingCode3, String costingCode4, String costingCode5, String measureUnit, String projectCode, String baseEntry, String baseType, String baseLine, String projectName, String warehouseName, String lineTotalVL, String docCurrency, Long objectIndex, String grossPrice, String grossTotal, String grossTotalFC, String grossTotalSC) {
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
        // The argument replaces the SALES_QUOTATION_LINE_TYPE default, so passing null here makes
        // the later getUdfs lookup run with a null object index.
        this.objectIndex = objectIndex;
        this.grossPrice = grossPrice;
        this.grossTotal = grossTotal;
        this.grossTotalFC = grossTotalFC;
        this.grossTotalSC = grossTotalSC;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // The session is kept separately from myDao because getUdfs reads user-field metadata
        // through this session rather than through the line DAO.
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the line: delete, refresh and update
        // then throw DaoException instead of touching the database.
        myDao = daoSession != null ? daoSession.getSalesQuotationLineDao() : null;
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // MBO body
    // //////////////////////////////////////////////////////////////////////////////////////
    @BaseApi.ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Row key, passed with objectIndex to the metadata lookup in getUdfs. A cached udfs list is
     * not reloaded when id changes afterwards; resetUdfs clears the cache so the next lookup uses
     * the new id.
     */
    public Long id;

    public Long docEntry;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "ItemCode")
    public String itemCode;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "TaxOnly")
    public String taxOnly;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "DiscountPercent")
    public String discountPercent;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "WarehouseCode")
    public String warehouseCode;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "Quantity")
    public String quantity;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "PriceAfterVAT")
    public String priceAfterVAT;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "VatGroup")
    public String vatGroup;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "TaxCode")
    public String taxCode;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "UnitPrice")
    public String unitPrice;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "LineNum")
    public String lineNum;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "LineType")
    public String lineType;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "RemainingOpenQuantity")
    public String remainingOpenQuantity;

    /**
     * LineTotal, RowTotalFC, RowTotalSC and LineTotalVL are the only fields here whose ApiMeta
     * sets required = true. Like every other amount on the line, they hold their value as text.
     */
    @BaseApi.ApiMeta(name = "LineTotal",required = true)
    public String lineTotal;

    @BaseApi.ApiMeta(name = "RowTotalFC",required = true)
    public String rowTotalFC;

    @BaseApi.ApiMeta(name = "RowTotalSC",required = true)
    public String rowTotalSC;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "Currency")
    public String currency;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "ItemDescription")
    public String itemDescription;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "ShipDate")
    public String shipDate;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "UnitsOfMeasurment")
    public String unitsOfMeasurment;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "Price")
    public String price;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "CostingCode")
    public String costingCode;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "CostingCode2")
    public String costingCode2;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "CostingCode3")
    public String costingCode3;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "CostingCode4")
    public String costingCode4;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "CostingCode5")
    public String costingCode5;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "MeasureUnit")
    public String measureUnit;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "ProjectCode")
    public String projectCode;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "BaseEntry")
    public String baseEntry;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "BaseType")
    public String baseType;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "BaseLine")
    public String baseLine;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "ProjectName")
    public String projectName;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "WarehouseName")
    public String warehouseName;

    @BaseApi.ApiMeta(name = "LineTotalVL",required = true)
    public String lineTotalVL;

    @BaseApi.ApiMeta(name = "DocCurrency")
    public String docCurrency;

    /**
     * The default means objects built with the no-argument constructor already carry a type for
     * the getUdfs lookup. Like id and docEntry, this field has no ApiMeta annotation.
     */
    public Long objectIndex = UserFieldsHelper.SALES_QUOTATION_LINE_TYPE;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "GrossPrice")
    public String grossPrice;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "GrossTotal")
    public String grossTotal;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "GrossTotalFC")
    public String grossTotalFC;

    @SuppressWarnings("UnusedDeclaration")
    @BaseApi.ApiMeta(name = "GrossTotalSC")
    public String grossTotalSC;

    // //////////////////////////////////////////////////////////////////////////////////////
    // MBO implementation
    // //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void copyFrom(BaseBusinessObject body) {
        // The cast requires body to be a SalesQuotationLine; any other type throws
        // ClassCastException before super.copyFrom runs. Only daoSession is taken from the source
        // and myDao is left as it was. getUdfs can then use the source's session, while delete,
        // refresh and update keep this object's own DAO binding.
        this.daoSession = ((SalesQuotationLine) body).daoSession;
        super.copyFrom(body);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // The choice is made on every call, so the same line can return different lists as
        // connectivity changes. With a network the udfs field is returned as it stands, possibly
        // null, and no database query is made.
        if (SystemServices.isNetworkAvailable()) {
            return udfs;
        } else {
            // Offline, getUdfs fills udfs from the local database on first use. It throws
            // DaoException if that load is needed while no session is attached.
            return getUdfs();
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // MBO getter/setter
    // //////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("UnusedDeclaration")
    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getDocEntry() {
        return this.docEntry;
    }

    public void setDocEntry(Long docEntry) {
        this.docEntry = docEntry;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getItemCode() {
        return this.itemCode;
    }

    @Override
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getTaxOnly() {
        return this.taxOnly;
    }

    @Override
    public void setTaxOnly(String taxOnly) {
        this.taxOnly = taxOnly;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getDiscountPercent() {
        return this.discountPercent;
    }

    @Override
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getWarehouseCode() {
        return this.warehouseCode;
    }

    @Override
    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getQuantity() {
        return this.quantity;
    }

    @Override
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getPriceAfterVAT() {
        return this.priceAfterVAT;
    }

    @Override
    public void setPriceAfterVAT(String priceAfterVAT) {
        this.priceAfterVAT = priceAfterVAT;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getVatGroup() {
        return this.vatGroup;
    }

    @Override
    public void setVatGroup(String vatGroup) {
        this.vatGroup = vatGroup;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getTaxCode() {
        return this.taxCode;
    }

    @Override
    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getUnitPrice() {
        return this.unitPrice;
    }

    @Override
    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getLineNum() {
        return this.lineNum;
    }

    @Override
    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getLineType() {
        return this.lineType;
    }

    @Override
    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getRemainingOpenQuantity() {
        return this.remainingOpenQuantity;
    }

    @Override
    public void setRemainingOpenQuantity(String remainingOpenQuantity) {
        this.remainingOpenQuantity = remainingOpenQuantity;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getLineTotal() {
        return this.lineTotal;
    }

    @Override
    public void setLineTotal(String lineTotal) {
        this.lineTotal = lineTotal;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getRowTotalFC() {
        return this.rowTotalFC;
    }

    @Override
    public void setRowTotalFC(String rowTotalFC) {
        this.rowTotalFC = rowTotalFC;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getRowTotalSC() {
        return this.rowTotalSC;
    }

    @Override
    public void setRowTotalSC(String rowTotalSC) {
        this.rowTotalSC = rowTotalSC;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getCurrency() {
        return this.currency;
    }

    @Override
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getItemDescription() {
        // Falls back to itemCode when the description is null or empty, so a line with
        // itemDescription "" and itemCode "A100" reports "A100". The stored itemDescription field
        // itself is not changed.
        return TextUtils.isEmpty(itemDescription) ? itemCode : itemDescription;
    }

    @Override
    public void setItemDescription(String itemDescription) {
        // Stores the value as given, so setting an empty string still makes getItemDescription
        // report itemCode.
        this.itemDescription = itemDescription;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getShipDate() {
        return this.shipDate;
    }

    @Override
    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getUnitsOfMeasurment() {
        return this.unitsOfMeasurment;
    }

    @Override
    public void setUnitsOfMeasurment(String unitsOfMeasurment) {
        this.unitsOfMeasurment = unitsOfMeasurment;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getPrice() {
        return this.price;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getCostingCode() {
        return this.costingCode;
    }

    @Override
    public void setCostingCode(String costingCode) {
        this.costingCode = costingCode;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getCostingCode2() {
        return this.costingCode2;
    }

    @Override
    public void setCostingCode2(String costingCode2) {
        this.costingCode2 = costingCode2;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getCostingCode3() {
        return this.costingCode3;
    }

    @Override
    public void setCostingCode3(String costingCode3) {
        this.costingCode3 = costingCode3;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getCostingCode4() {
        return this.costingCode4;
    }

    @Override
    public void setCostingCode4(String costingCode4) {
        this.costingCode4 = costingCode4;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getCostingCode5() {
        return this.costingCode5;
    }

    @Override
    public void setCostingCode5(String costingCode5) {
        this.costingCode5 = costingCode5;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getMeasureUnit() {
        return this.measureUnit;
    }

    @Override
    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getProjectCode() {
        return this.projectCode;
    }

    @Override
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getBaseEntry() {
        return this.baseEntry;
    }

    @Override
    public void setBaseEntry(String baseEntry) {
        this.baseEntry = baseEntry;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getBaseType() {
        return this.baseType;
    }

    @Override
    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getBaseLine() {
        return this.baseLine;
    }

    @Override
    public void setBaseLine(String baseLine) {
        this.baseLine = baseLine;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getProjectName() {
        return this.projectName;
    }

    @Override
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getWarehouseName() {
        return this.warehouseName;
    }

    @Override
    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getLineTotalVL() {
        return this.lineTotalVL;
    }

    @Override
    public void setLineTotalVL(String lineTotalVL) {
        this.lineTotalVL = lineTotalVL;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getDocCurrency() {
        return this.docCurrency;
    }

    @Override
    public void setDocCurrency(String docCurrency) {
        this.docCurrency = docCurrency;
    }

    public Long getObjectIndex() {
        return this.objectIndex;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getGrossPrice() {
        return this.grossPrice;
    }

    @Override
    public void setGrossPrice(String grossPrice) {
        this.grossPrice = grossPrice;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getGrossTotal() {
        return this.grossTotal;
    }

    @Override
    public void setGrossTotal(String grossTotal) {
        this.grossTotal = grossTotal;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getGrossTotalFC() {
        return this.grossTotalFC;
    }

    @Override
    public void setGrossTotalFC(String grossTotalFC) {
        this.grossTotalFC = grossTotalFC;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public String getGrossTotalSC() {
        return this.grossTotalSC;
    }

    @Override
    public void setGrossTotalSC(String grossTotalSC) {
        this.grossTotalSC = grossTotalSC;
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // Active entity methods
    // //////////////////////////////////////////////////////////////////////////////////////

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is assigned only in __setDaoSession, so a line that was built by a constructor and
        // never attached always fails this check.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with the values stored for its row, discarding unsaved
        // in-memory edits.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the stored row matched by the entity key.
        myDao.update(this);
    }

    /**
     * Loads the metadata once and then returns the cached list on every later call, even if the
     * stored metadata changes meanwhile; resetUdfs clears the cache.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<UserFieldsMD> getUdfs() {
        if (udfs == null) {
            // The session check runs only when a load is needed. An object whose udfs is already
            // set, for example by setUdfs or an API response, works without any session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both run it. The lookup uses
            // objectIndex and id as they are at this moment.
            List<UserFieldsMD> newUdfs = daoSession.getUserFieldsMdDao()._findUdfs(objectIndex, id);
            synchronized (this) {
                // The re-check under the lock lets the first list assigned win, and a list
                // produced by a concurrent load is dropped. Callers therefore end up sharing one
                // list.
                if (udfs == null) {
                    udfs = newUdfs;
                }
            }
        }
        // Can still be null when the lookup itself produced null.
        return udfs;
    }

    /**
     * Synchronized on the same monitor as the check-and-set in getUdfs, so a reset cannot
     * interleave with that assignment. The next getUdfs call runs the query again.
     */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    @Override
    protected void setUdfs(List<UserFieldsMD> udfs) {
        // Replaces the cached list directly without a session check. A list set here is what
        // getUdfs and an online getUserFieldsMD return until resetUdfs.
        this.udfs = udfs;
    }
}
