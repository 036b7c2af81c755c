/*
 * Defines three priority levels, each carrying a key for its display name and an icon id; Task
 * defaults to HIGH and exports a priority by its name key.
 */
package de.prirenix.picotaskmodel;

public enum Priority {

    HIGH("priority.high", "flag_red"),
    NORMAL("priority.normal", "flag_orange"),
    LOW("priority.low", "flag_yellow");

    private final String nameKey;
    private final String iconId;

    private Priority(final String nameKey, final String iconId) {
	this.nameKey = nameKey;
	this.iconId = iconId;
    }

    public String getIconId() {
	return iconId;
    }

    public String getNameKey() {
	return nameKey;
    }
}
