/*
 * Shows one sign-in or sign-out slot of an attendance day and lets the user clock in with a
 * location and camera photo, or appeal a recorded result. init reads the arguments, builds the
 * views and appeal dialog, wires the clicks, then calls setData, which fills the card through
 * setReg. Shared fields (isIO, isToday, butStatus, status, entity) are the state that setLoc, the
 * photo handler and setReg all check before changing the views. EventBus delivers location
 * refreshes, picked places and photos, and the fragment must stay registered until onDestroy.
 * Volley requests are tagged with the fragment so a new request or onDestroy cancels older ones.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.checkwork.MultyLocationActivity;
import com.velvolix.mobileoa.oa.entity.CWEntity;
import com.velvolix.mobileoa.oa.entity.CWSignEntity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.MultyLocationEntity;
import com.velvolix.mobileoa.oa.entity.checkwork.RegPhotoEntity;
import com.velvolix.mobileoa.oa.event.RegLoctionRefresh;
import com.velvolix.mobileoa.oa.event.RegRefrash;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.oa.utils.BitmapUtil;
import com.velvolix.mobileoa.oa.utils.LocationHelper;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 签到
 */
public class ItemCheckWorkFragment extends BaseFragment {

    /**
     * Request code for the camera intent; the RegPhotoEntity handler only accepts code 101, which
     * is this same value.
     */
    public static final int GET_IMAGE_VIA_CAMERA = 101;
    public static final int IN_CODE = 0;
    public static final int OUT_CODE = 1;

    private TextView mCheckWorkLoc;
    private TextView mCheckWorkTime;
    private TextView mCheckWorkTag;
    private TextView mCheckWorkAppealBtn;
    private TextView mCheckWork;
    private ImageView mCheckWorkPhotoIv;

    // 是否是今天
    private boolean isToday;
    // 是否是签到
    private boolean isIO;
    /**
     * Compared with 1 (sign-in slot) and 3 (sign-out slot) when deciding whether the card is still
     * open for clocking; set to 2 after a successful clock.
     */
    private int butStatus;
    /**
     * Day status text; when entity is null, a non-null value locks the card and decides whether
     * the appeal button shows.
     */
    private String status;
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private Drawable drawable;
    /**
     * The clock record for this slot; null means nothing has been recorded yet, which is the only
     * case where location and photo input are accepted.
     */
    private CWEntity.Result.Record entity;
    /**
     * Encoded photo string sent as clockingImg; set by the photo handler, reset to empty after a
     * successful clock or a failed encode.
     */
    private String clockingImg;  // 上传的图片
    /**
     * Coordinates come from the latest location fix or from a place picked in
     * MultyLocationActivity, whichever arrived last.
     */
    private double longitude;
    private double latitude;
    private RequestQueue queue;

