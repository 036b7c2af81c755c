/*
 * Represents an immutable span between start and end that always satisfies end >= start when built
 * through create. It works out durations, overlap length, and the pieces left after cutting out
 * another range. Task relies on intersection to find overlapping ranges and on cut to keep their
 * remainders. add and splitEvery return new ranges.
 */
package de.prirenix.picotaskmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class TimeRange {

    private static final Logger log = Logger.getLogger(TimeRange.class);

    public static long getTotalTime(List<TimeRange> timeRanges) {
	return getTotalTime(timeRanges.toArray(new TimeRange[timeRanges.size()]));
    }

    public static long getTotalTime(TimeRange... timeRanges) {
	long result = 0;
	for (TimeRange timeRange : timeRanges) {
	    result += timeRange.getDuration();
	}

	return result;
    }
    private final long start;

    private final long end;

    public static TimeRange create(long start, long end) {
	// Equal start and end are accepted and give a zero-length range.
	if (end < start) {
	    throw new IllegalArgumentException("end must be greater than start!");
	}
	return new TimeRange(start, end);
    }

    private TimeRange(long start, long end) {
	this.start = start;
	this.end = end;
    }

    /**
     * Returns a new range and leaves this one unchanged.
     */
    public TimeRange add(long addedDuration) {
	return new TimeRange(start, end + addedDuration);
    }

    public long getEnd() {
	return end;
    }

    public long getStart() {
	return start;
    }

    public long getDuration() {
	return end - start;
    }

    /**
     * Yields consecutive pieces of singleDuration and a shorter last piece: [0,25] split every 10
     * gives [0,10], [10,20], [20,25]. singleDuration must be positive: at zero the loop never
     * advances, and below zero create throws.
     */
    public List<TimeRange> splitEvery(long singleDuration) {
	long currentPosition = start;
	List<TimeRange> result = new ArrayList<>();
	while (currentPosition < end) {
	    TimeRange currentRange = create(currentPosition, currentPosition + singleDuration);
	    if (currentRange.intersection(this) == singleDuration) {
		result.add(currentRange);
	    } else {
		result.add(create(currentPosition, end));
	    }
	    currentPosition += singleDuration;
	}
	return result;
    }

    public List<TimeRange> cut(TimeRange timeRange) {
	//no overlap or identical range: nothing remains to re-add
	if ((intersection(timeRange) == 0) || this.equals(timeRange)) {
	    return Collections.emptyList();
	}
	//the given range lies completely within this one
	else if ((start <= timeRange.start) && (timeRange.end <= end)) {
	    List<TimeRange> timeRanges = new ArrayList<>();
	    if (start < timeRange.start) {
		timeRanges.add(create(start, timeRange.start));
	    }
	    if (timeRange.end < end) {
		timeRanges.add(create(timeRange.end, end));
	    }
	    return timeRanges;
	}
	//this range lies completely within the given one
	else if ((timeRange.start <= start) && (end <= timeRange.end)) {
	    return Collections.emptyList();
	} else if ((end >= timeRange.start) && (start < timeRange.start)) {
	    return Collections.singletonList(create(start, timeRange.start));
	} else if ((start <= timeRange.end) && (end > timeRange.end)) {
	    return Collections.singletonList(create(timeRange.end, end));
	}
	throw new RuntimeException("unhandled cut situation");
    }

    public long intersection(TimeRange timeRange) {
	// [0,10] and [5,15] give 5; [0,5] and [7,9] give a start of 7 past an end of 5, hence 0.
	long intersectionStart = Math.max(start, timeRange.start);
	long intersectionEnd = Math.min(end, timeRange.end);
	if (intersectionEnd == intersectionStart) {
	    //ranges that only touch count as a minimal overlap
	    return 1;
	}
	if (intersectionStart > intersectionEnd) {
	    return 0;
	}
	return intersectionEnd - intersectionStart;
    }

    @Override
    public boolean equals(Object obj) {
	if (obj == null) {
	    return false;
	}
	if (getClass() != obj.getClass()) {
	    return false;
	}
	final TimeRange other = (TimeRange) obj;
	if (this.start != other.start) {
	    return false;
	}
	if (this.end != other.end) {
	    return false;
	}
	return true;
    }

    @Override
    public int hashCode() {
	int hash = 3;
	// Folds each long into an int by XOR of its high and low halves.
	hash = 97 * hash + (int) (this.start ^ (this.start >>> 32));
	hash = 97 * hash + (int) (this.end ^ (this.end >>> 32));
	return hash;
    }

    @Override
    public String toString() {
	// Prints start and duration rather than the end.
	return "TimeRange{" + "start: " + this.start + " duration: " + (this.end - this.start) + '}';
    }

}
