/*
 * Holds one sales order line as a record that is filled from API fields named by the ApiMeta
 * annotations and stored in a greenDAO table named by TABLE_NAME. The long constructor loads every
 * stored column. __setDaoSession attaches the entity to a session, and only after that can delete,
 * refresh, update and the lazy user-field query in getUdfs run; each of those throws DaoException
 * while detached. getUserFieldsMD returns the in-memory user-field list when the network is
 * available and otherwise goes through getUdfs, which loads rows keyed by objectIndex and id.
 * Display helpers turn item type codes into localized text and fall back from the description to
 * the item code.
 */
package b1.mobile.mbo.salesdocument.order;

import android.text.TextUtils;

import b1.service.mobile.android.R;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.SalesOrderLineDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Sales Order Line - Line of Sales Order
 */
public class SalesOrderLine extends DocumentLine {

    /**
     * The name of the related table stored in database.
     */
    public static final String TABLE_NAME = "RDR1";

    /**
     * Item type Item Items.
     */
    public static final String IT_ITEMS = "itItems";
    
    /**
     * Item type Labor.
     */
    public static final String IT_LABOR = "itLabor";
    
    /**
     * Item type Travel.
     */
    public static final String IT_TRAVEL = "itTravel";
    
    /**
     * Item type Fixed Assets.
     */
    public static final String IT_FIXED_ASSETS = "itFixedAssets";

    /*
     * project code of it
     */
    @BaseApi.ApiMeta(name = "ProjectCode")
    public String projectCode;

    @BaseApi.ApiMeta(name = "UnitPrice")
    public String unitPrice;
    @BaseApi.ApiMeta(name = "VatGroup")
    public String vatGroup;
    @BaseApi.ApiMeta(name = "PriceAfterVAT")
    public String priceAfterVAT;
    @BaseApi.ApiMeta(name = "DiscountPercent")
    public String discountPercent;
    @BaseApi.ApiMeta(name = "Quantity")
    public String quantity;
    @BaseApi.ApiMeta(name = "WarehouseCode")
    public String warehouseCode;

    /**
     * Unlike most fields here, this one carries no ApiMeta annotation, so no API field name is
     * attached to it.
     */
    public Long docEntry;
    @BaseApi.ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;
    @BaseApi.ApiMeta(name = "TaxOnly")
    public String taxOnly;
    @BaseApi.ApiMeta(name = "ItemType")
    public String itemType;
    @BaseApi.ApiMeta(name = "ItemCode")
    public String itemCode;
    /**
     * Local row key, used together with objectIndex as the key for the user-field query in
     * getUdfs.
     */
    public Long id;
    /**
     * Type key for user-defined fields; it is passed as the first argument of the user-field
     * query, so a wrong value loads another object type's fields.
     */
    public Long objectIndex;
    @BaseApi.ApiMeta(name = "TaxCode")
    public String taxCode;

    @BaseApi.ApiMeta(name = "LineNum")
    public String lineNum;

    @BaseApi.ApiMeta(name = "LineType")
    public String lineType;

    @BaseApi.ApiMeta(name = "RemainingOpenQuantity")
    public String remainingOpenQuantity;

    /**
     * Marked required in its API metadata, as are RowTotalFC, RowTotalSC and LineTotalVL below.
     */
    @BaseApi.ApiMeta(name = "LineTotal", required = true)
    public String lineTotal;

    @BaseApi.ApiMeta(name = "RowTotalFC", required = true)
    public String rowTotalFC;

    @BaseApi.ApiMeta(name = "RowTotalSC", required = true)
    public String rowTotalSC;

    @BaseApi.ApiMeta(name = "Currency")
    public String currency;

    @BaseApi.ApiMeta(name = "ItemDescription")
    public String itemDescription;

    @BaseApi.ApiMeta(name = "ShipDate")
    public String shipDate;

    @BaseApi.ApiMeta(name = "UnitsOfMeasurment")
    public String unitsOfMeasurment;

    @BaseApi.ApiMeta(name = "Price")
    public String price;

    @BaseApi.ApiMeta(name = "CostingCode")
    public String costingCode;
    @BaseApi.ApiMeta(name = "CostingCode2")
    public String costingCode2;
    @BaseApi.ApiMeta(name = "CostingCode3")
    public String costingCode3;
    @BaseApi.ApiMeta(name = "CostingCode4")
    public String costingCode4;
    @BaseApi.ApiMeta(name = "CostingCode5")
    public String costingCode5;
    @BaseApi.ApiMeta(name = "MeasureUnit")
    public String measureUnit;

