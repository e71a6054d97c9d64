/*
 * Shows one level of a department picker: the children of parentId, either fetched from
 * FlowToApp/getApplyDepartment or reused from SelectDepActivity.approves, a static cache shared by
 * every level. Each child is stamped with parentId, which is how the cache finds this level again.
 * If the parent entry is checked, all the children become checked. Tapping an item's next control
 * posts that Approve on EventBus. The constructor also records parentId in
 * SelectDepActivity.parentIds, moving it to the end.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.DepartmentSelectAdapter;
import com.velvolix.mobileoa.oa.activity.SelectDepActivity;
import com.velvolix.mobileoa.oa.entity.SelectDepartmentEntity;
import com.velvolix.mobileoa.oa.entity.SelectDepartmentResult;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请部门
 */
@SuppressLint("ValidFragment")
public class SelectDepFragment extends BaseFragment {

    private TextView departmentName;
    private ListView departmentList;
    /**
     * Created empty in initView, then filled from the cache by hasData or replaced by the server
     * list after a fetch.
     */
    private List<SelectDepartmentResult.Approve> depLists;
    private String type;
    /**
     * Assigned only by a successful fetch; setData reads it only when title is empty.
     */
    private SelectDepartmentResult result;
    private boolean hasData;
    private RequestQueue queue;
    private int parentId;
    private String title;
    private boolean editInfo;

    /**
     * Removes entries equal to parentId in one forward pass, then appends it. For example, [3, 7,
     * 5] with parentId 7 becomes [3, 5, 7].
     */
    public SelectDepFragment(int parentId, String title, String type,boolean editInfo) {
        Bundle args = new Bundle();
        args.putBoolean("editInfo", editInfo);
        args.putString("type", type);
        args.putInt("parentId", parentId);
        args.putString("title", title);
        setArguments(args);

        for (int i = 0; i < SelectDepActivity.parentIds.size(); i++) {
            if (SelectDepActivity.parentIds.get(i) == parentId) {
                SelectDepActivity.parentIds.remove(i);
            }
        }

        SelectDepActivity.parentIds.add(parentId);
    }

    /**
     * Used when the system recreates the fragment; the values then come from the arguments in
     * init.
     */
    public SelectDepFragment() {
    }

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.fragment_select_dep;
    }

    @Override
    protected void init() {
        editInfo = bundle.getBoolean("editInfo");
        type = bundle.getString("type");
        parentId = bundle.getInt("parentId");
        title = bundle.getString("title");
        queue = UILApplication.getInstance().getRequestQueue();

        initView();
        httpDep(parentId);
    }

    private void initView() {
        departmentName = (TextView) findViewById(R.id.department_name);
        departmentList = (ListView) findViewById(R.id.department_list);
        depLists = new ArrayList<>();
    }

    public void setData() {
        // An empty title falls back to the corporation name from the fetch response.
        if (title.equals("")) {
            departmentName.setText(result.getCorportionName());
        }else {
            departmentName.setText(title);
        }
        // Stamps each child with this level's parentId so that hasData can find them in the
        // approves cache later.
        for (int i = 0; i < depLists.size(); i++) {
            depLists.get(i).setParentId(parentId);
        }

        // Runs after stamping and before the adapter is built, so the adapter sees the inherited
        // checked state.
        checkParent();

        departmentList.setAdapter(new DepartmentSelectAdapter(getActivity(), depLists, R.layout
                .item_select_dep, new DepartmentSelectAdapter.ItemNextListener() {
            @Override
            public void onItemNextListener(int position) {
                // Posts the Approve at the tapped position so a listener can open its children.
                EventBus.getDefault().post(depLists.get(position));
            }
        }, parentId, type,editInfo));
    }

    @Override
    protected void setSkin() {

    }

    private void httpDep(final int parentId) {
        // A cache hit skips the network entirely and builds the list from the cached entries.
        hasData();
        if (hasData) {
            setData();
        } else {
            showLoading(getActivity());
            String url = "FlowToApp/getApplyDepartment";
            Map<String, String> headers = new HashMap<>();
            headers.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
            headers.put("parentId", parentId + "");
            FastJsonRequest<SelectDepartmentEntity> request = new FastJsonRequest<SelectDepartmentEntity>(url,
                    SelectDepartmentEntity.class, headers, new Response.Listener<SelectDepartmentEntity>() {
                @Override
                public void onResponse(SelectDepartmentEntity entity) {
                    if (1 == entity.getStatus().getCode()) {
                        result = entity.getResult();
                        depLists = result.getApprove();
                        setData();
                        // Runs after setData, so the cached entries already carry their parentId
                        // stamp and hasData can match them later.
                        SelectDepActivity.approves.addAll(depLists);
                    }
                    closeLoading();
                }
            }, errorListener);
            queue.cancelAll(this);
            request.setTag(this);
            queue.add(request);
        }
    }

    /**
     * Appends every cached entry whose parentId matches to depLists and sets the flag if at least
     * one was found. With two cached entries under parentId 4, depLists gets both and hasData
     * becomes true. depLists is not cleared here, so this relies on initView having just created
     * it.
     */
    private void hasData() {
        int parentNum = 0;
        for (int i = 0; i < SelectDepActivity.approves.size(); i++) {
            if (SelectDepActivity.approves.get(i).getParentId() == parentId) {
                parentNum++;
                depLists.add(SelectDepActivity.approves.get(i));
            }
        }
        if (parentNum > 0) {
            hasData = true;
        } else {
            hasData = false;
        }
    }

    /**
     * Finds the cached entry whose objectId equals parentId. If it is checked, every child is
     * marked checked. Nothing here clears a check.
     */
    private void checkParent() {
        for (int i = 0; i < SelectDepActivity.approves.size(); i++) {
            if (SelectDepActivity.approves.get(i).getObjectId() == parentId) {
                if (SelectDepActivity.approves.get(i).isChecked()) {
                    for (int j = 0; j < depLists.size(); j++) {
                        depLists.get(j).setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is null if init never ran, so it is checked before cancelling this fragment's
        // requests.
        if (queue != null) {
            queue.cancelAll(this);
        }
    }
}
