package com.minozo.fastrack.gamification.utils;

/**
 * Unchecked, so it can be thrown without declaring it and will reach the caller if nothing catches
 * it.
 */
public class SetupException extends RuntimeException {
    public SetupException(String message) {
        super(message);
    }
}
