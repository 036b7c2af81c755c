/*
 * Unit tests for TimeRange: construction checks, extending, splitting, summing, intersection,
 * cutting and ordering by start, each with small hand-checked numbers.
 */
package de.prirenix.picotaskmodel;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TimeRangeTest {

    private static TimeRange range(long start, long end) {
	return TimeRange.create(start, end);
    }

    @Test(expected = IllegalArgumentException.class)
    public void endBeforeStartIsRefused() {
	range(10, 5);
    }

    @Test
    public void extendsSplitsAndAddsUp() {
	// add(5) moves the end from 10 to 15. Splitting 0–25 every 10 leaves a shorter last piece,
	// 20–25.
	assertEquals(range(0, 15), range(0, 10).add(5));
	List<TimeRange> pieces = range(0, 25).splitEvery(10);
	assertEquals(Arrays.asList(range(0, 10), range(10, 20), range(20, 25)), pieces);
	assertEquals(25, TimeRange.getTotalTime(pieces));
    }

    @Test
    public void intersectionCountsTouchingAsOne() {
	assertEquals(5, range(0, 10).intersection(range(5, 20)));
	// Ranges that only touch at 10 are expected to share 1, not 0, while a gap of one gives 0.
	assertEquals(1, range(0, 10).intersection(range(10, 20)));
	assertEquals(0, range(0, 10).intersection(range(11, 20)));
    }

    @Test
    public void cutCoversEachSituation() {
	TimeRange r = range(10, 20);
	// A cut that misses r yields an empty list, just like one that equals or covers r. An inner
	// cut splits r in two, and a cut sharing an edge keeps the far side.
	assertEquals(Collections.emptyList(), r.cut(range(30, 40)));
	assertEquals(Collections.emptyList(), r.cut(range(10, 20)));
	assertEquals(Collections.emptyList(), r.cut(range(0, 30)));
	assertEquals(Arrays.asList(range(10, 12), range(15, 20)), r.cut(range(12, 15)));
	assertEquals(Arrays.asList(range(15, 20)), r.cut(range(10, 15)));
	assertEquals(Arrays.asList(range(10, 15)), r.cut(range(15, 20)));
	assertEquals(Arrays.asList(range(10, 15)), r.cut(range(15, 30)));
	assertEquals(Arrays.asList(range(15, 20)), r.cut(range(0, 15)));
	// A zero-length cut at 15 still splits r at that point.
	assertEquals(Arrays.asList(range(10, 15), range(15, 20)), r.cut(range(15, 15)));
	assertEquals(Collections.emptyList(), range(15, 15).cut(r));
    }

    @Test
    public void orderedByStart() {
	List<TimeRange> ranges = new ArrayList<>(Arrays.asList(range(20, 30), range(0, 50), range(10, 11)));
	ranges.sort(new TimeRangeStartTimeComparator());
	assertEquals(Arrays.asList(range(0, 50), range(10, 11), range(20, 30)), ranges);
    }
}
