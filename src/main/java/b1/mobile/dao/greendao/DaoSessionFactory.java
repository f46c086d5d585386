/*
 * Builds and holds the greenDAO schema for one database. The constructor registers a config for
 * every DAO class, and newSession turns those configs into a DaoSession with a chosen identity
 * scope. The static createAllTables and dropAllTables run each DAO's own table statements against
 * a Database, and EncryptedOpenHelper ties table creation to the first open of a database file.
 * The registration list, the create list and the drop list name the same DAOs in the same order,
 * so a DAO added to one list must be added to all three, or it will lack either a table or session
 * access.
 */
package b1.mobile.dao.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema (greenDAO's DaoMaster): registers the 56 DAOs that DaoSession uses, creates
 * or drops all their tables and opens sessions on one Database.
 */
public class DaoSessionFactory extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and EncryptedOpenHelper. SQLiteOpenHelper compares it with
     * the version stored in the database file, so raising it sends existing files through the
     * helper's upgrade path rather than onCreate.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates all tables of the schema. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SalesBasicDataDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        ActivityDao.createTable(db, ifNotExists);
        ActivityCheckInDao.createTable(db, ifNotExists);
        ActivityRecipientDao.createTable(db, ifNotExists);
        ActivityRecipientLineDao.createTable(db, ifNotExists);
        ApprovalDraftDao.createTable(db, ifNotExists);
        ApprovalRequestDao.createTable(db, ifNotExists);
        ApprovalRequestLineDao.createTable(db, ifNotExists);
        DraftForApprovalDao.createTable(db, ifNotExists);
        AttachmentDao.createTable(db, ifNotExists);
        AttachmentLineDao.createTable(db, ifNotExists);
        AddressDao.createTable(db, ifNotExists);
        BPFiscalTaxIDDao.createTable(db, ifNotExists);
        BPGroupDao.createTable(db, ifNotExists);
        BusinessPartnerDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        IndustryDao.createTable(db, ifNotExists);
        PaymentMethodDao.createTable(db, ifNotExists);
        StateDao.createTable(db, ifNotExists);
        AllBOCountDao.createTable(db, ifNotExists);
        CompanyServiceDao.createTable(db, ifNotExists);
        InventoryDao.createTable(db, ifNotExists);
        ItemPriceDao.createTable(db, ifNotExists);
        ItemWarehouseDao.createTable(db, ifNotExists);
        ShippingTypeDao.createTable(db, ifNotExists);
        WarehouseDao.createTable(db, ifNotExists);
        OpportunityDao.createTable(db, ifNotExists);
        SalesOpportunitiesLineDao.createTable(db, ifNotExists);
        SalesStageDao.createTable(db, ifNotExists);
        CurrencyDao.createTable(db, ifNotExists);
        DeliveryDao.createTable(db, ifNotExists);
        DeliveryLineDao.createTable(db, ifNotExists);
        DraftDao.createTable(db, ifNotExists);
        DraftLineDao.createTable(db, ifNotExists);
        InvoiceDao.createTable(db, ifNotExists);
        InvoiceLineDao.createTable(db, ifNotExists);
        SalesOrderDao.createTable(db, ifNotExists);
        SalesOrderLineDao.createTable(db, ifNotExists);
        SalesQuotationDao.createTable(db, ifNotExists);
        SalesQuotationLineDao.createTable(db, ifNotExists);
        KnowledgeBaseSolutionDao.createTable(db, ifNotExists);
        SchedulingDao.createTable(db, ifNotExists);
        ServiceBasicDataDao.createTable(db, ifNotExists);
        ServiceCallDao.createTable(db, ifNotExists);
        ServiceCallInventoryDao.createTable(db, ifNotExists);
        ServiceCallSolutionDao.createTable(db, ifNotExists);
        ServiceContractDao.createTable(db, ifNotExists);
        ServiceContractLineDao.createTable(db, ifNotExists);
        ServiceHistoryDao.createTable(db, ifNotExists);
        ServiceHistorySchedulingDao.createTable(db, ifNotExists);
        UDFMetaDataDao.createTable(db, ifNotExists);
        UserFieldsMDDao.createTable(db, ifNotExists);
        ValidValuesMDDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /** Drops all tables of the schema. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SalesBasicDataDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        ActivityDao.dropTable(db, ifExists);
        ActivityCheckInDao.dropTable(db, ifExists);
        ActivityRecipientDao.dropTable(db, ifExists);
        ActivityRecipientLineDao.dropTable(db, ifExists);
        ApprovalDraftDao.dropTable(db, ifExists);
        ApprovalRequestDao.dropTable(db, ifExists);
        ApprovalRequestLineDao.dropTable(db, ifExists);
        DraftForApprovalDao.dropTable(db, ifExists);
        AttachmentDao.dropTable(db, ifExists);
        AttachmentLineDao.dropTable(db, ifExists);
        AddressDao.dropTable(db, ifExists);
        BPFiscalTaxIDDao.dropTable(db, ifExists);
        BPGroupDao.dropTable(db, ifExists);
        BusinessPartnerDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        IndustryDao.dropTable(db, ifExists);
        PaymentMethodDao.dropTable(db, ifExists);
        StateDao.dropTable(db, ifExists);
        AllBOCountDao.dropTable(db, ifExists);
        CompanyServiceDao.dropTable(db, ifExists);
        InventoryDao.dropTable(db, ifExists);
        ItemPriceDao.dropTable(db, ifExists);
        ItemWarehouseDao.dropTable(db, ifExists);
        ShippingTypeDao.dropTable(db, ifExists);
        WarehouseDao.dropTable(db, ifExists);
        OpportunityDao.dropTable(db, ifExists);
        SalesOpportunitiesLineDao.dropTable(db, ifExists);
        SalesStageDao.dropTable(db, ifExists);
        CurrencyDao.dropTable(db, ifExists);
        DeliveryDao.dropTable(db, ifExists);
        DeliveryLineDao.dropTable(db, ifExists);
        DraftDao.dropTable(db, ifExists);
        DraftLineDao.dropTable(db, ifExists);
        InvoiceDao.dropTable(db, ifExists);
        InvoiceLineDao.dropTable(db, ifExists);
        SalesOrderDao.dropTable(db, ifExists);
        SalesOrderLineDao.dropTable(db, ifExists);
        SalesQuotationDao.dropTable(db, ifExists);
        SalesQuotationLineDao.dropTable(db, ifExists);
        KnowledgeBaseSolutionDao.dropTable(db, ifExists);
        SchedulingDao.dropTable(db, ifExists);
        ServiceBasicDataDao.dropTable(db, ifExists);
        ServiceCallDao.dropTable(db, ifExists);
        ServiceCallInventoryDao.dropTable(db, ifExists);
        ServiceCallSolutionDao.dropTable(db, ifExists);
        ServiceContractDao.dropTable(db, ifExists);
        ServiceContractLineDao.dropTable(db, ifExists);
        ServiceHistoryDao.dropTable(db, ifExists);
        ServiceHistorySchedulingDao.dropTable(db, ifExists);
        UDFMetaDataDao.dropTable(db, ifExists);
        UserFieldsMDDao.dropTable(db, ifExists);
        ValidValuesMDDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * Hands db and SCHEMA_VERSION to the base class, which keeps db for newSession. It then
     * registers one DaoConfig per DAO class in daoConfigMap. A DAO class that is not registered
     * here has no config in any session made from this master.
     */
    public DaoSessionFactory(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SalesBasicDataDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(ActivityDao.class);
        registerDaoClass(ActivityCheckInDao.class);
        registerDaoClass(ActivityRecipientDao.class);
        registerDaoClass(ActivityRecipientLineDao.class);
        registerDaoClass(ApprovalDraftDao.class);
        registerDaoClass(ApprovalRequestDao.class);
        // The raw (Class) cast lets this DAO class pass registerDaoClass's bounded generic
        // parameter at compile time. The registration itself works the same as the uncast ones
        // around it.
        registerDaoClass((Class) ApprovalRequestLineDao.class); // raw AbstractDao subclass
        registerDaoClass(DraftForApprovalDao.class);
        registerDaoClass((Class) AttachmentDao.class); // raw AbstractDao subclass
        registerDaoClass((Class) AttachmentLineDao.class); // raw AbstractDao subclass
        registerDaoClass(AddressDao.class);
        registerDaoClass(BPFiscalTaxIDDao.class);
        registerDaoClass(BPGroupDao.class);
        registerDaoClass(BusinessPartnerDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(IndustryDao.class);
        registerDaoClass(PaymentMethodDao.class);
        registerDaoClass(StateDao.class);
        registerDaoClass(AllBOCountDao.class);
        registerDaoClass(CompanyServiceDao.class);
        registerDaoClass(InventoryDao.class);
        registerDaoClass(ItemPriceDao.class);
        registerDaoClass(ItemWarehouseDao.class);
        registerDaoClass(ShippingTypeDao.class);
        registerDaoClass(WarehouseDao.class);
        registerDaoClass(OpportunityDao.class);
        registerDaoClass(SalesOpportunitiesLineDao.class);
        registerDaoClass(SalesStageDao.class);
        registerDaoClass(CurrencyDao.class);
        registerDaoClass(DeliveryDao.class);
        registerDaoClass(DeliveryLineDao.class);
        registerDaoClass(DraftDao.class);
        registerDaoClass(DraftLineDao.class);
        registerDaoClass(InvoiceDao.class);
        registerDaoClass(InvoiceLineDao.class);
        registerDaoClass(SalesOrderDao.class);
        registerDaoClass(SalesOrderLineDao.class);
        registerDaoClass(SalesQuotationDao.class);
        registerDaoClass(SalesQuotationLineDao.class);
        registerDaoClass(KnowledgeBaseSolutionDao.class);
        registerDaoClass(SchedulingDao.class);
        registerDaoClass(ServiceBasicDataDao.class);
        registerDaoClass(ServiceCallDao.class);
        registerDaoClass(ServiceCallInventoryDao.class);
        registerDaoClass(ServiceCallSolutionDao.class);
        registerDaoClass(ServiceContractDao.class);
        registerDaoClass(ServiceContractLineDao.class);
        registerDaoClass(ServiceHistoryDao.class);
        registerDaoClass(ServiceHistorySchedulingDao.class);
        registerDaoClass(UDFMetaDataDao.class);
        registerDaoClass(UserFieldsMDDao.class);
        registerDaoClass(ValidValuesMDDao.class);
        registerDaoClass(UserDao.class);
    }

    /**
     * In the Session identity scope, loading the same key twice within the returned session yields
     * the same entity object instead of a fresh copy. Each call makes a new DaoSession, and
     * separate sessions keep separate caches.
     */
    public DaoSession newSession() {
        // db and daoConfigMap are the fields AbstractDaoMaster filled in the constructor.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the scope. For example, IdentityScopeType.None builds a new entity
     * object on every load. Every session still works on this master's db and is built from the
     * same registered configs.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the named database through greenDAO's encrypted (SQLCipher) path and creates all tables
     * when the file is new.
     */
    public static class EncryptedOpenHelper extends DatabaseOpenHelper {
        /**
         * Giving the helper SCHEMA_VERSION keeps the version stored in the file equal to the one
         * the master was built with.
         */
        public EncryptedOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Reached only while the file has no schema yet, so plain CREATE TABLE with
            // ifNotExists false is used. If a table already existed at this point, its statement
            // would throw.
            createAllTables(db, false);
        }
    }
}
