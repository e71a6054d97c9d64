/*
 * Lets the user drill down through the department tree, one MyOrganizationFragment per level. Two
 * parallel lists act as a stack: MoFragments holds the fragments and departmentNames holds their
 * titles, at the same index. A Departments event pushes a new level. backFragment pops a level and
 * is reached from the back key, the left title button, a DepartmentDelEvent and a result of OK for
 * request code 257. search opens a popup whose Searchs callback filters the static members list by
 * nickname into searchLists, which is the list the popup's adapter shows.
 */
package com.velvolix.mobileoa.oa.activity.organization;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.MemberAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.department.Departments;
import com.velvolix.mobileoa.oa.event.DepartmentDelEvent;
import com.velvolix.mobileoa.oa.event.DepartmentTitleRefresh;
import com.velvolix.mobileoa.oa.fragment.MyOrganizationFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的组织Activity
 */
public class MyOrganizationActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Index 0 is always the root fragment; this list and departmentNames must grow and shrink
     * together.
     */
    private List<MyOrganizationFragment> MoFragments;
    private List<String> departmentNames;
    /**
     * Static and replaced with a new empty list in initView; this class only creates it and reads
     * it. Searchs filters whatever it holds when a search runs.
     */
    public static List<Members> members;
    private List<Members> searchLists;
    private TitleFragment titleFragment;

    private PopSearch popSearch;

    /**
     * departmentName and departmentId are static and are never assigned in this class. They are
     * read for the title refresh and are passed to the search adapter.
     */
    public static String departmentName;
    public static int departmentId;
    private MemberAdapter searchAdapter;

    @Override
    protected String getTag() {
        return "MyOrganizationActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_organization;
    }

    @Override
    protected void setSkin() {
    }

    @Override
    protected void init() {
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        MoFragments = new ArrayList<MyOrganizationFragment>();
        departmentNames = new ArrayList<String>();
        members = new ArrayList<Members>();
        searchLists = new ArrayList<Members>();
        // "isShowEdit" decides whether the title bar shows the search icon and gets this activity
        // as its right-hand click listener. Without the extra, the right icon is 0 and no
        // right-hand listener is set.
        if (getIntent().getBooleanExtra("isShowEdit", false)) {
            titleFragment = TitleFragment.newInstance(R.drawable.ic_back, R.drawable.ic_search, "组织结构管理", this, this);
            setTitle(R.id.my_organization_title, titleFragment);
        } else {
            titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "组织结构管理", this, null);
            setTitle(R.id.my_organization_title, titleFragment);
        }
        // The root level uses id -1 and an empty name. It is added rather than replaced because
        // the container starts out empty.
        MyOrganizationFragment fragment = new MyOrganizationFragment(-1, "");
        getSupportFragmentManager().beginTransaction().add(R.id.my_organization_fragment, fragment).commit();
        MoFragments.add(fragment);
        // The root title matches the title bar text, so popping back to the root restores the
        // original title.
        departmentNames.add("组织结构管理");
    }

    public void onEventMainThread(Departments entity) {
        if (entity != null) {
            // The new level replaces the visible fragment and is appended to both lists before the
            // title changes, which keeps the two lists in step. A null event does nothing.
            final MyOrganizationFragment fragment = new MyOrganizationFragment(entity.getObjectId(), entity.getDepartmentName());
            getSupportFragmentManager().beginTransaction().replace(R.id.my_organization_fragment, fragment).commit();
            MoFragments.add(fragment);
            departmentNames.add(entity.getDepartmentName());
            titleFragment.setTitle(entity.getDepartmentName());
        }
    }

    public void onEventMainThread(DepartmentTitleRefresh entity) {
        // The title is taken from the static departmentName, not from the event.
        titleFragment.setTitle(departmentName);
    }

    public void onEventMainThread(DepartmentDelEvent entity) {
        // The pop is posted to the UI thread, and each delete event removes exactly one level.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                backFragment();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                backFragment();
                break;
            case R.id.title_right:
                search();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        backFragment();
    }


    public void search() {
        // The results from the previous search are cleared first. A fresh adapter is then bound to
        // the same searchLists instance, so filling that list from Searchs supplies the adapter's
        // data.
        searchLists.clear();
        searchAdapter = new MemberAdapter(this, searchLists, R.layout.item_members, getIntent().getBooleanExtra("isShowEdit", false), departmentName, departmentId);
        popSearch = new PopSearch(this, searchAdapter, this, new Searchs());
        popSearch.showAtLocation(titleFragment.mTitleRight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 257 combined with RESULT_OK pops a level; any other result leaves the
        // stack unchanged.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    backFragment();
                }
            });

        }
    }

    /**
     * Pops the top fragment and its title, and shows the one below, with its title from
     * departmentNames at that index. For example, count 3 removes index 2 and shows index 1. With only the root left, it
     * closes the activity.
     */
    private void backFragment() {
        int count = MoFragments.size();
        if (count > 1) {
            MoFragments.remove(count - 1);
            departmentNames.remove(count - 1);
            // After the removals, count - 2 is the new top index, and the fragment kept in the
            // list is shown again.
            getSupportFragmentManager().beginTransaction().replace(R.id.my_organization_fragment, MoFragments.get(count - 2)).commit();
            titleFragment.setTitle(departmentNames.get(count - 2));
        } else {
            finish();
        }
    }

    private class Searchs implements PopSearch.Search {

        @Override
        public void search(String kay) {
            // The match is a case-sensitive substring test on the nickname. An empty key matches
            // every member, because indexOf("") returns 0.
            searchLists.clear();
            for (Members entity : members) {
                if (entity.getNickName().indexOf(kay) >= 0) {
                    searchLists.add(entity);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }
}
