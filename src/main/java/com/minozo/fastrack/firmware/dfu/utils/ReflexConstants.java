/*
 * Declares one shared constant naming the latest firmware version.
 */
package com.minozo.fastrack.firmware.dfu.utils;

public interface ReflexConstants {

    String LATEST_FIRMWARE_VERSION = "v90.67";
}
