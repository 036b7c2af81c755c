/*
 * Builds two sample tasks with priorities, tags and time ranges. It prints each task's total hours
 * and its hours within the first day, then writes both tasks as XML under a tasks root element on
 * standard output.
 */
import de.prirenix.picotask.xml.XMLExportSupport;
import de.prirenix.picotaskmodel.Priority;
import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.util.List;

public class Example {

    /**
     * One hour in milliseconds, 3,600,000. All times here are millisecond offsets from zero.
     */
    private static final long HOUR = 60 * 60 * 1000;

    public static void main(String[] args) {
	Task report = Task.create("Write report", "document");
	report.setPriority(Priority.NORMAL);
	report.addTag("work");
	report.addTag("writing");
	report.addTime(TimeRange.create(9 * HOUR, 12 * HOUR));
	report.addTime(TimeRange.create(11 * HOUR, 14 * HOUR));
	report.removeTime(TimeRange.create(12 * HOUR, 13 * HOUR));

	Task garden = Task.create("Garden");
	garden.setPriority(Priority.LOW);
	garden.addTag("home");
	garden.addTime(TimeRange.create(20 * HOUR, 26 * HOUR));

	TimeRange firstDay = TimeRange.create(0, 24 * HOUR);
	for (Task task : List.of(report, garden)) {
	    // Integer division drops partial hours. For example, garden's 20–26 h range overlaps the
	    // first day, 0–24 h, by 4 h.
	    System.out.println(task.getName() + ": total " + task.getTotalTime() / HOUR
		    + " h, on the first day " + task.getIntersection(firstDay) / HOUR + " h");
	}
	XMLExportSupport xml = new XMLExportSupport(System.out);
	xml.startElement("tasks");
	report.exportToXML(xml);
	garden.exportToXML(xml);
	xml.endElement();
	xml.endDocument();
	System.out.println();
    }
}
