/*
 * DocumentCanceller subclass with no members of its own.
 */
package b1.mobile.mbo.salesdocument.quotation;

import b1.mobile.mbo.salesdocument.DocumentCanceller;

public class SalesQuotationCanceller extends DocumentCanceller {
}
