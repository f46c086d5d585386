/*
 * Keeps one encrypted greenDAO database and session for each login, keyed by the string that
 * SessionSettings builds, and maps business objects to the DAO that stores them. Every getInstance
 * call sets the shared currentUserName key and opens that key's database the first time it is
 * seen. The instance methods then look up the UserDaoCache for that key. As a result, getDao,
 * getDaoSession, clearCache and release all act on whichever session the most recent getInstance
 * call selected. release closes that database and forgets it, so the next getInstance for the same
 * key opens it again.
 */
package b1.mobile.dao.greendao;

import android.content.Context;
import android.content.Intent;

import app.mobile.android.AppContext;
import b1.mobile.mbo.SearchHistory;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityCheckIn;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.activity.ActivityRecipient;
import b1.mobile.mbo.activity.ActivityRecipientLine;
import b1.mobile.mbo.activity.ActivityRecipientList;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalDraftList;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.mobile.mbo.approval.DraftForApproval;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BPFiscalTaxID;
import b1.mobile.mbo.businesspartner.BPGroupList;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.BusinessPartnerList;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.businesspartner.Countries;
import b1.mobile.mbo.businesspartner.Country;
import b1.mobile.mbo.businesspartner.IndustryList;
import b1.mobile.mbo.businesspartner.PaymentMethod;
import b1.mobile.mbo.businesspartner.State;
import b1.mobile.mbo.businesspartner.States;
import b1.mobile.mbo.common.AllBOCount;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.InventoryList;
import b1.mobile.mbo.inventory.ItemPrice;
import b1.mobile.mbo.inventory.ItemWarehouse;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.inventory.WarehouseList;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.OpportunityList;
import b1.mobile.mbo.opportunity.PipelineStageList;
import b1.mobile.mbo.opportunity.SalesOpportunitiesLine;
import b1.mobile.mbo.opportunity.SalesStage;
import b1.mobile.mbo.opportunity.SalesStageList;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryLine;
import b1.mobile.mbo.salesdocument.delivery.DeliveryList;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.draft.DraftLine;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.invoice.InvoiceLine;
import b1.mobile.mbo.salesdocument.invoice.InvoiceList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationList;
import b1.mobile.mbo.service.ApplyOrdersList;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.KnowledgeBaseSolutionList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceCallInventory;
import b1.mobile.mbo.service.ServiceCallSolution;
import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractLine;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryList;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import b1.mobile.mbo.service.TicketList;
import b1.mobile.mbo.udf.UDFMetaData;
import b1.mobile.mbo.udf.UDFMetaDataList;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import b1.mobile.mbo.user.User;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.SecureStore;

import java.util.HashMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * Process-wide singleton holding a map of per-login caches; only InstanceHolder can construct it.
 */
public class DaoCache {

    /**
     * Static and overwritten on every getInstance call, so it names the session of the latest
     * caller rather than one fixed per DaoCache instance.
     */
    public static String currentUserName;

    /**
     * Callers should obtain the cache through this method before each use, because it refreshes
     * currentUserName from the current session settings before any lookup.
     */
    public static DaoCache getInstance()
    {
        currentUserName = SessionSettings.instance.buildCacheKey();
        // Only the first call for a given key creates a UserDaoCache and opens its database; later
        // calls with the same key reuse the stored entry.
        if (!InstanceHolder.instance.sessionCaches.containsKey(currentUserName)) {
            InstanceHolder.instance.sessionCaches.put(currentUserName,new UserDaoCache(currentUserName));
        }
        return InstanceHolder.instance;
    }

    /**
     * Private so the only DaoCache is the one InstanceHolder creates.
     */
    private DaoCache() {};

    /**
     * An entry stays here, with its database open, until release removes it for the current key.
     */
    private HashMap<String,UserDaoCache> sessionCaches = new HashMap<>();

    /**
     * Returns null when no cache exists for the current key, for example after release without a
     * new getInstance call.
     */
    public AbstractDao getDao(BaseBusinessObject bo)
    {
        UserDaoCache userCache = getUserCache();
        return userCache != null?userCache.getDao(bo):null;
    }

    public UserDaoCache getUserCache()
    {
        // Looks up by the static key, so the result follows the last getInstance call, whichever
        // caller made it.
        return InstanceHolder.instance.sessionCaches.get(currentUserName);
    }