    @BaseApi.ApiMeta(name = "BaseEntry")
    public String baseEntry;

    @BaseApi.ApiMeta(name = "BaseType")
    public String baseType;

    @BaseApi.ApiMeta(name = "BaseLine")
    public String baseLine;

    /**
     * Relevant project name.
     */
    @BaseApi.ApiMeta(name = "ProjectName")
    public String projectName;

    /**
     * Warehouse name.
     */
    @BaseApi.ApiMeta(name = "WarehouseName")
    public String warehouseName;
    
    @BaseApi.ApiMeta(name = "LineTotalVL", required = true)
    public String lineTotalVL;
    
    @BaseApi.ApiMeta(name = "DocCurrency")
    public String docCurrency;
    
    @BaseApi.ApiMeta(name = "GrossPrice")
    public String grossPrice;
    
    @BaseApi.ApiMeta(name = "GrossTotal")
    public String grossTotal;
    
    @BaseApi.ApiMeta(name = "GrossTotalFC")
    public String grossTotalFC;
    
    @BaseApi.ApiMeta(name = "GrossTotalSC")
    public String grossTotalSC;
    
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SalesOrderLineDao myDao;
    
    /**
     * Constructor
     */
    public SalesOrderLine() {
        // The no-argument constructor sets the sales-order-line type here so that a new line
        // queries user fields of this type; the full constructor instead takes the value from its
        // objectCode argument.
        this.objectIndex = UserFieldsHelper.SALES_ORDER_LINE_TYPE;
    }

