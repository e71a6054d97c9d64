/*
 * Holds the full details of one report: its direction type, author id and name, creation date
 * string, subject, content, color code, avatar path, status and frequency strings, plus nested
 * objects for the sender and the recipient. Every field is a plain value set and read through
 * accessors. No code here is turned into text, so type and color stay raw ints for callers to
 * interpret. Both nested classes are non-static, so each instance needs an enclosing
 * DetailReportResult.
 */
package com.velvolix.mobileoa.oa.entity;

/**
 * 详细的汇报返回结果
 *
 */
public class DetailReportResult{
	//汇报类型1：接收的，2：发出的
	private int type;
	//汇报人id
	private int objectId;
	//汇报创建时间
	private String createDate;
	//汇报人姓名
	private String objectName;
	//汇报主题
	private String reportMotif;
	//汇报内容
	private String reportContent;
	//用户名称
	private String memberName;
	//背景颜色 1:橙色 ，2：绿色，3：蓝色，4：红色
	private int color;
	//头像地址
	private String userImg;
	//汇报人对象
	private ReportUser reportUser;
	//汇报对象对象
	private ReportObject reportObject;
	//汇报后的力度
	private String status;
	//汇报频率
	private String mold;

	public String getMold() {
		return mold;
	}

	public void setMold(String mold) {
		this.mold = mold;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * Pairs with objectId; the two are set independently and nothing keeps them in step.
	 */
	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getReportContent() {
		return reportContent;
	}

	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	/**
	 * No check is made; a value outside the two documented codes is returned as stored.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The date is kept as the string received, with no parsing or formatting here, unlike the long
	 * timestamps in other entities.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getReportMotif() {
		return reportMotif;
	}

	public void setReportMotif(String reportMotif) {
		this.reportMotif = reportMotif;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	/**
	 * Returns the code unchanged; nothing checks that it lies within the listed range of 1 to 4.
	 */
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public ReportUser getReportUser() {
		return reportUser;
	}

	public void setReportUser(ReportUser reportUser) {
		this.reportUser = reportUser;
	}

	public ReportObject getReportObject() {
		return reportObject;
	}

	public void setReportObject(ReportObject reportObject) {
		this.reportObject = reportObject;
	}

	/**
	 * Sender side of the report: an id, a display name and an avatar path.
	 */
	public class ReportUser{

		private int reportUserId;

		private String reportUserName;

		private String reportUserImg;

		public String getReportUserImg() {
			return reportUserImg;
		}

		public void setReportUserImg(String reportUserImg) {
			this.reportUserImg = reportUserImg;
		}

		public String getReportUserName() {
			return reportUserName;
		}

		public void setReportUserName(String reportUserName) {
			this.reportUserName = reportUserName;
		}

		public int getReportUserId() {
			return reportUserId;
		}

		public void setReportUserId(int reportUserId) {
			this.reportUserId = reportUserId;
		}

	}

	/**
	 * Recipient side, mirroring ReportUser with an id, an image and a name.
	 */
	public class ReportObject{
		private int reportObjectId;

		private String reportObjectImg;

		private String reportObjectName;

		public String getReportObjectName() {
			return reportObjectName;
		}

		public void setReportObjectName(String reportObjectName) {
			this.reportObjectName = reportObjectName;
		}

		public String getReportObjectImg() {
			return reportObjectImg;
		}

		public void setReportObjectImg(String reportObjectImg) {
			this.reportObjectImg = reportObjectImg;
		}

		public int getReportObjectId() {
			return reportObjectId;
		}

		public void setReportObjectId(int reportObjectId) {
			this.reportObjectId = reportObjectId;
		}
	}
}
