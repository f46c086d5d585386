/*
 * Represents a company available for sign-in and builds a list of them from an XML response.
 * generateCompanyList parses the text with DOM and creates one entity per m:properties element. It
 * fills company and localization from that element's d:Name and d:Localization children; the
 * parser does not set companyName. toString shows companyName with the company in parentheses when
 * a name exists, otherwise the company alone.
 */
package b1.mobile.mbo.fake.authenticate;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CompanyEntity extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "company")
    public String company;
    @BaseApi.ApiMeta(name = "companyName")
    public String companyName;
    @BaseApi.ApiMeta(name = "localization")
    public String localization;

    public static final ArrayList<CompanyEntity> generateCompanyList(String xmlResult) {
        final ArrayList<CompanyEntity> companyList = new ArrayList<CompanyEntity>();
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Reject DOCTYPE declarations to keep external entities out
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }

            final DocumentBuilder db = dbf.newDocumentBuilder();
            // The string is parsed from its UTF-8 bytes. A null xmlResult throws here and ends as
            // an empty result.
            final Document doc = db.parse(new InputSource(new ByteArrayInputStream(xmlResult.getBytes(
                    "utf-8"))));
            // Matching uses the literal prefixed tag name, because the factory is left
            // non-namespace-aware. A response using other prefixes therefore yields no entries.
            final NodeList propertyList = doc.getElementsByTagName("m:properties");
            for (int i = 0; i < propertyList.getLength(); i++) {
                final Node property = propertyList.item(i);
                final NodeList companyFiles = property.getChildNodes();
                // Every properties element produces an entity, even when neither child is found,
                // and missing fields stay null.
                final CompanyEntity company = new CompanyEntity();
                for (int j = 0; j < companyFiles.getLength(); j++) {
                    final Node companyFile = companyFiles.item(j);
                    // Only direct children are checked, and a repeated child name overwrites the
                    // earlier value. Whitespace text nodes match neither name.
                    if (companyFile.getNodeName().equals("d:Name")) {
                        company.company = companyFile.getTextContent();
                    }
                    if (companyFile.getNodeName().equals("d:Localization")) {
                        company.localization = companyFile.getTextContent();
                    }
                }

                companyList.add(company);
            }
        } catch (final Exception e) {
            // Any parse or encoding failure returns an empty list rather than the entries gathered
            // so far, so callers see a failure the same way as a response with no companies.
            return new ArrayList<CompanyEntity>();
        }
        return companyList;
    }

    @Override
    public String getKeyValue() {
        return company;
    }

    @Override
    public String toString() {
        // Example: companyName "Alpha" and company "A1" give "Alpha (A1)", while an empty or null
        // companyName gives just "A1".
        if (TextUtils.isEmpty(companyName)) {
            return company;
        } else {
            return String.format("%s (%s)", companyName, company);
        }
    }
}
