/*
 * Abstract base for one line of a sales document. Subclasses hold the stored values behind the
 * abstract getter and setter pairs, while this class builds display strings, tracks which price
 * fields were edited, and copies values between lines. populateVariables turns raw amounts into
 * formatted texts, choosing totals by currencyType and the price layout by the company's separate
 * price mode setting and priceMode. The display fields change only when it runs, which
 * setDocumentLineByInventory and setPreviewLine do after changing values. save stores the line
 * first and then its user-defined fields under the line's id.
 */
package b1.mobile.mbo.salesdocument;

import b1.service.mobile.android.R;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import app.mobile.dao.access.DataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class DocumentLine extends BaseBusinessObject implements Cloneable {

    //for further price display. 
    public String priceMode;
    /**
     * The display strings below are written only by populateVariables and keep their last values
     * until it runs again.
     */
    public String unitPriceDisplay;
    public String priceDisplay;
    public String grossPriceDisplay;
    public String priceAfterVATDisplay;
    public String lineTotalDisplay;
    public String warehouseDisplay;
    public String projectDisplay;
    /**
     * Compared with "CURRENCY_TYPE_F" and "CURRENCY_TYPE_S" to select foreign or system totals;
     * null or any other value selects the plain totals.
     */
    public String currencyType;

    // price display lines
    public String firstLinePriceDisplay;
    public String secondLinePriceDisplay;
    public String firstLineTotalDisplay;
    public String secondLineTotalDisplay;

    // line totals by price mode
    public String unitPriceLineTotalDisplay;
    public String priceAfterVATLineTotalDisplay;

    /**
     * Each abstract pair is backed by a subclass field. copyFrom and setPreviewLine read and write
     * line values through these accessors, one named pair at a time.
     */
    public abstract Long getId();

    public abstract void setId(Long id);

    public abstract String getLineNum();

    public abstract void setLineNum(String lineNum);

    public abstract String getItemCode();

    public abstract void setItemCode(String itemCode);

    public abstract String getItemDescription();

    public abstract void setItemDescription(String itemDescription);

    public abstract String getQuantity();

    public abstract void setQuantity(String quantity);

    public abstract String getShipDate();

    public abstract void setShipDate(String shipDate);

    public abstract String getUnitPrice();

    public abstract void setUnitPrice(String unitPrice);

    public abstract String getPrice();

    public abstract void setPrice(String price);

    public abstract String getDiscountPercent();

    public abstract void setDiscountPercent(String discountPercent);

    public abstract String getVatGroup();

    public abstract void setVatGroup(String vatGroup);

    public abstract String getPriceAfterVAT();

    public abstract void setPriceAfterVAT(String priceAfterVAT);

    public abstract String getLineTotal();

    public abstract void setLineTotal(String lineTotal);

    public abstract String getGrossTotal();

    public abstract void setGrossTotal(String grossTotal);

    public abstract String getGrossTotalFC();

    public abstract void setGrossTotalFC(String grossTotalFC);

    public abstract String getGrossTotalSC();

    public abstract void setGrossTotalSC(String grossTotalSC);

    public abstract String getCurrency();

    public abstract void setCurrency(String currency);

    public abstract String getWarehouseCode();

    public abstract void setWarehouseCode(String warehouseCode);

    public abstract String getWarehouseName();

    public abstract void setWarehouseName(String warehouseName);

    public abstract String getProjectCode();

    public abstract void setProjectCode(String projectCode);

    public abstract String getProjectName();

    public abstract void setProjectName(String projectName);

    public abstract String getCostingCode();

    public abstract void setCostingCode(String costingCode);

    public abstract String getCostingCode2();

    public abstract void setCostingCode2(String costingCode2);

    public abstract String getCostingCode3();

    public abstract void setCostingCode3(String costingCode3);

    public abstract String getCostingCode4();

    public abstract void setCostingCode4(String costingCode4);

    public abstract String getCostingCode5();

    public abstract void setCostingCode5(String costingCode5);

    public abstract String getTaxCode();

    public abstract void setTaxCode(String taxCode);

    public abstract String getTaxOnly();

    public abstract void setTaxOnly(String taxOnly);

    public abstract String getLineType();

    public abstract void setLineType(String lineType);

    public abstract String getRemainingOpenQuantity();

    public abstract void setRemainingOpenQuantity(String remainingOpenQuantity);

    public abstract String getDocCurrency();

    public abstract void setDocCurrency(String docCurrency);

    public abstract String getUnitsOfMeasurment();

    public abstract void setUnitsOfMeasurment(String unitsOfMeasurment);

    public abstract String getRowTotalFC();

    public abstract void setRowTotalFC(String rowTotalFC);

    public abstract String getRowTotalSC();

    public abstract void setRowTotalSC(String rowTotalSC);

    public abstract String getMeasureUnit();

    public abstract void setMeasureUnit(String measureUnit);

    public abstract String getBaseLine();

    public abstract void setBaseLine(String baseLine);

    public abstract String getBaseType();

    public abstract void setBaseType(String baseType);

    public abstract String getBaseEntry();

    public abstract void setBaseEntry(String baseEntry);

    public abstract String getLineTotalVL();

    public abstract void setLineTotalVL(String lineTotalVL);

    public abstract String getGrossPrice();

    public abstract void setGrossPrice(String grossPrice);

    /**
     * Protected, unlike the other accessors; save and copyFrom use them to persist and replace the
     * line's user-defined field list.
     */
    protected abstract void setUdfs(List<UserFieldsMD> udfs);

    protected abstract List<UserFieldsMD> getUdfs();

    /**
     * Kept as the string "true" or "false"; isAlternative overwrites it each time it runs with a
     * non-null line type.
     */
    public String Alternative = "false";

    /**
     * A line is alternative only when its line type is exactly "dlt_Alternative". With a null line
     * type it returns false and leaves Alternative untouched, so an earlier "true" stays.
     */
    public boolean isAlternative() {
        String currentLineType = getLineType();
        if (currentLineType != null) {
            Alternative = currentLineType.equals("dlt_Alternative") ? "true" : "false";
            return Alternative.equals("true");
        } else {
            return false;
        }

    }

    /* If some fields have been changed,
    updating the document needs to send the price parameters.
    */
    public boolean isUnitPriceUpdated = false;
    public boolean isPriceUpdated = false;
    public boolean isGrossPriceUpdated = false;
    public boolean isPriceAfterVATUpdated = false;
    public boolean isDiscountUpdated = false;
    public boolean isTaxCodeUpdated = false;
    public boolean isVatGroupUpdated = false;

    /**
     * True if any of the seven flags is set. No method in this class sets them and
     * resetDocumentByUpdateStatus here has an empty body, so setting and clearing them is up to
     * subclasses and callers.
     */
    public boolean isUpdated() {

        return isUnitPriceUpdated || isPriceUpdated || isGrossPriceUpdated ||
                isPriceAfterVATUpdated || isDiscountUpdated || isTaxCodeUpdated || isVatGroupUpdated;

    }

    /**
     * Starts with the first costing code and appends codes 2 to 5 after a semicolon each, skipping
     * empty ones; for example, codes "A", "", "C", "", "" give "A;C".
     */
    public String getCostingCodeDisplay() {
        StringBuilder cCodeDisplay = new StringBuilder(getCostingCode());
        if (!StringUtils.isEmpty(getCostingCode2())) {
            cCodeDisplay.append(';');
            cCodeDisplay.append(getCostingCode2());
        }
        if (!StringUtils.isEmpty(getCostingCode3())) {
            cCodeDisplay.append(';');
            cCodeDisplay.append(getCostingCode3());
        }
        if (!StringUtils.isEmpty(getCostingCode4())) {
            cCodeDisplay.append(';');
            cCodeDisplay.append(getCostingCode4());
        }
        if (!StringUtils.isEmpty(getCostingCode5())) {
            cCodeDisplay.append(';');
            cCodeDisplay.append(getCostingCode5());
        }
        return cCodeDisplay.toString();
    }


    /**
     * Amounts go through StringUtils.formatAmount and get a currency appended after one space.
     */
    public void populateVariables() {
        final String currency = getCurrency();

        // line total
        this.unitPriceLineTotalDisplay = StringUtils.formatAmount(getLineTotalByCurrencyType()) + " " + getDocCurrency();
        this.priceAfterVATLineTotalDisplay = StringUtils.formatAmount(getGrossTotalByCurrencyType()) + " " + getDocCurrency();
        this.lineTotalDisplay = unitPriceLineTotalDisplay;

        // display
        String unitPriceStr = getUnitPrice();
        // Unit price and price need both value and currency non-null, while after-VAT and gross
        // price are checked only for being non-empty. Any text whose check fails keeps its earlier
        // value.
        if (unitPriceStr != null && currency != null) {
            this.unitPriceDisplay = StringUtils.formatAmount(unitPriceStr) + " " + currency;
        }

        String priceStr = getPrice();
        if (priceStr != null && currency != null) {
            this.priceDisplay = StringUtils.formatAmount(priceStr) + " " + currency;
        }

        String priceAfterVATStr = getPriceAfterVAT();
        if (!StringUtils.isEmpty(priceAfterVATStr)) {
            this.priceAfterVATDisplay = StringUtils.formatAmount(priceAfterVATStr) + " " + currency;
        }

        String grossPriceStr = getGrossPrice();
        if (!StringUtils.isEmpty(grossPriceStr)) {
            this.grossPriceDisplay = StringUtils.formatAmount(grossPriceStr) + " " + currency;
        }

        String warehouseCodeStr = getWarehouseCode();
        String warehouseNameStr = getWarehouseName();
        // Only the code is checked; the name is appended as returned, and the project text below
        // follows the same rule.
        if (!StringUtils.isEmpty(warehouseCodeStr)) {
            this.warehouseDisplay = warehouseCodeStr + " - " + warehouseNameStr;
        }

        String projectCode = getProjectCode();
        if (!StringUtils.isEmpty(projectCode)) {
            this.projectDisplay = projectCode + " - " + getProjectName();
        }

        // With separate price mode off, the layout is fixed: unit price and net total on the first
        // line and an empty second line. With it on, priceMode picks the layout.
        if (CompanyService.getInstance().isEnableSeparatePriceMode()) {

            // No price mode blanks all four line texts.
            if (StringUtils.isEmpty(priceMode)) {
                this.firstLinePriceDisplay = "";
                this.secondLinePriceDisplay = "";

                this.firstLineTotalDisplay = "";
                this.secondLineTotalDisplay = "";
            } else if (priceMode.equals("pmdNetAndGross")) {

                // Net and gross mode shows the unit price with the net total first, then the gross
                // price after discount with the gross total.
                this.firstLinePriceDisplay = ResourceUtil.getStringById(R.string.UNIT_PRICE) + ": "
                        + this.unitPriceDisplay;
                this.firstLineTotalDisplay = ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL) + ": "
                        + this.unitPriceLineTotalDisplay;

                this.secondLinePriceDisplay = ResourceUtil.getStringById(R.string.GROSS_PRICE_AFTER_DISC_35) + ": "
                        + this.priceAfterVATDisplay;
                this.secondLineTotalDisplay = ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL) + ": "
                        + this.priceAfterVATLineTotalDisplay;
            } else if (priceMode.equals("pmdNet")) {

                this.firstLinePriceDisplay = ResourceUtil.getStringById(R.string.UNIT_PRICE) + ": "
                        + this.unitPriceDisplay;
                this.firstLineTotalDisplay = ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL) + ": "
                        + this.unitPriceLineTotalDisplay;

                this.secondLinePriceDisplay = "";
                this.secondLineTotalDisplay = "";
            } else if (priceMode.equals("pmdGross")) {

                // Gross-only mode shows the after-VAT price and the gross total on the first line.
                this.firstLinePriceDisplay = ResourceUtil.getStringById(R.string.GROSS_PRICE) + ": "
                        + this.priceAfterVATDisplay;
                this.firstLineTotalDisplay = ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL) + ": "
                        + this.priceAfterVATLineTotalDisplay;

                this.secondLinePriceDisplay = "";
                this.secondLineTotalDisplay = "";
            } else {
                // An unknown priceMode returns early and leaves the four line texts as they were;
                // the other display fields were already updated above.
                return;
            }
        } else {
            this.firstLinePriceDisplay = ResourceUtil.getStringById(R.string.UNIT_PRICE) + ": "
                    + this.unitPriceDisplay;
            this.firstLineTotalDisplay = ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL) + ": "
                    + this.unitPriceLineTotalDisplay;

            this.secondLinePriceDisplay = "";
            this.secondLineTotalDisplay = "";
        }
    }

    public void resetDocumentByUpdateStatus() {
    }


    /**
     * Picks GrossTotalFC for foreign, GrossTotalSC for system and GrossTotal otherwise. If the
     * chosen value is empty it returns "" without falling back; for example, "CURRENCY_TYPE_F"
     * with an empty GrossTotalFC gives "" even when GrossTotal is set.
     */
    public String getGrossTotalByCurrencyType() {
        String total = "";
        if ("CURRENCY_TYPE_F".equals(currencyType)) {
            if (!StringUtils.isEmpty(getGrossTotalFC())) {
                total = getGrossTotalFC();
            }
        } else if ("CURRENCY_TYPE_S".equals(currencyType)) {
            if (!StringUtils.isEmpty(getGrossTotalSC())) {
                total = getGrossTotalSC();
            }
        } else if (!StringUtils.isEmpty(getGrossTotal())) {
            total = getGrossTotal();
        }
        return total;
    }

    /**
     * Same selection for net line totals: RowTotalFC, RowTotalSC, or else LineTotal, again with ""
     * and no fallback when the chosen value is empty.
     */
    public String getLineTotalByCurrencyType() {
        String total = "";
        if ("CURRENCY_TYPE_F".equals(currencyType)) {
            if (!StringUtils.isEmpty(getRowTotalFC())) {
                total = getRowTotalFC();
            }
        } else if ("CURRENCY_TYPE_S".equals(currencyType)) {
            if (!StringUtils.isEmpty(getRowTotalSC())) {
                total = getRowTotalSC();
            }
        } else if (!StringUtils.isEmpty(getLineTotal())) {
            total = getLineTotal();
        }
        return total;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * The line is saved first. User-defined fields are then initialised against this line and, if
     * present, saved keyed by getId() as read after that save.
     */
    @Override
    public void save() {
        super.save();
        UserFieldsHelper.initUserFields(getUdfs(), this);
        if (getUdfs() != null) {
            saveUDF(getUdfs(), getId());
        }
    }

    /**
     * Copies by reflection only the String fields declared in DocumentLine itself: priceMode,
     * currencyType, Alternative and the display texts. Subclass fields, the boolean flags and
     * values behind the abstract accessors are not copied. A field that fails is logged and
     * skipped.
     */
    public void copyFromLine(DocumentLine documentLine) {
        Field[] fields = DocumentLine.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            Class<?> type = f.getType();
            try {
                if (type == String.class) {
                    String fValue = (String) f.get(documentLine);
                    f.set(this, fValue);
                }
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
            }
        }

    }

    /**
     * Delegates to the superclass clone; a CloneNotSupportedException is logged and null is
     * returned.
     */
    @Override
    public DocumentLine clone() {
        DocumentLine documentLine = null;
        try {
            documentLine = (DocumentLine) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(e, e.getMessage());
        }
        return documentLine;
    }

    /**
     * Starts a line for an item with quantity "1" and refreshes the display texts; price and
     * warehouse fields keep whatever they held.
     */
    public void setDocumentLineByInventory(Inventory inventory) {
        setItemCode(inventory.itemCode);
        setItemDescription(inventory.itemName);
        setQuantity("1");
        populateVariables();
    }

    @Override
    public void copyFrom(BaseBusinessObject from) {
        // Copying onto itself only passes each existing user-defined field to
        // UserFieldsMD.copyMetaData and returns, skipping the value copy below.
        if (this == from) {
            getUdfs(); // udf values are populated lazily.
            for (UserFieldsMD udf : getUdfs()) {
                UserFieldsMD.copyMetaData(udf);
            }
            return;
        }
        super.copyFrom(from);
        // Copies line values through the accessors, including id, line number and base references;
        // this block sets no display text and no update flag.
        if (from instanceof DocumentLine) {
            DocumentLine fromDl = (DocumentLine) from;
            setId(fromDl.getId());
            setBaseLine(fromDl.getBaseLine());
            setBaseType(fromDl.getBaseType());
            setBaseEntry(fromDl.getBaseEntry());
            setQuantity(fromDl.getQuantity());
            setCurrency(fromDl.getCurrency());
            setCostingCode(fromDl.getCostingCode());
            setDiscountPercent(fromDl.getDiscountPercent());
            setDocCurrency(fromDl.getDocCurrency());
            setItemCode(fromDl.getItemCode());
            setItemDescription(fromDl.getItemDescription());
            setLineNum(fromDl.getLineNum());
            setLineTotal(fromDl.getLineTotal());
            setLineType(fromDl.getLineType());
            setLineTotalVL(fromDl.getLineTotalVL());
            setMeasureUnit(fromDl.getMeasureUnit());
            setUnitPrice(fromDl.getUnitPrice());
            setPrice(fromDl.getPrice());
            setGrossPrice(fromDl.getGrossPrice());
            setPriceAfterVAT(fromDl.getPriceAfterVAT());
            setProjectCode(fromDl.getProjectCode());
            setProjectName(fromDl.getProjectName());
            setRemainingOpenQuantity(fromDl.getRemainingOpenQuantity());
            setRowTotalFC(fromDl.getRowTotalFC());
            setRowTotalSC(fromDl.getRowTotalSC());
            setShipDate(fromDl.getShipDate());
            setTaxCode(fromDl.getTaxCode());
            setTaxOnly(fromDl.getTaxOnly());
            setUnitsOfMeasurment(fromDl.getUnitsOfMeasurment());
            setVatGroup(fromDl.getVatGroup());
            setWarehouseCode(fromDl.getWarehouseCode());
            setWarehouseName(fromDl.getWarehouseName());
            setGrossTotal(fromDl.getGrossTotal());
            setGrossTotalFC(fromDl.getGrossTotalFC());
            setGrossTotalSC(fromDl.getGrossTotalSC());

            // User-defined fields are cloned into a new list, so this line never holds the same
            // list object as the source.
            ArrayList<UserFieldsMD> udfs = new ArrayList<UserFieldsMD>();
            UserFieldsHelper.cloneUserFields(udfs, fromDl.getUserFieldsMD());
            setUdfs(udfs);
        }
    }

    /**
     * Takes the recalculated prices, discount, totals, warehouse, unit, currency, VAT group and
     * tax code from a preview line. Item, quantity and ids are left alone, and the display texts
     * are refreshed at the end.
     */
    public void setPreviewLine(DocumentLine previewLine) {
        setUnitPrice(previewLine.getUnitPrice());
        setPrice(previewLine.getPrice());
        setGrossPrice(previewLine.getGrossPrice());
        setPriceAfterVAT(previewLine.getPriceAfterVAT());
        setDiscountPercent(previewLine.getDiscountPercent());
        setRowTotalFC(previewLine.getRowTotalFC());
        setRowTotalSC(previewLine.getRowTotalSC());
        setLineTotalVL(previewLine.getLineTotalVL());
        setLineTotal(previewLine.getLineTotal());
        setGrossTotalFC(previewLine.getGrossTotalFC());
        setGrossTotalSC(previewLine.getGrossTotalSC());
        setGrossTotal(previewLine.getGrossTotal());
        setWarehouseCode(previewLine.getWarehouseCode());
        setWarehouseName(previewLine.getWarehouseName());
        setUnitsOfMeasurment(previewLine.getUnitsOfMeasurment());
        setCurrency(previewLine.getCurrency());

        setVatGroup(previewLine.getVatGroup());
        setTaxCode(previewLine.getTaxCode());
        populateVariables();
    }
}
