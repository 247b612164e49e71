/*
 * Holds one SMS entry as id, title and description, filled by the constructor and changeable
 * afterwards through setters.
 */
package com.nortarel.latestloveshayri.model;

import java.io.Serializable;

/**
 * One row of a loaded list. Serializable, because the list travels in Intents as "alldata".
 */
public class SmsItem implements Serializable {
    private String id;
    private String title;
    /**
     * Tests use this field for the message text, e.g. "Text" in AdsTest and "text 1" in
     * CardEditorTest.
     */
    private String description;

    public SmsItem(String id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
