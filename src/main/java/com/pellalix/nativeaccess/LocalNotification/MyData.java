/*
 * Plain Serializable record whose public fields the game fills directly. It travels inside
 * DataParcelable and is what the tests read back from the service's list file.
 */
package com.pellalix.nativeaccess.LocalNotification;

import java.io.Serializable;

/**
 * One reminder: its text, its repeat type ("once", "everyDay", "everyWeek" or "test"), its next
 * time in ms and the package whose launcher a tap opens.
 */
public class MyData implements Serializable {

    /**
     * A fixed id keeps lists saved earlier readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String title;
    public String body;
    public String type;
    public long timestamp;
    public String pacageName;
}
