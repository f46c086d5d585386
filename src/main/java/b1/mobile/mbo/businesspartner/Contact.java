/*
 * Represents a business partner's contact person as a business object backed by a greenDAO
 * ContactDao, with API-mapped fields and a lazily loaded list of user-defined fields.
 * __setDaoSession injects the DAO session. delete, refresh and update need that session, and
 * getUdfs needs it when no list is loaded yet; each throws DaoException when it is missing. save
 * first calls UserFieldsHelper.initUserFields with the current udfs and this contact, then runs
 * the base save, then stamps each user field with internalCode and saves it. copyFrom gives the
 * copy its own cloned user fields, while clone copies only the plain fields and shares the
 * source's list.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.ContactDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * The entity class for table OCPR which stores BP's contact person.
 */
public class Contact extends BaseBusinessObject {

    /**
     * getTableName returns this name.
     */
    public static final String TABLE_NAME = "OCPR";

    public Contact() { }

    /**
     * Sets every field except bp and udfs. The session stays null, so getUdfs throws DaoException
     * until __setDaoSession is called or udfs is set.
     */
    public Contact(String Address, Long internalCode, String cardCode, String name, String firstName, String lastName, String position, String title, String fax, String cardType,
                   String mobilePhone, String phone2, String email, String phone1, String active, String cardName, Long objectIndex, boolean isSetDefault) {
        this.Address = Address;
        this.internalCode = internalCode;
        this.cardCode = cardCode;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.position = position;
        this.title = title;
        this.fax = fax;
        this.cardType = cardType;
        this.mobilePhone = mobilePhone;
        this.phone2 = phone2;
        this.email = email;
        this.phone1 = phone1;
        this.active = active;
        this.cardName = cardName;
        this.objectIndex = objectIndex;
        this.isSetDefault = isSetDefault;
    }

    @BaseApi.ApiMeta(name = "InternalCode")
    public Long internalCode;

    @BaseApi.ApiMeta(name = "CardCode")
    public String cardCode;

    @BaseApi.ApiMeta(name = "Name")
    public String name;

    @BaseApi.ApiMeta(name = "FirstName")
    public String firstName;

    @BaseApi.ApiMeta(name = "LastName")
    public String lastName;

    @BaseApi.ApiMeta(name = "Position")
    public String position;

    @BaseApi.ApiMeta(name = "Title")
    public String title;

    @BaseApi.ApiMeta(name = "Fax")
    public String fax;

    @BaseApi.ApiMeta(name = "CardType")
    public String cardType;

    @BaseApi.ApiMeta(name = "MobilePhone")
    public String mobilePhone;

    @BaseApi.ApiMeta(name = "Phone2")
    public String phone2;

    @BaseApi.ApiMeta(name = "E_Mail")
    public String email;

    @BaseApi.ApiMeta(name = "Phone1")
    public String phone1;

    @BaseApi.ApiMeta(name = "Active")
    public String active;

    @BaseApi.ApiMeta(name = "CardName")
    public String cardName;

    /**
     * Nested partner mapped from the API; neither copy path assigns it.
     */
    @BaseApi.ApiMeta(name="BusinessPartners")
    public BusinessPartner bp;

    /**
     * Has no API mapping, starts empty, and preCopyFrom does not copy it.
     */
    public String Address = "";

    /**
     * Starts at 10 and is passed together with internalCode to _queryContact_Udfs when the user
     * fields are loaded.
     */
    public Long objectIndex = 10L;

    @BaseApi.ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    public boolean isSetDefault = false;

    /**
     * Set only by __setDaoSession; the DAO convenience methods rely on it.
     */
    private transient ContactDao myDao;

    @Override
    public String queryStatement() {
        // internalCode is inserted unquoted: 5 gives "<column> = 5", and null gives "<column> =
        // null".
        return String.format("%s = %s", ContactDao.Properties.internalCode.columnName, getInternalCode());
    }

