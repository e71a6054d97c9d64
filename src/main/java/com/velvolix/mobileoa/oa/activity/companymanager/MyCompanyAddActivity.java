/*
 * Lets the user join a company by entering its 8-character number. TextChangedListener watches the
 * field: at exactly 8 characters httpCompanyName looks up and shows the company name, and at any
 * other length the name is cleared. Confirming sends joinRequest, which finishes with RESULT_OK on
 * success. The title button and back also return RESULT_OK, while cancel finishes without setting
 * a result.
 */
package com.velvolix.mobileoa.oa.activity.companymanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.CompanyNameEntity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class MyCompanyAddActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TitleFragment titleFragment;

    private EditText myCompanyId;
    private TextView myCompanyName,cancel,sure;


    @Override
    protected String getTag() {
        return "MyCompanyAddActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_company_add;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        initView();
    }

    private void initView(){
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back,0,"加入公司",this,null);
        setTitle(R.id.my_company_add_title,titleFragment);

        myCompanyId = (EditText) findViewById(R.id.my_company_id);
        myCompanyName = (TextView) findViewById(R.id.my_company_name);
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);

        myCompanyId.addTextChangedListener(new TextChangedListener());

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                // RESULT_OK makes the chooser reload its list. The cancel button
                // leaves the default result and causes no reload.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                joinRequest();
                break;
        }
    }


    /**
     * Only afterTextChanged does work. Typing the 8th character fires one lookup, and deleting
     * back to 7 clears the shown name.
     */
    public class TextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length is taken from the raw text while the request sends trimmed text, so an
            // entry containing spaces can reach 8 characters and send a shorter number.
            if (s.length() == 8){
                httpCompanyName();
            }else {
                myCompanyName.setText("");
            }
        }
    }

    private void httpCompanyName(){
        // Each lookup opens the loading indicator, and the success listener closes it.
        showLoading(getApplicationContext());
        String url ="corportionApi/findCorporationName";
        String editStr = myCompanyId.getText().toString().trim();
        Map<String,String> map = new HashMap<String,String>();
        map.put("corporationNum",editStr);

        FastJsonRequest<CompanyNameEntity> request = new FastJsonRequest<CompanyNameEntity>(url, CompanyNameEntity.class, map, new Response.Listener<CompanyNameEntity>() {
            @Override
            public void onResponse(CompanyNameEntity entity) {
                // This uses showToast rather than showIfEnabled; on a code other than 1 the name
                // field keeps whatever it held.
                ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
                if (entity.getStatus().getCode() == 1) {
                    myCompanyName.setText(entity.getResult().getCorporationName());
                }
                closeLoading();
            }
        }, errorListener);

        UILApplication.getInstance().getRequestQueue().add(request);
    }


    private void joinRequest(){
        showLoading(getApplicationContext());
        String url ="corportionApi/joinCorportion";
        // The number sent is the trimmed field text, whether or not a name lookup has succeeded.
        String editStr = myCompanyId.getText().toString().trim();
        Map<String,String> map = new HashMap<String,String>();
        map.put("corporationNum",editStr);
        map.put("userId",app.getUserId()+"");

        FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map, new Response.Listener<EmptyEntity>() {
            @Override
            public void onResponse(EmptyEntity entity) {
                ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
                // On success, RESULT_OK makes the chooser reload its list before this screen
                // closes.
                if (entity.getStatus().getCode() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
                closeLoading();
            }
        }, errorListener);

        // Volley's DefaultRetryPolicy with a 500,000 ms timeout, one retry and a backoff
        // multiplier of 1.0, which doubles the timeout to 1,000,000 ms for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(500000 ,1, 1.0f));
        UILApplication.getInstance().getRequestQueue().add(request);
    }


    @Override
    public void onBackPressed() {
        // Back behaves like the title button and returns RESULT_OK, so the chooser reloads.
        setResult(RESULT_OK);
        super.onBackPressed();

    }
}
