/*
 * Shows a paged, filterable list of clients loaded from "customerToApp/findDepartmentCustomer",
 * with pull-to-refresh and load-more. Three drop-down menus set status, memberId and order, and
 * each pick calls upDate. upDate turns the spinner on and runs onRefresh, which waits a second,
 * resets pageNo to 1 and calls httpRequest; onLoad instead advances pageNo so the next page is
 * appended. A search popup is built together with the list adapters on the first successful load.
 * It sends the typed name through the same httpRequest into a separate list. Tapping a row in
 * either list opens ClientDetailActivity with that row's objectId, and a ClientFollowResult event
 * received on onEventMainThread reloads from page 1.
 */
package com.velvolix.mobileoa.oa.activity.client;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ClientApplyAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildClientActivity;
import com.velvolix.mobileoa.oa.entity.cilent.CilentApplyEntity;
import com.velvolix.mobileoa.oa.entity.cilent.ClientFollowResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopMenu;
import com.velvolix.mobileoa.oa.popupwindow.PopSearch;
import com.velvolix.mobileoa.oa.utils.DensityUtils;
import com.velvolix.mobileoa.oa.utils.ScreenUtils;
import com.velvolix.mobileoa.oa.widget.SwipeRefreshLayout;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户申请
 * 
 */
public class ClientActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {
    private ListView mClientList;
    // 已经签约筛选器
    private TextView mFilterSigned;
    // 我的客户筛选器
    private TextView mFilterWy;
    // 按时间排序筛选器
    private TextView mFilterTime;
    // 控制筛选条件的 popupwindow
    private PopMenu popMenuSigned, popMenuMy, popMenuTime;
    // 搜索的 popupwindow
    private PopSearch popSearch;
    // 客户申请列表条目
    private List<CilentApplyEntity.ClientApply> entities;
    // 搜索的客户列表条目
    private List<CilentApplyEntity.ClientApply> searchEntities;
    // 用户 id
    private int userId;
    // 状态，跟进状态
    private int status;
    // 成员筛选
    private int memberId;
    // titleFragment
    private TitleFragment titleFragment;
    // 客户跟进 适配器
    private ClientApplyAdapter adapter;
    // 搜索到的适配器
    private ClientApplyAdapter searchAdapter;
    // 查询按时间或姓名
    private int order;
    // 客户跟进筛选条件
    private String[] mFilterSigneds = {
            "全部客户", "初步沟通", "见面拜访", "确定意向", "正式报价", "商务洽谈", "签约成功", "售后服务", "停滞客户",
    };
    // 我的客户或全部客户筛选器
    private String[] mFilterMys = {
            "我的客户", "全部客户",
    };
    // 查询时间或姓名筛选器
    private String[] mFilterTimes = {
            "按时间排序", "按公司名排序"
    };
    // 全部客户标识
    private int ALL_CLIENT = -111;
    private SwipeRefreshLayout mClientListParent;
    // 分页
    private int pageNo = 1;
    /**
     * Each request asks for fifteen rows; pageNo counts from 1, is reset by onRefresh and is
     * advanced by onLoad.
     */
    private int pageSize = 15;

