/*
 * Shows company contacts with avatar, nickname and mobile, plus call, send, delete and select
 * icons whose visibility follows the item's mode. Clicks on call, send and delete go to
 * ContactClickListener. It dispatches by view id to the ContactActionListener given at
 * construction and passes the whole Users item. The select icon only reflects the item's isSel
 * flag; no click listener is attached to it here.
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
import com.velvolix.mobileoa.oa.entity.CompanyContactEntity.Users;

import java.util.List;

public class ContactsAdapter extends DefaultListAdapter<Users>{
   /**
    * Receives call, sendMsg and delete requests. onClick calls it directly, so it must be set
    * whenever those icons can be clicked.
    */
   private ContactActionListener actionListener;
	public interface ContactActionListener{
		void sendMsg(Users users);
		void call(Users users);
		void delete(Users users);
	}
	/**
	 * Holds the item bound at creation time. Switching on the clicked view's id lets one class
	 * serve all three icons.
	 */
	public class ContactClickListener implements View.OnClickListener {
        private Users item;
		public ContactClickListener(Users item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Any other view id falls through with no action.
            switch (v.getId()) {
				case R.id.contacts_call:
					actionListener.call(item); 
			
					break;
				case R.id.contacts_send:					
					actionListener.sendMsg(item); 
					break;
				case R.id.contacts_del:
					actionListener.delete(item); 
				   break;
            }
        }
    }
	public ContactsAdapter(Context ctx, List<Users> lists,int layoutId,ContactActionListener clickDo) {
		super(ctx,lists,layoutId);
		this.actionListener=clickDo;		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void convert(CommonViewHolder holder, Users item, int position) {
		ImageView img = (ImageView) holder.findView(R.id.contacts_img); 
		TextView name = (TextView) holder.findView(R.id.contacts_name);
		TextView phone = (TextView) holder.findView(R.id.contacts_phone);
		
		ImageView call = (ImageView) holder.findView(R.id.contacts_call);
		ImageView send = (ImageView) holder.findView(R.id.contacts_send);
		ImageView del = (ImageView) holder.findView(R.id.contacts_del);
		ImageView sel = (ImageView) holder.findView(R.id.contacts_sel);
		
		ImageLoader.getInstance().displayImage(item.getPicturePath(), img,UILApplication.getInstance().getCOptions());

		// There are three modes. Selection mode (isCanSel) shows only the select icon, checked or
		// unchecked by isSel. Delete mode shows only the delete icon. Otherwise call and send are
		// shown. isCanSel takes precedence over isShowDelete. Every path sets all four icons'
		// visibility, so nothing carries over from an earlier bind.
		if(item.isCanSel()){
			del.setVisibility(View.GONE);
			call.setVisibility(View.GONE);
			send.setVisibility(View.GONE);
			sel.setVisibility(View.VISIBLE);
			if(item.isSel()){
				sel.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select));
			}else{
				sel.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unselect));
			}
		}else{
			sel.setVisibility(View.GONE);
			if (item.isShowDelete()) {
				del.setVisibility(View.VISIBLE);
				call.setVisibility(View.GONE);
				send.setVisibility(View.GONE);
			} else {
				del.setVisibility(View.GONE);
				call.setVisibility(View.VISIBLE);
				send.setVisibility(View.VISIBLE);
			}
		}

		name.setText(item.getNickName());
		phone.setText(item.getMobile());
		
		// Each bind creates fresh listeners so they capture the current item. Hidden icons get
		// listeners too.
		call.setOnClickListener(new ContactClickListener(item));
		send.setOnClickListener(new ContactClickListener(item));
		del.setOnClickListener(new ContactClickListener(item));
	}

}
