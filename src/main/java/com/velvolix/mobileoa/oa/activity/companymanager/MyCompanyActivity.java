/*
 * Shows the user's current company and the actions their role allows. The role code (0, 1 or 2) is
 * read from the "Type" preference in init and again in setData. It decides which buttons show, and
 * which prompt and which dismiss-or-quit endpoint are used. init shows a loading indicator and
 * calls httpRequest, whose success listener passes the result to setData and closes the indicator.
 * Switching company goes through MyCompanyChoseActivity, and any RESULT_OK coming back triggers a
 * fresh httpRequest. Leaving by back or by the title button posts a MyFragment event before
 * finishing.
 */
package com.velvolix.mobileoa.oa.activity.companymanager;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.SelectPicActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.MyCompanyEntity;
import com.velvolix.mobileoa.oa.fragment.MyFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.DialogUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class MyCompanyActivity extends BaseFragmentActivity implements View.OnClickListener{

    private TitleFragment titleFragment;

    private RelativeLayout myCompanyChose;
    private TextView myCompanyMsg,myCompanyName,myCompanyId,myCompanyPeople;
    private TextView myCompanyTransferAuthority,myCompanyDissolutionOut;
    /**
     * msg and exitUrl are both indexed by isMy-1, so role 1 maps to the first entry (the dismiss
     * endpoint) and role 2 to the second (the quit endpoint); role 0 has no entry, and its exit
     * button is hidden.
     */
    private String[] msg = {"您将解散公司","您将退出公司"};
    private String[] exitUrl = {"corportionApi/dismissCorportion","corportionApi/quitCorportion"};

    private int isMy,type;

    /**
     * Request code for the chooser; onActivityResult does not compare it, so any child returning
     * RESULT_OK causes a reload.
     */
    private int COMPANY_CHOSE = 111;


    @Override
    protected String getTag() {
        return "MyCompanyActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_company;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        // Read before initView because the button visibility set there depends on it.
        isMy = (int) PreferencesUtils.getValue(getApplicationContext(),"Type",0);
        initView();

        // This showLoading is paired with the closeLoading inside httpRequest's success listener.
        showLoading(getApplicationContext());
        httpRequest();
    }


    private void initView(){
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back,0,"公司管理",this,this);
        setTitle(R.id.my_company_title,titleFragment);

        myCompanyChose = (RelativeLayout) findViewById(R.id.my_company_chose);

        myCompanyMsg = (TextView) findViewById(R.id.my_company_msg);
        myCompanyName = (TextView) findViewById(R.id.my_company_name);
        myCompanyId = (TextView) findViewById(R.id.my_company_id);
        myCompanyPeople = (TextView) findViewById(R.id.my_company_people);
        myCompanyTransferAuthority = (TextView) findViewById(R.id.my_company_transfer_authority);
        myCompanyDissolutionOut = (TextView) findViewById(R.id.my_company_dissolution_out);

        // Values other than 0, 1 and 2 change nothing here and leave the layout's own visibility.
        // For role 2 only the exit button shows, relabelled as quit.
        if (isMy == 0){
            myCompanyDissolutionOut.setVisibility(View.GONE);
            myCompanyTransferAuthority.setVisibility(View.GONE);
        }else if (isMy == 1){
            myCompanyDissolutionOut.setVisibility(View.VISIBLE);
            myCompanyTransferAuthority.setVisibility(View.VISIBLE);
            myCompanyDissolutionOut.setText("解散公司");
        }else if (isMy == 2){
            myCompanyDissolutionOut.setText("退出公司");

            myCompanyDissolutionOut.setVisibility(View.VISIBLE);
            myCompanyTransferAuthority.setVisibility(View.GONE);
        }

        myCompanyChose.setOnClickListener(this);
        myCompanyTransferAuthority.setOnClickListener(this);
        myCompanyDissolutionOut.setOnClickListener(this);
    }


    /**
     * A null entity, or one without a company number, counts as no company: the fields are blanked
     * and the create-or-join prompt is shown instead.
     */
    public void setData(MyCompanyEntity entity){
        if (entity != null && entity.getCorportionNum() != null){
            myCompanyName.setText(entity.getCorportionName());

            myCompanyId.setText("ID:"+entity.getCorportionNum());
            myCompanyPeople.setText(entity.getCorportionCount()+"人");
            myCompanyMsg.setVisibility(View.GONE);
        }else{
            myCompanyName.setText("");
            myCompanyId.setText("");
            myCompanyPeople.setText("");
            myCompanyMsg.setVisibility(View.VISIBLE);
            myCompanyMsg.setText("您可以选择创建公司或加入公司");
        }

        // Re-read rather than kept from init, because disbandRequest and the chooser can store a
        // new Type before this runs, and both isMy and the buttons must follow it.
        isMy = (int) PreferencesUtils.getValue(getApplicationContext(),"Type",0);
        if (isMy == 0){
            //无
            myCompanyDissolutionOut.setVisibility(View.GONE);
            myCompanyTransferAuthority.setVisibility(View.GONE);
        }else if (isMy == 1){
            //公司所有者
            myCompanyTransferAuthority.setVisibility(View.VISIBLE);
            myCompanyDissolutionOut.setVisibility(View.VISIBLE);
            myCompanyDissolutionOut.setText("解散公司");
        }else if (isMy == 2){
            //普通用户
            myCompanyDissolutionOut.setText("退出公司");
            myCompanyTransferAuthority.setVisibility(View.GONE);
            myCompanyDissolutionOut.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_company_chose:
                startActivityForResult(new Intent(MyCompanyActivity.this,MyCompanyChoseActivity.class),COMPANY_CHOSE);
                break;
            case R.id.my_company_transfer_authority:
                // Started without asking for a result, so returning from it does not reload this
                // screen.
                Intent intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("title","选择管理员");
                intent.putExtra("title_right","确定");
                startActivity(intent);
                break;
            case R.id.my_company_dissolution_out:
                // noticeDialog indexes msg by isMy-1; the branches above make this button visible
                // only for roles 1 and 2.
                noticeDialog();
                break;
            case R.id.title_left:
                // Posts a MyFragment instance as an event before finishing, as onBackPressed does,
                // so subscribers to that event type are notified on either exit path.
                EventBus.getDefault().post(new MyFragment());
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser sets RESULT_OK on back and on its title button, so returning from it reloads
        // the company.
        if (RESULT_OK == resultCode){
            httpRequest();
        }
    }


    private void noticeDialog(){
        // The message passed to sure is not used; confirming only starts disbandRequest, which
        // reads isMy again to choose the endpoint.
        DialogUtils.showConfirmDialog(new DialogUtils.ConfirmCallback() {

            @Override
            public void sure(String msg) {
                disbandRequest();
            }
        },true,this,true,"提示",msg[isMy-1]);
    }


    private void httpRequest(){
        String url ="corportionApi/getMyCorportion";
        Map<String,String> map = new HashMap<String,String>();
        map.put("userId",app.getUserId()+"");

        FastJsonRequest<MyCompanyEntity> request = new FastJsonRequest<MyCompanyEntity>(url, MyCompanyEntity.class, map, new Response.Listener<MyCompanyEntity>() {
            @Override
            public void onResponse(MyCompanyEntity entity) {
                // The server's message goes through showIfEnabled, and closeLoading runs whatever
                // the code is; on a code other than 1 the previous display stays as it was.
                ToastUtils.showIfEnabled(getApplicationContext(), entity.getStatus().getMessage());
                if (entity.getStatus().getCode() == 1) {
                    setData(entity.getResult());
                }
                closeLoading();
            }
        }, errorListener);

        UILApplication.getInstance().getRequestQueue().add(request);
    }


    private void disbandRequest(){
        // The indicator opened here is closed directly on a failure code, or by the chained
        // httpRequest on success.
        showLoading(getApplicationContext());
        // Role 1 picks the dismiss endpoint and role 2 the quit endpoint.
        String url =exitUrl[isMy-1];
        Map<String,String> map = new HashMap<String,String>();
        map.put("userId",app.getUserId()+"");

        FastJsonRequest<MyCompanyEntity> request = new FastJsonRequest<MyCompanyEntity>(url, MyCompanyEntity.class, map, new Response.Listener<MyCompanyEntity>() {
            @Override
            public void onResponse(MyCompanyEntity entity) {
                ToastUtils.showIfEnabled(getApplicationContext(), entity.getStatus().getMessage());
                if (entity.getStatus().getCode() == 1) {
                    // After leaving or dismissing, the role is reset to 0 before the reload, so
                    // setData hides both action buttons when it re-reads Type.
                    PreferencesUtils.putValue(getApplicationContext(),"Type",0);
                    httpRequest();
                }else {
                    closeLoading();
                }
            }
        }, errorListener);

        UILApplication.getInstance().getRequestQueue().add(request);
    }


    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new MyFragment());
        super.onBackPressed();
    }
}
