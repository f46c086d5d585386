/*
 * Attachment is a GreenDao-backed entity holding one attachment entry and its AttachmentLine
 * children, keyed by AbsoluteEntry. The lines load lazily from the database through the DAO
 * session injected by __setDaoSession. save writes the parent through BaseBusinessObject.save and
 * then writes every line with the parent's AbsoluteEntry. discard removes unsent lines from the
 * list, the database and the attachment directory, then saves what is left. delete, refresh,
 * update and the first getLines call all need a non-null session, or they throw DaoException.
 */
package b1.mobile.mbo.attachment;

import b1.mobile.dao.greendao.AttachmentDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;

public class Attachment extends BaseBusinessObject {
    /**
     * Null means not loaded yet: getLines fills it from the database by AbsoluteEntry, and
     * resetLines clears it again.
     */
    @BaseApi.ApiMeta(name = "Attachments2_Lines")
    public List<AttachmentLine> Lines;
    /**
     * copyFrom does not copy this field, and discard compares lines against its own argument
     * rather than against this field.
     */
    public Long scIdForDivAtt;
    @BaseApi.ApiMeta(name = "AbsoluteEntry")
    public Long AbsoluteEntry;
    /**
     * Set only through __setDaoSession; lazy line loading throws DaoException while it is null.
     */
    private transient DaoSession daoSession;

    private transient AttachmentDao myDao;

    public Attachment() {
    }

    public Attachment(Long scIdForDivAtt, Long AbsoluteEntry) {
        this.scIdForDivAtt = scIdForDivAtt;
        this.AbsoluteEntry = AbsoluteEntry;
    }

    /**
     * Passing null detaches the entity, because the session and the DAO derived from it both
     * become null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAttachmentDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject mbo) {
        super.copyFrom(mbo);
        // Only AbsoluteEntry and the lines are taken from another Attachment. The source lines are
        // read through getLines, so a source with null Lines and no session throws DaoException.
        if (mbo instanceof Attachment) {
            Attachment attMbo = (Attachment) mbo;
            this.AbsoluteEntry = attMbo.AbsoluteEntry;

            List<AttachmentLine> lines = attMbo.getLines();
            // A null or empty source list leaves this object's existing lines untouched instead of
            // clearing them.
            if ((lines != null) && (!lines.isEmpty())) {

                if (this.Lines == null)
                    this.Lines = new ArrayList<>();

                this.Lines.clear();
                for (AttachmentLine line : lines) {
                    // Each line is copied into a fresh AttachmentLine, so the two attachments
                    // never share line objects.
                    AttachmentLine newLine = new AttachmentLine();
                    newLine.copyFrom(line);
                    this.Lines.add(newLine);
                }
            }
        }
    }


    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Only lines whose isOfflineSubmitted equals the string "false" are removed, and each loses
     * its file, its database row and its list entry.
     */
    public void discard(Long scIdForDivAtt) {
        if(Lines!=null) {
            int listSize = Lines.size();

            // With AbsoluteEntry 0, only lines whose scIdForDivAtt matches the argument are
            // removed. Otherwise every line marked "false" is removed, whatever its scIdForDivAtt.
            if (AbsoluteEntry == 0) {
                for (int j = 0; j < listSize; j++) {

                    if ((Objects.equals(Lines.get(j).scIdForDivAtt, scIdForDivAtt)) && (Lines.get(j).isOfflineSubmitted != null && Lines.get(j).isOfflineSubmitted.equals("false"))) {
                        Lines.get(j).deleteFileOfAttachmentLine();
                        Lines.get(j).deleteSelf();
                        Lines.remove(Lines.get(j));
                        // Stepping j back and shrinking listSize keeps the index on the element
                        // that slid into the removed slot. For example, with [A, B] where A is
                        // removed at j=0, j returns to 0 and the next check is on B.
                        j--;
                        listSize--;
                    }
                }
            } else {
                for (int j = 0; j < listSize; j++) {
                    if ((Lines.get(j).isOfflineSubmitted != null && Lines.get(j).isOfflineSubmitted.equals("false"))) {
                        Lines.get(j).deleteFileOfAttachmentLine();
                        Lines.get(j).deleteSelf();
                        Lines.remove(Lines.get(j));
                        j--;
                        listSize--;
                    }
                }
            }

            // Persists the attachment and the lines that remain after removal.
            save();
        }
    }

    public Long getAbsoluteEntry() {
        return AbsoluteEntry;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<AttachmentLine> getLines() {
        if (Lines == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads race, the first to enter the
            // synchronized block keeps its list and the other result is dropped.
            List<AttachmentLine> LinesNew = daoSession.getAttachmentLineDao()._queryAttachment_Lines(AbsoluteEntry);
            synchronized (this) {
                if (Lines == null) {
                    Lines = LinesNew;
                }
            }
        }
        return Lines;
    }

    public Long getScIdForDivAtt() {
        return scIdForDivAtt;
    }

    @Override
    public String queryStatement() {
        // For AbsoluteEntry 15 this yields "<absoluteEntry column> = 15", the condition that
        // selects this attachment's row.
        return String.format("%s = %s", AttachmentDao.Properties.absoluteEntry.columnName, AbsoluteEntry);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLines() {
        Lines = null;
    }

    @Override
    public void save() {
        super.save();
        // Each line is given this attachment's AbsoluteEntry before it is stored, so every line's
        // key matches the parent at save time. Because Lines is non-empty here, getLines runs no
        // query.
        if (ListUtils.isNotEmpty(Lines)) {
            for (AttachmentLine AttachMboItem : getLines()) {
                AttachMboItem.AbsoluteEntry = this.AbsoluteEntry;
                AttachMboItem.save();
            }
        }
    }

    public void setAbsoluteEntry(Long AbsoluteEntry) {
        this.AbsoluteEntry = AbsoluteEntry;
    }

    public void setScIdForDivAtt(Long scIdForDivAtt) {
        this.scIdForDivAtt = scIdForDivAtt;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
