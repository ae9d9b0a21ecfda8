/*
 * Serializable wrapper for one message string, which is set only through the constructor.
 */
package lanvivel.commons.inbox.model;

import java.io.Serializable;

public class CloveCMHealthCheckMessage implements Serializable {

    String message;

    public CloveCMHealthCheckMessage(String message) {
        this.message = message;
    }
}
