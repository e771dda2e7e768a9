/*
 * Mutable holder for a named entry with number, type, value, description and url. Only name and
 * type can be read back through getters; the other fields can only be set.
 */
package com.mobile.truecall.tracker.locator.teccreations;

public class PlanInfo {
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String name;
    private String number;
    private String type;

    public void setDescription(String description) {
        this.description = description;
    }

    private String value;
    private String description;

    public void setNumber(String number) {
        this.number = number;

    }

    private String url;
}
