/*
 * Creates a company from the typed name and returns to the chooser. Tapping confirm disables the
 * button, shows loading and calls createRequest, whose success and error listeners both re-enable
 * the button. On a success code, the role in the response is saved to the "Type" preference and
 * the activity finishes with RESULT_OK. The title button and back also return RESULT_OK; cancel
 * does not set a result.
 */
package com.velvolix.mobileoa.oa.activity.companymanager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class MyCompanyBuildActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TitleFragment titleFragment;

    private EditText myCompanyName;
    private TextView cancel,sure;


    @Override
    protected String getTag() {
        return "MyCompanyBuildActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_company_build;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        initView();
    }

    private void initView(){
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back,0,"创建公司",this,null);
        setTitle(R.id.my_company_build_title,titleFragment);

        myCompanyName = (EditText) findViewById(R.id.my_company_name);
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);

        myCompanyName.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                // Returning RESULT_OK makes the chooser reload, as a successful create does;
                // cancel below sets no result and causes no reload.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                // Disabled before sending so repeated taps cannot submit the same company twice.
                // It is re-enabled when the answer or an error comes back.
                sure.setClickable(false);
                showLoading(getApplicationContext());
                createRequest();
                break;
        }
    }


   private void createRequest(){
        String url ="corportionApi/createCorportion";
        // The trimmed text is sent as typed; the status code in the reply decides whether it is
        // accepted.
        String editStr = myCompanyName.getText().toString().trim();
        Map<String,String> map = new HashMap<String,String>();
        map.put("corporationName",editStr);
        map.put("userId",app.getUserId()+"");

        FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url,EmptyEntity.class, map, new Response.Listener<EmptyEntity>() {
            @Override
            public void onResponse(EmptyEntity entity) {
                ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
                // Re-enabled before the code is checked, so after a rejected name the user can
                // edit it and submit again.
                sure.setClickable(true);
                if (entity.getStatus().getCode() == 1) {
                    // The new role is stored so that MyCompanyActivity's setData shows the
                    // matching buttons once the RESULT_OK reloads reach it.
                    PreferencesUtils.putValue(getApplicationContext(),"Type",entity.getResult().getType());
                    setResult(RESULT_OK);
                    finish();
                }
                closeLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Re-enables the button first, then hands the error to the shared errorListener so
                // the common error handling still runs.
                sure.setClickable(true);
                errorListener.onErrorResponse(error);
            }
        });

        UILApplication.getInstance().getRequestQueue().add(request);
    }


    @Override
    public void onBackPressed() {

        // Returns RESULT_OK like the title button, so the chooser reloads.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
