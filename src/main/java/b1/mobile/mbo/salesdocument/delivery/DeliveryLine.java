/*
 * Holds one line of a delivery document as a greenDAO entity whose fields also carry service API
 * field names through @ApiMeta. Values are plain strings set through the all-args constructor or
 * the setters, and most getters return them unchanged as overrides of DocumentLine. A DAO session
 * attached by __setDaoSession is what lets delete, refresh, update and the lazy loading of
 * user-defined fields reach the local database. A line without a session throws DaoException from
 * those calls. User fields are cached in udfs after the first local query, and resetUdfs clears
 * that cache.
 */
package b1.mobile.mbo.salesdocument.delivery;

import android.text.TextUtils;

import b1.service.mobile.android.R;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.DeliveryLineDao;
import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DeliveryLine extends DocumentLine {

	/**
	 * Local table name, returned by getTableName.
	 */
	public static final String TABLE_NAME = "DLN1";

	/**
	 * Local primary key; getUdfs passes it together with objectIndex to select this line's user
	 * fields.
	 */
	public Long id;
	/**
	 * Carries no ApiMeta annotation, so unlike the mapped fields below it has no service field
	 * name.
	 */
	public Long docEntry;

	@ApiMeta(name = "ItemCode")
	public String itemCode;

	@ApiMeta(name = "ItemType")
	public String itemType;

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
	 * Flagged required=true, as are RowTotalFC, RowTotalSC and LineTotalVL; these four are the
	 * only fields here with that flag.
	 */
	@ApiMeta(name = "LineTotal",required=true)
	public String lineTotal;
	
	@ApiMeta(name = "RowTotalFC",required=true)
	public String rowTotalFC;
	@ApiMeta(name = "RowTotalSC",required=true)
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
	
	@ApiMeta(name = "LineTotalVL",required=true)
	public String lineTotalVL;
	
	@ApiMeta(name = "DocCurrency")
	public String docCurrency;
	
	/**
	 * Defaults to the delivery-line constant so that a new line queries the right user-field set.
	 * The all-args constructor overwrites it, so passing null there replaces the default with
	 * null.
	 */
	public Long objectIndex = UserFieldsHelper.DELIVERY_LINE_TYPE;
	
	@ApiMeta(name = "GrossPrice")
	public String grossPrice;
	
	@ApiMeta(name = "GrossTotal")
	public String grossTotal;
	
	@ApiMeta(name = "GrossTotalFC")
	public String grossTotalFC;
	
	@ApiMeta(name = "GrossTotalSC")
	public String grossTotalSC;
	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient DeliveryLineDao myDao;

	/**
	 * Null means not loaded yet: getUdfs fills it from the local database on first access, and
	 * resetUdfs sets it back to null to force a new query.
	 */
	@ApiMeta(name = "UserDefinedFields")
	public List<UserFieldsMD> udfs;

	/**
	 * Leaves every field null except objectIndex and attaches no session, so getUdfs, delete,
	 * refresh and update throw until __setDaoSession is called.
	 */
	public DeliveryLine() {
	}

	/**
	 * Assigns each persisted column in one call, and the objectIndex argument replaces the
	 * default. It does not set udfs or the DAO references, so the user fields stay unloaded until
	 * getUdfs runs.
	 */
	public DeliveryLine(Long id, Long docEntry, String itemCode, String itemType, String taxOnly,
							String discountPercent, String warehouseCode, String quantity, String priceAfterVAT,
							String vatGroup, String taxCode, String unitPrice, String lineNum, String lineType,
							String remainingOpenQuantity, String lineTotal, String rowTotalFC, String rowTotalSC,
							String currency, String itemDescription, String shipDate, String unitsOfMeasurment,
							String price, String costingCode, String costingCode2, String costingCode3,
							String costingCode4, String costingCode5, String measureUnit, String projectCode,
							String baseEntry, String baseType, String baseLine, String projectName,
							String warehouseName, String lineTotalVL, String docCurrency, Long objectIndex,
							String grossPrice, String grossTotal, String grossTotalFC, String grossTotalSC) {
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
		this.objectIndex = objectIndex;
		this.grossPrice = grossPrice;
		this.grossTotal = grossTotal;
		this.grossTotalFC = grossTotalFC;
		this.grossTotalSC = grossTotalSC;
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

	public Long getDocEntry() {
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
		// Falls back to the item code when the description is null or empty, so a line with
		// description "" and code "A1" shows "A1".
		return TextUtils.isEmpty(itemDescription) ? itemCode : itemDescription;
	}

	public String getItemType() {
		return itemType;
	}

	/**
	 * Maps the service's item type text to a localized label. For example, "itLabor" yields the
	 * ITEM_TYPE_LABOR string, and any value outside the four known ones returns "" without a
	 * resource lookup.
	 */
	public String getItemTypeDisplay() {
		// This writes "" into the field itself, so getItemType returns "" rather than null after
		// this call.
		if (itemType == null) {
			itemType = "";
		}

		int itemTypeLabelId;
		if (itemType.equals("itItems")) {
			itemTypeLabelId = R.string.ITEM_TYPE_ITEM;
		} else if (itemType.equals("itLabor")) {
			itemTypeLabelId = R.string.ITEM_TYPE_LABOR;
		} else if (itemType.equals("itTravel")) {
			itemTypeLabelId = R.string.ITEM_TYPE_TRAVEL;
		} else if (itemType.equals("itFixedAssets")) {
			itemTypeLabelId = R.string.ITEM_TYPE_FIXED_ASSETS;
		} else {
			return "";
		}

		return ResourceUtil.getStringById(itemTypeLabelId);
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
	 * Lazy double-checked load. The query runs outside the lock, so two threads may both query,
	 * but the second check under the lock keeps only the first result. Once loaded, the cached
	 * list is returned even if the session is later detached. While it is still null, a missing
	 * session throws DaoException.
	 */
	@Override
	public List<UserFieldsMD> getUdfs() {
		if (udfs == null) {
			DaoSession session = this.daoSession;
			if (session == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// Selects user fields by object type and this line's local id. An id that is still
			// null means the line has not been stored yet.
			List<UserFieldsMD> newUdfs = session.getUserFieldsMdDao().queryUserFields(objectIndex, id);
			// Locks on this, the same monitor resetUdfs uses, so a reset cannot interleave with
			// the assignment below.
			synchronized (this) {
				if (udfs == null) {
					udfs = newUdfs;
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
		// Online, returns the field as it stands, which can be null if nothing was set through
		// setUdfs. Offline, goes through getUdfs and so loads from the local database, throwing if
		// the line is detached.
		return SystemServices.isNetworkAvailable() ? this.udfs : getUdfs();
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
	 * Synchronized on this to match the lock in getUdfs; the next getUdfs call re-queries the
	 * database.
	 */
	public synchronized void resetUdfs() {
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

	public void setDocEntry(Long docEntry) {
		this.docEntry = docEntry;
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

	public void setItemType(String itemType) {
		this.itemType = itemType;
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
	protected void setUdfs(List<UserFieldsMD> udfs) {
		this.udfs = udfs;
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
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		// myDao is set only by __setDaoSession, so a line that was never attached fails here
		// before any database access.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Reloads this line's fields from its stored row through the attached DAO.
		myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached
	 * to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Writes the current field values to the stored row; the line must already be attached.
		myDao.update(this);
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(DaoSession _daoSession) {
		// Setting the session also derives myDao from it, and passing null detaches both.
		this.daoSession = _daoSession;
		myDao = daoSession != null ? daoSession.getDeliveryLineDao() : null;
	}
    @Override
	public void copyFrom(BaseBusinessObject bo) {
    	daoSession = ((DeliveryLine)bo).daoSession;
		super.copyFrom(bo);
	}
}
