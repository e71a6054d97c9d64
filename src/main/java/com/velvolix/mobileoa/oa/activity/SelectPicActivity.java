/*
 * Shows a member picker one level at a time inside R.id.select_pic, keeping each level as a
 * SelectPicFragment on a stack. A posted fragment is pushed and shown, and back pops one level or
 * closes at the root. The title's right button appears only when a title_right extra is given;
 * depending on selectType it either posts the static selMembers list wrapped in a SelMembersEntity
 * or asks the top fragment to changeManager.
 */
package com.velvolix.mobileoa.oa.activity;

import de.greenrobot.event.EventBus;

import android.view.View;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.SelMembersEntity;
import com.velvolix.mobileoa.oa.fragment.SelectPicFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectPicActivity extends BaseFragmentActivity {

	private TitleFragment titleFragment;

	/**
	 * Stack of shown levels; the last entry is on screen.
	 */
	private List<SelectPicFragment> picFragments;

	/**
	 * Static, so it is readable without an instance; init replaces it with an empty list on each
	 * launch.
	 */
	public static List<Members> selMembers;

	private SelMembersEntity sel;

	private boolean isTask = false;

	private String title_right;

	@Override
	protected String getTag() {
		return "SelectPicActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_select_pic;
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected void init() {

		isTask = getIntent().getBooleanExtra("isTask", false);

		String title = getIntent().getStringExtra("title");
		title_right = getIntent().getStringExtra("title_right");
		sel = new SelMembersEntity();

		selMembers = new ArrayList<Members>();
		picFragments = new ArrayList<SelectPicFragment>();

		// Without title_right no right listener is set, so RightClick never runs.
		if (title_right != null) {
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
					title_right, title, new LeftClick(), new RightClick());
		} else {
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
					title, new LeftClick(), null);
		}
		setTitle(R.id.select_pic_title, titleFragment);

		initView();
		initAction();

	}

	private void initView() {
		// The root level uses id -1 and an empty name.
		SelectPicFragment picFragment = new SelectPicFragment(-1, "", isTask);

		getSupportFragmentManager().beginTransaction().add(R.id.select_pic, picFragment).commit();
		picFragments.add(picFragment);

	}

	/**
	 * EventBus calls this on the main thread when a SelectPicFragment is posted; the fragment
	 * itself arrives as the event and becomes the new top.
	 */
	public void onEventMainThread(SelectPicFragment picFragment) {
		if (picFragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.select_pic, picFragment).commit();
			picFragments.add(picFragment);

		}
	}

	private void initAction() {

	}

	public class LeftClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			backFragment();
		}

	}

	private class RightClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int index = getIntent().getIntExtra("selectType", 0);
			// selectType 3 submits and closes; any other value, including the default 0, only
			// calls changeManager on the visible level.
			if (index == 3) {
				sel.setSelMembers(selMembers);
				EventBus.getDefault().post(sel);
				finish();
			} else {
				picFragments.get(picFragments.size() - 1).changeManager();
			}
		}
	}

	@Override
	public void onBackPressed() {

		backFragment();

	}

	/**
	 * With three levels this removes index 2 and shows index 1; with one level the activity
	 * closes.
	 */
	private void backFragment() {
		int num = picFragments.size();
		if (num > 1) {
			picFragments.remove(num - 1);
			getSupportFragmentManager().beginTransaction().replace(R.id.select_pic, picFragments.get(num - 2))
					.commit();
		} else {
			finish();
		}

	}


}
