/*
 * Binds rows of the company address book: an avatar loaded through ImageLoader, the name, the
 * phone, and call, message, delete and select icons. Which icons are visible depends on the phone
 * number and on the entry's canSel and showDelete flags. Taps on the call, message and delete
 * icons go through FriendClickListener to the FriendActionListener given at construction, which
 * does the actual work. No click listener is set on the select icon here.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.DefaultListAdapter;
import com.velvolix.mobileoa.oa.entity.CompanyContactEntity;

import java.util.List;

/**
 * 显示企业通讯录
 */
public class FriendAdapter extends
        DefaultListAdapter<CompanyContactEntity.Friendlist> {

    /**
     * Every FriendClickListener created in convert calls this, so it must be non-null whenever one
     * of those icons is tapped.
     */
    private FriendActionListener listener;

    public FriendAdapter(Context ctx,
            List<CompanyContactEntity.Friendlist> lists, int layoutId, FriendActionListener clickDo) {
        super(ctx, lists, layoutId);
        this.listener = clickDo;
    }

    @Override
    protected void convert(CommonViewHolder vh, CompanyContactEntity.Friendlist item,
            int position) {
        ImageView img = (ImageView) vh.findView(R.id.contacts_img);
        TextView name = (TextView) vh.findView(R.id.contacts_name);
        TextView phone = (TextView) vh.findView(R.id.contacts_phone);
        ImageView call = (ImageView) vh.findView(R.id.contacts_call);
        ImageView send = (ImageView) vh.findView(R.id.contacts_send);
        ImageView del = (ImageView) vh.findView(R.id.contacts_del);
        ImageView sel = (ImageView) vh.findView(R.id.contacts_sel);
        // contactsImg is the same contacts_img view as img; the phone check below also shows or
        // hides it.
        ImageView contactsImg = (ImageView) vh.findView(R.id.contacts_img);

        ImageLoader.getInstance().displayImage(item.getPicturePath(), img,
                UILApplication.getInstance().getCOptions());

        // A null phone hides call, send and the avatar and clears the phone text. An empty string
        // still shows them here and sets empty text, but the later check hides call and send for
        // it.
        if (item.getPhone() == null) {
            call.setVisibility(View.GONE);
            send.setVisibility(View.GONE);
            contactsImg.setVisibility(View.GONE);
            phone.setText("");
        } else {
            call.setVisibility(View.VISIBLE);
            send.setVisibility(View.VISIBLE);
            contactsImg.setVisibility(View.VISIBLE);
            phone.setText(item.getPhone());
        }

        // In selection mode call, send and delete are hidden, and sel shows the selected or
        // unselected icon for isSel. Outside it sel is hidden.
        sel.setVisibility(View.GONE);
        if (item.isCanSel()) {
            del.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
            send.setVisibility(View.GONE);
            sel.setVisibility(View.VISIBLE);
            if (item.isSel()) {
                sel.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_select));
            } else {
                sel.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_unselect));
            }
        } else if (item.isShowDelete()){
            del.setVisibility(View.VISIBLE);
            call.setVisibility(View.GONE);
            send.setVisibility(View.GONE);
        } else {
            del.setVisibility(View.GONE);
            call.setVisibility(View.VISIBLE);
            send.setVisibility(View.VISIBLE);
        }

        // This check runs after the branch above, so it decides the final state of del, call and
        // send. With a non-empty phone, showDelete picks either delete or call and send; otherwise
        // all three are hidden. sel keeps the state set above.
        if (item.getPhone() != null && !"".equals(item.getPhone())) {
            if(item.isShowDelete()){//如果显示删除
                del.setVisibility(View.VISIBLE);
                call.setVisibility(View.GONE);
                send.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.GONE);
                call.setVisibility(View.VISIBLE);
                send.setVisibility(View.VISIBLE);
            }
        } else {
            del.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
            send.setVisibility(View.GONE);
        }

        name.setText(item.getName());

        ImageLoader.getInstance().displayImage(item.getPicturePath(),
                contactsImg, UILApplication.getInstance().getCOptions());

        // Each button gets its own listener holding this item, so a recycled row acts on the entry
        // it currently shows.
        call.setOnClickListener(new FriendClickListener(item));
        send.setOnClickListener(new FriendClickListener(item));
        del.setOnClickListener(new FriendClickListener(item));

    }

    /**
     * Dispatches on the clicked view's id; any view other than the three buttons is ignored.
     */
    public class FriendClickListener implements View.OnClickListener {

        private CompanyContactEntity.Friendlist item;

        public FriendClickListener(CompanyContactEntity.Friendlist item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.contacts_call:
                listener.call(item);
                break;
            case R.id.contacts_send:
                listener.sendMsg(item);
                break;
            case R.id.contacts_del:
                listener.delete(item);
                break;
            default:
                break;
            }
        }

    }

    /**
     * Callbacks for the three row actions; each receives the entry of the tapped row.
     */
    public interface FriendActionListener {
        void call(CompanyContactEntity.Friendlist item);

        void sendMsg(CompanyContactEntity.Friendlist item);

        void delete(CompanyContactEntity.Friendlist item);
    }

}
