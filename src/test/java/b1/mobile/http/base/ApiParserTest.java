/*
 * Parses both raw API configuration files with ApiParser and checks the result against the XML
 * text itself. Comments are stripped first, and the number of parsed APIs must equal the number of
 * clazz tags. Each API must name a loadable BaseBusinessObject subclass and have an identifier,
 * and a declared key must be a public field of that class. The counts of key, method and
 * param-true entries must each match their tags.
 */
package b1.mobile.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

import app.mobile.util.ResourceUtil;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.test.AppTest;
import b1.service.mobile.android.R;

public class ApiParserTest extends AppTest {

    @Test
    public void everyEntryOfBothConfigFilesIsReadWithItsKeyMethodAndParamForAnExistingBusinessObject() throws Exception {
        for (int raw : new int[] {R.raw.restfulconfig, R.raw.b1aconfig}) {
            String xml;
            try (InputStream in = ResourceUtil.getResources().openRawResource(raw)) {
                // The bytes are read once into text, which is then both parsed and searched, so
                // both see the same content.
                xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Map<String, BaseApi> apis = new ApiParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).parseApis();
            // Non-greedy and dot-all: each comment is removed separately, even across lines, so
            // commented-out entries are not counted.
            String entries = xml.replaceAll("(?s)<!--.*?-->", "");
            assertEquals(count(entries, "<clazz "), apis.size());
            int keys = 0, methods = 0, params = 0;
            for (BaseApi api : apis.values()) {
                Class<?> type = Class.forName(api.getName());
                assertTrue(api.getName(), BaseBusinessObject.class.isAssignableFrom(type));
                assertFalse(api.getName(), api.getIdentifier().isEmpty());
                if (api.getKey() != null) {
                    // getField throws when no public field has the key's name, which fails the
                    // test.
                    type.getField(api.getKey().getValue());
                    keys++;
                }
                // An API counts as having a method when getMethod returns anything other than -2.
                methods += api.getMethod() != -2 ? 1 : 0;
                params += api.isParamTrue() ? 1 : 0;
            }
            assertEquals(count(entries, "<key "), keys);
            assertEquals(count(entries, "<method>"), methods);
            assertEquals(count(entries, "<param>true</param>"), params);
        }
    }

    private static int count(String text, String part) {
        // split with limit -1 keeps trailing empty pieces, so a match at the very end still
        // counts: "a<b<" split on "<" gives 3 pieces, hence 2 matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
