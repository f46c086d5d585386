/*
 * Lazily created process-wide store of JSON strings for user-defined fields, one preference key
 * per business object type such as business partner, orders or invoices, kept in a PrefsStore
 * built on the application object. Only the service order and ticket detail JSON can be written
 * through this class; every getter returns whatever the store holds for its fixed key.
 */
package app.mobile.util;

import app.mobile.android.AppContext;
import app.mobile.android.Application;

public class UdfPreferences {
    private PrefsStore preferences;
    /**
     * volatile lets the double-checked getInstance publish the fully built instance to other
     * threads.
     */
    private static volatile UdfPreferences instance;

    private UdfPreferences() {
        // AppContext must already hold the application when getInstance is first called.
        Application app = AppContext.getApplication();
        preferences = new PrefsStore(app);
    }

    public static UdfPreferences getInstance() {
        // The outer check skips the lock once the instance exists; the inner one keeps two racing
        // threads from building two instances.
        if (instance == null) {
            synchronized (UdfPreferences.class) {
                if (instance == null) {
                    instance = new UdfPreferences();
                }
            }
        }
        return instance;
    }

    public void setServiceOrderJson(String json) {
        // Shares its key with getServiceOrderJson, so the next read returns this value.
        preferences.putString("pref_udf_service_order_json", json);
    }

    public void setTicketDetailJson(String json) {
        preferences.putString("pref_udf_ticket_detail_json", json);
    }

    public String getBpJson() {
        return preferences.getString("pref_udf_bp_json");
    }

    public String getContactPersonJson() {
        return preferences.getString("pref_udf_contact_person_json");
    }

    public String getInventoryJson() {
        return preferences.getString("pref_udf_inventory_json");
    }

    public String getQuotationJson() {
        return preferences.getString("pref_udf_quotation_json");
    }

    public String getOrderJson() {
        return preferences.getString("pref_udf_order_json");
    }

    public String getOpportunityJson() {
        return preferences.getString("pref_udf_opportunity_json");
    }

    public String getServiceOrderJson() {
        return preferences.getString("pref_udf_service_order_json");
    }

    public String getActivityJson() {
        return preferences.getString("pref_udf_activity_json");
    }

    public String getTicketDetailJson() {
        return preferences.getString("pref_udf_ticket_detail_json");
    }

    public String getSalesOrderLineJson() {
        return preferences.getString("pref_udf_sales_order_line_json");
    }

    public String getSalesQuotationLineJson() {
        return preferences.getString("pref_udf_sales_quotation_line_json");
    }

    public String getDeliveryJson() {
        return preferences.getString("pref_udf_delivery_json");
    }

    public String getDeliveryLineJson() {
        return preferences.getString("pref_udf_delivery_line_json");
    }

    public String getSalesInvoiceJson() {
        return preferences.getString("pref_udf_sales_invoice_json");
    }

    public String getSalesInvoiceLineJson() {
        return preferences.getString("pref_udf_sales_invoice_line_json");
    }
}