    @Override
    protected String getTag() {
        return "ClientActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_client;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        // userId and memberId both start as the current user's id, so the first load is limited to
        // the user's own clients, matching "我的客户", the first entry of mFilterMys.
        userId = ((UILApplication) getApplication()).getUserId();
        // Starting at ALL_CLIENT means no status is sent on the first load; order also starts at
        // 0, so no order is sent either.
        status = ALL_CLIENT;
        memberId = ((UILApplication) getApplication()).getUserId();
        // 初始化 titleFragment
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back, R.drawable.word_add,
                R.drawable.client_search, "客户", leftClick, new SearchClick(), new AddClick());
        getSupportFragmentManager().beginTransaction().add(R.id.app_client_title, titleFragment).commit();
        searchEntities = new ArrayList<CilentApplyEntity.ClientApply>();
        entities = new ArrayList<CilentApplyEntity.ClientApply>();
        // 获取屏幕宽度
        int widthPixels = (int) DensityUtils.px2dip(getApplicationContext(),
                ScreenUtils.getScreenWidth(getApplicationContext()));
        // Each of the three filter menus gets a third of the width that DensityUtils.px2dip
        // returns; for example, 360 gives 120 per menu.
        popMenuSigned = new PopMenu(getApplicationContext(), widthPixels / 3);
        popMenuMy = new PopMenu(getApplicationContext(), widthPixels / 3);
        popMenuTime = new PopMenu(getApplicationContext(), widthPixels / 3);
        // 初始化控件
        initView();
        // 初始化事件
        initAction();

    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // 已签约筛选器
        mFilterSigned = (TextView) findViewById(R.id.filter_signed);
        // 我的客户筛选器
        mFilterWy = (TextView) findViewById(R.id.filter_my);
        // 按时间筛选器
        mFilterTime = (TextView) findViewById(R.id.filter_time);
        // 刷新控件
        mClientListParent = (SwipeRefreshLayout) findViewById(R.id.client_list_parent);
        // 客户申请列表
        mClientList = (ListView) findViewById(R.id.client_list);
        // 设置刷新控件监听事件
        mClientListParent.setOnRefreshListener(this);
        mClientListParent.setOnLoadListener(this);
        // 加载颜色
        mClientListParent.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 加载模式
        mClientListParent.setMode(SwipeRefreshLayout.Mode.BOTH);
        mClientListParent.setLoadNoFull(false);
        // 展示正在加载提示
        showLoading(getApplicationContext());
        // 发送请求，获取数据
        upDate();

    }

    /**
     * 更新
     */
    private void upDate() {
        // post calls run() on the UI thread, which turns the spinner on.
        mClientListParent.post(new Runnable() {
            @Override
            public void run() {
                mClientListParent.setRefreshing(true);
            }
        });
        // onRefresh is called directly, so the first load and every filter change go through the
        // same delayed page-1 request that a swipe uses.
        onRefresh();

    }

    /**
     * 客户跟进请求 参数 userId pageNo pageSize status memberId corporationName
     * 
     * @param userId
     * @param status
     * @param memberId
     */
    private void httpRequest(int userId, int status, int memberId, final String corportionName) {
        // A non-null corportionName makes this a search of page 1, and status, memberId and order
        // are then not sent at all.
        String url = "customerToApp/findDepartmentCustomer";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId + "");
        // A search always asks for page 1 and ignores the current pageNo, so searching does not
        // disturb the main list's paging.
        map.put("pageNo", (corportionName != null ? 1 : pageNo) + "");
        map.put("pageSize", pageSize + "");
        if (corportionName != null) {
            map.put("corportionName", corportionName + "");
        } else {
            // ALL_CLIENT (-111) marks "no filter": the parameter is left out entirely instead of
            // being sent as -111, and the same check applies to memberId.
            if (status != ALL_CLIENT)
                map.put("status", status + "");
            if (memberId != ALL_CLIENT)
                map.put("memberId", memberId + "");
            // order 0 means no sort was chosen; the time menu only ever sets 1 or 2.
            if (order != 0)
                map.put("order", order + "");
        }
        FastJsonRequest<CilentApplyEntity> request = new FastJsonRequest<CilentApplyEntity>(url,
                CilentApplyEntity.class, map,
                new Response.Listener<CilentApplyEntity>() {

                    @Override
                    public void onResponse(CilentApplyEntity result) {
                        // With any code other than 1, neither list is changed, but closeLoading on
                        // the last line of onResponse still hides the prompt.
                        if (1 == result.getStatus().getCode()) {
                            if (corportionName != null) {
                                // A search replaces the current results.
                                searchEntities.clear();
                                searchEntities.addAll(result.getResult());
                                // The popup is given the refreshed searchEntities; the main list
                                // and its paging are untouched by a search.
                                popSearch.setData();
                            } else {
                                // pageNo is read when the response arrives: page 1 replaces the
                                // list, and any later page, for example 2 or 3, is appended to the
                                // rows already shown.
                                if (pageNo == 1)
                                    entities.clear();
                                entities.addAll(result.getResult());
                                // The adapters and the search popup are built on the first
                                // successful load; later pages only refresh the list in place.
                                if (adapter == null)
                                    setData();
                                else
                                    adapter.notifyDataSetChanged();
                            }
                        }
                        closeLoading();
                    }
                }, errorListener);
        // The request runs asynchronously; onResponse, or errorListener on failure, runs later on
        // the main thread.
        UILApplication.getInstance().getRequestQueue().add(request);
    }

    // 设置数据
    private void setData() {
        // Both adapters are built on the entities and searchEntities lists that httpRequest fills,
        // which is why later responses only need notifyDataSetChanged or popSearch.setData.
        adapter = new ClientApplyAdapter(getApplicationContext(), entities, R.layout.item_client);
        mClientList.setAdapter(adapter);
        // 设置查找条目适配器
        searchAdapter = new ClientApplyAdapter(getApplicationContext(), searchEntities,
                R.layout.item_client);
        // 设置搜索 pop
        popSearch = new PopSearch(getApplicationContext(), searchAdapter, new SearchItemClick(),
                new SearchResult());
    }

    // 添加点击事件
    private void initAction() {
        // 设置显示popupwindow 视图
        mFilterSigned.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 把条目内容添加入 popupwindow
                popMenuSigned.addItems(mFilterSigneds);
                popMenuSigned.showAsDropDown(mFilterSigned, 0);
                // 设置背景
                popMenuSigned.setBg(R.drawable.bg_white);
            }
        });
        // 设置 popupwindow 点击事件
        popMenuSigned.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 将当前点击条目换为筛选器内容
                mFilterSigned.setText(mFilterSigneds[arg2]);
                // 关闭
                popMenuSigned.dismiss();
                // Index 0, "全部客户", clears the status filter, and index n maps to status n-1; for
                // example "确定意向" at index 3 sends status 2, and "停滞客户" at index 8 sends 7.
                if (arg2 == 0)
                    status = ALL_CLIENT;
                else
                    status = arg2 - 1;
                upDate();

            }
        });
        // 设置显示popupwindow 视图
        mFilterWy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 把条目内容添加入 popupwindow
                popMenuMy.addItems(mFilterMys);
                popMenuMy.showAsDropDown(mFilterWy, 0);
                // 设置背景
                popMenuMy.setBg(R.drawable.bg_white);
            }
        });
        // 设置 popupwindow 点击事件
        popMenuMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 将当前点击条目换为筛选器内容
                mFilterWy.setText(mFilterMys[arg2]);
                // 关闭
                popMenuMy.dismiss();
                // Case 0 restores the current user's id, and case 1 sets ALL_CLIENT so that
                // memberId is left out of the request.
                switch (arg2) {
                    // 我的客户
                    case 0:
                        memberId = ((UILApplication) getApplication()).getUserId();
                        break;
                    // 全部客户
                    case 1:
                        memberId = ALL_CLIENT;
                        break;

                    default:
                        break;
                }
                upDate();
            }
        });
        // 设置显示popupwindow 视图
        mFilterTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 把条目内容添加入 popupwindow
                popMenuTime.addItems(mFilterTimes);
                popMenuTime.showAsDropDown(mFilterTime, 0);
                // 设置背景
                popMenuTime.setBg(R.drawable.bg_white);
            }
        });
        // 设置 popupwindow 点击事件
        popMenuTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 将当前点击条目换为筛选器内容
                order = arg2 + 1;
                mFilterTime.setText(mFilterTimes[arg2]);
                // 关闭
                popMenuTime.dismiss();
                upDate();
            }
        });
        // 设置客户申请列表点击事件
        mClientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 跳转到客户跟进页面
                Intent intent = new Intent(ClientActivity.this, ClientDetailActivity.class);
                // The row position indexes entities, the main list; search rows use searchEntities
                // instead.
                intent.putExtra("objectId", entities.get(arg2).getObjectId());
                startActivity(intent);
            }
        });

    }

    // 点击添加按钮
    public class AddClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // 跳转到添加客户界面
            Intent intent = new Intent(ClientActivity.this, BuildClientActivity.class);
            startActivity(intent);

        }

    }

    public class SearchClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // The popup is built with the first loaded list; until then there is nothing to search.
            if (popSearch != null)
                popSearch.showAtLocation(mFilterSigned);
        }

    }

    @Override
    public void onRefresh() {
        // The request is delayed one second. setRefreshing(false) runs right after the request is
        // queued, not when it answers; the loading prompt is closed separately in onResponse.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 发送请求，获取数据
                pageNo = 1;
                httpRequest(userId, status, memberId, null);
                mClientListParent.setRefreshing(false);
            }
        }, 1000);

    }

    @Override
    public void onLoad() {
        // pageNo is advanced before the request, so a page that fails to load is still counted,
        // and the next load-more asks for the page after it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 发送请求，获取数据
                pageNo++;
                httpRequest(userId, status, memberId, null);
                mClientListParent.setLoading(false);
            }
        }, 1000);

    }

    /**
     * A null event is ignored. Any other event reloads from page 1; ClientDetailActivity posts one
     * after a phone visit is recorded.
     */
    public void onEventMainThread(ClientFollowResult result) {
        if (result != null) {
            upDate();
        }
    }

    // 查询点击事件
    private class SearchItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // 跳转到客户跟进页面
            Intent intent = new Intent(ClientActivity.this, ClientDetailActivity.class);
            // Search rows are read from searchEntities, which holds only the latest search
            // results.
            intent.putExtra("objectId", searchEntities.get(arg2).getObjectId());
            startActivity(intent);
        }
    }

    // 查询接口
    private class SearchResult implements PopSearch.Search {

        /**
         * kay is the typed company name. Because it is non-null, httpRequest ignores the status
         * and memberId passed here and asks for page 1.
         */
        @Override
        public void search(final String kay) {
            // 展示正在加载提示
            showLoading(getApplicationContext());
            // 发送请求，获取数据
            httpRequest(userId, status, memberId, kay);

        }
    }
}