    /**
     * Constructor
     */
    public SalesOrderLine(Long id,
            Long docEntry,
            String itemCode,
            String itemType,
            String taxOnly,
            String discountPercent,
            String warehouseCode,
            String quantity,
            String priceAfterVAT,
            String vatGroup,
            String taxCode,
            String unitPrice,
            String lineNum,
            String lineType,
            String remainingOpenQuantity,
            String lineTotal,
            String rowTotalFC,
            String rowTotalSC,
            String currency,
            String itemDescription,
            String shipDate,
            String unitsOfMeasurment,
            String price,
            String costingCode,
            String costingCode2,
            String costingCode3,
            String costingCode4,
            String costingCode5,
            String measureUnit,
            String projectCode,
            String baseEntry,
            String baseType,
            String baseLine,
            String projectName,
            String warehouseName,
            String lineTotalVL,
            String docCurrency,
            Long objectCode,
            String grossPrice,
            String grossTotal,
            String grossTotalFC,
            String grossTotalSC) {
        // Assigns each persisted column from its argument in turn; the argument order must match
        // the order in which the DAO supplies the columns.
        this.id = id;
        this.docEntry = docEntry;
        this.itemCode = itemCode;
        this.itemType = itemType;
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
        // The argument named objectCode fills objectIndex, the type key later used by getUdfs.
        this.objectIndex = objectCode;
        this.grossPrice = grossPrice;
        this.grossTotal = grossTotal;
        this.grossTotalFC = grossTotalFC;
        this.grossTotalSC = grossTotalSC;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Keeps the session for lazy relation loading in getUdfs.
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, refresh and update
        // throw until a session is set again.
        myDao = daoSession != null ? daoSession.getSalesOrderLineDao() : null;
    }
    
    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
      // Guards against use before __setDaoSession or after detaching, when there is no DAO to
      // delete through.
      if (myDao == null) {
          throw new DaoException("Entity is detached from DAO context");
      }    
      myDao.delete(this);
    }
    
    @Override
    public String getItemDescription() {
        // TextUtils.isEmpty treats null and "" alike, so a line with description null or "" and
        // item code "A100" shows "A100".
        return !TextUtils.isEmpty(itemDescription) ? itemDescription : itemCode;
    }
    
    public String getItemType() {
        return itemType;
    }
    
    public String getItemTypeDisplay() {
        // Replacing null with "" lets the equals chain run without a null check, but it also
        // changes the field, so getItemType returns "" afterwards instead of null.
        if (itemType == null) {
            itemType = "";
        }
        int srcID;
        // Compares against the four item type constants in order; the first match picks the string
        // resource.
        if (itemType.equals(IT_ITEMS)) {
            srcID = R.string.ITEM_TYPE_ITEM;
        } else if (itemType.equals(IT_LABOR)) {
            srcID = R.string.ITEM_TYPE_LABOR;
        } else if (itemType.equals(IT_TRAVEL)) {
            srcID = R.string.ITEM_TYPE_TRAVEL;
        } else if (itemType.equals(IT_FIXED_ASSETS)) {
            srcID = R.string.ITEM_TYPE_FIXED_ASSETS;
        } else {
            // Any code outside the four constants yields an empty label and skips the resource
            // lookup; for example "itLabor" maps to ITEM_TYPE_LABOR, while "itOther" gives "".
            return "";
        }

        // Resolves the chosen resource id into the localized label text.
        return ResourceUtil.getStringById(srcID);
    }

    public void setDocEntry(Long docEntry) {
        this.docEntry = docEntry;
    }

    public Long getDocEntry() {
        return docEntry;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }
    
    public Long getObjectIndex() {
        return this.objectIndex;
    }

    @Override
    public void setTaxOnly(String taxOnly) {
        this.taxOnly = taxOnly;
    }

    @Override
    public String getTaxOnly() {
        return this.taxOnly;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    @Override
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    @Override
    public String getItemCode() {
        return this.itemCode;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    @Override
    public String getTaxCode() {
        return this.taxCode;
    }

    @Override
    public void setVatGroup(String vatGroup) {
        this.vatGroup = vatGroup;
    }

    @Override
    public String getVatGroup() {
        return this.vatGroup;
    }

    @Override
    public void setPriceAfterVAT(String priceAfterVAT) {
        this.priceAfterVAT = priceAfterVAT;
    }

    @Override
    public String getPriceAfterVAT() {
        return this.priceAfterVAT;
    }

    @Override
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    @Override
    public String getDiscountPercent() {
        return this.discountPercent;
    }

    @Override
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public String getQuantity() {
        return this.quantity;
    }

    @Override
    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    @Override
    public String getWarehouseCode() {
        return this.warehouseCode;
    }

    @Override
    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    @Override
    public String getLineNum() {
        return lineNum;
    }

    @Override
    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    @Override
    public String getLineType() {
        return lineType;
    }

    @Override
    public void setRemainingOpenQuantity(String quantity) {
        // The parameter is named quantity, but only remainingOpenQuantity is changed; the ordered
        // quantity field stays as it was.
        remainingOpenQuantity = quantity;
    }

    @Override
    public String getRemainingOpenQuantity() {
        return remainingOpenQuantity;
    }

    @Override
    public void setLineTotal(String lineTotal) {
        this.lineTotal = lineTotal;
    }

    @Override
    public String getLineTotal() {
        return lineTotal;
    }

    @Override
    public void setRowTotalFC(String rowTotalFC) {
        this.rowTotalFC = rowTotalFC;
    }

    @Override
    public String getRowTotalFC() {
        return rowTotalFC;
    }

    @Override
    public void setRowTotalSC(String rowTotalSC) {
        this.rowTotalSC = rowTotalSC;
    }

    @Override
    public String getRowTotalSC() {
        return rowTotalSC;
    }

    @Override
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String getCurrency() {
        return this.currency;
    }

    @Override
    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    @Override
    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    @Override
    public String getShipDate() {
        return shipDate;
    }

    @Override
    public String getUnitsOfMeasurment() {
        return unitsOfMeasurment;
    }

    @Override
    public void setUnitsOfMeasurment(String unitsOfMeasurment) {
        this.unitsOfMeasurment = unitsOfMeasurment;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getTableName() {
        // Always "RDR1", the table named by TABLE_NAME.
        return TABLE_NAME;
    }

    @Override
    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public String getUnitPrice() {
        return unitPrice;
    }

    @Override
    public void setProjectCode(String code) {
        this.projectCode = code;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getProjectCode() {
        return projectCode;
    }

    @Override
    public void setCostingCode(String code) {
        this.costingCode = code;
    }

    @Override
    public String getCostingCode() {
        return this.costingCode;
    }

    @Override
    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    @Override
    public String getMeasureUnit() {
        return measureUnit;
    }

    @Override
    public void setBaseEntry(String baseEntry) {
        this.baseEntry = baseEntry;
    }

    @Override
    public String getBaseEntry() {
        return this.baseEntry;
    }
    
    @Override
    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }
    
    @Override
    public String getBaseType() {
        return this.baseType;
    }
    
    @Override
    public void setBaseLine(String baseLine) {
        this.baseLine = baseLine;
    }
    
    @Override
    public String getBaseLine() {
        return this.baseLine;
    }
    
    @Override
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public String getProjectName() {
        return projectName;
    }
    
    @Override
    public void setCostingCode2(String costingCode2) {
        this.costingCode2 = costingCode2;
    }
    
    @Override
    public String getCostingCode2() {
        return this.costingCode2;
    }
    
    @Override
    public void setCostingCode3(String costingCode3) {
        this.costingCode3 = costingCode3;
    }
    
    @Override
    public String getCostingCode3() {
        return this.costingCode3;
    }
    
    @Override
    public void setCostingCode4(String costingCode4) {
        this.costingCode4 = costingCode4;
    }
    
    @Override
    public String getCostingCode4() {
        return this.costingCode4;
    }
    
    @Override
    public void setCostingCode5(String costingCode5) {
        this.costingCode5 = costingCode5;
    }
    
    @Override
    public String getCostingCode5() {
        return this.costingCode5;
    }
    
    @Override
    public void setWarehouseName(String name) {
        this.warehouseName = name;
    }

    @Override
    public String getWarehouseName() {
        return this.warehouseName;
    }
    
    @Override
    public void copyFrom(BaseBusinessObject mbo) {
        // The cast requires mbo to be a SalesOrderLine; any other business object throws
        // ClassCastException before anything is copied. Only the session is taken from the source,
        // and myDao keeps the value this object already had.
        this.daoSession = ((SalesOrderLine) mbo).daoSession;
        // Runs the base copy after the session is in place, so a lazy getUdfs call made during or
        // after the copy can reach the database.
        super.copyFrom(mbo);
    }
    
    @Override
    public void setLineTotalVL(String lineTotalVL) {
        this.lineTotalVL = lineTotalVL;
    }
    
    @Override
    public String getLineTotalVL() {
        return this.lineTotalVL;
    }
    
    @Override
    public void setDocCurrency(String docCurrency) {
        this.docCurrency = docCurrency;
    }

    @Override
    public String getDocCurrency() {
        return this.docCurrency;
    }
    
    @Override
    public void setGrossPrice(String grossPrice) {
        this.grossPrice = grossPrice;
    }
    
    @Override
    public String getGrossPrice() {
        return this.grossPrice;
    }
    
    @Override
    public void setGrossTotal(String grossTotal) {
        this.grossTotal = grossTotal;
    }
    
    @Override
    public String getGrossTotal() {
        return this.grossTotal;
    }
    
    @Override
    public void setGrossTotalFC(String grossTotalFC) {
        this.grossTotalFC = grossTotalFC;
    }
    
    @Override
    public String getGrossTotalFC() {
        return this.grossTotalFC;
    }
    
    @Override
    public void setGrossTotalSC(String grossTotalSC) {
        this.grossTotalSC = grossTotalSC;
    }
    
    @Override
    public String getGrossTotalSC() {
        return this.grossTotalSC;
    }
    
    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Online, this returns the udfs field unchanged, which may be null if nothing filled it;
        // offline it goes through getUdfs, which loads from the database when the field is null.
        if (SystemServices.isNetworkAvailable()) {
            return udfs;
        } else {
            return getUdfs();
        }
    }
    
    @Override
    protected void setUdfs(List<UserFieldsMD> udfs) {
        // Replaces the cached list directly; setting null makes the next getUdfs call query again.
        this.udfs = udfs;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Override
    public List<UserFieldsMD> getUdfs() {
        // Loads only when nothing is cached, so a list set from API data or by setUdfs is returned
        // as is, even while detached.
        if (udfs == null) {
            DaoSession daoSession = this.daoSession;
            // A detached entity with no cached list cannot load its user fields and throws instead
            // of returning null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Runs the query outside the lock, keyed by the type index and the row id; with id
            // still null, the result depends on how the DAO handles a null key.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao()._querySalesOrderLine_Udfs(objectIndex, id);
            // Double-checked assignment: if another thread filled udfs while this query ran, that
            // list is kept and this query's result is discarded, so every caller sees the same
            // list.
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUdfs() {
        // Synchronized on the same monitor as the assignment in getUdfs, so a reset cannot
        // interleave with a concurrent fill.
        udfs = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
      // Refresh reloads the row through the DAO, so it needs an attached session like delete does.
      if (myDao == null) {
          throw new DaoException("Entity is detached from DAO context");
      }    
      myDao.refresh(this);
    }
    
    public void update() {
        // Same detached-entity guard as delete and refresh; update writes the current field values
        // back through the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
