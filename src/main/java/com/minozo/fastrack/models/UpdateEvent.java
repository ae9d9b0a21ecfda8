/*
 * Has no fields, so only its type distinguishes it from other objects.
 */
package com.minozo.fastrack.models;

public class UpdateEvent {

    public UpdateEvent() {
    }
}