    @Override
    public String getKeyValue() {
        // Throws NullPointerException when internalCode is null.
        return internalCode.toString();
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the contact, so delete, refresh and update throw afterwards.
        myDao = daoSession != null ? daoSession.getContactDao() : null;
    }

    public String getActive() {
        return active;
    }

    public String getAddress() {
        return Address;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getFirstName() {
        return firstName;
    }

    public Long getInternalCode() {
        return internalCode;
    }

    public boolean getIsSetDefault() {
        return isSetDefault;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public Long getObjectIndex() {
        return objectIndex;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getTitle() {
        return title;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<UserFieldsMD> getUdfs() {
        // The query runs outside the lock. If another thread stored a list in the meantime, that
        // list is kept and this result is dropped; resetUdfs takes the same lock.
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao()._queryContact_Udfs(objectIndex, internalCode);
            synchronized (this) {
                if(udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Returns the field without lazy loading, so it can be null where getUdfs would have
        // queried.
        return udfs;
    }

    public void init() {
        // Passes udfs as they stand, possibly null, without loading them first.
        UserFieldsHelper.initUserFields(udfs, this);
    }

    private transient DaoSession daoSession;

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    @Override
    public void save() {
        // init runs before the base save. Each user field then takes internalCode as its objectKey
        // just before it is saved.
        init();
        super.save();
        if (udfs != null) {
            for (UserFieldsMD item : udfs) {
                item.objectKey = internalCode;
                item.save();
            }
        }
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInternalCode(Long internalCode) {
        this.internalCode = internalCode;
    }

    public void setIsSetDefault(boolean isSetDefault) {
        this.isSetDefault = isSetDefault;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Returns the name, which may be null.
        return name;
    }

    /**
     * Copies fifteen fields, sharing the udfs list by reference; Address, active, cardType,
     * objectIndex and bp are not copied.
     */
    private void preCopyFrom(Contact source) {
        cardCode = source.cardCode;
        cardName = source.cardName;
        name = source.name;
        firstName = source.firstName;
        lastName = source.lastName;
        position = source.position;
        phone1 = source.phone1;
        phone2 = source.phone2;
        title = source.title;
        mobilePhone = source.mobilePhone;
        fax = source.fax;
        email = source.email;
        udfs = source.udfs;
        internalCode = source.internalCode;
        isSetDefault = source.isSetDefault;
    }

    @Override
    public void copyFrom(BaseBusinessObject origin) {
        // Base-class state is copied first. Reading contactOrigin.getUdfs can start a query, or
        // throw if the origin has no list and no session. The shared list from preCopyFrom is then
        // replaced by a fresh list of cloned fields. The session is copied but myDao is not, so
        // delete, refresh and update on the copy throw until __setDaoSession is called.
        super.copyFrom(origin);
        if (origin instanceof Contact) {
            Contact contactOrigin = (Contact) origin;
            preCopyFrom(contactOrigin);
            this.daoSession = contactOrigin.daoSession;
            this.udfs = new ArrayList<UserFieldsMD>();
            UserFieldsHelper.cloneUserFields(this.udfs, contactOrigin.getUdfs());
        }
    }

    /**
     * Goes through copyFrom, so the copy gets base-class state and its own cloned user fields.
     */
    public Contact copy() {
        Contact contact = new Contact();
        contact.copyFrom(this);
        return contact;
    }

    @Override
    public Contact clone() {
        // Skips the base copyFrom and leaves the session unset, and the udfs list is shared with
        // the source, so changes to that list show in both objects.
        Contact contact = new Contact();
        contact.preCopyFrom(this);
        return contact;

    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guards against a detached entity before delegating to the DAO; refresh and update use
        // the same check.
        if (myDao == null) { throw new DaoException("Entity is detached from DAO context"); }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) { throw new DaoException("Entity is detached from DAO context"); }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) { throw new DaoException("Entity is detached from DAO context"); }
        myDao.update(this);
    }
}
