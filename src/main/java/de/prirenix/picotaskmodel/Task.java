/*
 * Models a task with a priority, tags, a completed flag and a set of recorded time ranges kept in
 * order of start. totalTime is kept equal to the summed durations in times because addTime and
 * removeTime adjust both together, with overlapping parts cut away first. A running session is
 * tracked apart through setRunning, and getTotalTime adds its elapsed time on top. Changing
 * recorded times while running throws. exportToXML writes the task, its tags and its times as
 * nested elements.
 */
package de.prirenix.picotaskmodel;

import de.prirenix.picotask.xml.XMLExportSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class Task extends NameAndIconOwner {

    private static final Logger log = Logger.getLogger(Task.class);

    /** Creates a task with a known id and priority, e.g. when importing. */
    public static Task createFromImport(long id, String name, String iconId, Priority priority) {
	Task task = new Task(id, name, iconId);
	task.setPriority(priority);
	return task;
    }

    public static Task create(String name) {
	return new Task(name, null);
    }

    public static Task create(String name, String iconId) {
	return new Task(name, iconId);
    }
    private Priority priority = Priority.HIGH;
    /**
     * Sum of the stored ranges' durations; excludes the current running session.
     */
    private long totalTime;
    private List<String> tags = new ArrayList<>();
    /**
     * The comparator looks only at start, so the set treats two ranges with the same start as one
     * and keeps the first added.
     */
    private Set<TimeRange> times = new TreeSet<>(new TimeRangeStartTimeComparator());
    private boolean completed = false;

    private transient boolean running;
    /**
     * Zero means no session is running; any other value is the start time in milliseconds.
     */
    private transient long lastStart = 0;

    private Task(long id, String name, String iconId) {
	super(id);
	setName(name);
	setIconId(iconId);
    }

    private Task(String name, String iconId) {
	setIconId(iconId);
	setName(name);
    }

    public Priority getPriority() {

	return priority;
    }

    public void setPriority(Priority priority) {
	this.priority = priority;
    }

    public void addTag(String tag) {
	tags.add(tag);
    }

    public void removeTag(String tag) {
	tags.remove(tag);
    }

    public void addTime(TimeRange timeRange) {
	// Clears any overlap first so no span is counted twice: with [0,10] stored, adding [5,15] cuts
	// the stored range to [0,5], and the total becomes 5 + 10 = 15. Through removeTime this also
	// throws while the task is running.
	removeTime(timeRange);
	totalTime += timeRange.getDuration();
	times.add(timeRange);
    }

    public void removeTime(final TimeRange timeRange) {
	if (running) {
	    throw new IllegalStateException("task is currenty running");
	}
	// Overlaps are collected first and the set is changed only afterwards, because removing from a
	// TreeSet during its own for-each loop throws ConcurrentModificationException.
	List<TimeRange> timeRangesToRemove = new ArrayList<>();

	for (TimeRange storedTimeRange : times) {
	    if (storedTimeRange.intersection(timeRange) != 0) {
		timeRangesToRemove.add(storedTimeRange);
	    }
	}
	List<TimeRange> timeRangesToReAdd = new ArrayList<>();
	for (TimeRange overlappingTimeRange : timeRangesToRemove) {
	    // Each overlapping range yields the pieces of itself that lie outside timeRange.
	    timeRangesToReAdd.addAll(overlappingTimeRange.cut(timeRange));
	}
	// Subtracts whole old durations, then adds back the pieces: removing [3,5] from [0,10] gives
	// 10 - 10 + 3 + 5 = 8.
	for (TimeRange removedTR : timeRangesToRemove) {
	    totalTime -= removedTR.getDuration();
	    times.remove(removedTR);
	}
	for (TimeRange remainingTimeRange : timeRangesToReAdd) {
	    totalTime += remainingTimeRange.getDuration();
	    times.add(remainingTimeRange);
	}
    }

    public long getTotalTime() {
	// lastStart is non-zero only between setRunning(true) and setRunning(false), so the live
	// session counts only while running.
	long add = (lastStart != 0) ? System.currentTimeMillis() - lastStart : 0;
	return totalTime + add;
    }

    public List<String> getTags() {
	return tags;
    }

    public void setTags(List<String> tags) {
	this.tags = tags;
    }

    public boolean isRunning() {
	return running;
    }

    public void setRunning(boolean running) {
	this.running = running;
	// Stopping resets lastStart without adding the session to totalTime, so the elapsed time drops
	// out of getTotalTime unless it is recorded with addTime.
	this.lastStart = running ? System.currentTimeMillis() : 0;
    }

    public boolean isCompleted() {
	return completed;
    }

    public void setCompleted(boolean completed) {
	this.completed = completed;
    }

    public void clearTimes() {
	times.clear();
	totalTime = 0;
	lastStart = 0;
	running = false;
    }

    @Override
    public String toString() {
	return "Task{"
		+ " id=" + getId()
		+ " name=" + getName()
		+ " priority=" + priority
		+ " totalTime=" + totalTime
		+ " tags=" + tags
		+ " times=" + times
		+ " running=" + running
		+ " lastStart=" + lastStart + '}';
    }

    public void exportToXML(XMLExportSupport hd) {
	// Each attribute call comes before the startElement or writeElement call for the element it
	// belongs to.
	hd.addAttribute("name", name);
	hd.addAttribute("iconId", iconId);
	hd.addAttribute("id", getId());
	hd.addAttribute("priority", priority.getNameKey());
	hd.addAttribute("completed", String.valueOf(completed));
	hd.startElement("task");
	hd.startElement("tags");
	for (String tag : tags) {
	    hd.addAttribute("name", tag);
	    hd.writeElement("tag");
	}
	hd.endElement();
	hd.startElement("times");
	// Written in ascending start order because of the set's comparator.
	for (TimeRange timeRange : times) {
	    hd.addAttribute("start", timeRange.getStart());
	    hd.addAttribute("end", timeRange.getEnd());
	    hd.writeElement("time");
	}
	hd.endElement();
	// Closes the task element; the call above closes times.
	hd.endElement();
    }

    /**
     * Sums the overlap with each stored range: with [0,10] and [20,30] stored, [5,25] gives 5 + 5
     * = 10, and each stored range that only touches it adds 1.
     */
    public long getIntersection(final TimeRange specifiedTime) {
	long result = 0;

	for (TimeRange timeRange : times) {
	    result += timeRange.intersection(specifiedTime);
	}
	return result;
    }

}
