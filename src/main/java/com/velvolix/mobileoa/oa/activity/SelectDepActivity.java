/*
 * Shows a department tree one level at a time and, outside single selection mode, posts the
 * checked departments over EventBus when the title's right button is tapped. Each level is a
 * SelectDepFragment held on the depFragment stack: an Approve event pushes a child level and back
 * pops one. The static lists approves and parentIds carry checked state across levels. Before
 * posting, commitData reconciles parent flags from their children, then drops the children of
 * checked parents.
 */
package com.velvolix.mobileoa.oa.activity;

import de.greenrobot.event.EventBus;

import android.view.View;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.SelectDepartmentResult;
import com.velvolix.mobileoa.oa.fragment.SelectDepFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectDepActivity extends
		BaseFragmentActivity implements View.OnClickListener {
	private String type = "";
	private boolean editInfo = false;
	private TitleFragment titleFragment;

	/**
	 * Stack of shown levels; index 0 is the root and the last entry is the one on screen. It is
	 * static and reset by initView.
	 */
	public static List<SelectDepFragment> depFragment;

	/**
	 * Object ids checked by checkParent and delChild as possible parents; this class only reads
	 * it.
	 */
	public static List<Integer> parentIds;

	/**
	 * All candidate entries with their checked flags; this class only updates flags or removes
	 * entries, never adds.
	 */
	public static List<SelectDepartmentResult.Approve> approves;
	/**
	 * Collects the checked entries that commitData posts.
	 */
	private List<SelectDepartmentResult.Approve> approvesCheck;
	@Override
	protected String getTag() {
		return "MyWorkLogDepartmentActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_select_dep;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {

		type = getIntent().getStringExtra("type");
		// Both extras are passed into every SelectDepFragment this activity creates, so each level
		// behaves alike.
		editInfo = getIntent().getBooleanExtra("editInfo",false);

		initView();

	}

	private void initView() {

		// Single selection gets no right-side text or listener, so commitData can only run in
		// multi-select mode.
		if(type != null&&type.equals("singleSelection")){
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
					"部门选择", this, null);
			setTitle(R.id.my_work_log_department_title, titleFragment);
		}else{
			titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "确定",
					"部门选择", this, this);
			setTitle(R.id.my_work_log_department_title, titleFragment);
		}

		depFragment = new ArrayList<SelectDepFragment>();

		approves = new ArrayList<SelectDepartmentResult.Approve>();

		approvesCheck = new ArrayList<SelectDepartmentResult.Approve>();

		parentIds = new ArrayList<Integer>();

		// The root level is built with id 0 and an empty name and added, not replaced, because the
		// container is still empty.
		SelectDepFragment fragment = new SelectDepFragment(0, "",type,editInfo);
		getSupportFragmentManager().beginTransaction().add(R.id.department_chose, fragment).commit();
		depFragment.add(fragment);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_left:
			backFragment();

			break;
		case R.id.title_right_tv:
			commitData();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		backFragment();
	}

	/**
	 * With a stack of root, A and B (size 3), this removes index 2 and shows index 1 (A); at size
	 * 1 the activity closes. Parent flags are recomputed first so the level shown next reflects
	 * its children's choices.
	 */
	private void backFragment() {
		int num = depFragment.size();
		if (num > 1) {
			checkParent();
			depFragment.remove(num - 1);
			getSupportFragmentManager().beginTransaction().replace(R.id.department_chose,
					depFragment.get(num - 2)).commit();

		} else {
			finish();
		}
	}

	/**
	 * EventBus calls this on the main thread when an Approve is posted, opening that department's
	 * child level and pushing it on the stack.
	 */
	public void onEventMainThread(SelectDepartmentResult.Approve approve) {
		if (approve != null) {
			SelectDepFragment fragment = new SelectDepFragment(
					approve.getObjectId(), approve.getDepartmentName(),type,editInfo);
			getSupportFragmentManager().beginTransaction().replace(R.id.department_chose, fragment).commit();
			depFragment.add(fragment);
		}

	}

	// A parent is checked only when all of its children are checked.
	private void checkParent() {
		// Walks parentIds from the end to the start, so an id later in the list is settled before
		// an earlier id counts it as a child. For example, two entries with parentId 5 and one
		// checked give 2 and 1, so the entry with objectId 5 is unchecked. An id with no children
		// gives 0 and 0 and is checked.
		for (int i = parentIds.size() - 1; i >= 0; i--) {
			int parentNum = 0;
			int checkNum = 0;

			for (int j = 0; j < approves.size(); j++) {
				if (approves.get(j).getParentId() == parentIds.get(i)) {
					parentNum++;
				}
				if (approves.get(j).getParentId() == parentIds.get(i)&&approves.get(j).isChecked()) {
					checkNum++;
				}
			}

			if (parentNum == checkNum) {
				for (int k = 0; k < approves.size(); k++) {
					if (parentIds.get(i) == approves.get(k)
							.getObjectId()) {
						approves.get(k).setChecked(true);
					}
				}
			}else{
				for (int k = 0; k < approves.size(); k++) {
					if (parentIds.get(i) == approves.get(k)
							.getObjectId()) {
						approves.get(k).setChecked(false);
					}
				}

			}

		}
	}

	// Removes the children of checked parents so only the parent is submitted.
	private void delChild(){
		// Walks backwards so removals do not shift entries still to be visited.
		for(int i = approves.size()-1;i>=0;i--){
			SelectDepartmentResult.Approve approve = approves.get(i);
			for(int j= parentIds.size()-1;j>= 0;j--){
				if(approve.getObjectId()==parentIds.get(j)&&approve.isChecked()){
					rmChild(parentIds.get(j));
				}
			}


		}
	}

	/**
	 * Removes every entry whose parentId equals id, iterating backwards for the same reason.
	 */
	private void rmChild(int id){
		for(int i = approves.size()-1;i>=0;i--){
			SelectDepartmentResult.Approve approve = approves.get(i);
			if(approve.getParentId()==id){
				approves.remove(approve);
			}
		}

	}

	private void commitData(){
		// checkParent must run first so delChild prunes under up-to-date parent flags.
		checkParent();
		delChild();
		for(int i = 0;i<approves.size();i++){
			if(approves.get(i).isChecked()){
				approvesCheck.add(approves.get(i));
			}
		}
		EventBus.getDefault().post(approvesCheck);
	}

}
