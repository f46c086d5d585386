/*
 * Holds per-module on/off state for an insertion-ordered set of keys, with descriptions and a list
 * of mandatory keys that setChecked and setCheckedAll leave unchanged. The module predicates
 * compare the module name with localized string resources, so the module must be set to exactly
 * that localized text. Instances are Serializable and can point to a childSetting.
 */
package b1.mobile.mbo;

import b1.service.mobile.android.R;
import app.mobile.util.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BOUDFSetting implements Serializable {

    public static final String BROADCAST_CHANGE_TAG = "setting_changed";

    public BOUDFSetting childSetting = null;
    private String module = "";
    private LinkedHashMap<String, Boolean> udfSettings = new LinkedHashMap<String, Boolean>();
    private LinkedHashMap<String, String> udfDescription = new LinkedHashMap<String, String>();
    private ArrayList<String> mandatorySettings = new ArrayList<String>();

    public BOUDFSetting() {
    }

    /**
     * Uses the given map itself, so later setChecked calls also change the caller's map.
     */
    public BOUDFSetting(String module, LinkedHashMap<String, Boolean> s) {
        this.module = module;
        udfSettings = s;
    }

    public BOUDFSetting(LinkedHashMap<String, Boolean> s) {
        udfSettings = s;
    }

    public LinkedHashMap<String, String> getDescription() {
        return udfDescription;
    }

    public ArrayList<String> getMandatorySettings() {
        return mandatorySettings;
    }

    public String getModule() {
        return module;
    }

    public LinkedHashMap<String, Boolean> getSettings() {
        return udfSettings;
    }

    /**
     * True when every non-mandatory key is checked; the values of mandatory keys are ignored and
     * an empty map yields true. For example, {A:true, B:false} with mandatory [B] yields true.
     */
    public boolean hasCheckedAll() {
        for (String key : udfSettings.keySet()) {
            if (!mandatorySettings.contains(key) && !udfSettings.get(key)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasContactPerson() {
        return module.equals(ResourceUtil.getStringById(R.string.BUSINESS_PARTNER));
    }

    public boolean hasDocumentLine() {
        return module.equals(ResourceUtil.getStringById(R.string.SALES_QUOTATIONS))
                || module.equals(ResourceUtil.getStringById(R.string.SALES_ORDERS))
                || module.equals(ResourceUtil.getStringById(R.string.DELIVERY_13))
                || module.equals(ResourceUtil.getStringById(R.string.INVOICE));
    }

    /**
     * The key must be present: get returns null for an absent key and unboxing that null throws
     * NullPointerException.
     */
    public boolean isChecked(String key) {
        return udfSettings.get(key);
    }

    public boolean isDeliveryLine() {
        return module.equals(ResourceUtil.getStringById(R.string.DELIVERY_13));
    }

    public boolean isInvoiceLine() {
        return module.equals(ResourceUtil.getStringById(R.string.INVOICE));
    }

    public boolean isSaleOrderLine() {
        return module.equals(ResourceUtil.getStringById(R.string.SALES_ORDERS));
    }

    public boolean isSaleQuotationLine() {
        return module.equals(ResourceUtil.getStringById(R.string.SALES_QUOTATIONS));
    }

    /**
     * Unknown keys are ignored, so no key is ever added here, and mandatory keys keep their value.
     */
    public void setChecked(String key, boolean checked) {
        if (udfSettings.containsKey(key) && !mandatorySettings.contains(key)) {
            udfSettings.put(key, checked);
        }
    }

    /**
     * Putting values for existing keys while iterating keySet only replaces values, so the
     * insertion-ordered map is not structurally modified during the loop.
     */
    public void setCheckedAll(boolean checked) {
        for (String key : udfSettings.keySet()) {
            if (!mandatorySettings.contains(key)) {
                udfSettings.put(key, checked);
            }
        }
    }

    /**
     * Stores the caller's list itself, so later changes to it affect hasCheckedAll and both
     * setters.
     */
    public void setMandatorySettings(ArrayList<String> mandatorySettings) {
        this.mandatorySettings = mandatorySettings;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setUdfDescription(LinkedHashMap<String, String> description) {
        this.udfDescription = description;
    }
}
