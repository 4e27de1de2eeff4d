/*
 * Feeds an AdapterView one row per TaxiBill account entry. getView reuses a row's HolderView when
 * a row is recycled. It then writes the bill time, a signed and coloured amount, the title and a
 * type icon, so every visible field is rewritten on each call.
 */
package com.example.pinchuzudesign2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.TaxiBill;

import java.text.SimpleDateFormat;
import java.util.List;

public  class AccountAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * Held by reference, not copied; changes to the caller's list show only after the adapter is
	 * told its data changed.
	 */
	List<TaxiBill>bills;
	
	//绑定所有数据
	public AccountAdapter(Context context, List<TaxiBill>bills) {
		super();
		this.context = context;
		this.bills = bills;
	}

	

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}
	
	String[]arrString={"","" };
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		View view;
		HolderView holderView;
		// Inflating and view lookups happen only for a new row; a recycled row brings its
		// HolderView back through its tag.
		if (converView==null) {
			holderView=new HolderView();
			view=LayoutInflater.from(context).inflate(R.layout.accountordershow, null);
			holderView.headphoto=(ImageView) view.findViewById(R.id.head);//头像
			holderView.startAddEndAddr=(TextView) view.findViewById(R.id.StartAddendAddr);//起始地址 。。。
			holderView.jiantou=(ImageView) view.findViewById(R.id.jiantou);
			holderView.goTime=(TextView) view.findViewById(R.id.gotime);//出发时间
			holderView.count=(TextView) view.findViewById(R.id.personNum);
			view.setTag(holderView);
		}else{
			view=converView;
			holderView=(HolderView) view.getTag();
		}
		//账单时间
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		holderView.goTime.setText(dateFormat.format(bills.get(position).getCtime()));
		System.out.println(bills.get(position).getZhengfu()+"=============================");
		// Zhengfu 0 shows a minus sign in green; any other value shows a plus sign in red.
		if (bills.get(position).getZhengfu()==0) {
			holderView.count.setText("-"+bills.get(position).getMoney());
			holderView.count.setTextColor(context.getResources().getColor(R.color.green));
		}
		else {
			holderView.count.setText("+"+bills.get(position).getMoney());
			holderView.count.setTextColor(Color.RED);
		}
		holderView.startAddEndAddr.setText(bills.get(position).getTitle());
		// Types 4 and 5 each have their own image; every other type, including unknown ones,
		// shares the third.
		if (bills.get(position).getType()==4) {
			holderView.headphoto.setBackgroundResource(R.drawable.tixianheadimage);
		}else if (bills.get(position).getType()==5) {
			holderView.headphoto.setBackgroundResource(R.drawable.jiesuanheadimage);
		}else {
			holderView.headphoto.setBackgroundResource(R.drawable.chongzhiheadimage);
		}

		return view;
	}
	class HolderView{
		//头像、地址、费用、图片箭头、时间、几人拼车
		ImageView headphoto,jiantou;
		TextView startAddEndAddr,goTime,count;
	}
	
	

}
