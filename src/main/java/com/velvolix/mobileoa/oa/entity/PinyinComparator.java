package com.velvolix.mobileoa.oa.entity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactsEntity> {

	@Override
	public int compare(ContactsEntity o1, ContactsEntity o2) {
		// "@" sorts first and "#" last; other values compare as Strings, and equal letters are
		// equal. A null sortLetters on o1 throws.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
