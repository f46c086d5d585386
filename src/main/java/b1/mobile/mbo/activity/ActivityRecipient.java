/*
 * Holds an activity recipient record with its code, name, flags and recipient lines, and ties it
 * to a greenDAO session for lazy loading and persistence. getLines loads the lines from the
 * session by code on first access and caches them until resetLines clears them. copyFrom
 * deep-copies the lines into new ActivityRecipientLine objects, and save writes any loaded lines
 * before the record itself. delete, refresh and update need the session set by __setDaoSession.
 */
package b1.mobile.mbo.activity;

import b1.service.mobile.android.R;
import b1.mobile.dao.greendao.ActivityRecipientDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ActivityRecipient extends BaseBusinessObject {
  @BaseApi.ApiMeta(name = "Code")
  public Long code;

  @BaseApi.ApiMeta(name = "Name")
  public String name;

  @BaseApi.ApiMeta(name = "Active")
  public String active;

  @BaseApi.ApiMeta(name = "IsMultiple")
  public String isMultiple;

  @BaseApi.ApiMeta(name = "ActivityRecipientCollection")
  public List<ActivityRecipientLine> lines;

  public ActivityRecipient() {
    super();
  }

  public ActivityRecipient(Long code, String name, String active, String isMultiple) {
    super();
    this.code = code;
    this.name = name;
    this.active = active;
    this.isMultiple = isMultiple;
  }

  public Long getCode() {
    return code;
  }

  public void setCode(Long code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getActive() {
    return active;
  }

  public void setActive(String active) {
    this.active = active;
  }

  public String getIsMultiple() {
    return isMultiple;
  }

  public void setIsMultiple(String isMultiple) {
    this.isMultiple = isMultiple;
  }

  /**
   * Only acts on another ActivityRecipient; objects of other types are ignored. Copying from
   * itself just forces the lines to load. If the source has no lines, this object's existing lines
   * are left as they were; otherwise they are replaced by fresh copies.
   */
  @Override
  public void copyFrom(BaseBusinessObject object) {
    if (object instanceof ActivityRecipient) {
      if (object == this) {
        getLines();
      } else {
        super.copyFrom(object);
        ActivityRecipient from = (ActivityRecipient) object;
        code = from.code;
        name = from.name;
        active = from.active;
        isMultiple = from.isMultiple;
        // from.getLines may query the source's session, and it throws DaoException when the source
        // has no lines loaded and is detached.
        List<ActivityRecipientLine> fromLines = from.getLines();
        if (fromLines == null || fromLines.isEmpty()) {
          return;
        }
        if (lines == null) {
          lines = new ArrayList<>();
        } else {
          lines.clear();
        }
        for (ActivityRecipientLine sline : fromLines) {
          ActivityRecipientLine line = new ActivityRecipientLine();
          line.copyFrom(sline);
          lines.add(line);
        }
      }
    }
  }

  /**
   * Shows the localized multiple-recipients text when isMultiple is "tYES", otherwise the name;
   * isMultiple must not be null here.
   */
  public String nameDisplay() {
    if (isMultiple.equals("tYES")) {
      return ResourceUtil.getStringById(R.string.MULTIPLE_RECIPIENTS);
    } else {
      return name;
    }
  }

  /** called by internal mechanisms, do not call yourself. */
  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    // Passing null detaches the entity, after which delete, refresh, update and lazy line loading
    // throw DaoException.
    myDao = daoSession != null ? daoSession.getActivityRecipientDao() : null;
  }

  private transient DaoSession daoSession;
  private transient ActivityRecipientDao myDao;

  /**
   * To-many relationship, resolved on first access (and after reset).
   */
  public List<ActivityRecipientLine> getLines() {
    // The query runs outside the lock, and its result is only stored if no other thread stored
    // lines first, so the first loaded list wins.
    if (lines == null) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      List<ActivityRecipientLine> linesNew = daoSession.getActivityRecipientLineDao().queryByCode(code);
      synchronized (this) {
        if (lines == null) {
          lines = linesNew;
        }
      }
    }
    return lines;
  }

  /** Resets a to-many relationship, making the next get call to query for a fresh result. */
  public synchronized void resetLines() {
    lines = null;
  }

  /** Convenient call for the DAO's delete. Entity must be attached to an entity context. */
  public void delete() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.delete(this);
  }

  /** Convenient call for the DAO's refresh. Entity must be attached to an entity context. */
  public void refresh() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh(this);
  }

  /** Convenient call for the DAO's update. Entity must be attached to an entity context. */
  public void update() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update(this);
  }

  @Override
  public void save() {
    // Only lines already loaded or copied are saved, and they are saved before the record itself.
    if (lines != null) {
      for (ActivityRecipientLine line : lines) {
        line.save();
      }
    }
    super.save();
  }

  /**
   * Sorts a copy by display text (user name, otherwise user code), so the stored order stays
   * unchanged. This reads the field directly, so lines must already be loaded or the ArrayList
   * constructor throws NullPointerException.
   */
  public List<ActivityRecipientLine> getSortedLines() {
    ArrayList<ActivityRecipientLine> sortedItem = new ArrayList<ActivityRecipientLine>(lines);
    Collections.sort(sortedItem, new Comparator<ActivityRecipientLine>() {
      @Override
      public int compare(ActivityRecipientLine lhs, ActivityRecipientLine rhs) {
        return lhs.getRecipientUserDisplay().compareTo(rhs.getRecipientUserDisplay());
      }
    });
    return sortedItem;
  }
}
