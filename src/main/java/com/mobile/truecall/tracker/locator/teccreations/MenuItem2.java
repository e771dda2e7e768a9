package com.mobile.truecall.tracker.locator.teccreations;

/**
 * A bean with a no-argument constructor and get/set pairs for icon, code and title, and for the name, number and
 * location name of a saved search.
 */
public class MenuItem2 {
    private String icon;
    private String code;
    private String title;
    private String name;
    private String number;
    private String locationName;

    public MenuItem2() {
    }

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
