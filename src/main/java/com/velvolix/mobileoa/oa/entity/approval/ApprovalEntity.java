package com.velvolix.mobileoa.oa.entity.approval;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 *   审批主实体类
 */
public class ApprovalEntity extends BaseEntity{
	/**
	 * 审批ID
	 */
	private int id;
	/**审批人姓名*/
    private String userName;
	/**审批状态*/
	private int status;
	/**审批类型*/
	private int type;
	/**提交时间*/
    private Long sublimeTime;
}
