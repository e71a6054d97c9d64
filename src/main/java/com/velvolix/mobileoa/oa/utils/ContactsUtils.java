/*
 * Reads phone-number rows through the contacts provider. It appends one ContactsEntity to the
 * caller's list for each row with a non-empty number, tagged with the current app user's id.
 */
package com.velvolix.mobileoa.oa.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.entity.ContactsEntity;

import java.io.InputStream;
import java.util.List;

public class ContactsUtils {

	/**
	 * loadContacts reads columns by these positions, so reordering this array breaks it.
	 */
	private static final String[] CONTACT_PROJECTION = new String[] {
			ContactsContract.Contacts.DISPLAY_NAME, // 0
			ContactsContract.CommonDataKinds.Phone.NUMBER, // 1
			ContactsContract.Contacts.PHOTO_ID, // 2
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 3 联系人Id
	};

	/**
	 * The query has no selection, so a contact with several numbers is added once per number;
	 * nothing is added when the cursor is null.
	 */
	public static void loadContacts(Context context, List<ContactsEntity> list) {

		ContentResolver resolver = context.getContentResolver();
		Cursor phoneCursor = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				CONTACT_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(1);
				// 过滤 电话号码为空的 联系人
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 联系人名字
				String contactName = phoneCursor.getString(0);

				// 联系人Id
				Long contactid = phoneCursor.getLong(3);

				// 联系人头像ID
				Long photoid = phoneCursor.getLong(2);

				// 解码联系人头像，结果未使用
				if (photoid > 0) {
					Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contactid);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(resolver, uri);

					BitmapFactory.decodeStream(input);

				} else {
					// 默认联系人头像
					BitmapFactory.decodeResource(
							context.getResources(), R.drawable.ic_launcher);
				}

				// The context must be the UILApplication instance itself, or this cast throws
				// ClassCastException.
				int memberId = ((UILApplication)context).getUserId();
				
				ContactsEntity content = new ContactsEntity(contactName,
						phoneNumber, memberId , null);

				list.add(content);

			}

			phoneCursor.close();

		}

	}
}
