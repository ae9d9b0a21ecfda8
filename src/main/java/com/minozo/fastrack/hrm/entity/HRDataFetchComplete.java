/*
 * Has no fields or behaviour, so only its type tells instances apart.
 */
package com.minozo.fastrack.hrm.entity;

public class HRDataFetchComplete {

    public HRDataFetchComplete() {
    }
}
