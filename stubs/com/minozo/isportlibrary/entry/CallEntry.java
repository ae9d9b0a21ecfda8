// Stands in for the band SDK (com.minozo.isportlibrary): a phone call shown on the band.
package com.minozo.isportlibrary.entry;

/**
 * A phone call for the band: type (1 incoming), caller name and number.
 */
public class CallEntry {

    public static final int TYPE_INCOMING = 1;

    private int type;
    private String name;
    private String number;

    public CallEntry(int type, String name, String number) {
        this.type = type;
        this.name = name;
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
