/*
 * Holds one invoice line as a set of string fields. BaseApi maps them to named service fields
 * through ApiMeta, and greenDAO stores them locally through InvoiceLineDao, with getTableName
 * reporting INV1. Most members are plain accessors that implement DocumentLine. After
 * __setDaoSession binds a session, getUdfs lazily loads the user-defined fields for objectIndex
 * and id, and delete, update and refresh forward to the bound DAO. Without that binding those
 * calls throw DaoException. getItemTypeDisplay turns the itemType code into a localized label.
 */
package b1.mobile.mbo.salesdocument.invoice;

import b1.service.mobile.android.R;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.InvoiceLineDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class InvoiceLine extends DocumentLine
{
	public static final String TABLE_NAME = "INV1";
	
	/**
	 * Item type codes compared by getItemTypeDisplay with exact, case-sensitive equals, so for
	 * example "itlabor" gets no label.
	 */
	public static final String IT_ITEMS = "itItems";
	public static final String IT_LABOR = "itLabor";
	public static final String IT_TRAVEL = "itTravel";
	public static final String IT_FIXED_ASSETS =  "itFixedAssets";

	// Fields 
	public Long id;
	/**
	 * Key of the owning document; only getDocEntry and setDocEntry use it here, and the udf query
	 * uses objectIndex and id instead.
	 */
	public Long docEntry;

	/**
	 * Cached user-defined fields. Null means not yet loaded, which getUdfs treats as the cue to
	 * query the DAO, and resetUdfs sets it back to null to force a reload.
	 */
	@BaseApi.ApiMeta(name = "UserDefinedFields")
	public List<UserFieldsMD> udfs;

	// line properties
	@BaseApi.ApiMeta(name = "LineNum")
	public String lineNum; 	                
	@BaseApi.ApiMeta(name = "ItemCode")
	public String itemCode; 	               
	@BaseApi.ApiMeta(name = "ItemDescription")
	public String itemDescription; 	               
	@BaseApi.ApiMeta(name = "Quantity")
	public String quantity;		
	@BaseApi.ApiMeta(name = "UnitPrice")
	public String unitPrice;		
	@BaseApi.ApiMeta(name = "DiscountPercent")
	public String discountPercent;		
	/**
	 * Amounts and quantities are kept as strings exactly as held, so callers must parse them
	 * before doing arithmetic.
	 */
	@BaseApi.ApiMeta(name = "LineTotal", required = true)
	public String lineTotal; 	               
	@BaseApi.ApiMeta(name = "WarehouseCode")
	public String warehouseCode;		 
	@BaseApi.ApiMeta(name = "PriceAfterVAT")
	public String priceAfterVAT;
	@BaseApi.ApiMeta(name = "ItemType")
	public String itemType;
	@BaseApi.ApiMeta(name = "VatGroup")
	public String vatGroup;
	@BaseApi.ApiMeta(name = "TaxCode")
	public String taxCode;
	@BaseApi.ApiMeta(name = "TaxOnly")
	public String taxOnly;
	@BaseApi.ApiMeta(name = "RemainingOpenQuantity")
	public String remainingOpenQuantity;
	@BaseApi.ApiMeta(name = "LineType")
	public String lineType;
    @BaseApi.ApiMeta(name = "RowTotalFC", required = true)
    public String rowTotalFC; 
    @BaseApi.ApiMeta(name = "RowTotalSC", required = true)
    public String rowTotalSC; 
    @BaseApi.ApiMeta(name = "Currency") 
    public String currency;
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
    @BaseApi.ApiMeta(name = "ProjectCode") 
    public String projectCode; 
    @BaseApi.ApiMeta(name = "BaseEntry")
    public String baseEntry;
    @BaseApi.ApiMeta(name = "BaseType")
    public String baseType;  
    @BaseApi.ApiMeta(name = "BaseLine")
    public String baseLine;  
    
    @BaseApi.ApiMeta(name = "ProjectName") 
    public String projectName; 
    
    @BaseApi.ApiMeta(name = "WarehouseName")
    public String warehouseName;
    
    @BaseApi.ApiMeta(name = "LineTotalVL", required = true)
    public String lineTotalVL;
    
    @BaseApi.ApiMeta(name = "DocCurrency")
    public String docCurrency;
    
    // MBO special attribute
    // object index used to look up the user-defined fields
    public Long objectIndex = UserFieldsHelper.SALES_ORDER_LINE_TYPE;
    
    @BaseApi.ApiMeta(name = "GrossPrice", required = true)
    public String grossPrice;
    @BaseApi.ApiMeta(name = "GrossTotal", required = true)
    public String grossTotal;
    @BaseApi.ApiMeta(name = "GrossTotalFC", required = true)
    public String grossTotalFC;
    @BaseApi.ApiMeta(name = "GrossTotalSC", required = true)
    public String grossTotalSC;
	/*
	 * contructors
	 */
	public InvoiceLine()
	{
		
	}

	/**
	 * Assigns each argument to the field of the same name. The parameter order differs from the
	 * declaration order, so callers must match arguments by name rather than by position.
	 * objectIndex is overwritten too, so passing null replaces its default. udfs, daoSession and
	 * myDao are left unset, so the udf list loads lazily later.
	 */
	public InvoiceLine(Long id, Long docEntry, String itemCode, String itemType, String taxOnly, String discountPercent, String warehouseCode, String quantity, String priceAfterVAT, String vatGroup, String taxCode, String unitPrice, String lineNum, String lineType, String remainingOpenQuantity, String lineTotal, String rowTotalFC, String rowTotalSC, String currency, String itemDescription, String shipDate, String unitsOfMeasurment, String price, String costingCode, String costingCode2, String costingCode3, String costingCode4, String costingCode5, String measureUnit, String projectCode,String baseEntry,String baseType,String baseLine,String projectName,String warehouseName,String lineTotalVL,String docCurrency, Long objectIndex,String grossPrice, String grossTotal,String grossTotalFC,String grossTotalSC) {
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
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long value) {
		this.id = value;
	}

	/**
	 * Returns the fixed table name INV1 whatever the instance state.
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getLineNum() {
		return lineNum;
	}

	@Override
	public void setLineNum(String value) {
		this.lineNum = value;
	}

	@Override
	public String getItemCode() {
		return itemCode;
	}

	@Override
	public void setItemCode(String value) {
		this.itemCode = value;
	}

	@Override
	public String getItemDescription() {
		return itemDescription;
	}

	@Override
	public void setItemDescription(String value) {
		this.itemDescription = value;
	}

	@Override
	public String getQuantity() {
		return quantity;
	}

	@Override
	public void setQuantity(String value) {
		this.quantity = value;
	}

	@Override
	public String getPrice() {
		return price;
	}

	@Override
	public void setPrice(String value) {
		this.price = value;
	}

	@Override
	public String getUnitPrice() {
		return unitPrice;
	}

	@Override
	public void setUnitPrice(String value) {
		this.unitPrice = value;
	}

	@Override
	public String getDiscountPercent() {
		return this.discountPercent;
	}

	@Override
	public void setDiscountPercent(String value) {
		this.discountPercent = value;

	}

	@Override
	public String getLineTotal() {
		return lineTotal;
	}

	@Override
	public void setLineTotal(String value) {
		this.lineTotal = value;
	}

	@Override
	public String getWarehouseCode() {
		return warehouseCode;
	}

	@Override
	public void setWarehouseCode(String value) {
		this.warehouseCode = value;
	}

	@Override
	public String getPriceAfterVAT() {
		return priceAfterVAT;
	}

	@Override
	public void setPriceAfterVAT(String value) {
		this.priceAfterVAT = value;
	}

	/**
	 * Maps the itemType code to a localized label through ResourceUtil; for example "itTravel"
	 * gives the ITEM_TYPE_TRAVEL string.
	 */
	public String getItemTypeDisplay() {
		// A null itemType is replaced by "" in the field itself, so the equals calls below cannot
		// throw, and afterwards getItemType returns "" rather than null.
		if (itemType == null) {
			itemType = "";
		}

		if (itemType.equals(IT_ITEMS)) {
			return ResourceUtil
					.getStringById(R.string.ITEM_TYPE_ITEM);

		} else if (itemType.equals(IT_LABOR)) {
			return ResourceUtil
					.getStringById(R.string.ITEM_TYPE_LABOR);

		} else if (itemType.equals(IT_TRAVEL)) {
			return ResourceUtil
					.getStringById(R.string.ITEM_TYPE_TRAVEL);

		} else if (itemType.equals(IT_FIXED_ASSETS)) {
			return ResourceUtil
					.getStringById(R.string.ITEM_TYPE_FIXED_ASSETS);

		}

		// Reached for any code outside the four constants, including the empty string.
		return "";
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	@Override
	public String getVatGroup() {
		return vatGroup;
	}

	@Override
	public void setVatGroup(String value) {
		this.vatGroup = value;
	}

	@Override
	public String getTaxCode() {
		return taxCode;
	}

	@Override
	public void setTaxCode(String value) {
		this.taxCode = value;
	}

	@Override
	public String getTaxOnly() {
		return taxOnly;
	}

	@Override
	public void setTaxOnly(String value) {
		this.taxOnly = value;
	}

	@Override
	public String getRemainingOpenQuantity() {
		return remainingOpenQuantity;
	}

	@Override
	public void setRemainingOpenQuantity(String value) {
		this.remainingOpenQuantity = value;
	}

	@Override
	public String getLineType() {
		return lineType;
	}

	@Override
	public void setLineType(String value) {
		this.lineType = value;
	}

    @Override
    public String getRowTotalFC() {
        return rowTotalFC;
    }

    @Override
    public void setRowTotalFC(String value) {
        this.rowTotalFC=value;
    }
    
    @Override
    public String getRowTotalSC() {
        return rowTotalSC;
    }

    @Override
    public void setRowTotalSC(String value) {
        this.rowTotalSC=value;
    }
    
    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public void setCurrency(String value) {
        this.currency=value;
    }

	@Override
	public String getShipDate() {
		return shipDate;
	}

	@Override
	public void setShipDate(String value) {
		this.shipDate=value;
		
	}

	@Override
	public String getUnitsOfMeasurment() {
		
		return unitsOfMeasurment;
	}

	@Override
	public void setUnitsOfMeasurment(String value) {
		this.unitsOfMeasurment=value;
	}
	
	@Override
	public String getCostingCode() {
		return this.costingCode;
	}

	@Override
	public void setCostingCode(String value) {
		this.costingCode=value; 
	}

	@Override
	public String getCostingCode2() {
		return this.costingCode2;
	}

	@Override
	public void setCostingCode2(String value) {
		this.costingCode2=value; 
	}

	@Override
	public String getCostingCode3() {
		return this.costingCode3;
	}

	@Override
	public void setCostingCode3(String value) {
		this.costingCode3=value; 
	}

	@Override
	public String getCostingCode4() {
		return this.costingCode4;
	}

	@Override
	public void setCostingCode4(String value) {
		this.costingCode4=value; 
	}

	@Override
	public String getCostingCode5() {
		return this.costingCode5;
	}

	@Override
	public void setCostingCode5(String value) {
		this.costingCode5=value; 
	}

	
	@Override
	public String getMeasureUnit() {
		return this.measureUnit;
	}

	@Override
	public void setMeasureUnit(String value) {
		this.measureUnit=value; 
	}

	@Override
	public String getProjectCode() {
		return this.projectCode;
	}

	@Override
	public void setProjectCode(String value) {
		this.projectCode=value; 
	}

	@Override
	public String getProjectName() {
		return this.projectName;
	}

	@Override
	public void setProjectName(String value) {
		this.projectName=value; 
	}
	@Override
	public String getBaseEntry() {
		return this.baseEntry;
	}

	@Override
	public void setBaseEntry(String value) {
		this.baseEntry=value;
		
	}

	@Override
	public String getBaseType() {
		return this.baseType;
	}

	@Override
	public void setBaseType(String value) {
		this.baseType=value;
		
	}

	@Override
	public String getBaseLine() {
		return  this.baseLine;
	}

	@Override
	public void setBaseLine(String value) {
		this.baseLine=value;
		
	}
	
	@Override
	public void setWarehouseName(String value) {
		this.warehouseName=value;
	}
	
	@Override
	public String getWarehouseName() {
		return this.warehouseName;
	}

    /**
     * @return the udfs
     */
    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // With a network available, the cached field is returned as it is, and it may be null if
        // nothing has set it. Offline, the list comes from getUdfs, which loads it from the local
        // database on first use and throws DaoException if the entity has no session.
        if (SystemServices.isNetworkAvailable()) {
            return udfs;
        }
        return getUdfs();
    }

	
	@Override
	public String getLineTotalVL() {
		return this.lineTotalVL;
		
	}

	
	@Override
	public void setLineTotalVL(String value) {
		this.lineTotalVL = value;
		
	}

	@Override
	public String getDocCurrency() {
		
		return docCurrency;
	}
	
	@Override
	public void setDocCurrency(String value) {
		this.docCurrency=value;
	}
    
	/**
	 * @return the docEntry
	 */
	public Long getDocEntry() {
		return this.docEntry;
	}
    
	/**
	 * @param docEntry the docEntry to set
	 */
	public void setDocEntry(Long docEntry) {
		this.docEntry = docEntry;
	}
	
    /**
     * @return the udfs
     */
    @Override
    public List<UserFieldsMD> getUdfs()
    {
        // The query runs only while the cache is null, so a list that is already set, even an
        // empty one, is returned without touching the database.
        if (udfs == null)
        {
            // A detached entity cannot load its fields, so __setDaoSession must have been called
            // with a non-null session first.
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query; the second null
            // check below keeps only the first result stored.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao().queryUdfs(objectIndex, id);
            // Locking on this shares the monitor with the synchronized resetUdfs, so a reset
            // cannot interleave with the store.
            synchronized (this)
            {
                if (udfs == null)
                {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /**
     * @param udfs the udfs to set
     */
    @Override
    protected void setUdfs(List<UserFieldsMD> udfs) {
        this.udfs = udfs;
    }

    /**
     * Binds this entity to the given DAO session.
     * @param daoSession
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. Both the session and myDao become null, after which
        // delete, update, refresh and getUdfs on an empty cache throw DaoException.
        this.daoSession = daoSession;
        myDao = this.daoSession != null ? this.daoSession.getInvoiceLineDao() : null;
    }

    /**
     * The next getUdfs call, or getUserFieldsMD when offline, queries the database again.
     */
    public synchronized void resetUdfs()
    {
    	udfs = null;
    }
    
	@Override
	public void copyFrom(BaseBusinessObject source)
	{
		// The cast throws ClassCastException if source is not an InvoiceLine. Only daoSession is
		// carried over before the superclass copy. myDao keeps its old value, so delete, update
		// and refresh on the copy still depend on an earlier __setDaoSession.
		this.daoSession = ((InvoiceLine)source).daoSession;
		super.copyFrom(source);
	}
	
    /**
     * Being transient, this field is skipped by Java serialization and is null after
     * deserialization until __setDaoSession runs.
     */
    private transient DaoSession daoSession;

    /**
     * Set only by __setDaoSession; delete, update and refresh all check it before use.
     */
    private transient InvoiceLineDao myDao;
	
    /**
     * Passed with id to queryUdfs. Changing it after the list has loaded has no effect until
     * resetUdfs clears the cache.
     */
    public Long getObjectIndex()
    {
        return this.objectIndex;
    }
    
    public void setObjectIndex(Long objectIndex)
    {
        this.objectIndex = objectIndex;
    }
	
    /**
     * Each of delete, update and refresh requires a bound DAO and passes this entity to the
     * matching InvoiceLineDao call; refresh reloads the fields from storage.
     */
    public void delete() 
    {
        if (myDao == null) 
        {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }
	    
    public void update() 
    {
        if (myDao == null) 
        {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }
    
    public void refresh() 
    {
        if (myDao == null) 
        {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

	@Override
	public String getGrossPrice() {
		return grossPrice;
	}

	@Override
	public void setGrossPrice(String value) {
		grossPrice = value;
	}

	@Override
	public String getGrossTotal() {
		return grossTotal;
	}

	@Override
	public void setGrossTotal(String value) {
		grossTotal = value;
	}

	@Override
	public String getGrossTotalFC() {
		return grossTotalFC;
	}

	@Override
	public void setGrossTotalFC(String value) {
		grossTotalFC = value;
	}

	@Override
	public String getGrossTotalSC() {
		return grossTotalSC;
	}

	@Override
	public void setGrossTotalSC(String value) {
		grossTotalSC = value;
	}
}
