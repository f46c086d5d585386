/*
 * A list type for Scheduling objects; all its behavior comes from BaseBusinessObjectList.
 */
package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObjectList;

public class SchedulingList extends BaseBusinessObjectList<Scheduling> {
}
