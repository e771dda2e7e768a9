package com.mobile.truecall.tracker.locator.teccreations;

/**
 * A bean with a no-argument constructor and get/set pairs for icon, code and title.
 */
public class MenuItem2 {
    private String icon;
    private String code;
    private String title;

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
}
