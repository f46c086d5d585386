/*
 * Checks the OData URL that RestfulRequestBuilder2 builds for a BusinessPartnerList with a card
 * type filter, a keyword, paging and ordering by name. The test then loads the same list from the
 * stub and confirms that the query it received is that URL's query and that the matching rows
 * arrive in the expected order.
 */
package b1.mobile.http.restful;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;

import java.util.List;

import org.junit.Test;

import b1.mobile.mbo.businesspartner.BusinessPartnerList;
import b1.mobile.test.AppTest;
import stub.server.MobileServiceStub;

public class RestfulRequestBuilder2Test extends AppTest {

    @Test
    public void aFilteredPagedOrderedListHasTheUrlTheServerAnswersWithTheMatchingRows() {
        // Logging on starts the stub, whose port appears in the expected URL.
        logOn();
        BusinessPartnerList list = new BusinessPartnerList();
        list.filterSymbol = "cCustomer";
        list.keyword = "or";
        list.orderByField = BusinessPartnerList.ORDER_BY_NAME;
        String url = new RestfulRequestBuilder2(list).setMethod(Request.Method.GET).build().getUrl();
        // The keyword is matched against both name and code with substringof; the first page is 20
        // rows from offset 0, ordered by name descending.
        assertEquals("https://127.0.0.1:" + server.getPort() + "/mobileservice/BusinessPartnerList?$filter="
                + "(CardType%20eq%20'cCustomer')%20and%20(substringof('or'%2C%20CardName)%20or%20substringof('or'%2C%20CardCode))"
                + "&$top=20&$skip=0&$orderby=CardName%20desc", url);

        // Clears the log so that the first recorded request is the list's own load.
        server.clearRequests();
        list.get(null);
        waitUntil(list::isLoaded);
        List<MobileServiceStub.Recorded> requests = server.getRequests();
        // Compares everything after "?" with the query the stub received.
        assertEquals(url.substring(url.indexOf('?') + 1), requests.get(0).query());
        assertEquals(2, list.size());
        assertEquals("Norm Thompson", list.get(0).cardName);
        // The rows arrive in the order of the descending name sort.
        assertEquals("Earthshaker Corporation", list.get(1).cardName);
    }
}
