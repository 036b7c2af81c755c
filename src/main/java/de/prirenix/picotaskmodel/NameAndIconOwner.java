/*
 * Base for model objects that have a fixed id plus a settable name and icon id. An id is either
 * drawn from IDHandler or given and then reported to it as used.
 */
package de.prirenix.picotaskmodel;

public abstract class NameAndIconOwner {

    private final long id;
    protected String name;
    protected String iconId;

    protected NameAndIconOwner() {
	this.id = IDHandler.getNextId();
    }

    protected NameAndIconOwner(long id) {
	this.id = id;
	IDHandler.addUsedID(id);
    }

    public long getId() {
	return id;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getIconId() {
	return iconId;
    }

    public void setIconId(String iconId) {
	this.iconId = iconId;
    }
}
