/*
 * Describes a member's profile for display: the company name, whether the member is a friend, a
 * list of department entries and a MemberDatum with personal details. Datum entries order by level
 * through compareTo, so sorting the datum list with Collections.sort puts departments in ascending
 * level. MemberDatum substitutes the placeholder 未填写 (not filled in) for a null or empty phone, QQ
 * or mailbox, so callers can show those values directly.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

import java.util.List;

public class MemberEntity extends BaseDataEntity<MemberEntity> {

	private List<Datum> datum;
	private String corporationName;
	private boolean ifFriend;
	private MemberDatum memberDatum;

	public MemberDatum getMemberDatum() {
		return memberDatum;
	}

	public void setMemberDatum(MemberDatum memberDatum) {
		this.memberDatum = memberDatum;
	}

	public List<Datum> getDatum() {
		return datum;
	}

	public void setDatum(List<Datum> datum) {
		this.datum = datum;
	}

	public String getCorporationName() {
		return corporationName;
	}

	public void setCorporationName(String corporationName) {
		this.corporationName = corporationName;
	}

	public boolean getIfFriend() {
		return ifFriend;
	}

	public void setIfFriend(boolean ifFriend) {
		this.ifFriend = ifFriend;
	}

	public class Datum implements Comparable<Datum> {
		private Integer level;
		private String departmentName;

		public Integer getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getDepartmentName() {
			return departmentName;
		}

		public void setDepartmentName(String departmentName) {
			this.departmentName = departmentName;
		}

		/**
		 * Compares the boxed levels. A Datum whose level was never set holds null, and comparing
		 * it throws NullPointerException. For example, levels 3 and 1 return a positive value,
		 * which puts level 1 first.
		 */
		@Override
		public int compareTo(Datum another) {
			return getLevel().compareTo(another.getLevel());
		}
	}

	public class MemberDatum {
		private String jobNum;
		private String name;
		private String picturePath;
		private String phone;
		private String position;
		private String qq;
		private String mailbox;
		private int pictureId;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		/**
		 * Both null and "" map to the placeholder, so a raw empty value cannot be read back. A
		 * string holding only whitespace passes through unchanged.
		 */
		public String getPhone() {
			return phone == null || "".equals(phone)?"未填写":phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getPicturePath() {
			return picturePath;
		}

		public void setPicturePath(String picturePath) {
			this.picturePath = picturePath;
		}

		public String getJobNum() {
			return jobNum;
		}

		public void setJobNum(String jobNum) {
			this.jobNum = jobNum;
		}

		public String getQq() {
			return qq == null || "".equals(qq)?"未填写":qq;
		}

		public void setQq(String qq) {
			this.qq = qq;
		}

		public String getMailbox() {
			return mailbox == null || "".equals(mailbox)?"未填写":mailbox;
		}

		public void setMailbox(String mailbox) {
			this.mailbox = mailbox;
		}

		public int getPictureId() {
			return pictureId;
		}

		public void setPictureId(int pictureId) {
			this.pictureId = pictureId;
		}

	}

}
