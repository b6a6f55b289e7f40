/*
 * A bean-style record of one branch: each field has a getter that returns it and a setter that
 * replaces it, with no checks or conversion.
 */
package com.mellatro.incomeapp.ia.branches.model;

/**
 * A branch as the branch list returns it. distance, in km from the user, is filled in on the
 * device and stays 0 until a location is known.
 */
public class Branch {
    /**
     * The text fields stay null until set, so for missing values the getters return null rather
     * than an empty string.
     */
    private String name;
    private String address;
    private String postalcode;
    /**
     * The coordinates are primitive doubles, so a branch never given them reads 0.0, 0.0 instead
     * of null.
     */
    private double latitude;
    private double longitude;
    private String operatingHours;
    private String peakHours;
    private String note;
    private float distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getOperatingHours() {
        return operatingHours;
    }

    public void setOperatingHours(String operatingHours) {
        this.operatingHours = operatingHours;
    }

    public String getPeakHours() {
        return peakHours;
    }

    public void setPeakHours(String peakHours) {
        this.peakHours = peakHours;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * There is no range check: whatever the caller computes, even a negative value, is stored.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }
}
