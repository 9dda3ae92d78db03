package com.sysalor.filter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.sysalor.demo.PersonDetails;

/**
 * Filter rules seen through a caller's FilterHeaderModel on the demo's model chain.
 */
public class FilterRulesTest extends FilterFixture {

	@Test
	public void defaultFilterFollowsThePatternClass() {
		attachHeader();
		// Rows a and d are the ones marked true.
		header.installFilter(Boolean.TRUE, 3);
		assertEquals("ad", shown());
		header.removeFilter(3);
		// a Double pattern on the Integer weight column compares as a number
		header.installFilter(new Double(80), 4);
		assertEquals("ac", shown());
		header.removeFilter(4);
		// An equal Date but not the same object, so the match goes by value.
		header.installFilter(new Date(D2.getTime()), 5);
		assertEquals("bc", shown());
	}

	@Test
	public void defaultStringFilterMindsCaseUnlessCallerSetsItsOwn() {
		attachHeader();
		header.installFilter("usa", 1);
		// Nothing matches, because the countries are upper case.
		assertEquals("", shown());
		StringFilter anyCase = new StringFilter();
		anyCase.setCaseSensitive(false);
		header.setDefaultFilter(String.class, anyCase);
		// Installed again so column 1 takes the new default; the filter installed before the
		// change minded case.
		header.installFilter("usa", 1);
		assertEquals("ab", shown());
	}

	@Test
	public void progressiveListSkipsOnlyItsOwnFilterOrderedOnlyLaterOnes() {
		attachHeader();
		// Country first, then name: only row a is John in the USA.
		header.installFilter("USA", 1);
		header.installFilter("John", 0);
		assertEquals("a", shown());
		// Progressive for country drops only the country filter, so the name John keeps a and c,
		// giving UK and USA.
		assertEquals(Arrays.asList(new String[] { "UK", "USA" }), values(1, FilterHeaderModel.PROGRESSIVE_MODE));
		// Ordered for country, the first filter installed, applies no filter. For name it applies
		// the earlier country filter, leaving John and Mary.
		assertEquals(Arrays.asList(new String[] { "Greece", "UK", "USA" }), values(1, FilterHeaderModel.ORDERED_MODE));
		assertEquals(Arrays.asList(new String[] { "John", "Mary" }), values(0, FilterHeaderModel.ORDERED_MODE));
	}

	/** Name and country share the default string filter; a null pattern lets every name pass. */
	@Test
	public void nullPatternIsNotTakenFromAnotherColumn() {
		attachHeader();
		header.installFilter(null, 0);
		header.installFilter("USA", 1);
		// Had "USA" been used as the name pattern, no row would show.
		assertEquals("ab", shown());
	}

	@Test
	public void removingOneFilterKeepsTheOtherAndDetachingShowsAll() {
		attachHeader();
		header.installFilter("USA", 1);
		header.installFilter("John", 0);
		header.removeFilter(0);
		assertEquals("ab", shown());
		// Detaching takes every header filter off the model.
		header.removeFromTable();
		assertEquals("abcd", shown());
	}

	/** Attaching again starts the columns afresh; their old filters leave the order with them. */
	@Test
	public void attachingAgainDropsTheOldFilters() {
		attachHeader();
		header.installFilter("USA", 1);
		header.attachToTable(table);
		header.installFilter("UK", 1);
		// Only c shows, so the USA filter from before the second attach is gone; otherwise nothing
		// would show.
		assertEquals("c", shown());
		header.removeFilter(1);
		// Every row shows, so no earlier filter stays behind once this one is removed.
		assertEquals("abcd", shown());
	}

	@Test
	public void rowsAddedOrRemovedUnderAFilterAreFilteredAndMapped() {
		attachHeader();
		header.installFilter("USA", 1);
		sortModel.addRow(new PersonDetails("Ann", "USA", "e", true, 50, D1));
		sortModel.addRow(new PersonDetails("Bob", "UK", "f", true, 50, D1));
		// Row e passes the USA filter; row f is added but hidden.
		assertEquals("abe", shown());
		// These are shown-row indexes, in any order: 2 is e and 0 is a.
		sortModel.removeRows(new int[] { 2, 0 });
		assertEquals("b", shown());
		header.removeFilter(1);
		// Row f reappears while a and e stay gone, so the removals reached the wrapped rows.
		assertEquals("bcdf", shown());
	}
}
