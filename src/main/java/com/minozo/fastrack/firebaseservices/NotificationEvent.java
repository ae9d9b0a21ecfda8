/*
 * Empty class with no fields, methods or explicit constructor.
 */
package com.minozo.fastrack.firebaseservices;

public class NotificationEvent {
}
