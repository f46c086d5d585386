/*
 * Represents a knowledge-base solution that is stored locally through a greenDAO session and
 * exchanged with the API under the names in its annotations. The attachment and the user-defined
 * fields load lazily from the session on first access, so those getters throw DaoException on a
 * detached entity unless the values were set beforehand. save writes the attachment first, then
 * the row, then the user fields keyed by solutionCode. deserializeFromJSON and the list class call
 * init so that user fields are bound to this object after parsing.
 */
package b1.mobile.mbo.service;

import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class KnowledgeBaseSolution extends BaseBusinessObject {

    public static final String TABLE_NAME = "OSLT";
    public static final String BROADCAST_CHANGE_TAG = "solution-changes";

    /**
     * Type key for user-defined fields; together with solutionCode it selects the rows that
     * getUdfs queries.
     */
    public Long objectIndex = UserFieldsHelper.KNOWLEDGE_BASE_SOLUTION_TYPE;
    @BaseApi.ApiMeta(name = "ItemCode")
    public String itemCode;
    @BaseApi.ApiMeta(name = "Status")
    public Long status;
    @BaseApi.ApiMeta(name = "CreatedBy")
    public Long createdBy;
    @BaseApi.ApiMeta(name = "CreationDate")
    public String creationDate;
    @BaseApi.ApiMeta(name = "LastUpdatedBy")
    public Long lastUpdatedBy;
    @BaseApi.ApiMeta(name = "LastUpdateDate")
    public String lastUpdateDate;
    @BaseApi.ApiMeta(name = "Solution")
    public String solution;
    @BaseApi.ApiMeta(name = "Symptom")
    public String symptom;
    @BaseApi.ApiMeta(name = "Cause")
    public String cause;
    @BaseApi.ApiMeta(name = "Description")
    public String desc;
    @BaseApi.ApiMeta(name = "SolutionCode")
    public Long solutionCode;
    @BaseApi.ApiMeta(name = "AttachmentEntry")
    public Long attachmentEntry;
    @BaseApi.ApiMeta(name = "Attachment")
    public Attachment attachment;
    @BaseApi.ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Key the attachment was last loaded or set for; getAttachment reloads whenever this differs
     * from attachmentEntry.
     */
    private transient Long attachment__resolvedKey;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient KnowledgeBaseSolutionDao myDao;


    public KnowledgeBaseSolution() {
    }

    /**
     * Fills every column except the lazily loaded attachment and user fields, which stay
     * unresolved until they are requested.
     */
    public KnowledgeBaseSolution(String itemCode, Long status, Long createdBy, String creationDate, Long lastUpdatedBy, String lastUpdateDate, String solution, String symptom, String cause, String desc, Long solutionCode, Long attachmentEntry, Long objectIndex) {
        this.itemCode = itemCode;
        this.status = status;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.solution = solution;
        this.symptom = symptom;
        this.cause = cause;
        this.desc = desc;
        this.solutionCode = solutionCode;
        this.attachmentEntry = attachmentEntry;
        this.objectIndex = objectIndex;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, after which delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getKnowledgeBaseSolutionDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject actual) {

        // Copying onto itself has nothing to take, so this branch only forces the lazy user fields
        // and attachment to load and passes each user field to copyMetaData.
        if (this == actual) {
            for (UserFieldsMD userFieldsMD : getUdfs()) {
                UserFieldsMD.copyMetaData(userFieldsMD);
            }
            getAttachment();
            return;
        }
        super.copyFrom(actual);

        // Only a KnowledgeBaseSolution source supplies the fields below; for other types only the
        // base-class copy applies.
        if (actual instanceof KnowledgeBaseSolution) {
            KnowledgeBaseSolution copiedValue = (KnowledgeBaseSolution) actual;

            attachmentEntry = copiedValue.attachmentEntry;
            cause = copiedValue.cause;
            createdBy = copiedValue.createdBy;
            creationDate = copiedValue.creationDate;
            desc = copiedValue.desc;
            itemCode = copiedValue.itemCode;
            objectIndex = copiedValue.objectIndex;
            solution = copiedValue.solution;
            solutionCode = copiedValue.solutionCode;
            status = copiedValue.status;
            symptom = copiedValue.symptom;
            lastUpdateDate = copiedValue.lastUpdateDate;
            lastUpdatedBy = copiedValue.lastUpdatedBy;
            // The session is copied along with the other fields; the user fields below are taken
            // from the source.
            daoSession = ((KnowledgeBaseSolution) actual).daoSession;

            List<UserFieldsMD> newUdfs = new ArrayList<>();
            // Reading through getUdfs loads the source's user fields from its session when needed,
            // and throws if the source is detached and has none loaded.
            List<UserFieldsMD> udfs = copiedValue.getUdfs();
            if (udfs != null && !udfs.isEmpty()) {
                try {
                    for (UserFieldsMD uf : udfs) {
                        // If clone throws, the warning is logged and the loop ends, leaving only
                        // the fields cloned before the failure. A null or empty source list gives
                        // an empty list here, never null.
                        newUdfs.add(uf.clone());
                    }
                } catch (CloneNotSupportedException e) {
                    Logger.warn(e.getMessage());
                }
            }
            this.udfs = newUdfs;

            // getAttachment may load the source's attachment from its session; its values are then
            // copied into a new Attachment.
            if (copiedValue.getAttachment() != null) {
                this.attachment = new Attachment();
                this.attachment.copyFrom(copiedValue.getAttachment());
            }
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails at once when no DAO was attached through __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void deserializeFromJSON(Object object) throws JSONException {
        super.deserializeFromJSON(object);
        init();
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Attachment getAttachment() {
        Long __key = this.attachmentEntry;
        // A null resolved key, as on a fresh entity, always triggers a load, even when
        // attachmentEntry is null. Example: a resolved key of 5 with attachmentEntry 7 reloads for
        // key 7, while 7 and 7 return the cached object.
        if (attachment__resolvedKey == null || !attachment__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the two field writes are synchronized, so the
            // attachment and its key change together.
            Attachment attachmentNew = (Attachment) daoSession.getAttachmentDao().load(__key);
            synchronized (this) {
                attachment = attachmentNew;
                attachment__resolvedKey = __key;
            }
        }
        return attachment;
    }

    public Long getAttachmentEntry() {
        return attachmentEntry;
    }

    public String getCause() {
        return cause;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

        public String getDesc() {
        return desc;
    }

    public String getItemCode() {
        return itemCode;
    }

    @Override
    public String getKeyValue() {
        // Requires solutionCode to be set; a null code throws NullPointerException.
        return solutionCode.toString();
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public Long getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public Long getObjectIndex() {
        return objectIndex;
    }

    public String getSolution() {
        return solution;
    }

    public Long getSolutionCode() {
        return solutionCode;
    }

    public Long getStatus() {
        return status;
    }

    public String getSymptom() {
        return symptom;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public List<UserFieldsMD> getUdfs() {
        // A null list means not yet loaded. An empty list counts as loaded and is not queried
        // again until resetUdfs.
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query; the second check
            // keeps whichever list was stored first.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao().queryUserFields(objectIndex, solutionCode);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    public void init() {
        // Passes the field rather than calling getUdfs, so binding after parsing never triggers a
        // session query.
        UserFieldsHelper.initUserFields(this.udfs, this);
    }

    @Override
    public String queryStatement() {
        // Example: solutionCode 42 gives "<column> = 42", where the column name comes from the
        // generated DAO properties; a null code gives "<column> = null".
        return String.format("%s = %s", KnowledgeBaseSolutionDao.Properties.solutionCode.columnName, solutionCode);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public synchronized void resetUdfs() {
        // The next getUdfs call queries the session again.
        udfs = null;
    }

    @Override
    public void save() {
        // The attachment is saved first so that the row is written with the attachment's
        // AbsoluteEntry as read after that save.
        if (attachment != null) {
            attachment.save();
            attachmentEntry = attachment.AbsoluteEntry;
        }
        super.save();
        // Uses the field rather than getUdfs, so user fields that were never loaded are not saved
        // and no session query happens here.
        if (udfs != null) {
            saveUDF(udfs, solutionCode);
        }
    }

    public void setAttachment(Attachment attachment) {
        synchronized (this) {
            this.attachment = attachment;
            // Setting the resolved key to the new entry stops getAttachment from replacing this
            // object with a database load. Passing null clears both values, so the next
            // getAttachment call loads again.
            attachmentEntry = attachment == null ? null : attachment.getAbsoluteEntry();
            attachment__resolvedKey = attachmentEntry;
        }
    }

    public void setAttachmentEntry(Long attachmentEntry) {
        // Changing the entry without setAttachment makes the next getAttachment call reload for
        // the new key.
        this.attachmentEntry = attachmentEntry;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setLastUpdatedBy(Long lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setSolutionCode(Long solutionCode) {
        this.solutionCode = solutionCode;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
