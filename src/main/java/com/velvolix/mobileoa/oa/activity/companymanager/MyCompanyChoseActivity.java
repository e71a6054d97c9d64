/*
 * Lists the user's companies, marks the default one, and lets the user switch the default, join a
 * company or create one. httpRequest fills lists from the server and checks the entry whose id
 * matches the default. Tapping an entry moves the check locally and sends defaultRequest. On
 * success it saves the new role and company id to preferences and posts events. updateData, called
 * after a successful reply to either request, posts a CompanyChangeEntity and refreshes the
 * adapter. The join and create screens are started for a result, and any RESULT_OK from them
 * reloads the list.
 */
package com.velvolix.mobileoa.oa.activity.companymanager;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.CompanyAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.MyCompanyEntity;
import com.velvolix.mobileoa.oa.entity.eventbus.CompanyChangeEntity;
import com.velvolix.mobileoa.oa.event.BubbleRefresh;
import com.velvolix.mobileoa.oa.fragment.MyFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCompanyChoseActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TitleFragment titleFragment;

    private TextView myAddCompany, myBuildCompany;
    private NoScrollListView myCompanyListview;

    private CompanyAdapter adapter;
    /**
     * Created in init before initView because the adapter is built with this list object;
     * httpRequest later clears and refills it in place rather than reassigning it.
     */
    private List<MyCompanyEntity.CorportionLists> lists;


    @Override
    protected String getTag() {
        return "MyCompanyChoseActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_company_chose;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        lists = new ArrayList<>();

        initView();

        httpRequest();
    }


    public void initView() {
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back,0,"选择公司",this,null);
        setTitle(R.id.my_company_chose_title,titleFragment);

        myAddCompany = (TextView) findViewById(R.id.my_add_company);
        myBuildCompany = (TextView) findViewById(R.id.my_build_company);
        myCompanyListview = (NoScrollListView) findViewById(R.id.my_company_listview);

        adapter = new CompanyAdapter(this,lists,R.layout.item_company_info);
        myCompanyListview.setAdapter(adapter);

        myAddCompany.setOnClickListener(this);
        myBuildCompany.setOnClickListener(this);
        myCompanyListview.setOnItemClickListener(this);
    }

    /**
     * Called only after a successful reply; the event is posted before the adapter redraws.
     */
    public void updateData() {
        EventBus.getDefault().post(new CompanyChangeEntity());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_add_company:
                // Request codes 1 and 0 are not distinguished in onActivityResult; only the result
                // code matters.
                startActivityForResult(new Intent(MyCompanyChoseActivity.this, MyCompanyAddActivity.class), 1);
                break;
            case R.id.my_build_company:
                startActivityForResult(new Intent(MyCompanyChoseActivity.this, MyCompanyBuildActivity.class), 0);
                break;
            case R.id.title_left:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every check, then checks the tapped row. For example, with three rows and
        // position 2, rows 0 and 1 end unchecked and row 2 checked. The list is redrawn only when
        // defaultRequest succeeds.
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setCheck(false);
        }

        lists.get(position).setCheck(true);

        defaultRequest(lists.get(position).getCorportionId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode){
            httpRequest();
        }
    }

    private void httpRequest() {
        showLoading(getApplicationContext());
        String url = "corportionApi/getCorportionList";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", app.getUserId() + "");

        FastJsonRequest<MyCompanyEntity> request = new FastJsonRequest<MyCompanyEntity>(url, MyCompanyEntity.class, map, new Response.Listener<MyCompanyEntity>() {
            @Override
            public void onResponse(MyCompanyEntity entity) {
                ToastUtils.showIfEnabled(getApplicationContext(), entity.getStatus().getMessage());
                if (entity.getStatus().getCode() == 1) {

                    lists.clear();
                    // The server's list replaces the current contents; the default id is then
                    // compared with each entry's id to set the check.
                    lists.addAll(entity.getResult().getCorportionList());

                    for (int i = 0; i < lists.size(); i++) {
                        if (entity.getResult().getDefaultCorportionId() == lists.get(i).getCorportionId()) {
                            lists.get(i).setCheck(true);
                        }
                    }

                    updateData();
                }

                closeLoading();

            }
        }, errorListener);

        UILApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * newDefaultCorportionId is final so the listener can store it once the reply arrives.
     */
    private void defaultRequest(final int newDefaultCorportionId) {
        showLoading(getApplicationContext());
        String url = "corportionApi/updateDefaultCorportion";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", app.getUserId() + "");
        map.put("newDefaultCorportionId", newDefaultCorportionId+"");

        FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map, new Response.Listener<EmptyEntity>() {
            @Override
            public void onResponse(EmptyEntity entity) {
                ToastUtils.showIfEnabled(getApplicationContext(), entity.getStatus().getMessage());
                if (entity.getStatus().getCode() == 1) {
                    PreferencesUtils.putValue(getApplicationContext(), "Type", entity.getResult().getType());
                    // companyId is first taken from the reply, then overwritten below with the
                    // tapped id; the updateData and MyFragment events go out between the two
                    // writes.
                    PreferencesUtils.putValue(getApplicationContext(), "companyId", entity.getResult().getCorporationId());
                    updateData();

                    EventBus.getDefault().post(new MyFragment());
                    //刷新动态id
                    PreferencesUtils.putValue(getApplicationContext(), "companyId", newDefaultCorportionId);
                    // Posted after the overwrite, so at this point the stored companyId is the
                    // tapped company's id.
                    EventBus.getDefault().post(new BubbleRefresh());
                }
                // closeLoading runs on every successful reply, whatever the status code.
                closeLoading();

            }
        }, errorListener);

        UILApplication.getInstance().getRequestQueue().add(request);
    }


    @Override
    public void onBackPressed() {

        // Back returns RESULT_OK like the title button, so MyCompanyActivity reloads its company.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
