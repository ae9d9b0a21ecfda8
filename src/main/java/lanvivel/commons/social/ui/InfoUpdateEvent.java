/*
 * Immutable event that carries one profile change: which field changed (height, weight or step
 * goal) and its new value as a string.
 */
package lanvivel.commons.social.ui;

public class InfoUpdateEvent {
    private final UpdateType type;
    private final String value;

    public InfoUpdateEvent(UpdateType type, String value) {
        this.type = type;
        this.value = value;
    }

    public UpdateType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public enum UpdateType {HEIGHT, WEIGHT, STEP_GOAL}
}
