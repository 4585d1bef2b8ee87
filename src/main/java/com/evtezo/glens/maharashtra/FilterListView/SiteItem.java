/*
 * Holds one site's five text fields, each set once by the constructor and never changed, since no
 * setter exists. The getters return them as given, and toString joins them with labels.
 */
package com.evtezo.glens.maharashtra.FilterListView;

/**
 * One site of the list. industryName holds the site's name, category its industry and location its
 * city.
 */
public class SiteItem {
    private String industryName;
    private String category;
    private String location;
    private String state;
    private String status;

    public SiteItem(String industryName, String category, String location, String state, String status) {
        this.industryName = industryName;
        this.category = category;
        this.location = location;
        this.state = state;
        this.status = status;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getCategory() {
        return category;
    }

    public String getLocation() {
        return location;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Concatenation prints a null field as the word null. No field is checked, trimmed or escaped
     * before joining.
     */
    public String toString() {
        return "Name: " + industryName + " Category: " + category + " Location: " + location
                + " State: " + state + " Status: " + status;
    }
}
