/*
 * Inherits all of its behavior from DocumentCanceller and declares no members.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.mbo.salesdocument.DocumentCanceller;

public class SalesOrderCanceller extends DocumentCanceller {
}