    /**
     * Wipes all cached tables of the current session and announces this to in-process listeners;
     * nothing happens and nothing is sent when there is no session cache.
     */
    public void clearCache() {
        UserDaoCache userCache = getUserCache();
        if(userCache != null) {
            userCache.recreateTables();
            // Listeners registered with LocalBroadcastManager for this action string learn that
            // the tables are now empty; the broadcast stays within the app process.
            Intent i = new Intent("cache_clear_complete");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getInstance().getApplication()).sendBroadcast(i);
        }
    }

    /**
     * Null when the current key has no cache, same as getDao.
     */
    public DaoSession getDaoSession() {
        UserDaoCache userCache = getUserCache();
        return userCache != null?userCache.getDaoSession():null;
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first used and guarantees that
     * class initialisation runs once.
     */
    private static class InstanceHolder {
        private final static DaoCache instance = new DaoCache();
    }

    /**
     * Closes the current session's database before dropping the map entry. The next getInstance
     * with the same key then opens a new database rather than reusing a closed one.
     */
    public void release(){
        getUserCache().close();
        InstanceHolder.instance.sessionCaches.remove(currentUserName);
    }

    /**
     * Owns one open database and its DaoSession for a single cache key; the key is also the
     * database name.
     */
    public static class UserDaoCache {

        private Database database = null;
        private DaoSession daoSession;

        /**
         * Opens the database at construction, so creating an entry in sessionCaches already holds
         * a writable connection.
         */
        public UserDaoCache(String databaseName)
        {
            Context context = AppContext.getInstance().getApplication().getApplicationContext();
            DaoSessionFactory.EncryptedOpenHelper helper = new DaoSessionFactory.EncryptedOpenHelper(context,databaseName);
            // The database is opened with the key from SecureStore; a different key than the one
            // used to create the file would not open the existing data.
            database = helper.getEncryptedWritableDb(SecureStore.getInstance().getDatabaseKey());

            DaoSessionFactory daoSessionFactory = new DaoSessionFactory(database);
            // All DAOs returned by getDao come from this one session and share its database
            // connection.
            daoSession = daoSessionFactory.newSession();
        }

        public AbstractDao getDao(BaseBusinessObject bo)
        {
            // Tests types in order and returns the first match, so a class matching several checks
            // gets the DAO of the earliest branch. List and single types of one kind share a DAO.
            // A null or unlisted object matches no instanceof test and falls through to null.
            if(bo instanceof BusinessPartner||
                                   bo instanceof BusinessPartnerList)
                return daoSession.getBusinessPartnerDao();
            else if(bo instanceof Opportunity ||
                            bo instanceof OpportunityList)
                return daoSession.getOpportunityDao();
            else if(bo instanceof SalesStage ||
                            bo instanceof SalesStageList)
                return daoSession.getSalesStageDao();
            else if(bo instanceof SalesOpportunitiesLine)
                return daoSession.getSalesOpportunitiesLineDao();
            else if(bo instanceof PipelineStageList)
                return daoSession.getSalesStageDao();
            else if(bo instanceof Inventory ||
                            bo instanceof InventoryList)
                return daoSession.getInventoryDao();
            else if(bo instanceof Activity || bo instanceof ActivityList)
                return daoSession.getActivityDao();
            else if(bo instanceof ApprovalDraft || bo instanceof ApprovalDraftList)
                return daoSession.getApprovalDraftDao();
            else if(bo instanceof ApprovalRequest)
                return daoSession.getApprovalRequestDao();
            else if(bo instanceof ApprovalRequestLine)
                return daoSession.getApprovalRequestLineDao();
            else if(bo instanceof DraftForApproval)
                return daoSession.getDraftForApprovalDao();
            else if(bo instanceof SalesOrder || bo instanceof SalesOrderList)
                return daoSession.getSalesOrderDao();
            else if(bo instanceof SalesQuotation || bo instanceof SalesQuotationList)
                return daoSession.getSalesQuotationDao();
            else if(bo instanceof Draft)
                return daoSession.getDraftDao();
            else if(bo instanceof SalesOrderLine)
                return daoSession.getSalesOrderLineDao();
            else if(bo instanceof SalesQuotationLine)
                return daoSession.getSalesQuotationLineDao();
            else if(bo instanceof DraftLine)
                return daoSession.getDraftLineDao();
            else if(bo instanceof ActivityCheckIn)
                return daoSession.getActivityCheckInDao();

            else if (bo instanceof ShippingTypeList) {
                // PipelineStageList is caught earlier and shares the SalesStage DAO, while
                // ShippingTypeList resolves here.
                return daoSession.getShippingTypeDao();
            } else if (bo instanceof ItemPrice) {
                return daoSession.getItemPriceDao();
            }else if (bo instanceof ItemWarehouse) {
                return daoSession.getItemWarehouseDao();
            } else if (bo instanceof User || bo instanceof UserList) {
                // User and UserList share one DAO, like most list/item pairs in this chain.
                return daoSession.getUserDao();
            } else if (bo instanceof WarehouseList) {
                return daoSession.getWarehouseDao();
            } else if (bo instanceof ShippingTypeList) {
                return daoSession.getShippingTypeDao();
            } else if (bo instanceof  Contact) {
                return daoSession.getContactDao();
            } else if (bo instanceof Country || bo instanceof Countries) {
                return daoSession.getCountryDao();
            } else if (bo instanceof State || bo instanceof States) {
                return daoSession.getStateDao();
            } else if (bo instanceof Address) {
                return daoSession.getAddressDao();
            } else if (bo instanceof  PaymentMethod) {
                return daoSession.getPaymentMethodDao();
            } else if (bo instanceof BPFiscalTaxID) {
                return daoSession.getBpFiscalTaxIdDao();
            } else if (bo instanceof AllBOCount) {
                return daoSession.getAllBoCountDao();
            } else if (bo instanceof IndustryList) {
                return daoSession.getIndustryDao();
            } else if (bo instanceof BPGroupList) {
                return daoSession.getBpGroupDao();
            } else if (bo instanceof CompanyService) {
                return daoSession.getCompanyServiceDao();
            } else if (bo instanceof CurrencyList) {
                return daoSession.getCurrencyDao();
            } else if (bo instanceof UserFieldsMD) {
                return daoSession.getUserFieldsMdDao();
            } else if (bo instanceof TicketList || bo instanceof ServiceCall) {
                // Both the ticket list and single service calls are stored through the service
                // call DAO.
                return daoSession.getServiceCallDao();
            } else if (bo instanceof ServiceBasicData) {
                return daoSession.getServiceBasicDataDao();
            } else if (bo instanceof Scheduling) {
                return daoSession.getSchedulingDao();
            } else if (bo instanceof ServiceCallInventory) {
                return daoSession.getServiceCallInventoryDao();
            } else if (bo instanceof ServiceContract) {
                return daoSession.getServiceContractDao();
            } else if (bo instanceof ServiceContractLine) {
                return daoSession.getServiceContractLineDao();
            } else if (bo instanceof ServiceHistory || bo instanceof ServiceHistoryList) {
                return daoSession.getServiceHistoryDao();
            } else if (bo instanceof ServiceHistoryScheduling) {
                return daoSession.getServiceHistorySchedulingDao();
            } else if (bo instanceof ValidValuesMD){
                return daoSession.getValidValuesMdDao();
            } else if (bo instanceof Attachment) {
                return daoSession.getAttachmentDao();
            } else if (bo instanceof AttachmentLine) {
                return daoSession.getAttachmentLineDao();
            } else if (bo instanceof ActivityRecipient || bo instanceof ActivityRecipientList){
                return daoSession.getActivityRecipientDao();
            } else if (bo instanceof ActivityRecipientLine) {
                return daoSession.getActivityRecipientLineDao();
            } else if (bo instanceof ApplyOrdersList) {
                // Orders listed through ApplyOrdersList are stored in the same table as regular
                // sales orders.
                return daoSession.getSalesOrderDao();
            } else if (bo instanceof UDFMetaData) {
                return daoSession.getUdfMetaDataDao();
            } else if (bo instanceof UDFMetaDataList) {
                // The list type shares the single-item DAO, so both read and write the same table.
                return daoSession.getUdfMetaDataDao();
            } else if (bo instanceof ServiceCallSolution) {
                return daoSession.getServiceCallSolutionDao();
            } else if (bo instanceof KnowledgeBaseSolution || bo instanceof KnowledgeBaseSolutionList) {
                return daoSession.getKnowledgeBaseSolutionDao();
            } else if (bo instanceof SearchHistory) {
                return daoSession.getSearchHistoryDao();
            } else if (bo instanceof Delivery || bo instanceof DeliveryList) {
                return daoSession.getDeliveryDao();
            } else if (bo instanceof DeliveryLine) {
                return daoSession.getDeliveryLineDao();
            } else if (bo instanceof Invoice || bo instanceof InvoiceList) {
                return daoSession.getInvoiceDao();
            } else if (bo instanceof InvoiceLine) {
                return daoSession.getInvoiceLineDao();
            }

            // Callers must handle null for any type not listed above.
            return null;
        }

        /**
         * Empties every table of this session by rebuilding the schema; stored rows are lost.
         */
        public void recreateTables() {
            // Dropping first ensures the create step builds empty tables instead of keeping
            // existing ones.
            DaoSessionFactory.dropAllTables(database,true);
            DaoSessionFactory.createAllTables(database,true);
        }

        /**
         * Returns the session created in the constructor; it stays the same object until close.
         */
        public DaoSession getDaoSession() {
            return daoSession;
        }

        /**
         * After this the session's DAOs use a closed database, so the owning entry must be
         * discarded, as release does.
         */
        public void close() {
            database.close();
        }
    }

}
