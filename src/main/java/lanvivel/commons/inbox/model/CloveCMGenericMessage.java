/*
 * Serializable holder for a message title and body, which are read through two getters and have no
 * setters.
 */
package lanvivel.commons.inbox.model;

import java.io.Serializable;

public class CloveCMGenericMessage implements Serializable {
    String title;
    String message;


    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
