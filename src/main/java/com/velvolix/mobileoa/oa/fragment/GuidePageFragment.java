/*
 * Shows one page of a four-image guide, the image chosen by a position argument. init and
 * showFragment both look up the views and attach the join click, and showFragment also runs
 * setSkin. The join click stores FirstJoin as false, opens LoginActivity and finishes the host
 * activity.
 */
package com.velvolix.mobileoa.oa.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.user.LoginActivity;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;

public class GuidePageFragment extends BaseFragment {
	private ImageView mGuidePageImg,mJoin;
	/**
	 * Indexed by the position argument, so valid positions are 0 to 3; any other value throws
	 * ArrayIndexOutOfBoundsException in setSkin.
	 */
	private  int[] mGuidePageNames = { R.drawable.guide_page_one,
			R.drawable.guide_page_two, R.drawable.guide_page_three,
			R.drawable.guide_page_four };
	
	public static BaseFragment getNewInstance(int posotion){
		BaseFragment fragment = new GuidePageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("posotion", posotion);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_guide_page;
	}
	
	@Override
	protected void init() {
		initView();		
		initAction();
	}
	
	
	@Override
	@SuppressLint("NewApi")
	protected void setSkin() {
		int posotion = bundle.getInt("posotion");
		mGuidePageImg.setImageDrawable(resources.getDrawable(mGuidePageNames[bundle.getInt("posotion")]));
		// Only the last page, position 3 of four, sets the join image here, though the click
		// listener is attached on every page.
		if (posotion == (mGuidePageNames.length - 1)) {
			mJoin.setImageDrawable(resources.getDrawable(R.drawable.join));
		}
	}
	
	@Override
	protected void showFragment() {
		super.showFragment();
		initView();		
		initAction();
		setSkin();
	}
	
	/**
	 * 初始化
	 */
	private void initView(){
		mGuidePageImg = (ImageView) findViewById(R.id.guide_page_img);
		mJoin = (ImageView) findViewById(R.id.join);
	}
	
	/**
	 * 点击事件
	 */
	private void initAction(){
		//点击进入
		mJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PreferencesUtils.putValue(getActivity(), "FirstJoin",false);
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
	}
}
