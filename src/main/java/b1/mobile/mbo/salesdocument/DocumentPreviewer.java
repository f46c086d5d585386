package b1.mobile.mbo.salesdocument;

/**
 * Copy of a document sent to the server, which answers with its prices and totals computed
 * (see BaseSalesDocument.getPreviewer).
 */
public class DocumentPreviewer extends BaseOtherDocument {
}
