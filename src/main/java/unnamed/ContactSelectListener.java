package unnamed;

import lanvivel.commons.CloveContact;

/**
 * A contact row was tapped: select it, or unselect it when it was selected.
 */
public interface ContactSelectListener {
    void toggleContact(CloveContact contact);
}
