/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.minozo.fastrack.timeline;

public class DataSyncComplete {
}
