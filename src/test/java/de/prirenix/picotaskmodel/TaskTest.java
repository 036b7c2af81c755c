/*
 * Unit tests for Task: id assignment, default priority, tags, merging and cutting of time ranges,
 * running time and XML export. Times are plain numbers, so expected totals can be worked out by
 * hand.
 */
package de.prirenix.picotaskmodel;

import static org.junit.Assert.*;

import de.prirenix.picotask.xml.XMLExportSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TaskTest {

    /**
     * Gives a fresh task holding exactly one time range, the starting point for most time tests.
     */
    private static Task withTime(long start, long end) {
	Task task = Task.create("t");
	task.addTime(TimeRange.create(start, end));
	return task;
    }

    @Test
    public void createGivesNewIdsAndKeepsNameAndIcon() {
	Task a = Task.create("a");
	Task b = Task.create("b", "icon");
	assertNotEquals(a.getId(), b.getId());
	assertNull(a.getIconId());
	b.setName("c");
	b.setIconId("other");
	assertEquals("c", b.getName());
	assertEquals("other", b.getIconId());
    }

    @Test
    public void importedIdIsNeverGivenAgain() {
	Task imported = Task.createFromImport(100000, "a", "b", Priority.LOW);
	assertEquals(100000, imported.getId());
	assertEquals(Priority.LOW, imported.getPriority());
	// Holds only if no id issued earlier in the same run is 100000 or higher.
	assertEquals(100001, Task.create("c").getId());
    }

    @Test
    public void priorityIsHighByDefault() {
	Task task = Task.create("a");
	assertEquals(Priority.HIGH, task.getPriority());
	task.setPriority(Priority.NORMAL);
	assertEquals("priority.normal", task.getPriority().getNameKey());
	assertEquals("flag_orange", task.getPriority().getIconId());
    }

    @Test
    public void tagsAreAddedRemovedAndReplaced() {
	Task task = Task.create("a");
	task.addTag("x");
	task.addTag("y");
	task.removeTag("x");
	assertEquals(Arrays.asList("y"), task.getTags());
	task.setTags(Arrays.asList("z"));
	assertEquals(Arrays.asList("z"), task.getTags());
    }

    @Test
    public void overlappingTimeCountsOnce() {
	Task task = withTime(0, 10);
	task.addTime(TimeRange.create(5, 20));
	task.addTime(TimeRange.create(30, 40));
	// 0–10 and 5–20 overlap and count as 0–20, which is 20. Adding 30–40, which is 10, gives 30.
	assertEquals(30, task.getTotalTime());
    }

    @Test
    public void addingTimeWithASharedStartKeepsIt() {
	Task task = withTime(0, 10);
	// 0–5 lies inside 0–10, so the total and the intersection both stay 10.
	task.addTime(TimeRange.create(0, 5));
	assertEquals(10, task.getTotalTime());
	assertEquals(10, task.getIntersection(TimeRange.create(0, 10)));
    }

    @Test
    public void addingTimeWithASharedEndLetsTheNextRangeBeAdded() {
	Task task = withTime(0, 10);
	task.addTime(TimeRange.create(5, 10));
	// 10–20 starts where 0–10 ends, so together they cover 20.
	task.addTime(TimeRange.create(10, 20));
	assertEquals(20, task.getTotalTime());
    }

    @Test
    public void removedTimeIsCutOut() {
	Task task = withTime(0, 30);
	// Cutting 10–20 out of 0–30 leaves 0–10 and 20–30, 20 in all, and nothing inside 12–18.
	task.removeTime(TimeRange.create(10, 20));
	assertEquals(20, task.getTotalTime());
	assertEquals(0, task.getIntersection(TimeRange.create(12, 18)));
    }

    @Test(expected = IllegalStateException.class)
    public void removingTimeIsRefusedWhileRunning() {
	Task task = withTime(0, 10);
	task.setRunning(true);
	task.removeTime(TimeRange.create(0, 5));
    }

    @Test
    public void runningTimeGrowsTheTotal() throws InterruptedException {
	Task task = withTime(0, 10);
	task.setRunning(true);
	Thread.sleep(20);
	assertTrue(task.isRunning());
	// The recorded 10 plus at least the 20 ms slept gives the lower bound of 30.
	assertTrue(task.getTotalTime() >= 30);
	task.setRunning(false);
	// Once stopped, the test expects the total to fall back to the recorded 10.
	assertEquals(10, task.getTotalTime());
    }

    @Test
    public void completedIsSet() {
	Task task = Task.create("a");
	assertFalse(task.isCompleted());
	task.setCompleted(true);
	assertTrue(task.isCompleted());
    }

    @Test
    public void clearTimesStopsAndEmpties() {
	Task task = withTime(0, 10);
	task.setRunning(true);
	// Expected both to stop the running task and to drop every stored range.
	task.clearTimes();
	assertFalse(task.isRunning());
	assertEquals(0, task.getTotalTime());
	assertEquals(0, task.getIntersection(TimeRange.create(0, 10)));
    }

    @Test
    public void intersectionIsTheTimeWithinThePeriod() {
	Task task = withTime(0, 10);
	task.addTime(TimeRange.create(20, 30));
	// 0–10 meets 5–22 for 5 and 20–30 meets it for 2, so the result is 7.
	assertEquals(7, task.getIntersection(TimeRange.create(5, 22)));
    }

    @Test
    public void exportsTagsAndTimesAsXML() throws Exception {
	// Ampersand, angle brackets and quotes check that the export escapes them and the parser
	// restores them.
	Task task = Task.create("a & <b> \"c\"", "icon");
	task.addTag("x<y");
	task.addTag("z");
	task.addTime(TimeRange.create(0, 10));
	task.addTime(TimeRange.create(20, 30));
	task.setCompleted(true);
	Element root = export(task);
	assertEquals("a & <b> \"c\"", root.getAttribute("name"));
	assertEquals("true", root.getAttribute("completed"));
	assertEquals(String.valueOf(task.getId()), root.getAttribute("id"));
	// A new task has priority HIGH, which is exported as its name key.
	assertEquals("priority.high", root.getAttribute("priority"));
	NodeList tags = root.getElementsByTagName("tag");
	assertEquals("x<y", ((Element) tags.item(0)).getAttribute("name"));
	assertEquals("z", ((Element) tags.item(1)).getAttribute("name"));
	NodeList times = root.getElementsByTagName("time");
	assertEquals(2, times.getLength());
	// item(1) is the second range in document order, 20–30.
	assertEquals("20", ((Element) times.item(1)).getAttribute("start"));
	assertEquals("30", ((Element) times.item(1)).getAttribute("end"));
    }

    @Test
    public void exportsATaskWithoutIcon() throws Exception {
	// A null icon id must leave the attribute out rather than write an empty one.
	assertFalse(export(Task.create("a")).hasAttribute("iconId"));
    }

    /**
     * Exports with no wrapping element, so the task's element becomes the document root.
     * endDocument must come before the bytes are parsed.
     */
    private static Element export(Task task) throws Exception {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	XMLExportSupport xml = new XMLExportSupport(out);
	task.exportToXML(xml);
	xml.endDocument();
	return DocumentBuilderFactory.newInstance().newDocumentBuilder()
		.parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement();
    }
}
