/*
 * Supplies rows for a history list of Order objects: the route, the time from getcTime and a
 * status label taken from getStateF. Row views are recycled through a HolderView stored in the
 * view tag. Every call rewrites all three text fields, using an empty label for unlisted codes.
 */
package com.example.pinchuzudesign2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.Order;

import java.text.SimpleDateFormat;
import java.util.List;

public class historyadapter extends BaseAdapter {
	Context context;
	/**
	 * Held as given, not copied; getCount and getView read it live.
	 */
	List<Order> orders;
	public historyadapter(Context context, List<Order>orders) {
		this.context = context;
		this.orders = orders;
	}
	@Override
	public int getCount() {
		return orders.size();
	}
	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Position serves as the id.
		return position;
	}
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		HolderView holderView;
		// A new row is inflated and tagged with its holder; a recycled converView is reused and
		// returned as is.
		if (converView==null) {
			holderView=new HolderView();
			converView=LayoutInflater.from(context).inflate(R.layout.historyordershow, null);
			holderView.Hhead=(ImageView) converView.findViewById(R.id.Hhead);
			holderView.address=(TextView) converView.findViewById(R.id.HStartAddendAddr);
			holderView.date=(TextView) converView.findViewById(R.id.ordergotime);
			holderView.orderType=(TextView) converView.findViewById(R.id.orderstate);
			converView.setTag(holderView);
		}
		else {
			holderView=(HolderView) converView.getTag();
		}

		// Route is the start name, a hyphen and the end name, for example "A-B".
		holderView.address.setText(orders.get(position).getQiDianName()+"-"+orders.get(position).getzDianName());
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formats getcTime, not the getGoTime that OrdersAdapter shows.
		String date=dateFormat.format(orders.get(position).getcTime());
		holderView.date.setText(date);
		// Codes 4, 5 and anything else not listed clear the status text of the recycled row.
		if (orders.get(position).getStateF()==0) {
			//等待匹配中
			holderView.orderType.setText("待匹配中");
		}else if (orders.get(position).getStateF()==1) {
			//已匹配，未同意
			holderView.orderType.setText("已匹配，未同意");
		}else if (orders.get(position).getStateF()==2) {
			//已匹配，已同意
			holderView.orderType.setText("已匹配，已同意");
		}else if (orders.get(position).getStateF()==3) {
			//已生效
			holderView.orderType.setText("已生效");
		}else if (orders.get(position).getStateF()==6) {
			//打表
			holderView.orderType.setText("打表");
		}else if (orders.get(position).getStateF()==7) {
			//待结算
			holderView.orderType.setText("待结算");
		}else if (orders.get(position).getStateF()==8) {
			//已完成
			holderView.orderType.setText("已完成");
		}else if (orders.get(position).getStateF()==9) {
			//等待返款
			holderView.orderType.setText("等待返款");
		}else if (orders.get(position).getStateF()==10) {
			//已经返款
			holderView.orderType.setText("已经返款");
		}else if (orders.get(position).getStateF()==11) {
			//返款审核不通过
			holderView.orderType.setText("返款审核不通过");
		}else if (orders.get(position).getStateF()==99) {
			//已取消
			holderView.orderType.setText("已取消");
		}else if (orders.get(position).getStateF()==21) {
			//已验证
			holderView.orderType.setText("已验证");
		}else {
			holderView.orderType.setText("");
		}
		return converView;
	}
	
	/**
	 * Caches the lookups so findViewById runs only when a row is first inflated.
	 */
	class HolderView
	{
		ImageView Hhead;
		TextView address, date, orderType;
	}
}
