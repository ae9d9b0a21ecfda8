package com.belretec.common.data.models;

/**
 * One secret question of the "seQueList" JSON that SecretDetails returns.
 */
public class SecurityQuestionDetails {
    public String secQid;
    public String quesdtls;
}
