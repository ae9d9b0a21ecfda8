package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

import lanvivel.commons.CloveContact;

/**
 * The address book as last read, shared by the contact screens so it is queried once. null means
 * never read; an empty list means read and empty. Also gives the phone owner's own card.
 */
public class ContactCache {

    private static final ContactCache instance = new ContactCache();
    private ArrayList<CloveContact> contacts;

    private ContactCache() {
    }

    public static ContactCache getInstance() {
        return instance;
    }

    public synchronized ArrayList<CloveContact> getContacts() {
        return contacts;
    }

    public synchronized void setContacts(ArrayList<CloveContact> contacts) {
        this.contacts = contacts;
    }

    /** The owner's profile card (name and number); fields are empty when the phone has none. */
    public CloveContact getUserDetails() {
        Context context = AppContext.getInstance().getContext();
        if (context != null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            Uri uri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection,
                        ContactsContract.Data.MIMETYPE + "=?",
                        new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return new CloveContact(cursor.getString(0), cursor.getString(1), null, 0);
                }
            } catch (RuntimeException e) {
                // No profile provider on this phone.
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return new CloveContact("", "", null, 0);
    }
}
