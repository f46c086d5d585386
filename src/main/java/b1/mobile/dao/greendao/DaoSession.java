/*
 * Builds one unit of work over a single greenDAO Database. The constructor takes a template
 * DaoConfig for each of 56 DAO classes, clones it and gives the clone an identity scope. It then
 * wraps each clone in its DAO and registers that DAO under the entity class it persists. After
 * that, the inherited generic operations find the right DAO from an entity's class, and the
 * getters hand out the same DAO instances for typed queries. Every field is final and set once, so
 * the tables a session can touch are fixed at construction, and each session keeps its own entity
 * caches.
 */
package b1.mobile.dao.greendao;

import b1.mobile.mbo.SalesBasicData;
import b1.mobile.mbo.SearchHistory;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityCheckIn;
import b1.mobile.mbo.activity.ActivityRecipient;
import b1.mobile.mbo.activity.ActivityRecipientLine;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.mobile.mbo.approval.DraftForApproval;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BPFiscalTaxID;
import b1.mobile.mbo.businesspartner.BPGroup;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.businesspartner.Country;
import b1.mobile.mbo.businesspartner.Industry;
import b1.mobile.mbo.businesspartner.PaymentMethod;
import b1.mobile.mbo.businesspartner.State;
import b1.mobile.mbo.common.AllBOCount;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ItemPrice;
import b1.mobile.mbo.inventory.ItemWarehouse;
import b1.mobile.mbo.inventory.ShippingType;
import b1.mobile.mbo.inventory.Warehouse;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.SalesOpportunitiesLine;
import b1.mobile.mbo.opportunity.SalesStage;
import b1.mobile.mbo.salesdocument.Currency;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryLine;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.draft.DraftLine;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.invoice.InvoiceLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceCallInventory;
import b1.mobile.mbo.service.ServiceCallSolution;
import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractLine;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import b1.mobile.mbo.udf.UDFMetaData;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import b1.mobile.mbo.user.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends the greenDAO session base class, which keeps the Database passed to super and the
 * entity-to-DAO map filled by registerDao. Nothing in this class overrides that base behaviour; it
 * only adds construction and accessors.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configurations, one per DAO. Each copy carries the
     * template's table and column metadata plus an identity scope created for this session alone,
     * so two sessions built from the same map never share cached entities.
     */
    private final DaoConfig salesBasicDataConfig;
    private final DaoConfig searchHistoryConfig;
    private final DaoConfig activityConfig;
    private final DaoConfig activityCheckInConfig;
    private final DaoConfig activityRecipientConfig;
    private final DaoConfig activityRecipientLineConfig;
    private final DaoConfig approvalDraftConfig;
    private final DaoConfig approvalRequestConfig;
    private final DaoConfig approvalRequestLineConfig;
    private final DaoConfig draftForApprovalConfig;
    private final DaoConfig attachmentConfig;
    private final DaoConfig attachmentLineConfig;
    private final DaoConfig addressConfig;
    private final DaoConfig bpFiscalTaxIdConfig;
    private final DaoConfig bpGroupConfig;
    private final DaoConfig businessPartnerConfig;
    private final DaoConfig contactConfig;
    private final DaoConfig countryConfig;
    private final DaoConfig industryConfig;
    private final DaoConfig paymentMethodConfig;
    private final DaoConfig stateConfig;
    private final DaoConfig allBoCountConfig;
    private final DaoConfig companyServiceConfig;
    private final DaoConfig inventoryConfig;
    private final DaoConfig itemPriceConfig;
    private final DaoConfig itemWarehouseConfig;
    private final DaoConfig shippingTypeConfig;
    private final DaoConfig warehouseConfig;
    private final DaoConfig opportunityConfig;
    private final DaoConfig salesOpportunitiesLineConfig;
    private final DaoConfig salesStageConfig;
    private final DaoConfig currencyConfig;
    private final DaoConfig deliveryConfig;
    private final DaoConfig deliveryLineConfig;
    private final DaoConfig draftConfig;
    private final DaoConfig draftLineConfig;
    private final DaoConfig invoiceConfig;
    private final DaoConfig invoiceLineConfig;
    private final DaoConfig salesOrderConfig;
    private final DaoConfig salesOrderLineConfig;
    private final DaoConfig salesQuotationConfig;
    private final DaoConfig salesQuotationLineConfig;
    private final DaoConfig knowledgeBaseSolutionConfig;
    private final DaoConfig schedulingConfig;
    private final DaoConfig serviceBasicDataConfig;
    private final DaoConfig serviceCallConfig;
    private final DaoConfig serviceCallInventoryConfig;
    private final DaoConfig serviceCallSolutionConfig;
    private final DaoConfig serviceContractConfig;
    private final DaoConfig serviceContractLineConfig;
    private final DaoConfig serviceHistoryConfig;
    private final DaoConfig serviceHistorySchedulingConfig;
    private final DaoConfig udfMetaDataConfig;
    private final DaoConfig userFieldsMdConfig;
    private final DaoConfig validValuesMdConfig;
    private final DaoConfig userConfig;

    /**
     * DAOs built over the configs above, each bound to this session. They are created once and
     * never replaced, so a caller may hold a reference for as long as the session lives and will
     * always see the same cache.
     */
    private final SalesBasicDataDao salesBasicDataDao;
    private final SearchHistoryDao searchHistoryDao;
    private final ActivityDao activityDao;
    private final ActivityCheckInDao activityCheckInDao;
    private final ActivityRecipientDao activityRecipientDao;
    private final ActivityRecipientLineDao activityRecipientLineDao;
    private final ApprovalDraftDao approvalDraftDao;
    private final ApprovalRequestDao approvalRequestDao;
    private final ApprovalRequestLineDao approvalRequestLineDao;
    private final DraftForApprovalDao draftForApprovalDao;
    private final AttachmentDao attachmentDao;
    private final AttachmentLineDao attachmentLineDao;
    private final AddressDao addressDao;
    private final BPFiscalTaxIDDao bpFiscalTaxIdDao;
    private final BPGroupDao bpGroupDao;
    private final BusinessPartnerDao businessPartnerDao;
    private final ContactDao contactDao;
    private final CountryDao countryDao;
    private final IndustryDao industryDao;
    private final PaymentMethodDao paymentMethodDao;
    private final StateDao stateDao;
    private final AllBOCountDao allBoCountDao;
    private final CompanyServiceDao companyServiceDao;
    private final InventoryDao inventoryDao;
    private final ItemPriceDao itemPriceDao;
    private final ItemWarehouseDao itemWarehouseDao;
    private final ShippingTypeDao shippingTypeDao;
    private final WarehouseDao warehouseDao;
    private final OpportunityDao opportunityDao;
    private final SalesOpportunitiesLineDao salesOpportunitiesLineDao;
    private final SalesStageDao salesStageDao;
    private final CurrencyDao currencyDao;
    private final DeliveryDao deliveryDao;
    private final DeliveryLineDao deliveryLineDao;
    private final DraftDao draftDao;
    private final DraftLineDao draftLineDao;
    private final InvoiceDao invoiceDao;
    private final InvoiceLineDao invoiceLineDao;
    private final SalesOrderDao salesOrderDao;
    private final SalesOrderLineDao salesOrderLineDao;
    private final SalesQuotationDao salesQuotationDao;
    private final SalesQuotationLineDao salesQuotationLineDao;
    private final KnowledgeBaseSolutionDao knowledgeBaseSolutionDao;
    private final SchedulingDao schedulingDao;
    private final ServiceBasicDataDao serviceBasicDataDao;
    private final ServiceCallDao serviceCallDao;
    private final ServiceCallInventoryDao serviceCallInventoryDao;
    private final ServiceCallSolutionDao serviceCallSolutionDao;
    private final ServiceContractDao serviceContractDao;
    private final ServiceContractLineDao serviceContractLineDao;
    private final ServiceHistoryDao serviceHistoryDao;
    private final ServiceHistorySchedulingDao serviceHistorySchedulingDao;
    private final UDFMetaDataDao udfMetaDataDao;
    private final UserFieldsMDDao userFieldsMdDao;
    private final ValidValuesMDDao validValuesMdDao;
    private final UserDao userDao;

    /**
     * Requires daoConfigMap to hold an entry for every DAO class looked up below. A missing key
     * makes get return null and the following clone call throw NullPointerException, so no session
     * is produced. The type argument decides caching: with IdentityScopeType.Session each config
     * gets a key-to-entity cache, so loading the same key twice returns one object; with None no
     * cache is made and every load builds a fresh object.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in the base class, where session-wide helpers such as runInTx use
        // it. The DAOs themselves take the database from their own configs, not from this call.
        super(db);

        // Clones rather than using the template directly, so that initIdentityScope attaches a
        // cache to this session's copy only. Scoping the shared template instead would make every
        // session created from the same map share one cache.
        salesBasicDataConfig = daoConfigMap.get(SalesBasicDataDao.class).clone();
        // Must run before the DAO is constructed, because a greenDAO DAO reads its identity scope
        // from the config in its constructor. Scoping the config afterwards would leave the
        // already-built DAO without the cache.
        salesBasicDataConfig.initIdentityScope(type);

        // The same clone-then-scope pair repeats for every table below. Adding an entity needs
        // five pieces here: a config field, a DAO field, this pair of lines, a DAO construction
        // and a registerDao call. Skipping any one leaves that entity unusable through the
        // session.
        searchHistoryConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryConfig.initIdentityScope(type);

        // Activity header, check-in, recipient and recipient line each get an independent scope.
        // Keys are only unique within one table's scope, so the same key value in two of these
        // tables maps to two distinct cached objects.
        activityConfig = daoConfigMap.get(ActivityDao.class).clone();
        activityConfig.initIdentityScope(type);

        activityCheckInConfig = daoConfigMap.get(ActivityCheckInDao.class).clone();
        activityCheckInConfig.initIdentityScope(type);

        activityRecipientConfig = daoConfigMap.get(ActivityRecipientDao.class).clone();
        activityRecipientConfig.initIdentityScope(type);

        activityRecipientLineConfig = daoConfigMap.get(ActivityRecipientLineDao.class).clone();
        activityRecipientLineConfig.initIdentityScope(type);

        // Approval tables are scoped the same way. A draft and a request with equal keys live in
        // separate caches and never collide.
        approvalDraftConfig = daoConfigMap.get(ApprovalDraftDao.class).clone();
        approvalDraftConfig.initIdentityScope(type);

        approvalRequestConfig = daoConfigMap.get(ApprovalRequestDao.class).clone();
        approvalRequestConfig.initIdentityScope(type);

        approvalRequestLineConfig = daoConfigMap.get(ApprovalRequestLineDao.class).clone();
        approvalRequestLineConfig.initIdentityScope(type);

        draftForApprovalConfig = daoConfigMap.get(DraftForApprovalDao.class).clone();
        draftForApprovalConfig.initIdentityScope(type);

        // Attachment header and its lines get separate caches. Loading one does not place the
        // other in any cache.
        attachmentConfig = daoConfigMap.get(AttachmentDao.class).clone();
        attachmentConfig.initIdentityScope(type);

        attachmentLineConfig = daoConfigMap.get(AttachmentLineDao.class).clone();
        attachmentLineConfig.initIdentityScope(type);

        // Business partner master data starts here: addresses, fiscal tax IDs, groups, partners,
        // contacts and the lookup tables after them. Each table is scoped separately, even where
        // rows refer to one another.
        addressConfig = daoConfigMap.get(AddressDao.class).clone();
        addressConfig.initIdentityScope(type);

        bpFiscalTaxIdConfig = daoConfigMap.get(BPFiscalTaxIDDao.class).clone();
        bpFiscalTaxIdConfig.initIdentityScope(type);

        bpGroupConfig = daoConfigMap.get(BPGroupDao.class).clone();
        bpGroupConfig.initIdentityScope(type);

        businessPartnerConfig = daoConfigMap.get(BusinessPartnerDao.class).clone();
        businessPartnerConfig.initIdentityScope(type);

        contactConfig = daoConfigMap.get(ContactDao.class).clone();
        contactConfig.initIdentityScope(type);

        countryConfig = daoConfigMap.get(CountryDao.class).clone();
        countryConfig.initIdentityScope(type);

        industryConfig = daoConfigMap.get(IndustryDao.class).clone();
        industryConfig.initIdentityScope(type);

        paymentMethodConfig = daoConfigMap.get(PaymentMethodDao.class).clone();
        paymentMethodConfig.initIdentityScope(type);

        stateConfig = daoConfigMap.get(StateDao.class).clone();
        stateConfig.initIdentityScope(type);

        // Company-wide tables are cloned from the same map as all the others. With the Session
        // scope type they are cached per session like any other table.
        allBoCountConfig = daoConfigMap.get(AllBOCountDao.class).clone();
        allBoCountConfig.initIdentityScope(type);

        companyServiceConfig = daoConfigMap.get(CompanyServiceDao.class).clone();
        companyServiceConfig.initIdentityScope(type);

        // Inventory, price, item-warehouse, shipping type and warehouse configs follow the same
        // clone-then-scope rule. A warehouse loaded through two sessions yields two separate
        // objects.
        inventoryConfig = daoConfigMap.get(InventoryDao.class).clone();
        inventoryConfig.initIdentityScope(type);

        itemPriceConfig = daoConfigMap.get(ItemPriceDao.class).clone();
        itemPriceConfig.initIdentityScope(type);

        itemWarehouseConfig = daoConfigMap.get(ItemWarehouseDao.class).clone();
        itemWarehouseConfig.initIdentityScope(type);

        shippingTypeConfig = daoConfigMap.get(ShippingTypeDao.class).clone();
        shippingTypeConfig.initIdentityScope(type);

        warehouseConfig = daoConfigMap.get(WarehouseDao.class).clone();
        warehouseConfig.initIdentityScope(type);

        // Opportunity header, its lines and the sales stage table are scoped individually. Pairing
        // headers with their lines is only a naming convention here; the configs themselves are
        // independent.
        opportunityConfig = daoConfigMap.get(OpportunityDao.class).clone();
        opportunityConfig.initIdentityScope(type);

        salesOpportunitiesLineConfig = daoConfigMap.get(SalesOpportunitiesLineDao.class).clone();
        salesOpportunitiesLineConfig.initIdentityScope(type);

        salesStageConfig = daoConfigMap.get(SalesStageDao.class).clone();
        salesStageConfig.initIdentityScope(type);

        currencyConfig = daoConfigMap.get(CurrencyDao.class).clone();
        currencyConfig.initIdentityScope(type);

        // Each sales document type comes as a header config followed by its line config: delivery,
        // draft, invoice, order, quotation. Every one of them receives its own scope instance from
        // the same type argument.
        deliveryConfig = daoConfigMap.get(DeliveryDao.class).clone();
        deliveryConfig.initIdentityScope(type);

        deliveryLineConfig = daoConfigMap.get(DeliveryLineDao.class).clone();
        deliveryLineConfig.initIdentityScope(type);

        draftConfig = daoConfigMap.get(DraftDao.class).clone();
        draftConfig.initIdentityScope(type);

        draftLineConfig = daoConfigMap.get(DraftLineDao.class).clone();
        draftLineConfig.initIdentityScope(type);

        invoiceConfig = daoConfigMap.get(InvoiceDao.class).clone();
        invoiceConfig.initIdentityScope(type);

        invoiceLineConfig = daoConfigMap.get(InvoiceLineDao.class).clone();
        invoiceLineConfig.initIdentityScope(type);

        salesOrderConfig = daoConfigMap.get(SalesOrderDao.class).clone();
        salesOrderConfig.initIdentityScope(type);

        salesOrderLineConfig = daoConfigMap.get(SalesOrderLineDao.class).clone();
        salesOrderLineConfig.initIdentityScope(type);

        salesQuotationConfig = daoConfigMap.get(SalesQuotationDao.class).clone();
        salesQuotationConfig.initIdentityScope(type);

        salesQuotationLineConfig = daoConfigMap.get(SalesQuotationLineDao.class).clone();
        salesQuotationLineConfig.initIdentityScope(type);

        // Service tables start here and use the same pattern. Calls, contracts, history and their
        // sub-tables each get their own cache.
        knowledgeBaseSolutionConfig = daoConfigMap.get(KnowledgeBaseSolutionDao.class).clone();
        knowledgeBaseSolutionConfig.initIdentityScope(type);

        schedulingConfig = daoConfigMap.get(SchedulingDao.class).clone();
        schedulingConfig.initIdentityScope(type);

        serviceBasicDataConfig = daoConfigMap.get(ServiceBasicDataDao.class).clone();
        serviceBasicDataConfig.initIdentityScope(type);

        serviceCallConfig = daoConfigMap.get(ServiceCallDao.class).clone();
        serviceCallConfig.initIdentityScope(type);

        serviceCallInventoryConfig = daoConfigMap.get(ServiceCallInventoryDao.class).clone();
        serviceCallInventoryConfig.initIdentityScope(type);

        serviceCallSolutionConfig = daoConfigMap.get(ServiceCallSolutionDao.class).clone();
        serviceCallSolutionConfig.initIdentityScope(type);

        serviceContractConfig = daoConfigMap.get(ServiceContractDao.class).clone();
        serviceContractConfig.initIdentityScope(type);

        serviceContractLineConfig = daoConfigMap.get(ServiceContractLineDao.class).clone();
        serviceContractLineConfig.initIdentityScope(type);

        serviceHistoryConfig = daoConfigMap.get(ServiceHistoryDao.class).clone();
        serviceHistoryConfig.initIdentityScope(type);

        serviceHistorySchedulingConfig = daoConfigMap.get(ServiceHistorySchedulingDao.class).clone();
        serviceHistorySchedulingConfig.initIdentityScope(type);

        // User-defined field metadata, user fields and valid values are scoped like data tables.
        // Metadata loaded once in a session is therefore reused from cache on later loads by the
        // same key when the Session type is used.
        udfMetaDataConfig = daoConfigMap.get(UDFMetaDataDao.class).clone();
        udfMetaDataConfig.initIdentityScope(type);

        userFieldsMdConfig = daoConfigMap.get(UserFieldsMDDao.class).clone();
        userFieldsMdConfig.initIdentityScope(type);

        validValuesMdConfig = daoConfigMap.get(ValidValuesMDDao.class).clone();
        validValuesMdConfig.initIdentityScope(type);

        // Last config step. By the time this finishes, all 56 configs are cloned and scoped, which
        // the DAO constructions below depend on.
        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        // DAOs are constructed only after every config is scoped, each receiving its config and
        // this session. Because this escapes before the constructor finishes, a DAO must not call
        // session getters while it is being built: fields for DAOs created later are still null at
        // that point.
        salesBasicDataDao = new SalesBasicDataDao(salesBasicDataConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryConfig, this);
        activityDao = new ActivityDao(activityConfig, this);
        activityCheckInDao = new ActivityCheckInDao(activityCheckInConfig, this);
        activityRecipientDao = new ActivityRecipientDao(activityRecipientConfig, this);
        activityRecipientLineDao = new ActivityRecipientLineDao(activityRecipientLineConfig, this);
        approvalDraftDao = new ApprovalDraftDao(approvalDraftConfig, this);
        approvalRequestDao = new ApprovalRequestDao(approvalRequestConfig, this);
        approvalRequestLineDao = new ApprovalRequestLineDao(approvalRequestLineConfig, this);
        draftForApprovalDao = new DraftForApprovalDao(draftForApprovalConfig, this);
        attachmentDao = new AttachmentDao(attachmentConfig, this);
        attachmentLineDao = new AttachmentLineDao(attachmentLineConfig, this);
        addressDao = new AddressDao(addressConfig, this);
        bpFiscalTaxIdDao = new BPFiscalTaxIDDao(bpFiscalTaxIdConfig, this);
        bpGroupDao = new BPGroupDao(bpGroupConfig, this);
        // Constructed in the same order as the configs above. The order has no effect beyond every
        // config already being ready, so new DAOs can be added anywhere in this block.
        businessPartnerDao = new BusinessPartnerDao(businessPartnerConfig, this);
        contactDao = new ContactDao(contactConfig, this);
        countryDao = new CountryDao(countryConfig, this);
        industryDao = new IndustryDao(industryConfig, this);
        paymentMethodDao = new PaymentMethodDao(paymentMethodConfig, this);
        stateDao = new StateDao(stateConfig, this);
        allBoCountDao = new AllBOCountDao(allBoCountConfig, this);
        companyServiceDao = new CompanyServiceDao(companyServiceConfig, this);
        inventoryDao = new InventoryDao(inventoryConfig, this);
        itemPriceDao = new ItemPriceDao(itemPriceConfig, this);
        itemWarehouseDao = new ItemWarehouseDao(itemWarehouseConfig, this);
        shippingTypeDao = new ShippingTypeDao(shippingTypeConfig, this);
        warehouseDao = new WarehouseDao(warehouseConfig, this);
        opportunityDao = new OpportunityDao(opportunityConfig, this);
        salesOpportunitiesLineDao = new SalesOpportunitiesLineDao(salesOpportunitiesLineConfig, this);
        salesStageDao = new SalesStageDao(salesStageConfig, this);
        currencyDao = new CurrencyDao(currencyConfig, this);
        // Header DAOs and their line DAOs are separate objects with separate caches. Saving a
        // header through one does not touch the other's scope.
        deliveryDao = new DeliveryDao(deliveryConfig, this);
        deliveryLineDao = new DeliveryLineDao(deliveryLineConfig, this);
        draftDao = new DraftDao(draftConfig, this);
        draftLineDao = new DraftLineDao(draftLineConfig, this);
        invoiceDao = new InvoiceDao(invoiceConfig, this);
        invoiceLineDao = new InvoiceLineDao(invoiceLineConfig, this);
        salesOrderDao = new SalesOrderDao(salesOrderConfig, this);
        salesOrderLineDao = new SalesOrderLineDao(salesOrderLineConfig, this);
        salesQuotationDao = new SalesQuotationDao(salesQuotationConfig, this);
        salesQuotationLineDao = new SalesQuotationLineDao(salesQuotationLineConfig, this);
        knowledgeBaseSolutionDao = new KnowledgeBaseSolutionDao(knowledgeBaseSolutionConfig, this);
        schedulingDao = new SchedulingDao(schedulingConfig, this);
        serviceBasicDataDao = new ServiceBasicDataDao(serviceBasicDataConfig, this);
        serviceCallDao = new ServiceCallDao(serviceCallConfig, this);
        serviceCallInventoryDao = new ServiceCallInventoryDao(serviceCallInventoryConfig, this);
        serviceCallSolutionDao = new ServiceCallSolutionDao(serviceCallSolutionConfig, this);
        serviceContractDao = new ServiceContractDao(serviceContractConfig, this);
        serviceContractLineDao = new ServiceContractLineDao(serviceContractLineConfig, this);
        serviceHistoryDao = new ServiceHistoryDao(serviceHistoryConfig, this);
        serviceHistorySchedulingDao = new ServiceHistorySchedulingDao(serviceHistorySchedulingConfig, this);
        udfMetaDataDao = new UDFMetaDataDao(udfMetaDataConfig, this);
        userFieldsMdDao = new UserFieldsMDDao(userFieldsMdConfig, this);
        validValuesMdDao = new ValidValuesMDDao(validValuesMdConfig, this);
        // After this line every DAO field is set, so the getters below can no longer return null
        // once the constructor has completed.
        userDao = new UserDao(userConfig, this);

        // Registration maps each entity class to its DAO in the base class. This is how generic
        // calls such as insert(entity) or load(Class, key) find the DAO. An entity class left
        // unregistered makes those calls throw for it even though its DAO exists. Each class
        // appears once; registering a class twice would replace the earlier DAO in the map.
        registerDao(SalesBasicData.class, salesBasicDataDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(Activity.class, activityDao);
        registerDao(ActivityCheckIn.class, activityCheckInDao);
        registerDao(ActivityRecipient.class, activityRecipientDao);
        registerDao(ActivityRecipientLine.class, activityRecipientLineDao);
        registerDao(ApprovalDraft.class, approvalDraftDao);
        registerDao(ApprovalRequest.class, approvalRequestDao);
        registerDao(ApprovalRequestLine.class, approvalRequestLineDao);
        registerDao(DraftForApproval.class, draftForApprovalDao);
        registerDao(Attachment.class, attachmentDao);
        registerDao(AttachmentLine.class, attachmentLineDao);
        registerDao(Address.class, addressDao);
        registerDao(BPFiscalTaxID.class, bpFiscalTaxIdDao);
        registerDao(BPGroup.class, bpGroupDao);
        // Generic operations resolve the DAO by the entity's runtime class. An object whose class
        // is a subclass of a registered one does not match its parent's entry.
        registerDao(BusinessPartner.class, businessPartnerDao);
        registerDao(Contact.class, contactDao);
        registerDao(Country.class, countryDao);
        registerDao(Industry.class, industryDao);
        registerDao(PaymentMethod.class, paymentMethodDao);
        registerDao(State.class, stateDao);
        registerDao(AllBOCount.class, allBoCountDao);
        registerDao(CompanyService.class, companyServiceDao);
        registerDao(Inventory.class, inventoryDao);
        registerDao(ItemPrice.class, itemPriceDao);
        registerDao(ItemWarehouse.class, itemWarehouseDao);
        registerDao(ShippingType.class, shippingTypeDao);
        registerDao(Warehouse.class, warehouseDao);
        registerDao(Opportunity.class, opportunityDao);
        registerDao(SalesOpportunitiesLine.class, salesOpportunitiesLineDao);
        registerDao(SalesStage.class, salesStageDao);
        registerDao(Currency.class, currencyDao);
        registerDao(Delivery.class, deliveryDao);
        registerDao(DeliveryLine.class, deliveryLineDao);
        registerDao(Draft.class, draftDao);
        registerDao(DraftLine.class, draftLineDao);
        registerDao(Invoice.class, invoiceDao);
        registerDao(InvoiceLine.class, invoiceLineDao);
        registerDao(SalesOrder.class, salesOrderDao);
        registerDao(SalesOrderLine.class, salesOrderLineDao);
        registerDao(SalesQuotation.class, salesQuotationDao);
        registerDao(SalesQuotationLine.class, salesQuotationLineDao);
        registerDao(KnowledgeBaseSolution.class, knowledgeBaseSolutionDao);
        registerDao(Scheduling.class, schedulingDao);
        registerDao(ServiceBasicData.class, serviceBasicDataDao);
        registerDao(ServiceCall.class, serviceCallDao);
        registerDao(ServiceCallInventory.class, serviceCallInventoryDao);
        registerDao(ServiceCallSolution.class, serviceCallSolutionDao);
        registerDao(ServiceContract.class, serviceContractDao);
        registerDao(ServiceContractLine.class, serviceContractLineDao);
        registerDao(ServiceHistory.class, serviceHistoryDao);
        registerDao(ServiceHistoryScheduling.class, serviceHistorySchedulingDao);
        registerDao(UDFMetaData.class, udfMetaDataDao);
        registerDao(UserFieldsMD.class, userFieldsMdDao);
        registerDao(ValidValuesMD.class, validValuesMdDao);
        // Registration ends with the user table. From here on, all 56 entity classes resolve
        // through the base class, and the map is not changed again by this class.
        registerDao(User.class, userDao);
    }
    
    /**
     * Returns the DAO made in the constructor. The field is final, so repeated calls give the same
     * instance and share its identity scope.
     */
    public WarehouseDao getWarehouseDao() {
        return warehouseDao;
    }

    /**
     * Queries built from this DAO return entities that may come from its cache. Changes made to a
     * loaded object are seen by later loads of the same key in this session, even before they are
     * saved.
     */
    public OpportunityDao getOpportunityDao() {
        return opportunityDao;
    }

    public SalesOpportunitiesLineDao getSalesOpportunitiesLineDao() {
        return salesOpportunitiesLineDao;
    }

    public SalesStageDao getSalesStageDao() {
        return salesStageDao;
    }

    public CurrencyDao getCurrencyDao() {
        return currencyDao;
    }

    /**
     * Delivery headers only; their lines are reached through getDeliveryLineDao.
     */
    public DeliveryDao getDeliveryDao() {
        return deliveryDao;
    }

    public DeliveryLineDao getDeliveryLineDao() {
        return deliveryLineDao;
    }

    /**
     * Draft headers for sales documents. Approval drafts have their own DAO further down.
     */
    public DraftDao getDraftDao() {
        return draftDao;
    }

    public DraftLineDao getDraftLineDao() {
        return draftLineDao;
    }

    /**
     * Invoice headers, scoped independently of invoice lines.
     */
    public InvoiceDao getInvoiceDao() {
        return invoiceDao;
    }

    public InvoiceLineDao getInvoiceLineDao() {
        return invoiceLineDao;
    }

    /**
     * Sales order headers. Line rows go through getSalesOrderLineDao, which has a separate cache.
     */
    public SalesOrderDao getSalesOrderDao() {
        return salesOrderDao;
    }

    public SalesOrderLineDao getSalesOrderLineDao() {
        return salesOrderLineDao;
    }

    /**
     * Sales quotation headers, built and registered like the other document headers.
     */
    public SalesQuotationDao getSalesQuotationDao() {
        return salesQuotationDao;
    }

    public SalesQuotationLineDao getSalesQuotationLineDao() {
        return salesQuotationLineDao;
    }

    public KnowledgeBaseSolutionDao getKnowledgeBaseSolutionDao() {
        return knowledgeBaseSolutionDao;
    }

    public SchedulingDao getSchedulingDao() {
        return schedulingDao;
    }

    public ServiceBasicDataDao getServiceBasicDataDao() {
        return serviceBasicDataDao;
    }

    /**
     * Service call DAO. Inventory and solution rows for a call use the two accessors that follow.
     */
    public ServiceCallDao getServiceCallDao() {
        return serviceCallDao;
    }

    public ServiceCallInventoryDao getServiceCallInventoryDao() {
        return serviceCallInventoryDao;
    }

    public ServiceCallSolutionDao getServiceCallSolutionDao() {
        return serviceCallSolutionDao;
    }

    public ServiceContractDao getServiceContractDao() {
        return serviceContractDao;
    }

    public ServiceContractLineDao getServiceContractLineDao() {
        return serviceContractLineDao;
    }

    /**
     * Service history and its scheduling rows each have their own accessor and cache.
     */
    public ServiceHistoryDao getServiceHistoryDao() {
        return serviceHistoryDao;
    }

    public ServiceHistorySchedulingDao getServiceHistorySchedulingDao() {
        return serviceHistorySchedulingDao;
    }

    /**
     * User-defined field metadata DAO, registered under UDFMetaData.
     */
    public UDFMetaDataDao getUdfMetaDataDao() {
        return udfMetaDataDao;
    }

    /**
     * Returns the search history DAO. Its position among the service accessors carries no meaning;
     * every getter here is independent.
     */
    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    /**
     * Returns the same instance as getUserFieldsMDDao below. Both spellings reach one DAO and one
     * cache, so either can be used.
     */
    public UserFieldsMDDao getUserFieldsMdDao() {
        return userFieldsMdDao;
    }

    /**
     * Capital-MD spelling of the accessor above. Because it returns the identical object, entities
     * loaded through one are served from the same cache as the other.
     */
    public UserFieldsMDDao getUserFieldsMDDao() {
        return userFieldsMdDao;
    }

    /**
     * Valid values metadata DAO, registered under ValidValuesMD.
     */
    public ValidValuesMDDao getValidValuesMdDao() {
        return validValuesMdDao;
    }

    /**
     * User table DAO, the last one constructed and registered in the constructor.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    /**
     * Activity header DAO. Check-in, recipient and recipient line rows use the three accessors
     * below.
     */
    public ActivityDao getActivityDao() {
        return activityDao;
    }

    public ActivityCheckInDao getActivityCheckInDao() {
        return activityCheckInDao;
    }

    public ActivityRecipientDao getActivityRecipientDao() {
        return activityRecipientDao;
    }

    public ActivityRecipientLineDao getActivityRecipientLineDao() {
        return activityRecipientLineDao;
    }

    /**
     * Approval draft DAO, distinct from the sales draft DAO returned by getDraftDao.
     */
    public ApprovalDraftDao getApprovalDraftDao() {
        return approvalDraftDao;
    }

    public ApprovalRequestDao getApprovalRequestDao() {
        return approvalRequestDao;
    }

    public ApprovalRequestLineDao getApprovalRequestLineDao() {
        return approvalRequestLineDao;
    }

    public DraftForApprovalDao getDraftForApprovalDao() {
        return draftForApprovalDao;
    }

    /**
     * Attachment header DAO. Its lines have the separate accessor that follows.
     */
    public AttachmentDao getAttachmentDao() {
        return attachmentDao;
    }

    public AttachmentLineDao getAttachmentLineDao() {
        return attachmentLineDao;
    }

    /**
     * Address DAO from the business partner group.
     */
    public AddressDao getAddressDao() {
        return addressDao;
    }

    /**
     * Camel-cased accessor for the DAO registered under BPFiscalTaxID.
     */
    public BPFiscalTaxIDDao getBpFiscalTaxIdDao() {
        return bpFiscalTaxIdDao;
    }

    public BPGroupDao getBpGroupDao() {
        return bpGroupDao;
    }

    /**
     * Business partner DAO. Contacts, addresses and groups each come from their own accessor with
     * their own cache.
     */
    public BusinessPartnerDao getBusinessPartnerDao() {
        return businessPartnerDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public IndustryDao getIndustryDao() {
        return industryDao;
    }

    public PaymentMethodDao getPaymentMethodDao() {
        return paymentMethodDao;
    }

    public StateDao getStateDao() {
        return stateDao;
    }

    /**
     * Camel-cased accessor for the DAO registered under AllBOCount.
     */
    public AllBOCountDao getAllBoCountDao() {
        return allBoCountDao;
    }

    public CompanyServiceDao getCompanyServiceDao() {
        return companyServiceDao;
    }

    /**
     * Inventory DAO. Prices and item-warehouse rows use the two accessors that follow.
     */
    public InventoryDao getInventoryDao() {
        return inventoryDao;
    }

    public ItemPriceDao getItemPriceDao() {
        return itemPriceDao;
    }

    public ItemWarehouseDao getItemWarehouseDao() {
        return itemWarehouseDao;
    }

    /**
     * Shipping type DAO, the final accessor. Like every getter here it only reads a final field
     * and does no work, so calling it often costs nothing.
     */
    public ShippingTypeDao getShippingTypeDao() {
        return shippingTypeDao;
    }

}
