/*
 * Declares the callbacks for choosing a contact as guardian or angel.
 */
package unnamed;

import lanvivel.commons.CloveContact;

public interface ContactActionListener {
    void onGuardianSelected(CloveContact contact);
    void onAngelSelected(CloveContact contact);
}
