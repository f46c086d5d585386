/*
 * Checks the two filter builders in QueryFilters on lists of values and on empty or null input.
 */
package app.mobile.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class QueryFiltersTest {

    @Test
    public void eqFilterJoinsValuesWithOrInsideParentheses() {
        assertEquals("(Id eq 1 or Id eq 2)", QueryFilters.buildEqFilter("Id", Arrays.asList(1, 2)));
        // An empty list still gives the parentheses.
        assertEquals("()", QueryFilters.buildEqFilter("Id", Collections.emptyList()));
    }

    @Test
    public void equalityFilterHasNoParenthesesAndIsEmptyForNoValues() {
        // Values are inserted as given, so quoting is up to the caller; a null list gives an empty
        // string.
        assertEquals("Code = 'A' or Code = 'B'", QueryFilters.buildEqualityFilter("Code", Arrays.asList("'A'", "'B'")));
        assertEquals("", QueryFilters.buildEqualityFilter("Code", null));
    }
}
