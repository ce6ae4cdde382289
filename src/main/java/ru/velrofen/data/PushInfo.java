/*
 * Plain holder for push registration: registration ID, unconfirmed IDs, app version and whether
 * the ID was published.
 */
package ru.velrofen.data;

import java.util.ArrayList;
import java.util.List;

public class PushInfo {
    public String regID;
    public List<String> unconfirmedID;
    public int appVersion;
    public boolean regIDPublished;

    public PushInfo() {
        regID = "";
        unconfirmedID = new ArrayList<String>();
        regIDPublished = false;
    }
}
