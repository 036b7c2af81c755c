/*
 * Orders time ranges by start time alone, ignoring end; Task uses it for its sorted set.
 */
package de.prirenix.picotaskmodel;

import java.util.Comparator;

public class TimeRangeStartTimeComparator implements Comparator<TimeRange> {

    @Override
    public int compare(TimeRange t1, TimeRange t2) {
	return Long.compare(t1.getStart(), t2.getStart());
    }
}
