// Stands in for the band SDK (com.minozo.isportlibrary): the wearer's profile kept for the band.
package com.minozo.isportlibrary.entry;

import android.content.Context;

/**
 * The wearer's profile that syncUserInfo sends to the band: name, daily step goal, height (cm),
 * weight (kg) and stride (cm). One instance per process.
 */
public class UserInfo {

    private static UserInfo sInstance;

    private String nickname = "";
    private int targetStep = 10000;
    private float height = 170;
    private float weight = 60;
    private float strideLength = 70;

    private UserInfo() {
    }

    public static synchronized UserInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfo();
        }
        return sInstance;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getStrideLength() {
        return strideLength;
    }

    public void setStrideLength(float strideLength) {
        this.strideLength = strideLength;
    }
}
