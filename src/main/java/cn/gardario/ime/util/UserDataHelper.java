package cn.gardario.ime.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the user's data that helps recognition: the display names of the phone's contacts.
 */
public final class UserDataHelper {
    private static UserDataHelper instance;

    public static synchronized UserDataHelper getInstance() {
        if (instance == null) {
            instance = new UserDataHelper();
        }
        return instance;
    }

    /**
     * Returns the contacts' display names; an empty list when none can be read.
     */
    public static List<String> loadUserData(Context context) {
        List<String> names = new ArrayList<String>();
        // The contacts provider requires READ_CONTACTS; without it the query throws
        // SecurityException instead of returning null.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
        // A null cursor means no data could be read, and yields the empty list.
        if (cursor == null) {
            return names;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!StringUtils.isEmpty(name)) {
                    // Duplicates are kept: two contacts with the same name appear twice.
                    names.add(name);
                }
            }
        } finally {
            // Closed even if reading throws.
            cursor.close();
        }
        return names;
    }
}
