/*
 * Hands out increasing numeric ids from one shared counter; addUsedID moves the counter past ids
 * already in use so new ids skip them.
 */
package de.prirenix.picotaskmodel;

import org.apache.log4j.Logger;

public class IDHandler {

    private static final Logger log = Logger.getLogger(IDHandler.class);
    private static long lastId = 1;

    public static synchronized long getNextId() {
        log.trace("current id == " + (lastId + 1));
        // Returns the current value and then increments it, so the first call yields 1.
        return lastId++;
    }

    public static synchronized void addUsedID(long id) {
        // Only ever raises the counter: with lastId at 3, addUsedID(7) sets it to 8 and the next
        // getNextId returns 8, while addUsedID(1) leaves it at 3.
        lastId = Math.max(id + 1, lastId);
    }

}
