/*
 * Part of the start: the phone's address book, a contacts provider holding the people that the
 * start's input (or a test) adds and those the app saves (a raw contact, then its name and phone
 * rows), answering queries on the phone numbers.
 */
package oa.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class PhoneContacts extends ContentProvider {
    private final List<String[]> people = new ArrayList<>();

    public void add(String name, String number) {
        people.add(new String[] {name, number});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Selection, its arguments and sort order are ignored, so every stored person comes back in
     * insertion order, unlike the real contacts provider, which filters and sorts by them.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < people.size(); i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                row[c] = ContactsContract.Contacts.DISPLAY_NAME.equals(column) ? people.get(i)[0]
                        : ContactsContract.CommonDataKinds.Phone.NUMBER.equals(column) ? people.get(i)[1]
                        : ContactsContract.CommonDataKinds.Phone.CONTACT_ID.equals(column) ? (Object) (long) (i + 1)
                        : (Object) 0L;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            people.add(new String[2]);
        } else {
            String[] person = people.get(values.getAsInteger(ContactsContract.Data.RAW_CONTACT_ID) - 1);
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
                person[0] = values.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
            } else {
                person[1] = values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
            }
        }
        return ContentUris.withAppendedId(uri, people.size());
    }

    /**
     * Removes nothing and reports zero rows, whereas the real contacts provider deletes the
     * matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
