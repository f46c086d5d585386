/*
 * Models a catalogue item that is filled from the REST API through the ApiMeta field mappings and
 * stored locally through a greenDAO session. Price, warehouse-stock and user-field lists are set
 * directly, copied in by copyFrom, or loaded lazily from the session by itemId when a getter finds
 * them null. Display strings are derived from the raw values by populateVariables, which runs
 * after JSON deserialization and after copyFrom. Saving writes the item row first, then stamps its
 * itemId onto each price and warehouse row and saves them, plus user fields when present.
 * DAO-backed operations need __setDaoSession to have been called with a session first.
 */
package b1.mobile.mbo.inventory;

import android.text.TextUtils;

import b1.service.mobile.android.R;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.InventoryDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class Inventory extends BaseBusinessObject {

    public static final String TABLE_NAME = "OITM";
    public static final String BROADCAST_CHANGE_TAG = "inventory-changes";
    public static final String BROADCAST_STATUSUPDATE_TAG = "inventory-status-change";

    /**
     * Holds the base price plus currency for display. It is rebuilt by
     * populateBasePriceDisplayForRec and is empty when basePrice is null.
     */
    public String basePriceDisplayForRec;

    public String orderByValue;

    /**
     * Formatted copies of quantityOnStock and salesItemsPerUnit, set by populateVariables only
     * when the source is non-null; otherwise the earlier value stays.
     */
    public String quantityOnStockDisplay;
    public String salesItemsPerUnitDisplay;
    /**
     * Local key that saveItem copies onto each price and warehouse row, and that the lazy getters
     * use to query those rows and the user fields back.
     */
    public Long itemId;
    @ApiMeta(name = "ItemCode")
    public String itemCode;
    @ApiMeta(name = "ItemName")
    public String itemName;

    @ApiMeta(name = "SalesItem")
    public String salesItem;
    @ApiMeta(name = "Manufacturer")
    public String manufacturer;
    @ApiMeta(name = "ManuName")
    public String manufacturerName;
    @ApiMeta(name = "QuantityOnStock")
    public String quantityOnStock;
    @ApiMeta(name = "User_Text")
    public String userText;

    /**
     * getShippingType loads by this id and reloads whenever it differs from
     * shippingType__resolvedKey.
     */
    public long shipTypeId;
    @ApiMeta(name = "ShippingType")
    public ShippingType shippingType;
    /**
     * The id that shippingType was last loaded or set for; it is null until the first resolution.
     */
    private transient Long shippingType__resolvedKey;
    @ApiMeta(name = "SalesUnit")
    public String salesUnit;
    @ApiMeta(name = "SalesItemsPerUnit")
    public String salesItemsPerUnit;
    @ApiMeta(name = "UoMGroupName")
    public String uomGroupName;
    @ApiMeta(name = "ItemsGroupName")
    public String itemsGroupName;
    @ApiMeta(name = "ItemsGroupCode")
    public String itemsGroupCode;

    @ApiMeta(name = "SalesVATGroup")
    public String salesVATGroup;
    @ApiMeta(name = "ArTaxCode")
    public String arTaxCode;

    // Current available stock
    @ApiMeta(name = "AvailableQuantity")
    public String availableQuantity;

    // Price in base currency
    @ApiMeta(name = "Price")
    public String basePrice;

    @ApiMeta(name = "Currency")
    public String basePriceCurrency;

    /**
     * Starts with an empty price list, so getItemPrices returns it without needing a DAO session.
     */
    public Inventory() {
        itemPrices = new ArrayList<>();
    }

    /**
     * Calls super() rather than this(), so itemPrices stays null here and the first getItemPrices
     * goes to the DAO session.
     */
    public Inventory(String itemCode) {
        super();
        this.itemCode = itemCode;
    }

    /*
     * Item Stock of Warehouse list.
     */
    @ApiMeta(name = "ItemWarehouseInfoCollection")
    public List<ItemWarehouse> itemWarehouses;

    /*
     * Prices of the item, one per price list.
     */
    @ApiMeta(name = "ItemPrices")
    public List<ItemPrice> itemPrices;

    /**
     * Derived display strings, set by the populate helpers or passed into the full constructor.
     */
    public String unitPriceDisplay;
    public String totalAvailableDisplay;

    /**
     * Combined by getUpDateTimeStr into one date-time string.
     */
    @ApiMeta(name = "UpdateDate")
    public String upDateDate;
    @ApiMeta(name = "UpdateTime")
    public String upDateTime;

    @ApiMeta(name = "Attachment")
    public Attachment attachment;

    @ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Object type used together with itemId to look up this item's user fields in getUdfs.
     */
    public Long objectIndex = UserFieldsHelper.INVENTORY_TYPE;


    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InventoryDao myDao;

    /**
     * Leaves all relation lists null, so the first get of prices, warehouses or user fields loads
     * them from the DAO session once one is attached.
     */
    public Inventory(Long itemId, String itemCode, String itemName,
                     String salesItem, String manufacturer, String manufacturerName,
                     String quantityOnStock, String userText, long shipTypeId, String salesUnit,
                     String salesItemsPerUnit, String uomGroupName, String itemsGroupName,
                     String itemsGroupCode, String salesVATGroup, String arTaxCode,
                     String availableQuantity, String basePrice,
                     String basePriceCurrency, Long objectIndex, String unitPriceDisplay,
                     String totalAvailableDisplay, String upDateDate, String upDateTime) {
        this.itemId = itemId;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.salesItem = salesItem;
        this.manufacturer = manufacturer;
        this.manufacturerName = manufacturerName;
        this.quantityOnStock = quantityOnStock;
        this.userText = userText;
        this.shipTypeId = shipTypeId;
        this.salesUnit = salesUnit;
        this.salesItemsPerUnit = salesItemsPerUnit;
        this.uomGroupName = uomGroupName;
        this.itemsGroupName = itemsGroupName;
        this.itemsGroupCode = itemsGroupCode;
        this.salesVATGroup = salesVATGroup;
        this.arTaxCode = arTaxCode;
        this.availableQuantity = availableQuantity;
        this.basePrice = basePrice;
        this.basePriceCurrency = basePriceCurrency;
        this.objectIndex = objectIndex;
        this.unitPriceDisplay = unitPriceDisplay;
        this.totalAvailableDisplay = totalAvailableDisplay;
        this.upDateDate = upDateDate;
        this.upDateTime = upDateTime;
    }

    /**
     * Resets to empty first, so a null basePrice clears an older value. For example, basePrice
     * "12.5" with currency "EUR" gives the formatted amount followed by " EUR". A null currency
     * leaves a trailing space after the amount.
     */
    private void populateBasePriceDisplayForRec() {
        basePriceDisplayForRec = "";
        if (basePrice != null) {
            basePriceDisplayForRec = StringUtils.formatAmount(basePrice) + " " + (basePriceCurrency != null ? basePriceCurrency : "");
        }
    }

    /**
     * Sums inStock plus ordered minus commited over all warehouses, skipping null or empty values.
     * For example, warehouses (10, 5, 3) and (2, empty, 1) give 12 + 5 - 4 = 13.0, stored as
     * "13.0". A null list gives "0.0", and a non-numeric value lets NumberFormatException escape
     * this method.
     */
    private void populateTotalAvailableDisplay() {
        Double inStock = 0d;
        Double ordered = 0d;
        Double commited = 0d;
        if (itemWarehouses != null)
            for (ItemWarehouse warehouse : itemWarehouses) {
                if (!TextUtils.isEmpty(warehouse.inStock)) {
                    inStock = inStock + Double.parseDouble(warehouse.inStock);
                }
                if (!TextUtils.isEmpty(warehouse.ordered)) {
                    ordered = ordered + Double.parseDouble(warehouse.ordered);
                }
                if (!TextUtils.isEmpty(warehouse.commited)) {
                    commited = commited + Double.parseDouble(warehouse.commited);
                }
            }
        totalAvailableDisplay = Double.toString(inStock + ordered - commited);
    }

    /**
     * Only the first price entry counts. With no prices, or no price on that entry, the display is
     * empty.
     */
    private void populateUnitPriceDisplay() {
        String unitPriceDisplay = "";
        if (itemPrices != null && itemPrices.size() > 0) {
            ItemPrice price = itemPrices.get(0);
            if (price != null && price.price != null) {
                unitPriceDisplay = StringUtils.formatAmount(price.price) + " " + (price.currency != null ? price.currency : "");
            }
        }
        this.unitPriceDisplay = unitPriceDisplay;
    }

    /**
     * True only for the exact value "tYES"; salesItem must not be null.
     */
    public boolean checkIsSalesItem() {
        if (salesItem.equals("tYES")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scalar fields are overwritten and user fields are cloned into a fresh list. Price and
     * warehouse lists are replaced only when the source has entries, so copying from an item with
     * an empty list keeps this item's old entries. An existing list object is cleared and refilled
     * in place, so other holders of it see the new contents, which are the source's own element
     * objects. Reading the source's lists through its getters may query its DAO session.
     */
    @Override
    public void copyFrom(BaseBusinessObject mbo) {
        super.copyFrom(mbo);
        if (mbo instanceof Inventory) {
            Inventory inventory = (Inventory) mbo;
            this.itemId = inventory.itemId;
            this.itemCode = inventory.itemCode;
            this.itemName = inventory.itemName;
            this.salesItem = inventory.salesItem;
            this.manufacturer = inventory.manufacturer;
            this.manufacturerName = inventory.manufacturerName;

            this.quantityOnStock = inventory.quantityOnStock;
            this.userText = inventory.userText;
            this.shipTypeId = inventory.shipTypeId;
            this.salesUnit = inventory.salesUnit;
            this.salesItemsPerUnit = inventory.salesItemsPerUnit;
            this.uomGroupName = inventory.uomGroupName;
            this.itemsGroupName = inventory.itemsGroupName;
            this.itemsGroupCode = inventory.itemsGroupCode;
            this.salesVATGroup = inventory.salesVATGroup;
            this.arTaxCode = inventory.arTaxCode;
            this.availableQuantity = inventory.availableQuantity;
            this.basePrice = inventory.basePrice;
            this.basePriceCurrency = inventory.basePriceCurrency;

            udfs = new ArrayList<>();
            UserFieldsHelper.cloneUserFields(udfs, inventory.getUdfs());

            List<ItemPrice> inventoryItemPrices = inventory.getItemPrices();
            if (inventoryItemPrices != null && !inventoryItemPrices.isEmpty()) {
                if (this.itemPrices != null) {
                    this.itemPrices.clear();
                    this.itemPrices.addAll(inventoryItemPrices);
                } else {
                    this.itemPrices = new ArrayList<>(inventoryItemPrices);
                }
            }
            List<ItemWarehouse> inventoryItemWarehouse = inventory.getItemWarehouses();
            if (inventoryItemWarehouse != null && !inventoryItemWarehouse.isEmpty()) {
                if (this.itemWarehouses != null) {
                    this.itemWarehouses.clear();
                    this.itemWarehouses.addAll(inventoryItemWarehouse);
                } else {
                    this.itemWarehouses = new ArrayList<>(inventoryItemWarehouse);
                }
            }
            // Recompute the display values from the copied data
            populateVariables();
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Works only after __setDaoSession has given a non-null session; otherwise it throws
        // before touching the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void deserializeFromJSON(Object jsonValue) throws JSONException {
        // The base class must fill the fields first, because init links the user fields and
        // populateVariables derives the display strings from those values.
        super.deserializeFromJSON(jsonValue);
        init();
        populateVariables();
    }

    /**
     * Builds a synthetic warehouse, named by the ALL string, that totals stock across all entries.
     * Each field is parsed in its own try, so a value that fails to parse, including an empty
     * string, is logged and left out while the other sums continue. Null values are skipped, so
     * inStock values "4" and "x" give "4.0". It reads the field directly, without the lazy load,
     * and needs it non-null.
     */
    public ItemWarehouse getAllItemWarehouse() {
        Double allInStock = 0d;
        Double allOrdered = 0d;
        Double allCommited = 0d;
        ItemWarehouse iw;

        for (ItemWarehouse itemWarehouse : itemWarehouses) {
            iw = itemWarehouse;
            try {
                if (iw.inStock != null) allInStock = allInStock + Double.parseDouble(iw.inStock);
            } catch (NumberFormatException ex) {
                Logger.error(ex, ex.getMessage());
            }
            try {
                if (iw.ordered != null) allOrdered = allOrdered + Double.parseDouble(iw.ordered);
            } catch (NumberFormatException ex) {
                Logger.error(ex, ex.getMessage());
            }
            try {
                if (iw.commited != null) allCommited = allCommited + Double.parseDouble(iw.commited);
            } catch (NumberFormatException ex) {
                Logger.error(ex, ex.getMessage());
            }

        }
        ItemWarehouse allWarehouse = new ItemWarehouse();
        allWarehouse.warehouseName = ResourceUtil.getStringById(R.string.ALL);
        allWarehouse.inStock = Double.toString(allInStock);
        allWarehouse.ordered = Double.toString(allOrdered);
        allWarehouse.commited = Double.toString(allCommited);
        return allWarehouse;
    }

    public String getArTaxCode() {
        return arTaxCode;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getBasePriceCurrency() {
        return basePriceCurrency;
    }

    /**
     * Scans the field without lazy loading, and itemPrices must be non-null. The last entry whose
     * priceList is "1" wins; with none, the result is empty.
     */
    public String getCurrency() {
        String currency = "";
        for (ItemPrice itemPrice : itemPrices) {
            if (itemPrice.priceList.equals("1")) {
                currency = itemPrice.currency;
            }
        }
        return currency;
    }

    /**
     * For example, itemCode "A100" yields the base URL followed by "ItemImages?$key=A100"; the
     * code is appended as is.
     */
    public String getImageURL() {
        return BaseApi.getBaseUrl() + "ItemImages?$key=" + itemCode;
    }

    public String getItemCode() {
        return itemCode;
    }

    /**
     * Prefers the item code and falls back to the name when the code is null or empty.
     */
    public String getItemDescription() {
        if (!TextUtils.isEmpty(this.itemCode)) {
            return itemCode;
        } else {
            return itemName;
        }
    }


    public Long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ItemPrice> getItemPrices() {
        // Loads by itemId only while the field is null. The second null check inside the lock
        // means concurrent first calls keep whichever list was stored first. Throws when a load is
        // needed but no DAO session is attached.
        if (itemPrices == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ItemPrice> itemPricesNew = daoSession.getItemPriceDao().queryByItemId(itemId);
            synchronized (this) {
                if (itemPrices == null) {
                    itemPrices = itemPricesNew;
                }
            }
        }
        return itemPrices;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ItemWarehouse> getItemWarehouses() {
        // Same lazy pattern as getItemPrices, loading warehouse rows by itemId.
        if (itemWarehouses == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ItemWarehouse> itemWarehousesNew = daoSession.getItemWarehouseDao().queryByItemId(itemId);
            synchronized (this) {
                if (itemWarehouses == null) {
                    itemWarehouses = itemWarehousesNew;
                }
            }
        }
        return itemWarehouses;
    }

    public String getItemsGroupCode() {
        return itemsGroupCode;
    }

    public String getItemsGroupName() {
        return itemsGroupName;
    }

    /**
     * The item code serves as this object's key value.
     */
    @Override
    public String getKeyValue() {
        return itemCode;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }


    public Long getObjectIndex() {
        return objectIndex;
    }

    public String getQuantityOnStock() {
        return quantityOnStock;
    }


    public String getSalesItem() {
        return salesItem;
    }

    public String getSalesItemsPerUnit() {
        return salesItemsPerUnit;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public String getSalesVATGroup() {
        return salesVATGroup;
    }

    public long getShipTypeId() {
        return this.shipTypeId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ShippingType getShippingType() {
        // Reloads whenever shipTypeId differs from the key last resolved, so after setShipTypeId
        // the next call fetches the matching row. The fetched value, which greenDAO's load returns
        // as null when no row matches, is cached together with its key.
        long __key = this.shipTypeId;
        if (shippingType__resolvedKey == null || !shippingType__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShippingType shippingTypeNew = daoSession.getShippingTypeDao().load(__key);
            synchronized (this) {
                shippingType = shippingTypeNew;
                shippingType__resolvedKey = __key;
            }
        }
        return shippingType;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getTotalAvailableDisplay() {
        return totalAvailableDisplay;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<UserFieldsMD> getUdfs() {
        if (udfs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads user fields by objectIndex and itemId, under the same lazy pattern as
            // getItemPrices.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().queryByObject(objectIndex, itemId);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /**
     * Like getCurrency, returns the formatted price of the last entry with priceList "1", or empty
     * when none matches; itemPrices must be non-null.
     */
    public String getUnitPrice() {
        String price = "";
        for (ItemPrice itemPrice : itemPrices) {
            if (itemPrice.priceList.equals("1")) {
                price = StringUtils.formatAmount(itemPrice.price);
            }
        }
        return price;
    }

    public String getUnitPriceDisplay() {
        return unitPriceDisplay;
    }

    public String getUomGroupName() {
        return uomGroupName;
    }

    public String getUpDateDate() {
        return upDateDate;
    }

    public String getUpDateTime() {
        return upDateTime;
    }

    /**
     * Joins date and time with a space. A missing time becomes "00:00:00", and a missing date
     * returns the all-zero placeholder whatever the time.
     */
    public String getUpDateTimeStr() {
        if (!TextUtils.isEmpty(upDateDate)) {
            if (!TextUtils.isEmpty(upDateTime)) {
                return upDateDate + " " + upDateTime;
            } else {
                return upDateDate + " " + "00:00:00";
            }
        } else {
            return "0000-00-00 00:00:00";
        }
    }

    /**
     * Returns the field as is, without the lazy load that getUdfs performs, so the result can be
     * null.
     */
    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        return udfs;
    }

    public String getUserText() {
        return userText;
    }

    /**
     * Hands the current udfs list, which may be null, to UserFieldsHelper together with this item.
     */
    public void init() {
        UserFieldsHelper.initUserFields(udfs, this);
    }


    /**
     * Populate a set of local variables
     */
    public void populateVariables() {
        // The three populate steps always overwrite their fields, while the two formatZero values
        // below are replaced only when their sources are non-null.
        populateTotalAvailableDisplay();
        populateUnitPriceDisplay();
        populateBasePriceDisplayForRec();
        if (quantityOnStock != null) {
            quantityOnStockDisplay = StringUtils.formatZero(quantityOnStock);
        }
        if (salesItemsPerUnit != null) {
            salesItemsPerUnitDisplay = StringUtils.formatZero(salesItemsPerUnit);
        }
    }

    @Override
    public String queryStatement() {
        // Single quotes are doubled so the code fits inside the quoted SQL literal; for example,
        // A'1 becomes the condition on the ItemCode column = 'A''1'.
        String quotedItemCode = itemCode != null ? itemCode.replace("'", "''") : null;
        return String.format("%s = '%s'", InventoryDao.Properties.ItemCode.columnName, quotedItemCode);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this entity's fields from its row; throws rather than doing nothing when no DAO
        // is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetItemPrices() {
        // Synchronized like the lazy getters' assignment, so a reset cannot interleave with it.
        itemPrices = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetItemWarehouses() {
        itemWarehouses = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    @Override
    public void save() {
        // The item row is saved before its children so saveItem can copy the item's itemId into
        // them.
        super.save();
        saveItem(this);
    }

    /**
     * Fetching the lists through the getters can load them from the DAO session when null. Each
     * price and warehouse row gets the item's itemId before being saved, and user fields are saved
     * only when item.udfs is non-null.
     */
    public void saveItem(Inventory item) {
        List<ItemPrice> itemPrices = item.getItemPrices();
        for (ItemPrice dataItem : itemPrices) {
            dataItem.itemId = item.itemId;
            dataItem.save();
        }

        List<ItemWarehouse> itemWarehouses = item.getItemWarehouses();
        for (ItemWarehouse dataItem : itemWarehouses) {
            dataItem.itemId = item.itemId;
            dataItem.save();
        }

        if (item.udfs != null) {
            saveUDF(this.udfs, this.itemId);
        }
    }

    /**
     * Persists just the item row, leaving prices, warehouses and user fields unsaved.
     */
    public void saveItemOnly() {
        super.save();
    }

    public void setArTaxCode(String arTaxCode) {
        this.arTaxCode = arTaxCode;
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public void setBasePriceCurrency(String basePriceCurrency) {
        this.basePriceCurrency = basePriceCurrency;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemsGroupCode(String itemsGroupCode) {
        this.itemsGroupCode = itemsGroupCode;
    }

    public void setItemsGroupName(String itemsGroupName) {
        this.itemsGroupName = itemsGroupName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public void setQuantityOnStock(String quantityOnStock) {
        this.quantityOnStock = quantityOnStock;
    }

    public void setSalesItem(String salesItem) {
        this.salesItem = salesItem;
    }

    public void setSalesItemsPerUnit(String salesItemsPerUnit) {
        this.salesItemsPerUnit = salesItemsPerUnit;
    }

    public void setSalesUnit(String salesUnit) {
        this.salesUnit = salesUnit;
    }

    public void setSalesVATGroup(String salesVATGroup) {
        this.salesVATGroup = salesVATGroup;
    }

    public void setShipTypeId(long shipTypeId) {
        this.shipTypeId = shipTypeId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public void setShippingType(ShippingType shippingType) {
        // shipTypeId is a primitive long, so null cannot be represented and is rejected with an
        // exception.
        if (shippingType == null) {
            throw new DaoException("To-one property 'shipTypeId' has not-null constraint; cannot set to-one to null");
        }
        // Setting the object, id and resolved key together stops getShippingType from reloading
        // right after this call.
        synchronized (this) {
            this.shippingType = shippingType;
            shipTypeId = shippingType.getId();
            shippingType__resolvedKey = shipTypeId;
        }
    }

    public void setTotalAvailableDisplay(String totalAvailableDisplay) {
        this.totalAvailableDisplay = totalAvailableDisplay;
    }

    public void setUnitPriceDisplay(String unitPriceDisplay) {
        this.unitPriceDisplay = unitPriceDisplay;
    }

    public void setUomGroupName(String uomGroupName) {
        this.uomGroupName = uomGroupName;
    }

    public void setUpDateDate(String upDateDate) {
        this.upDateDate = upDateDate;
    }

    public void setUpDateTime(String upDateTime) {
        this.upDateTime = upDateTime;
    }

    public void setUserText(String userText) {
        this.userText = userText;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes the current field values to the existing row through the attached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Attaches the entity to a session and its Inventory DAO. Passing null detaches it, after
     * which delete, refresh, update and any lazy load of a null list throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInventoryDao() : null;
    }

}
