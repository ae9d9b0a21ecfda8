// Stands in for the band SDK (com.minozo.isportlibrary): a message shown on the band.
package com.minozo.isportlibrary.entry;

/**
 * A message for the band: an SMS (title = sender) or an app notification (title from the
 * notification, source = package).
 */
public class NotificationMsg {

    public static final int TYPE_SMS = 1;
    public static final int TYPE_APP = 2;

    private int type;
    private String source;
    private String title;
    private String content;

    public NotificationMsg(int type, String source, String title, String content) {
        this.type = type;
        this.source = source;
        this.title = title;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
