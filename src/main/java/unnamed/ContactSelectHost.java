package unnamed;

import java.util.ArrayList;

import lanvivel.commons.CloveContact;

/**
 * The screen holding ContactSelectFragment: it invites the contacts the user chose.
 */
public interface ContactSelectHost {
    void onContactsSelected(ArrayList<CloveContact> selectedContacts);
}
