/*
 * Subclass of BaseBusinessObjectList for ActivityRecipient objects; it declares no members.
 */
package b1.mobile.mbo.activity;

import b1.mobile.mbo.base.BaseBusinessObjectList;

public class ActivityRecipientList extends BaseBusinessObjectList<ActivityRecipient> {
}
