/*
 * Turns an XML feed into a list of database instances, each with an id and a name; the name serves
 * as both key and display text. generateInstanceList finds every m:properties element and reads
 * its direct child nodes by their qualified names.
 */
package b1.mobile.mbo.fake.authenticate;

import b1.mobile.mbo.base.BaseBusinessObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A database instance of the landscape server, read from its DatabaseInstances feed.
 */
public class InstanceEntity extends BaseBusinessObject {
    public String instanceId;
    public String instanceName;

    /**
     * One entity per "m:properties" element, taking "d:Id" and "d:Name"; like
     * CompanyEntity.generateCompanyList, any failure gives an empty list.
     */
    public static final ArrayList<InstanceEntity> generateInstanceList(String xmlResult) {
        final ArrayList<InstanceEntity> instanceList = new ArrayList<InstanceEntity>();
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            try {
                // Rejects documents with a DOCTYPE declaration where the parser supports the
                // feature; otherwise parsing goes on without it.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }
            // The factory is not namespace-aware by default, so tags are matched with their
            // prefixes, such as "m:properties".
            final Document doc = dbf.newDocumentBuilder().parse(
                    new InputSource(new ByteArrayInputStream(xmlResult.getBytes("utf-8"))));
            final NodeList propertyList = doc.getElementsByTagName("m:properties");
            for (int i = 0; i < propertyList.getLength(); i++) {
                final NodeList fields = propertyList.item(i).getChildNodes();
                final InstanceEntity instance = new InstanceEntity();
                // A repeated child overwrites the earlier value, and a missing one leaves the
                // field null.
                for (int j = 0; j < fields.getLength(); j++) {
                    final Node field = fields.item(j);
                    if (field.getNodeName().equals("d:Id")) {
                        instance.instanceId = field.getTextContent();
                    }
                    if (field.getNodeName().equals("d:Name")) {
                        instance.instanceName = field.getTextContent();
                    }
                }
                // The entity is added even when neither Id nor Name was found.
                instanceList.add(instance);
            }
        } catch (final Exception e) {
            // Entries collected before the error are dropped, so a failure looks the same as a
            // feed with no instances.
            return new ArrayList<InstanceEntity>();
        }
        return instanceList;
    }

    @Override
    public String getKeyValue() {
        return instanceName;
    }

    @Override
    public String toString() {
        return instanceName;
    }
}
