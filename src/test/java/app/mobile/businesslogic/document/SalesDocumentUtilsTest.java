/*
 * Tests two things in SalesDocumentUtils: which document class createDocument builds for an object
 * type code, and which header fields isFieldEditable allows for that document. A third test covers
 * the preview copy, checking which line prices survive it depending on the price mode,
 * CompanyService's separate-price-mode flag and the FeatureFlags version.
 */
package app.mobile.businesslogic.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import app.mobile.android.FeatureFlags;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.test.AppTest;

public class SalesDocumentUtilsTest extends AppTest {

    @Test
    public void currencyAndBranchAreFixedOnceAnOrderIsAddedButNotOnNewDocumentsOrDrafts() {
        // Code "17" yields a plain sales document. Without a DocEntry its currency is not
        // editable, but with DocEntry 12 the currency and branch are editable and the contact
        // person is not.
        BaseSalesDocument order = SalesDocumentUtils.createDocument("17");
        assertFalse(SalesDocumentUtils.isFieldEditable(order, "CURRENCY"));
        order.setDocEntry(12L);
        assertTrue(SalesDocumentUtils.isFieldEditable(order, "CURRENCY"));
        assertTrue(SalesDocumentUtils.isFieldEditable(order, "BUSINESS_PLACE"));
        assertFalse(SalesDocumentUtils.isFieldEditable(order, "CONTACT_PERSON"));
        // Code "112" yields a Draft, whose currency stays not editable even with a DocEntry.
        BaseSalesDocument draft = SalesDocumentUtils.createDocument("112");
        assertTrue(draft instanceof Draft);
        draft.setDocEntry(12L);
        assertFalse(SalesDocumentUtils.isFieldEditable(draft, "CURRENCY"));
        assertTrue(SalesDocumentUtils.createDocument("23") instanceof SalesQuotation);
        // Code "13" isn't mapped, so createDocument returns null.
        assertNull(SalesDocumentUtils.createDocument("13"));
    }

    @Test
    public void thePreviewDropsThePricesTheServerMustWorkOut() {
        // Under the default version with separate price mode "tNO", the preview clears all three
        // prices.
        DocumentLine line = preview("pmdNet", "tNO");
        assertNull(line.getPrice());
        assertNull(line.getGrossPrice());
        assertNull(line.getPriceAfterVAT());
        // At version 2.0 with "tYES", net price 10 and gross price 12 survive. The price after VAT
        // survives only in "pmdNetAndGross".
        FeatureFlags.setCurrentVersion(2.0f);
        line = preview("pmdNet", "tYES");
        assertEquals("10", line.getPrice());
        assertEquals("12", line.getGrossPrice());
        assertNull(line.getPriceAfterVAT());
        assertEquals("12", preview("pmdNetAndGross", "tYES").getPriceAfterVAT());
        FeatureFlags.resetCurrentVersion();
    }

    private static DocumentLine preview(String priceMode, String separatePriceMode) {
        // This sets a flag on the CompanyService singleton, so it stays in force for later
        // documents until it is set again.
        CompanyService.getInstance().setEnableSeparatePriceMode(separatePriceMode);
        BaseSalesDocument order = SalesDocumentUtils.createDocument("17");
        order.setPriceMode(priceMode);
        DocumentLine line = order.newDocumentLine();
        line.setLineNum("0");
        line.setPrice("10");
        line.setGrossPrice("12");
        line.setPriceAfterVAT("12");
        // The list is a mutable ArrayList, not the fixed singletonList itself.
        order.setDocumentLineList(new ArrayList<>(Collections.singletonList(line)));
        return order.getPreviewer().getDocumentLineList().get(0);
    }
}