    /**
     * Packs the slot state into the arguments bundle under the keys that init reads back; the
     * record must be Serializable to be stored there.
     */
    public static ItemCheckWorkFragment newInstance(boolean isToday, CWEntity.Result.Record entity, boolean isIO, int butStatus, String status) {
        ItemCheckWorkFragment fragment = new ItemCheckWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isToday", isToday);
        bundle.putBoolean("isIO", isIO);
        bundle.putInt("butStatus", butStatus);
        bundle.putString("status", status);
        bundle.putSerializable("entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.item_check_work;
    }

    @Override
    protected void init() {
        // Registration happens here and is undone in onDestroy; the onEventMainThread methods
        // receive events only while the fragment is registered.
        queue = UILApplication.getInstance().getRequestQueue();
        EventBus.getDefault().register(this);
        drawable = getResources().getDrawable(R.drawable.ic_location);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        isToday = bundle.getBoolean("isToday");
        isIO = bundle.getBoolean("isIO");
        butStatus = bundle.getInt("butStatus");
        status = bundle.getString("status");
        entity = (CWEntity.Result.Record) bundle.getSerializable("entity");

        // Views must be found before the dialog, listeners and setData use them, so this order
        // cannot change.
        initView();
        initDialog();
        initAction();

        setData(entity, isToday, isIO, butStatus, status);
    }

    private void initView() {
        mCheckWorkLoc = (TextView) findViewById(R.id.check_work_loc);
        mCheckWorkTime = (TextView) findViewById(R.id.check_work_time);
        mCheckWorkTag = (TextView) findViewById(R.id.check_work_tag);
        mCheckWorkAppealBtn = (TextView) findViewById(R.id.check_work_appeal_btn);
        mCheckWork = (TextView) findViewById(R.id.check_work);
        mCheckWorkPhotoIv = (ImageView) findViewById(R.id.check_work_photo_iv);

        // Requests a location fix as soon as the views exist; coordinates are always stored, but
        // setLoc shows the address only when the slot is still open.
        new LocationHelper(getActivity(), new LocationHelper.LocationCallback() {
            @Override
            public void getAMapLocation(AMapLocation aMapLocation, String desc) {
                // 获取位置信息
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                setLoc(desc);
            }
        });

    }

    /**
     * Clears the shown address through setLoc, which changes the text only for an open slot, then
     * requests a fresh fix that fills it in again.
     */
    public void onEventMainThread(RegLoctionRefresh event) {
        setLoc("");
        new LocationHelper(getActivity(), new LocationHelper.LocationCallback() {
            @Override
            public void getAMapLocation(AMapLocation aMapLocation, String desc) {
                // 获取位置信息
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                setLoc(desc);
            }
        });
    }

    private void initAction() {
        mCheckWorkLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag extra matches the check in the MultyLocationEntity handler, so only
                // places picked for this fragment are applied.
                Intent intent = new Intent(getActivity(), MultyLocationActivity.class);
                intent.putExtra("tag", "ItemCheckWorkFragment");
                startActivity(intent);
            }
        });

        mCheckWorkPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UILApplication) getActivity().getApplication()).setRequestCameraCode(GET_IMAGE_VIA_CAMERA);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, GET_IMAGE_VIA_CAMERA);
            }
        });

        mCheckWorkAppealBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });

        mCheckWork.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                httpRequest();
            }
        });

    }

    @SuppressLint("InflateParams")
    private void initDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_appeal, null);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // The appeal view is attached to the builder; showInputDialog later creates the dialog
        // that is actually shown and reused.
        builder.create();
        final EditText appealContent = (EditText) view.findViewById(R.id.appeal_content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only a dialog that was created and is showing, so a tap before the
                // first show does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = appealContent.getText().toString().trim();
                // Content is trimmed first, so input made only of spaces counts as empty and shows
                // the "please enter appeal content" toast.
                if ("".equals(content)) {
                    ToastUtils.showToast(getActivity(), "请输入申诉内容");
                } else {
                    // 网络请求
                    httpAppeal(content);
                    // The dialog closes right after the request is queued; success or failure is
                    // shown later by toast and button state.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Sends an appeal for the current record; a null entity sends an empty recordId.
     */
    private void httpAppeal(String content) {
        showLoading(getActivity(), false);
        // Cancels any request of this fragment still in flight, including a pending clock request,
        // since both share the same tag.
        queue.cancelAll(this);
        Map<String, String> params = new HashMap<>();
        String url = "appealToApp/appeal";
        params.put("recordId", (entity == null ? "" : entity.getObjectId()) + "");
        params.put("userId", "" + ((UILApplication) getActivity().getApplication()).getUserId());
        params.put("content", content);
        FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, params, new Response.Listener<EmptyEntity>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(EmptyEntity entity) {
                ToastUtils.showToast(getActivity(), entity.getStatus().getMessage());
                // Code 1 means the server accepted the appeal; the tag and button switch to
                // "appealing" and the button turns gray and unclickable so it cannot be sent
                // twice.
                if (1 == entity.getStatus().getCode()) {
                    mCheckWorkTag.setText("申诉中");
                    mCheckWorkAppealBtn.setText("申诉中");
                    mCheckWorkAppealBtn.setBackground(getResources().getDrawable(R.drawable.button_gray));
                    mCheckWorkAppealBtn.setClickable(false);
                }
                closeLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeLoading();
            }
        });
        request.setTag(this);
        queue.add(request);
    }

    /**
     * Sends a clock request using the address shown on the card; an empty address stops with the
     * "please choose a sign-in address" toast.
     */
    private void httpRequest() {
        String position = mCheckWorkLoc.getText().toString().trim();
        if ("".equals(position)) {
            ToastUtils.showToast(getActivity(), "请选择签到地址");
        } else {
            // 网络请求
            showLoading(getActivity(), false);
            String url = "recordToApp/signInClock";
            Map<String, String> map = new HashMap<>();
            map.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
            map.put("position", position + "");
            // Sign-in is sent as type 1 and sign-out as type 2.
            map.put("type", (isIO ? 1 : 2) + "");
            map.put("clockingImg", clockingImg + "");
            map.put("longitude", longitude + "");
            map.put("latitude", latitude + "");
            queue.cancelAll(this);
            FastJsonRequest<CWSignEntity> request = new FastJsonRequest<>(url, CWSignEntity.class, map, new Response.Listener<CWSignEntity>() {
                @Override
                public void onResponse(CWSignEntity entitys) {
                    ToastUtils.showToast(getActivity(), entitys.getStatus().getMessage());
                    // On code 1 the server record is copied into entity, creating it if none
                    // existed, so the card turns into its recorded state.
                    if (1 == entitys.getStatus().getCode()) {
                        if (ItemCheckWorkFragment.this.entity == null) {
                            ItemCheckWorkFragment.this.entity = new CWEntity.Result.Record();
                        }
                        entity.setClockDate(entitys.getResult().getRecord().getClockDate());
                        entity.setObjectId(entitys.getResult().getRecord().getObjectId());
                        entity.setPosition(entitys.getResult().getRecord().getPosition());
                        // Both the status and the status text are taken from the same server
                        // field, so setReg tests the appeal rules on that value.
                        entity.setStatus(entitys.getResult().getRecord().getStauts());
                        entity.setStatusStr(entitys.getResult().getRecord().getStauts());
                        entity.setType(entitys.getResult().getRecord().getType());
                        entity.setPicturePath(entitys.getResult().getImgPath());
                        // Passing butStatus 2 and the returned type makes setLoc and the photo
                        // handler ignore further input; for type 1 the card stays a sign-in card.
                        setData(entity, isToday, entity.getType() == 1 ? true : false, 2, status);
                        clockingImg = "";
                        // Tells other screens listening for RegRefrash that a new clock record
                        // exists.
                        EventBus.getDefault().post(new RegRefrash());
                    }
                    closeLoading();
                }
            }, errorListener);

            // Timeout of 50000 ms with one retry and a backoff multiplier of 1.0, so a failing
            // request can take about 100 seconds before the error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(5000 * 10, 1, 1.0f));
            if (queue != null) {
                queue.cancelAll(this);
            }
            request.setTag(this);
            queue.add(request);
        }
    }

    /**
     * The first call creates and shows the dialog from the builder; later calls reshow that same
     * dialog, keeping any text left in it.
     */
    public void showInputDialog() {
        if (dialog == null) {
            dialog = builder.show();
        } else {
            dialog.show();
        }
    }

    public void onEventMainThread(MultyLocationEntity entity) {
        // Only events carrying this fragment's tag are applied; others are for different screens.
        if (entity != null && entity.getTag() != null && entity.getTag().equals("ItemCheckWorkFragment")) {
            longitude = entity.getPoiItem().getLatLonPoint().getLongitude();
            latitude = entity.getPoiItem().getLatLonPoint().getLatitude();
            setLoc(entity.getLocName());
        }
    }

    public void onEventMainThread(RegPhotoEntity ent) {
        // A photo is accepted only for an open slot: a sign-in card with butStatus 1 or a sign-out
        // card with butStatus 3, both with no record yet.
        if (ent != null && ent.getCode() == 101) {
            if (isIO && entity == null && butStatus == 1) {
                ImageLoader.getInstance().displayImage(ent.getPhotoPath(), mCheckWorkPhotoIv);
                try {
                    // If encoding fails, clockingImg becomes empty, so the clock request is sent
                    // with an empty image while the preview still shows the photo.
                    clockingImg = BitmapUtil.encodeBitmap(ent.getBitmap());
                } catch (Exception e) {
                    e.printStackTrace();
                    clockingImg = "";
                }
            } else if (!isIO && entity == null && butStatus == 3) {
                ImageLoader.getInstance().displayImage(ent.getPhotoPath(), mCheckWorkPhotoIv);
                try {
                    clockingImg = BitmapUtil.encodeBitmap(ent.getBitmap());
                } catch (Exception e) {
                    e.printStackTrace();
                    clockingImg = "";
                }
            }
        }
    }

    /**
     * Replaces all slot state and then redraws; callers outside init use it to reuse the fragment
     * for another slot.
     */
    public void setData(CWEntity.Result.Record entity, boolean isToday, boolean isIO, int butStatus, String status) {
        this.isToday = isToday;
        this.isIO = isIO;
        this.butStatus = butStatus;
        this.status = status;
        this.entity = entity;
        if (isIO) {
            mCheckWork.setText("签到");
        } else {
            mCheckWork.setText("签退");
        }
        setReg(entity);
    }

    @SuppressLint("NewApi")
    private void setReg(CWEntity.Result.Record entity) {
        if (entity != null) {
            mCheckWorkTime.setVisibility(View.VISIBLE);
            mCheckWorkTime.setText(getResources().getString(R.string.check_work_time) + entity.getClockDate());
            mCheckWorkLoc.setText(entity.getPosition());
            mCheckWorkTag.setText(entity.getStatus());

            // 加载图片
            ImageLoader.getInstance().displayImage(entity.getPicturePath(), mCheckWorkPhotoIv, UILApplication.getInstance().getOptions());
            mCheckWork.setBackground(getResources().getDrawable(R.drawable.button_gray));
            mCheckWorkLoc.setCompoundDrawables(null, null, null, null);
            mCheckWorkLoc.setClickable(false);
            mCheckWork.setClickable(false);
            mCheckWorkPhotoIv.setClickable(false);
            // Records whose status is "normal" or "appealed" have nothing to appeal, so the button
            // is hidden; any other status is shown as the red button text.
            if ("正常".equals(entity.getStatusStr()) || "已申诉".equals(entity.getStatusStr())) {
                mCheckWorkAppealBtn.setVisibility(View.GONE);
                mCheckWorkAppealBtn.setClickable(false);
            } else {
                mCheckWorkAppealBtn.setVisibility(View.VISIBLE);
                mCheckWorkAppealBtn.setBackground(getResources().getDrawable(R.drawable.button_red));
                mCheckWorkAppealBtn.setText(entity.getStatusStr());
                mCheckWorkAppealBtn.setClickable(true);
                // A record already under appeal keeps its label but is grayed and unclickable.
                if ("申诉中".equals(entity.getStatusStr())) {
                    mCheckWorkAppealBtn.setBackground(getResources().getDrawable(R.drawable.button_gray));
                    mCheckWorkAppealBtn.setClickable(false);
                }
            }
        } else if (entity == null) {
            mCheckWorkPhotoIv.setImageDrawable(getResources().getDrawable(R.drawable.reg_take_photo));
            mCheckWorkTime.setText(getResources().getString(R.string.check_work_time));
            // No record but a known status is a past or closed slot: clocking is locked and the
            // appeal button is offered by default.
            if (status != null) {
                mCheckWorkTime.setVisibility(View.VISIBLE);
                mCheckWork.setClickable(false);
                mCheckWorkPhotoIv.setClickable(false);
                mCheckWorkAppealBtn.setClickable(true);
                mCheckWorkLoc.setClickable(false);
                mCheckWorkLoc.setCompoundDrawables(null, null, null, null);
                mCheckWork.setBackground(getResources().getDrawable(R.drawable.button_gray));
                mCheckWorkLoc.setText("");
                mCheckWorkAppealBtn.setBackground(getResources().getDrawable(R.drawable.button_red));
                mCheckWorkAppealBtn.setVisibility(View.VISIBLE);
                // Rest days, absences and an empty status hide the appeal button; the status text
                // still goes in the tag.
                if ("休息日".equals(status) || "缺勤".equals(status) || "".equals(status)) {
                    mCheckWorkAppealBtn.setVisibility(View.GONE);
                    mCheckWorkAppealBtn.setClickable(false);
                    mCheckWorkAppealBtn.setBackground(getResources().getDrawable(R.drawable.button_gray));
                }
                mCheckWorkTag.setText(status);
            } else {
                mCheckWorkLoc.setClickable(true);
                mCheckWork.setClickable(true);
                mCheckWorkPhotoIv.setClickable(true);
                mCheckWorkAppealBtn.setClickable(false);
                mCheckWorkAppealBtn.setBackground(getResources().getDrawable(R.drawable.button_gray));
                mCheckWork.setBackground(getResources().getDrawable(R.drawable.button_blue));
            }
        }

        // Any day other than today is locked for clocking, whatever the first pass set; the appeal
        // button is left as it was.
        if (!isToday) {
            // 非今天
            mCheckWorkLoc.setCompoundDrawables(null, null, null, null);
            mCheckWork.setBackground(getResources().getDrawable(R.drawable.button_gray));
            mCheckWorkLoc.setClickable(false);
            mCheckWork.setClickable(false);
            mCheckWorkPhotoIv.setClickable(false);
        } else {
            // 是今天
            if (isIO && butStatus == 1 && entity == null && !"休息日".equals(status)) {
                mCheckWorkTag.setText("");
                mCheckWorkPhotoIv.setClickable(true);
                mCheckWork.setClickable(true);
                mCheckWorkLoc.setClickable(true);
                mCheckWorkLoc.setCompoundDrawables(null, null, drawable, null);
                mCheckWork.setBackground(getResources().getDrawable(R.drawable.button_blue));
            }

            // Same re-enable rule for today's open sign-out slot, which uses butStatus 3.
            if (!isIO && butStatus == 3 && entity == null && !"休息日".equals(status)) {
                mCheckWorkTag.setText("");
                mCheckWorkLoc.setClickable(true);
                mCheckWorkPhotoIv.setClickable(true);
                mCheckWorkLoc.setCompoundDrawables(null, null, drawable, null);
                mCheckWork.setClickable(true);
                mCheckWork.setBackground(getResources().getDrawable(R.drawable.button_blue));
            }

            // An open slot today has no clock time yet, so the time line is hidden.
            if (entity == null) {
                mCheckWorkTime.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    protected void setSkin() {

    }

    /**
     * Shows an address only while the card accepts input: today, no record, and a sign-in card
     * with butStatus 1 or a sign-out card with butStatus 3; otherwise the recorded position stays.
     */
    private void setLoc(String loc) {
        if (isIO && isToday && entity == null && butStatus == 1) {
            mCheckWorkLoc.setText(loc);
        } else if (!isIO && isToday && entity == null && butStatus == 3) {
            mCheckWorkLoc.setText(loc);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and cancels this fragment's tagged requests so no callback touches views
        // after destruction.
        EventBus.getDefault().unregister(this);
        if (queue != null) {
            queue.cancelAll(this);
        }
    }


}
