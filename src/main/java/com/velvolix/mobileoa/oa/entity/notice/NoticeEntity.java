/*
 * Types a BaseDataEntity with NoticeResult as its data and adds no members.
 */
package com.velvolix.mobileoa.oa.entity.notice;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

public class NoticeEntity extends BaseDataEntity<NoticeResult> {
}
