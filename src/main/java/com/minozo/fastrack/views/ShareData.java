package com.minozo.fastrack.views;

import java.io.Serializable;

/**
 * What a share screen shows: the user, the day or range (date), the graph kind ("daily",
 * "weekly" or "monthly") and the values of the screen it was opened from, as displayed there.
 * data is the main value (steps or sleep minutes) and target its goal.
 */
public class ShareData implements Serializable {

    private String userName;
    private String imageUrl;
    private String date;
    private String graphType;
    private String data;
    private int target;
    private String cal;
    private String distance;
    private String deepSleep;
    private String lightSleep;
    private String awake;
    private String currentHR;
    private String minHR;
    private String maxHR;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGraphType() {
        return graphType;
    }

    public void setGraphType(String graphType) {
        this.graphType = graphType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getCal() {
        return cal;
    }

    public void setCal(String cal) {
        this.cal = cal;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(String deepSleep) {
        this.deepSleep = deepSleep;
    }

    public String getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(String lightSleep) {
        this.lightSleep = lightSleep;
    }

    public String getAwake() {
        return awake;
    }

    public void setAwake(String awake) {
        this.awake = awake;
    }

    public String getCurrentHR() {
        return currentHR;
    }

    public void setCurrentHR(String currentHR) {
        this.currentHR = currentHR;
    }

    public String getMinHR() {
        return minHR;
    }

    public void setMinHR(String minHR) {
        this.minHR = minHR;
    }

    public String getMaxHR() {
        return maxHR;
    }

    public void setMaxHR(String maxHR) {
        this.maxHR = maxHR;
    }
}
