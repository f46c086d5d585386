/*
 * Models a business partner record that is stored locally through greenDAO and exchanged as JSON
 * via fields tagged with ApiMeta names. Scalar fields use plain getters and setters. The child
 * lists (bill-to and ship-to addresses, contacts, payment methods, tax IDs, user fields) are
 * loaded lazily from the attached DaoSession, and each has a synchronized reset that forces a
 * reload. deserializeFromJSON fills the fields and then derives display values, while
 * serializeToString copies taxId0 back into the first tax ID entry before the base class writes
 * the JSON. __setDaoSession must run before delete, refresh, update or any lazy load of a list
 * that is still null; otherwise a DaoException is thrown.
 */
package b1.mobile.mbo.businesspartner;

import android.text.TextUtils;

import b1.service.mobile.android.R;
import app.mobile.dao.access.DataAccess;
import app.mobile.util.ObjectCopier;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.greendao.BusinessPartnerDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.common.EmployeeInfoList;
import b1.mobile.mbo.udf.UserFieldsMD;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class BusinessPartner extends BaseBusinessObject implements Cloneable {
    /** Used for active entities. */
    private transient BusinessPartnerDao myDao;
    /**
     * Session behind the lazy child getters; it stays null until __setDaoSession is called, and
     * deepCloneAll reassigns it by hand because the field is transient.
     */
    private transient DaoSession daoSession;

    /**
     * Table name reported by getTableName.
     */
    public static final String TABLE_NAME = "OCRD";

    /**
     * Business Partner Type
     *
     */
    public enum BPType {
        /**
         * getBPType yields Lead only for the cardType codes "cLid" and "lCustomer"; every other
         * value, including null, maps to Customer.
         */
        Customer,
        Lead
    }

    private String toSafeString(String str) {
        // Maps null to the empty string so that String.format in the description getters prints
        // nothing instead of the literal text "null".
        if (str == null) return "";
        return str;
    }

    /**
     * Get accountBalance.
     *
     */
    public String getAccountBalance() {
        return accountBalance;
    }

    /**
     * Get account balance description.
     *
     */
    public String getAccountBalanceDescription() {
        // Joins the formatted balance and the local currency with one space, for example
        // "<formatted 1200> USD"; a null currency leaves a trailing space after the amount.
        return String.format("%s %s", StringUtils.formatAmount(accountBalance), toSafeString(localCurrency));
    }

    /**
     * get activityCount.
     *
     */
    public String getActivityCount() {
        return activityCount;
    }

    /**
     * get averageSOAmount.
     *
     */
    public String getAverageSOAmount() {
        return averageSOAmount;
    }

    /**
     * Get cardType definition.
     *
     * @return BP's Type.
     */
    public BPType getBPType() {
        // Customer is the fallback, so a missing or unrecognised card type never produces a null
        // result.
        BPType ret = BPType.Customer;

        if (cardType != null) {
            if (cardType.equals("cLid") || cardType.equals("lCustomer")) {
                ret = BPType.Lead;
            }
        }
        return ret;
    }

    /**
     * Get BPTypeLocalized.
     *
     */
    public String getBPTypeLocalized() {
        // Zero serves as the "no resource" marker and yields an empty string; because getBPType
        // never returns null and the enum has two values, one of the two cases always picks a real
        // id.
        int resId = 0;

        switch (getBPType()) {
            case Customer:
                resId = R.string.CUSTOMER;
                break;

            case Lead:
                resId = R.string.LEAD;
                break;

            default:
                break;
        }

        return resId == 0 ? "" : ResourceUtil.getStringById(resId);
    }

    @ApiMeta(name = "Attachment")
    public Attachment attachment;

    /**
     * Get billTo.
     *
     */
    public List<Address> getBillTo() {
        // Lazy load: the query runs outside the lock, and the result is stored under the lock only
        // if no other thread has stored a list first, so every caller sees a single list instance.
        // A list already set by JSON deserialization or copyFrom is returned without touching the
        // session. With no list and no session, the method throws DaoException.
        if (billTo == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Bill-to addresses are looked up by cardCode, so cardCode must be set before the
            // first call.
            List<Address> billToNew = daoSession.getAddressDao().queryBillTo(cardCode);
            synchronized (this) {
                if (billTo == null) {
                    billTo = billToNew;
                }
            }
        }
        return billTo;
    }

    /**
     * Get billToDef.
     *
     */
    public String getBillToDef() {
        return billToDef;
    }

    /**
     * Get default bill to description.
     *
     */
    public String getBillToDefDescription() {
        // getDefaultBillTo reads the billTo field directly, without lazy loading, and always
        // returns an Address; with no match this gives the text of a newly created empty Address.
        Address defaultBillTo = getDefaultBillTo();

        if (defaultBillTo != null) {
            return defaultBillTo.toString();
        }

        return "";
    }

    /**
     * Get cardCode.
     *
     */
    public String getCardCode() {
        return cardCode;
    }

    /**
     * Get cardForeignName.
     *
     */
    public String getCardForeignName() {
        return cardForeignName;
    }

    /**
     * Get cardName.
     *
     */
    public String getCardName() {
        return cardName;
    }

    /**
     * Get cardType.
     *
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * Get contact.
     *
     */
    public Contact getContact(Long internalCode) {
        // Reads the contacts field without lazy loading, so an unloaded list returns null. Every
        // matching contact has this partner's cardCode and cardName written into it, not only the
        // one that is returned.
        Contact result = null;
        if (contacts != null && !contacts.isEmpty()) {
            // the last matching contact wins
            for (Iterator<Contact> iterator = contacts.iterator(); iterator.hasNext(); ) {
                Contact contact = iterator.next();
                // The comparison uses Long.equals, so it matches by value and not by boxed
                // identity.
                if (contact.internalCode.equals(internalCode)) {
                    contact.cardCode = cardCode;
                    contact.cardName = cardName;
                    result = contact;
                }
            }
        }

        return result;
    }

    /**
     * Get contact.
     *
     */
    public Contact getContact(String internalCode) {
        // Long.parseLong throws NumberFormatException for null or non-numeric text, for example
        // "abc"; numeric text such as "15" delegates to the Long overload.
        return getContact(Long.parseLong(internalCode));
    }

    /**
     * Get contact by name.
     *
     */
    public Contact getContactByName(String name) {
        // Matching is an exact, case-sensitive String.equals on the contact name; like getContact,
        // it stamps cardCode and cardName into each match and returns the last one.
        Contact result = null;
        if (contacts != null && !contacts.isEmpty()) {
            // the last matching contact wins
            for (Iterator<Contact> iterator = contacts.iterator(); iterator.hasNext(); ) {
                Contact contact = iterator.next();
                if (contact.name.equals(name)) {
                    contact.cardCode = cardCode;
                    contact.cardName = cardName;

                    result = contact;
                }
            }
        }

        return result;
    }

    /**
     * Get contactPerson.
     *
     */
    public String getContactPerson() {
        return contactPerson;
    }

    /**
     * Get contacts.
     *
     */
    public List<Contact> getContacts() {
        // Same lazy, double-checked load as getBillTo, keyed by cardCode and throwing DaoException
        // if detached while still unloaded.
        if (contacts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Contact> contactNew = daoSession.getContactDao().queryContacts(cardCode);
            synchronized (this) {
                if (contacts == null) {
                    contacts = contactNew;
                }
            }
        }
        return contacts;
    }

    /**
     * Get creditLimit.
     *
     */
    public String getCreditLimit() {
        return creditLimit;
    }

    /**
     * Get credit limit description.
     *
     */
    public String getCreditLimitDescription() {
        // A null or empty credit limit is shown as the formatted "0" rather than being passed to
        // formatAmount as empty text; the currency is appended after one space.
        return String.format("%s %s", StringUtils.isEmpty(creditLimit) ? StringUtils.formatAmount("0") : StringUtils.formatAmount(creditLimit), toSafeString(localCurrency));
    }

    /**
     * Get creditLimitUsedPercentage.
     *
     */
    public String getCreditLimitUsedPercentage() {
        return creditLimitUsedPercentage;
    }

    /**
     * Get currency.
     *
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Get default address.
     *
     */
    public Address getDefaultAddress(final String addressName, final List<Address> aoAddresses) {
        // Returns the first address whose addressName equals the requested name and stops there.
        // With a null list, a null name or no match, it returns a new blank Address, so callers
        // never receive null.
        Address modelResult = null;

        if (aoAddresses != null) {
            for (Address item : aoAddresses) {
                // item.addressName is the receiver of equals, so a null addressName argument
                // simply matches nothing.
                if (item.addressName.equals(addressName)) {
                    modelResult = item;
                    break;
                }
            }
        }

        if (modelResult == null) {
            modelResult = new Address();
        }

        return modelResult;
    }

    /**
     * Get default bill to.
     *
     */
    public Address getDefaultBillTo() {
        // Passes the raw billTo field, so if the bill-to list has not been loaded or deserialized
        // the result is the blank fallback Address.
        return getDefaultAddress(billToDef, billTo);
    }

    /**
     * Get default ship to.
     *
     */
    public Address getDefaultShipTo() {
        // Ship-to counterpart of getDefaultBillTo, reading the shipTo field directly.
        return getDefaultAddress(shipToDef, shipTo);
    }

    /**
     * Get deliveries.
     *
     */
    public String getDeliveries() {
        return deliveries;
    }

    /**
     * Get deliveryCount.
     *
     */
    public String getDeliveryCount() {
        return deliveryCount;
    }

    /**
     * Get email.
     *
     */
    public String getEmail() {
        return email;
    }

    /**
     * Get federalTaxID.
     *
     */
    public String getFederalTaxID() {
        return federalTaxID;
    }

    /**
     * Get frequency.
     *
     */
    public String getFrequency() {
        return frequency;
    }

    /**
     * Get groupCode.
     *
     */
    public String getGroupCode() {
        return groupCode;
    }

    /**
     * Get groupName.
     *
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Get id.
     *
     */
    public Long getId() {
        return id;
    }

    /**
     * Get industry.
     *
     */
    public String getIndustry() {
        return industry;
    }

    /**
     * Get invoiceCount.
     *
     */
    public String getInvoiceCount() {
        return invoiceCount;
    }

    @Override
    public String getKeyValue() {
        // cardCode is the business key; queryStatement builds its lookup condition from the same
        // value.
        return cardCode;
    }

    /**
     * Get lastActivityDays.
     *
     */
    public String getLastActivityDays() {
        return lastActivityDays;
    }

    /**
     * Get localCurrency.
     *
     */
    public String getLocalCurrency() {
        return localCurrency;
    }

    /**
     * Get main contact object.
     *
     * @return Main Contact object.
     */
    public Contact getMainContact() {
        // Picks the first contact whose name equals contactPerson, otherwise the first contact in
        // the list. It returns null only when the contacts field is null or empty, and it does not
        // lazy load.
        if (contacts != null && !contacts.isEmpty()) {
            Contact mainContact = null;
            for (Iterator<Contact> iterator = contacts.iterator(); iterator.hasNext(); ) {
                Contact contact = iterator.next();
                if (contact.name.equals(contactPerson)) {
                    mainContact = contact;
                    mainContact.cardCode = cardCode;
                    mainContact.cardName = cardName;
                    break;
                }
            }
            // Fallback when contactPerson matches no contact name; list order decides which
            // contact becomes the main one.
            if (mainContact == null) {
                // The chosen contact is stamped with cardCode and cardName in both branches, so
                // callers can use it without looking up the partner again.
                mainContact = contacts.get(0);
                mainContact.cardCode = cardCode;
                mainContact.cardName = cardName;
            }
            return mainContact;
        }

        return null;
    }

    /**
     * Get monetary.
     *
     */
    public String getMonetary() {
        return monetary;
    }

    /**
     * Get numOfOpenOppotunity.
     *
     */
    public String getNumOfOpenOppotunity() {
        return numOfOpenOppotunity;
    }

    /**
     * Get objectIndex.
     *
     */
    public Long getObjectIndex() {
        return objectIndex;
    }

    /**
     * Get opportunityCount.
     *
     */
    public String getOpportunityCount() {
        return opportunityCount;
    }

    /**
     * Get orderCount.
     *
     */
    public String getOrderCount() {
        return orderCount;
    }

    /**
     * Get ownerCode.
     *
     */
    public String getOwnerCode() {
        return ownerCode;
    }

    /**
     * Get ownerName.
     *
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Get paymentGroupCode.
     *
     */
    public String getPaymentGroupCode() {
        return paymentGroupCode;
    }

    /**
     * Get paymentGroupName.
     *
     */
    public String getPaymentGroupName() {
        return paymentGroupName;
    }

    /**
     * Get paymentMethodCode.
     *
     */
    public String getPaymentMethodCode() {
        return paymentMethodCode;
    }

    /**
     * Get paymentMethods.
     *
     */
    public List<PaymentMethod> getPaymentMethods() {
        // Lazy, double-checked load of payment methods by cardCode, with the same detached-session
        // DaoException as the other child getters.
        if (paymentMethods == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<PaymentMethod> paymentNew = daoSession.getPaymentMethodDao().queryPaymentMethods(cardCode);
            synchronized (this) {
                if (paymentMethods == null) {
                    paymentMethods = paymentNew;
                }
            }
        }
        return paymentMethods;
    }

    /**
     * Get phone.
     *
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Get prd.
     *
     */
    public String getPrd() {
        return prd;
    }

    /**
     * Get priceListName.
     *
     */
    public String getPriceListName() {
        return priceListName;
    }

    /**
     * Get priceListNum.
     *
     */
    public String getPriceListNum() {
        return priceListNum;
    }

    /**
     * Get priceMode.
     *
     */
    public String getPriceMode() {
        return priceMode;
    }

    /**
     * Get priceModeName.
     *
     */
    public String getPriceModeName() {
        if (!StringUtils.isEmpty(priceMode)) {
            // Caches the localized label into priceModeName. "pmGross" maps to GROSS and any other
            // non-empty code maps to NET; an empty priceMode leaves the previous cached value,
            // which may be null.
            priceModeName = ResourceUtil.getStringById(priceMode.equals("pmGross") ? R.string.GROSS : R.string.NET);
        }

        return priceModeName;
    }

    /**
     * Get probText.
     *
     */
    public String getProbText() {
        return probText;
    }

    /**
     * Get probability.
     *
     */
    public String getProbability() {
        return probability;
    }

    /**
     * Get project.
     *
     */
    public String getProject() {
        return project;
    }

    /**
     * Get quotationCount.
     *
     */
    public String getQuotationCount() {
        return quotationCount;
    }

    /**
     * Get recency.
     *
     */
    public String getRecency() {
        return recency;
    }

    /**
     * Get remarks.
     *
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Get rfm.
     *
     */
    public String getRfm() {
        return rfm;
    }

    /**
     * Get salesPersonCode.
     *
     */
    public String getSalesPersonCode() {
        return salesPersonCode;
    }

    /**
     * Get salesPersonName.
     *
     */
    public String getSalesPersonName() {
        return salesPersonName;
    }

    /**
     * Get series.
     *
     */
    public String getSeries() {
        return series;
    }

    /**
     * Get seriesName.
     *
     */
    public String getSeriesName() {
        return seriesName;
    }

    /**
     * Get shipTo.
     *
     */
    public List<Address> getShipTo() {
        // Lazy, double-checked load of ship-to addresses by cardCode, mirroring getBillTo.
        if (shipTo == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Address> shipToNew = daoSession.getAddressDao().queryShipTo(cardCode);
            synchronized (this) {
                if (shipTo == null) {
                    shipTo = shipToNew;
                }
            }
        }
        return shipTo;
    }

    /**
     * Get shipToDef.
     *
     */
    public String getShipToDef() {
        return shipToDef;
    }

    /**
     * Get default ship to description.
     *
     */
    public String getShipToDefDescription() {
        Address defaultShipTo = getDefaultShipTo();

        if (defaultShipTo != null) {
            return defaultShipTo.toString();
        }

        return "";
    }

    /**
     * Marked required in its ApiMeta tag.
     */
    @ApiMeta(name = "ShippingType", required = true)
    public String shippingType;

    /**
     * Get shippingType.
     *
     */
    public String getShippingType() {
        return shippingType;
    }

    /**
     * Get table name.
     *
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Get taxIds.
     *
     */
    public List<BPFiscalTaxID> getTaxIds() {
        // Lazy, double-checked load of fiscal tax IDs by cardCode; serializeToString and
        // deserializeFromJSON use the taxIds field directly instead of this getter.
        if (taxIds == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<BPFiscalTaxID> taxIdsNew = daoSession.getBpFiscalTaxIdDao().queryTaxIds(cardCode);
            synchronized (this) {
                if (taxIds == null) {
                    taxIds = taxIdsNew;
                }
            }
        }
        return taxIds;
    }

    /**
     * Get totalPotentialAmount.
     *
     */
    public String getTotalPotentialAmount() {
        return totalPotentialAmount;
    }

    /**
     * Get udfs.
     *
     */
    public List<UserFieldsMD> getUdfs() {
        // User fields are loaded lazily like the other child lists, but they are keyed by
        // objectIndex and id instead of cardCode.
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Both objectIndex and id must be set for the query to find this partner's user-field
            // rows.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao().queryUserFields(this.objectIndex, this.id);

            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }

        return udfs;
    }

    /**
     * Get upDateDate.
     *
     */
    public String getUpDateDate() {
        return upDateDate;
    }

    /**
     * Get upDateTime.
     *
     */
    public String getUpDateTime() {
        return upDateTime;
    }

    /**
     * Get upDateTime string.
     */
    public String getUpDateTimeStr() {
        String desc;

        // Returns a zero timestamp placeholder when no update date exists, appends midnight when
        // only the time is missing, and otherwise joins date and time with one space.
        if (TextUtils.isEmpty(upDateDate)) {
            desc = "0000-00-00 00:00:00";
        } else {
            if (TextUtils.isEmpty(upDateTime)){
                desc = upDateDate + " 00:00:00";
            } else {
                desc = upDateDate + " " + upDateTime;
            }
        }
        return desc;
    }

    /**
     * Get vatGroup.
     *
     */
    public String getVatGroup() {
        return vatGroup;
    }

    /**
     * Get webSite.
     *
     */
    public String getWebSite() {
        return webSite;
    }

    /**
     * init.
     *
     */
    public void init() {
        // Hands the current udfs field, possibly null, to the helper without triggering the lazy
        // load; deserializeFromJSON calls this right after the base class fills the fields.
        UserFieldsHelper.initUserFields(udfs, this);
    }

    /**
     * is all currency.
     *
     */
    public boolean isAllCurrency() {
        // True only when currency is exactly "##"; null or any other code gives false.
        return (null != currency) ? currency.equals("##") ? true : false : false;
    }

    /**
     * Process string localization.
     *
     */
    public void processLocalization() {
    }

    @Override
    public String queryStatement() {
        // Builds a SQL condition such as CARD_CODE = 'A''B' for cardCode A'B: single quotes are
        // doubled so that a quote cannot end the literal. A null cardCode becomes the text "null"
        // through String.valueOf.
        return String.format("%s = '%s'", BusinessPartnerDao.Properties.CardCode.columnName, String.valueOf(getCardCode()).replace("'", "''"));
    }

    static public BusinessPartner deepCloneAll(BusinessPartner bp) {
        // The deep copy produces the clone, but its transient session references are not carried
        // over and are reattached below.
        BusinessPartner result = (BusinessPartner)ObjectCopier.deepCopy(bp);

        // Only daoSession is restored; myDao stays null, so delete, refresh and update on the
        // clone throw until __setDaoSession is called on it.
        result.daoSession = bp.daoSession;

        // Each cloned user field gets the session of the source field at the same index, which
        // relies on the copy keeping the list order and size.
        if (bp.udfs != null) {
            for (int i = 0; i < bp.udfs.size(); ++i) {
                result.udfs.get(i).__setDaoSession(bp.udfs.get(i).getDaoSession());
            }
        }
        return result;
    }

    public static final String BROADCAST_BP_ADD_TAG = "bp-add";
    public static final String BROADCAST_BP_CHANGE_TAG = "bp-changes";
    /**
     * Defaults to the business-partner object type from UserFieldsHelper; together with id it
     * selects user-field rows in getUdfs.
     */
    public Long objectIndex = UserFieldsHelper.BUSINESS_PARTNER_TYPE;


    /**
     * Local record id; getUdfs uses it to query user fields and save passes it to saveUDF.
     */
    public Long id;

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Returns the raw field without lazy loading, so it is null until deserialization,
        // copyFrom or getUdfs fills it.
        return this.udfs;
    }

    @Override
    public Class<? extends DataAccess> getAddDataAccessClass() {
        return DataAddObject.class;
    }

    @Override
    public Class<? extends DataAccess> getUpdateDataAccessClass() {
        return DataUpdateObject.class;
    }

    @ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs ;

    @ApiMeta(name = "CardCode")
    public String cardCode;

    @ApiMeta(name = "CardName")
    public String cardName;

    @ApiMeta(name = "CardForeignName")
    public String cardForeignName;

    @ApiMeta(name = "CardType")
    public String cardType;

    @ApiMeta(name = "CreditLimit")
    public String creditLimit;

    @ApiMeta(name = "CurrentAccountBalance")
    public String accountBalance;

    @ApiMeta(name = "SalesPersonCode")
    public String salesPersonCode;

    @ApiMeta(name = "Phone1")
    public String phone;

    @ApiMeta(name = "EmailAddress")
    public String email;

    @ApiMeta(name = "Website")
    public String webSite;

    @ApiMeta(name = "FreeText")
    public String remarks;

    @ApiMeta(name = "PayTermsGrpName")
    public String paymentGroupName;

    @ApiMeta(name = "PayTermsGrpCode")
    public String paymentGroupCode;

    @ApiMeta(name = "PeymentMethodCode")
    public String paymentMethodCode;

    @ApiMeta(name = "OwnerCode")
    public String ownerCode;

    /**
     * Not mapped by ApiMeta; deserializeFromJSON fills it from the employee list by ownerCode, and
     * falls back to the NO_OWNER text when still empty.
     */
    public String ownerName;

    @ApiMeta(name = "SalesPersonName")
    public String salesPersonName;

    @ApiMeta(name = "BillToDescription")
    public List<Address> billTo;

    @ApiMeta(name = "ShipToDescription")
    public List<Address> shipTo;

    @ApiMeta(name = "ContactPerson")
    public String contactPerson;

    @ApiMeta(name = "BilltoDefault")
    public String billToDef;

    @ApiMeta(name = "ShipToDefault")
    public String shipToDef;

    /**
     * Derived text of the default bill-to address, set during deserializeFromJSON.
     */
    public String billToDescription = null;
    /**
     * Derived text of the default ship-to address, set during deserializeFromJSON and copied by
     * copyFrom.
     */
    public String shipToDescription = null;

    @ApiMeta(name = "PriceListName")
    public String priceListName;

    @ApiMeta(name = "PriceListNum")
    public String priceListNum;

    @ApiMeta(name = "PriceMode")
    public String priceMode;

    @ApiMeta(name = "LocalCurrency")
    public String localCurrency;

    @ApiMeta(name = "Currency")
    public String currency;

    @ApiMeta(name = "VatGroup")
    public String vatGroup;

    @ApiMeta(name = "FederalTaxID")
    public String federalTaxID;

    @ApiMeta(name = "Deliveries")
    public String deliveries;

    @ApiMeta(name = "Recency")
    public String recency;

    @ApiMeta(name = "Frequency")
    public String frequency;

    @ApiMeta(name = "Monetary")
    public String monetary;

    @ApiMeta(name = "RFM")
    public String rfm;

    @ApiMeta(name = "PRD")
    public String prd;

    @ApiMeta(name = "CreditLimitUsedPercentage")
    public String creditLimitUsedPercentage;

    @ApiMeta(name = "AverageSOAmount")
    public String averageSOAmount;

    @ApiMeta(name = "ActivityCount")
    public String activityCount;

    @ApiMeta(name = "OrderCount")
    public String orderCount;

    @ApiMeta(name = "QuotationCount")
    public String quotationCount;

    @ApiMeta(name = "OpportunityCount")
    public String opportunityCount;

    @ApiMeta(name = "DeliveryCount")
    public String deliveryCount;

    @ApiMeta(name = "InvoiceCount")
    public String invoiceCount;

    @ApiMeta(name = "Industry")
    public String industry;
    /**
     * Display name resolved from the industry code through IndustryList during deserialization.
     */
    public String industryName;

    @ApiMeta(name = "GroupName")
    public String groupName;

    @ApiMeta(name = "GroupCode")
    public String groupCode;

    @ApiMeta(name = "LastActivityDays")
    public String lastActivityDays;

    @ApiMeta(name = "NumOfOpenOppotunity")
    public String numOfOpenOppotunity;

    @ApiMeta(name = "TotalPotentialAmount")
    public String totalPotentialAmount;

    @ApiMeta(name = "ChurnFlag")
    public String probText;

    @ApiMeta(name = "ChurnProbability")
    public String probability;

    @ApiMeta(name = "Series")
    public String series;

    @ApiMeta(name = "SeriesName")
    public String seriesName;

    @ApiMeta(name = "ProjectCode")
    public String project;

    @ApiMeta(name = "UpdateDate")
    public String upDateDate;

    @ApiMeta(name = "UpdateTime")
    public String upDateTime;

    @ApiMeta(name = "ContactEmployees")
    public List<Contact> contacts;

    @ApiMeta(name = "BPFiscalTaxIDCollection")
    public List<BPFiscalTaxID> taxIds;

    @ApiMeta(name = "BPPaymentMethods")
    public List<PaymentMethod> paymentMethods;

    /**
     * Mirror of the first tax ID entry's taxId0: deserializeFromJSON reads it from there, and
     * serializeToString writes it back before the JSON is produced.
     */
    public String taxId0;

    public String cardTypeDescription;

    /**
     * Cached localized price mode label, refreshed by getPriceModeName whenever priceMode is
     * non-empty.
     */
    public String priceModeName;

    public synchronized void resetBillTo() {
        // Clearing the field under the same monitor as the lazy getters makes the next getBillTo
        // query the session again.
        billTo = null;
    }

    public synchronized void resetShipTo() {
        // Forces the next getShipTo call to reload the ship-to addresses from the session.
        shipTo = null;
    }

    public synchronized void resetPaymentMethods() {
        // Forces the next getPaymentMethods call to reload from the session.
        paymentMethods = null;
    }

    public synchronized void resetTaxIds() {
        // Forces the next getTaxIds call to reload from the session.
        taxIds = null;
    }
    public synchronized void resetContacts() {
        // Forces the next getContacts call to reload from the session.
        contacts = null;
    }

    public synchronized void resetUdfs() {
        // Forces the next getUdfs call to reload from the session, using the current objectIndex
        // and id.
        udfs = null;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setActivityCount(String activityCount) {
        this.activityCount = activityCount;
    }

    public void setAverageSOAmount(String averageSOAmount) {
        this.averageSOAmount = averageSOAmount;
    }

    public void setBillToDef(String billToDef) {
        this.billToDef = billToDef;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardForeignName(String cardForeignName) {
        this.cardForeignName = cardForeignName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCreditLimitUsedPercentage(String creditLimitUsedPercentage) {
        this.creditLimitUsedPercentage = creditLimitUsedPercentage;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeliveries(String deliveries) {
        this.deliveries = deliveries;
    }

    public void setDeliveryCount(String deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFederalTaxID(String federalTaxID) {
        this.federalTaxID = federalTaxID;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setInvoiceCount(String invoiceCount) {
        this.invoiceCount = invoiceCount;
    }

    public void setLastActivityDays(String lastActivityDays) {
        this.lastActivityDays = lastActivityDays;
    }

    public void setLocalCurrency(String localCurrency) {
        this.localCurrency = localCurrency;
    }

    public void setMonetary(String monetary) {
        this.monetary = monetary;
    }

    public void setNumOfOpenOppotunity(String numOfOpenOppotunity) {
        this.numOfOpenOppotunity = numOfOpenOppotunity;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public void setOpportunityCount(String opportunityCount) {
        this.opportunityCount = opportunityCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPaymentGroupCode(String paymentGroupCode) {
        this.paymentGroupCode = paymentGroupCode;
    }

    public void setPaymentGroupName(String paymentGroupName) {
        this.paymentGroupName = paymentGroupName;
    }

    public void setPaymentMethodCode(String paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setPriceListName(String priceListName) {
        this.priceListName = priceListName;
    }

    public void setPriceListNum(String priceListNum) {
        this.priceListNum = priceListNum;
    }

    public void setPriceMode(String priceMode) {
        this.priceMode = priceMode;
    }

    public void setProbText(String probText) {
        this.probText = probText;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setQuotationCount(String quotationCount) {
        this.quotationCount = quotationCount;
    }

    public void setRecency(String recency) {
        this.recency = recency;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRfm(String rfm) {
        this.rfm = rfm;
    }

    public void setSalesPersonCode(String salesPersonCode) {
        this.salesPersonCode = salesPersonCode;
    }

    public void setSalesPersonName(String salesPersonName) {
        this.salesPersonName = salesPersonName;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setShipToDef(String shipToDef) {
        this.shipToDef = shipToDef;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public void setTotalPotentialAmount(String totalPotentialAmount) {
        this.totalPotentialAmount = totalPotentialAmount;
    }

    public void setUpDateDate(String upDateDate) {
        this.upDateDate = upDateDate;
    }

    public void setUpDateTime(String upDateTime) {
        this.upDateTime = upDateTime;
    }

    public void setVatGroup(String vatGroup) {
        this.vatGroup = vatGroup;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public static Boolean isCustomer(BusinessPartner bp) {
        // Returns a boxed Boolean and dereferences bp without a check, so a null argument throws
        // NullPointerException.
        return bp.getBPType() == BPType.Customer;
    }

    /**
     * Sets every scalar column, including objectIndex, which overrides the field default. The
     * child lists and udfs stay null and load lazily once a session is attached.
     */
    public BusinessPartner(Long id, String cardCode, String cardName, String cardForeignName, String cardType, String creditLimit, String accountBalance, String salesPersonCode, String phone, String email, String webSite, String remarks, String paymentGroupName, String paymentGroupCode, String paymentMethodCode, String ownerCode, String ownerName, String salesPersonName, String contactPerson, String billToDef, String shipToDef, String priceListName, String priceListNum, String priceMode, String localCurrency, String currency, String vatGroup, String federalTaxID, String deliveries, String recency, String frequency, String monetary, String rfm, String prd, String creditLimitUsedPercentage, String averageSOAmount, String activityCount, String orderCount, String quotationCount, String opportunityCount, String deliveryCount, String invoiceCount, String industry, String groupName, String groupCode, String lastActivityDays, String numOfOpenOppotunity, String totalPotentialAmount, String probText, String probability, String series, String seriesName, String project, String shippingType, Long objectIndex, String upDateDate, String upDateTime) {
        this.id = id;
        this.cardCode = cardCode;
        this.cardName = cardName;
        this.cardForeignName = cardForeignName;
        this.cardType = cardType;
        this.creditLimit = creditLimit;
        this.accountBalance = accountBalance;
        this.salesPersonCode = salesPersonCode;
        this.phone = phone;
        this.email = email;
        this.webSite = webSite;
        this.remarks = remarks;
        this.paymentGroupName = paymentGroupName;
        this.paymentGroupCode = paymentGroupCode;
        this.paymentMethodCode = paymentMethodCode;
        this.ownerCode = ownerCode;
        this.ownerName = ownerName;
        this.salesPersonName = salesPersonName;
        this.contactPerson = contactPerson;
        this.billToDef = billToDef;
        this.shipToDef = shipToDef;
        this.priceListName = priceListName;
        this.priceListNum = priceListNum;
        this.priceMode = priceMode;
        this.localCurrency = localCurrency;
        this.currency = currency;
        this.vatGroup = vatGroup;
        this.federalTaxID = federalTaxID;
        this.deliveries = deliveries;
        this.recency = recency;
        this.frequency = frequency;
        this.monetary = monetary;
        this.rfm = rfm;
        this.prd = prd;
        this.creditLimitUsedPercentage = creditLimitUsedPercentage;
        this.averageSOAmount = averageSOAmount;
        this.activityCount = activityCount;
        this.orderCount = orderCount;
        this.quotationCount = quotationCount;
        this.opportunityCount = opportunityCount;
        this.deliveryCount = deliveryCount;
        this.invoiceCount = invoiceCount;
        this.industry = industry;
        this.groupName = groupName;
        this.groupCode = groupCode;
        this.lastActivityDays = lastActivityDays;
        this.numOfOpenOppotunity = numOfOpenOppotunity;
        this.totalPotentialAmount = totalPotentialAmount;
        this.probText = probText;
        this.probability = probability;
        this.series = series;
        this.seriesName = seriesName;
        this.project = project;
        this.shippingType = shippingType;
        this.objectIndex = objectIndex;
        this.upDateDate = upDateDate;
        this.upDateTime = upDateTime;
    }

    /**
     * Leaves all fields at their defaults; objectIndex keeps the business-partner type from its
     * initializer.
     */
    public BusinessPartner() {
    }

    /** called by internal mechanisms, do not call yourself. */
    
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the object: both the session and myDao become null, so later lazy
        // loads and delete, refresh or update throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBusinessPartnerDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject bo) {
        // The base class copies its own state first; if the source is not a BusinessPartner,
        // nothing more is copied.
        super.copyFrom(bo);

        if (!(bo instanceof BusinessPartner))
            return;

        BusinessPartner bp =(BusinessPartner) bo;

        // This override itself does not assign id, objectIndex, vatGroup, deliveryCount,
        // invoiceCount or the update date and time, so those keep this object's values.
        this.cardCode = bp.cardCode;
        this.cardName = bp.cardName;
        this.cardForeignName = bp.cardForeignName;

        this.cardType = bp.cardType;

        this.groupCode = bp.groupCode;
        this.groupName = bp.groupName;

        this.paymentGroupCode = bp.paymentGroupCode;
        this.paymentGroupName = bp.paymentGroupName;

        this.priceListName = bp.priceListName;
        this.priceListNum = bp.priceListNum;
        this.priceMode = bp.priceMode;

        this.phone= bp.phone;
        this.federalTaxID = bp.federalTaxID;
        this.shipToDescription = bp.shipToDescription;
        this.email = bp.email;
        this.webSite = bp.webSite;
        this.remarks = bp.remarks;
        this.contactPerson = bp.contactPerson;
        this.udfs = bp.getUdfs();

        // Gives this object its own user-field list filled from the source. The source's getters
        // may lazy load, so an unloaded source needs an attached session or DaoException is
        // thrown.
        this.udfs = new ArrayList<UserFieldsMD>();
        UserFieldsHelper.cloneUserFields(this.udfs, bp.getUdfs());

        // A new list receives the source's contact objects; the list is separate, but the Contact
        // instances are shared with the source.
        this.contacts = new ArrayList<Contact>();

        // Calls the lazy getter, so contacts are queried from the source's session if the source
        // has not loaded them yet.
        List<Contact> sapContacts = bp.getContacts();
        if (null != sapContacts && !sapContacts.isEmpty()) {
            this.contacts.clear();
            this.contacts.addAll(sapContacts);
        }

        this.billToDef = bp.billToDef;
        this.shipToDef = bp.shipToDef;

        // A separate ship-to list holding the same Address instances as the source, loaded lazily
        // from the source if needed.
        this.shipTo = new ArrayList<Address>();

        List<Address> sapShipTo = bp.getShipTo();
        if (null != sapShipTo && !sapShipTo.isEmpty()) {
            this.shipTo.clear();
            this.shipTo.addAll(sapShipTo);
        }

        // A separate bill-to list holding the same Address instances as the source, loaded lazily
        // from the source if needed.
        this.billTo = new ArrayList<Address>();

        List<Address> sapBillTo = bp.getBillTo();
        if (null != sapBillTo && !sapBillTo.isEmpty()) {
            this.billTo.clear();
            this.billTo.addAll(sapBillTo);
        }

        this.salesPersonName = bp.salesPersonName;
        this.creditLimit = bp.creditLimit;
        this.accountBalance = bp.accountBalance;
        this.salesPersonCode = bp.salesPersonCode;
        this.paymentMethodCode = bp.paymentMethodCode;
        this.ownerCode = bp.ownerCode;
        this.ownerName = bp.ownerName;
        this.contactPerson = bp.contactPerson;
        this.priceListName = bp.priceListName;
        this.priceListNum = bp.priceListNum;
        this.priceMode = bp.priceMode;
        this.localCurrency = bp.localCurrency;
        this.currency = bp.currency;
        this.federalTaxID = bp.federalTaxID;
        this.deliveries = bp.deliveries;
        this.recency = bp.recency;
        this.frequency = bp.frequency;
        this.monetary = bp.monetary;
        this.rfm = bp.rfm;
        this.prd = bp.prd;
        this.creditLimitUsedPercentage = bp.creditLimitUsedPercentage;
        this.averageSOAmount = bp.averageSOAmount;
        this.activityCount = bp.activityCount;
        this.orderCount = bp.orderCount;
        this.quotationCount = bp.quotationCount;
        this.opportunityCount = bp.opportunityCount;
        this.industry = bp.industry;
        this.lastActivityDays = bp.lastActivityDays;
        this.numOfOpenOppotunity = bp.numOfOpenOppotunity;
        this.totalPotentialAmount = bp.totalPotentialAmount;
        this.probText = bp.probText;
        this.probability = bp.probability;
        this.series = bp.series;
        this.seriesName = bp.seriesName;
        this.project = bp.project;
        this.shippingType = bp.shippingType;

        if (null != bp.paymentMethods) {
            this.paymentMethods = new ArrayList<PaymentMethod>(bp.paymentMethods);
        }

        // Payment methods end up in a fresh list filled from the source's lazily loaded list.
        this.paymentMethods = new ArrayList<PaymentMethod>();
        List<PaymentMethod> sapPaymentMethods = bp.getPaymentMethods();
        if (null != sapPaymentMethods && !sapPaymentMethods.isEmpty()) {
            this.paymentMethods.clear();
            this.paymentMethods.addAll(sapPaymentMethods);
        }


        // Tax IDs follow the same pattern: a fresh list filled from the source's lazily loaded tax
        // IDs.
        this.taxIds = new ArrayList<BPFiscalTaxID>();
        List<BPFiscalTaxID> sapTaxIds = bp.getTaxIds();
        if (null != sapTaxIds && !sapTaxIds.isEmpty()) {
            this.taxIds.clear();
            this.taxIds.addAll(sapTaxIds);
        }
    }

    /** Delete this object from the database. */
    public void delete() {
        // Needs myDao, which only __setDaoSession sets; a deep clone or newly constructed object
        // throws here until a session is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Saves the object and its child records. */
    @Override
    public void save() {
        // The partner row is saved by the base class before its children, then each child list is
        // saved in turn through the lazy getters, which throw DaoException if a list is unloaded
        // and no session is attached.
        super.save();

        // save contacts
        for (Contact con : getContacts()) {
            // Contacts and addresses get the parent's cardCode so that the cardCode-based queries
            // in the lazy getters find them again; payment methods and tax IDs are saved without
            // stamping.
            con.cardCode = cardCode;
            con.save();
        }

        // save billto address
        for (Address address : getBillTo()) {
            // Bill-to rows are stamped with cardCode, matching the key queryBillTo uses in
            // getBillTo.
            address.cardCode = cardCode;
            address.save();
        }

        // save shipto address
        for (Address address : getShipTo()) {
            // Ship-to rows are stamped with cardCode, matching the key queryShipTo uses in
            // getShipTo.
            address.cardCode = cardCode;
            address.save();
        }

        // save payment methods
        for (PaymentMethod pay : getPaymentMethods()) {
            // Payment methods are saved as they are, keeping whatever partner code they already
            // carry.
            pay.save();
        }

        // save tax id
        for (BPFiscalTaxID taxId : getTaxIds()) {
            taxId.save();
        }

        // User fields are saved last under this.id, and only when the udfs field is already
        // non-null; this step does not lazy load.
        if (udfs != null) {
            saveUDF(udfs, this.id);
        }
    }

    /** Refreshes this object from the database. */
    public void refresh() {
        // Reloads the scalar columns through myDao and throws DaoException when detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Updates this object in the database. */
    public void update() {
        // Writes the scalar columns through myDao and throws DaoException when detached; child
        // lists are not written here, unlike save.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public void deserializeFromJSON(Object SAPObject) throws JSONException {
        // The base class first fills the ApiMeta-tagged fields from the JSON object, and the steps
        // below then derive display values from them.
        super.deserializeFromJSON(SAPObject);

        // Prepares user fields from the udfs list that was just deserialized, before any other
        // derived value is computed.
        init();

        // getDefaultAddress never returns null, so both descriptions are always assigned, becoming
        // the text of a blank Address when no default name matches.
        Address defBillTo = getDefaultAddress(billToDef, billTo);

        if (defBillTo != null) {
            billToDescription = defBillTo.toString();
        }

        Address defShipTo = getDefaultAddress(shipToDef, shipTo);

        if (defShipTo != null) {
            shipToDescription = defShipTo.toString();
        }

        // industryName is looked up only for a non-empty industry code; otherwise it keeps its
        // previous value.
        if (!StringUtils.isEmpty(industry)) {
            industryName = IndustryList.getInstance().getIndustryNameByCode(industry);
        }

        // Called only for its side effect of caching priceModeName from the freshly deserialized
        // priceMode.
        getPriceModeName();

        // Replaces any ownerName with the employee list's name for ownerCode; the NO_OWNER
        // fallback at the end covers an empty result.
        if (!StringUtils.isEmpty(ownerCode)) {
            ownerName = EmployeeInfoList.getInstance().getEmployeeNameByCode(ownerCode);
        }

        // Mirrors the first tax ID into taxId0 so that serializeToString can write it back in the
        // same slot.
        if (taxIds != null && taxIds.size() > 0) {
            this.taxId0 = taxIds.get(0).taxId0;
        }

        // Each deserialized address derives its own extra fields through updateAddressInfo.
        if (null != billTo) {
            for (Address address : billTo) {
                address.updateAddressInfo();
            }
        }

        if (null != shipTo) {
            for (Address address : shipTo) {
                address.updateAddressInfo();
            }
        }

        // Missing counters become "0" so that the display shows zero instead of a blank;
        // deliveryCount and invoiceCount are not defaulted here.
        if (TextUtils.isEmpty(activityCount)){
            activityCount = "0";
        }
        if (TextUtils.isEmpty(opportunityCount)){
            opportunityCount = "0";
        }
        if (TextUtils.isEmpty(quotationCount)){
            quotationCount = "0";
        }
        if (TextUtils.isEmpty(orderCount)){
            orderCount = "0";
        }

        // Applied last, after the employee lookup, so it also covers owner codes that have no
        // known name.
        if (TextUtils.isEmpty(ownerName)) {
            ownerName = ResourceUtil.getStringById(R.string.NO_OWNER);
        }
    }

    @Override
    public String serializeToString() {
        // Changes the object before serializing: a null tax list is created and an empty one gets
        // a blank BPFiscalTaxID, so there is always an entry at index 0.
        if (taxIds == null)
            taxIds = new ArrayList<BPFiscalTaxID>();

        if (taxIds.size() == 0)
            taxIds.add(new BPFiscalTaxID());

        // The first tax ID receives taxId0 and this partner's cardCode, which overwrites whatever
        // that entry held before the base class serializes the object.
        taxIds.get(0).taxId0 = taxId0;
        taxIds.get(0).BPCode = cardCode;

        return super.serializeToString();
    }

}
