/*
 * Holds one recipient line of an activity recipient: the owning code, the line number, and the
 * recipient's type, code, user code and user name, plus a local id. copyFrom copies every field
 * except id. getRecipientUserDisplay picks the text used for display and for ordering in
 * ActivityRecipient.getSortedLines.
 */
package b1.mobile.mbo.activity;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class ActivityRecipientLine extends BaseBusinessObject {

  /**
   * Recipient type text for a user recipient.
   */
  public static final String RECIPIENT_TYPE = "rtUser";

  /**
   * Local identifier with no ApiMeta name, unlike the other fields; copyFrom leaves it untouched,
   * so a copy keeps its own id.
   */
  public Long id;

  @BaseApi.ApiMeta(name = "Code")
  public Long code;

  @BaseApi.ApiMeta(name = "LineNumber")
  public Long lineNumber;

  @BaseApi.ApiMeta(name = "RecipientType")
  public String recipientType;

  @BaseApi.ApiMeta(name = "RecipientCode")
  public String recipientCode;

  @BaseApi.ApiMeta(name = "RecipientUserCode")
  public String recipientUserCode;

  @BaseApi.ApiMeta(name = "RecipientUserName")
  public String recipientUserName;

  public ActivityRecipientLine() {
    super();
  }

  public ActivityRecipientLine(Long id, Long code, Long lineNumber, String recipientType, String recipientCode, String recipientUserCode, String recipientUserName) {
    super();
    this.id = id;
    this.code = code;
    this.lineNumber = lineNumber;
    this.recipientType = recipientType;
    this.recipientCode = recipientCode;
    this.recipientUserCode = recipientUserCode;
    this.recipientUserName = recipientUserName;
  }

  /**
   * Ignores objects of other types; a self-copy returns early, before super.copyFrom runs.
   */
  @Override
  public void copyFrom(BaseBusinessObject object) {
    if (object instanceof ActivityRecipientLine) {
      if (object == this) {
        return;
      }
      super.copyFrom(object);
      ActivityRecipientLine from = (ActivityRecipientLine) object;
      code = from.code;
      lineNumber = from.lineNumber;
      recipientType = from.recipientType;
      recipientCode = from.recipientCode;
      recipientUserCode = from.recipientUserCode;
      recipientUserName = from.recipientUserName;
    }
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getCode() {
    return code;
  }

  public void setCode(Long code) {
    this.code = code;
  }

  public Long getLineNumber() {
    return lineNumber;
  }

  public void setLineNumber(Long lineNumber) {
    this.lineNumber = lineNumber;
  }

  public String getRecipientType() {
    return recipientType;
  }

  public void setRecipientType(String recipientType) {
    this.recipientType = recipientType;
  }

  public String getRecipientCode() {
    return recipientCode;
  }

  public void setRecipientCode(String recipientCode) {
    this.recipientCode = recipientCode;
  }

  public String getRecipientUserCode() {
    return recipientUserCode;
  }

  public void setRecipientUserCode(String recipientUserCode) {
    this.recipientUserCode = recipientUserCode;
  }

  public String getRecipientUserName() {
    return recipientUserName;
  }

  public void setRecipientUserName(String recipientUserName) {
    this.recipientUserName = recipientUserName;
  }

  /**
   * Returns the user name unless StringUtils.isBlank reports it blank, otherwise the user code.
   * The result is null when the name is blank and the code is null.
   */
  public String getRecipientUserDisplay() {
    if (!StringUtils.isBlank(recipientUserName)) {
      return recipientUserName;
    } else {
      return recipientUserCode;
    }
  }

  @Override
  public void save() {
    super.save();
  }
}
