/*
 * Shows a static terms-of-service page: the base activity inflates activity_service_tips, and init
 * then places a title bar fragment into that layout's service_tips_title container.
 */
package com.velvolix.mobileoa.oa.activity.user;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;

/**
 * 服务条款：注册页链接到这里
 */
public class ServiceTipsActivity extends BaseFragmentActivity {

	@Override
	protected String getTag() {
		return "ServiceTipsActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_service_tips;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {
		// The left slot gets the back icon and the inherited leftClick handler; the right slot is
		// left empty with 0 and null.
		TitleFragment titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "服务条款", leftClick, null);
		getSupportFragmentManager().beginTransaction().add(R.id.service_tips_title, titleFragment).commit();
	}
}
