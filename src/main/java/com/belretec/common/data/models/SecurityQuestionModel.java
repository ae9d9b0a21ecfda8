package com.belretec.common.data.models;

/**
 * A secret question as the registration account screen lists it.
 */
public class SecurityQuestionModel {
    public String quesName;
}
