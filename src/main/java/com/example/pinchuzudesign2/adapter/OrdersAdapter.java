/*
 * Supplies rows for a list of Order objects, each showing the route, the go time and a status
 * label. Type 1 orders map getState codes 0 to 5 to labels. All other types map getStateF codes,
 * some of them with an orange highlight. Rows are recycled through HolderView, so the status
 * colour is reset to dark before each row is labelled.
 */
package com.example.pinchuzudesign2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.publicFile.Order;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrdersAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held as given; the adapter reads it on every getCount and getView call.
	 */
	List<Order> orders;
	String[]arra={"1","2","3"};
	public OrdersAdapter(Context context, List<Order> orders) {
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
		// Position is the id, so it changes when rows move.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		HolderView holderView;
		View view;
		// Only a new row is inflated; singletop and the arrow are made visible once here, and
		// recycled rows keep that visibility.
		if (converView==null) {
				holderView=new HolderView();
				view=LayoutInflater.from(context).inflate(R.layout.singleorder, null);
				holderView.startendAddrView=(TextView) view.findViewById(R.id.StartAddendAddr);//起始地  终点地址
				holderView.headView=(ImageView) view.findViewById(R.id.head);//图片
				holderView.dateAddTime=(TextView) view.findViewById(R.id.zygotime);//出发时间  创建时间
				holderView.stateView=(TextView) view.findViewById(R.id.countdown);//支付状态
				holderView.singleorder=(LinearLayout) view.findViewById(R.id.singletop);
				holderView.singleorder.setVisibility(View.VISIBLE);
				holderView.jiantou=(TextView) view.findViewById(R.id.jiantou);
				holderView.jiantou.setVisibility(View.VISIBLE);
				view.setTag(holderView);
		}else{
			view=converView;
			holderView=(HolderView) view.getTag();
		}
		//拼车订单
		holderView.startendAddrView.setText(orders.get(position).getQiDianName()+"-"+orders.get(position).getzDianName());//起始地址
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Uses the planned go time, not the creation time.
		String	dateAddTime=dateFormat.format(orders.get(position).getGoTime());
		holderView.dateAddTime.setText(dateAddTime);
		//获取订单状态
		// States below that set no colour show the dark one, not a recycled row's orange.
		holderView.stateView.setTextColor(0xff130c0e);
		// Type 1 reads getState; every other type reads getStateF, whose codes have their own
		// meanings: 3 is 完成 under getState but a meet-up prompt under getStateF.
		if(orders.get(position).getType()==1)
		{
			//拼车
			if (orders.get(position).getState()==0) {
				holderView.stateView.setText("待支付");
			}
			else if (orders.get(position).getState()==1) {
				holderView.stateView.setText("已支付");
			}else if (orders.get(position).getState()==2) {
				holderView.stateView.setText("取消");
			}else if (orders.get(position).getState()==3) {
				holderView.stateView.setText("完成");
			}else if (orders.get(position).getState()==4) {
				holderView.stateView.setText("已安排出租车");
			}else if (orders.get(position).getState()==5) {
				holderView.stateView.setText("约车中");
			}
		}else {
			//打车
			if (orders.get(position).getStateF()==99){
				holderView.stateView.setText("已失效");
			}else if (orders.get(position).getStateF()==0) {
				holderView.stateView.setText("等待匹配");
				holderView.stateView.setTextColor(0xff130c0e);;
			}
			else if (orders.get(position).getStateF()==1) {
				holderView.stateView.setText("等待同意");
				holderView.stateView.setTextColor(0xfff47920);;
			}else if (orders.get(position).getStateF()==2) {
				holderView.stateView.setText("等待对方");
				holderView.stateView.setTextColor(0xfff47920);;
			}else if (orders.get(position).getStateF()==3) {
				// Cash payment gives 打车接头哦 whatever hotAreaType is. Without cash, hotAreaType 2
				// gives 快接头吧 and any other value gives 快接头打表吧; for example, type 1 without cash
				// gives 快接头打表吧.
				if (orders.get(position).getHotAreaType()==2) {
					if (orders.get(position).isPayCash()) {
						holderView.stateView.setTextColor(0xfff47920);
						holderView.stateView.setText("打车接头哦");
					}else {
						//非现金支付
						holderView.stateView.setTextColor(0xfff47920);
						holderView.stateView.setText("快接头吧");
					}
				} else {
					if (orders.get(position).isPayCash()) {
						//现金支付
						holderView.stateView.setTextColor(0xfff47920);
						holderView.stateView.setText("打车接头哦");
						
					}else {
						//非现金支付
						holderView.stateView.setTextColor(0xfff47920);
						holderView.stateView.setText("快接头打表吧");
					}
				}
			}else if (orders.get(position).getStateF()==6) {
				holderView.stateView.setText("打表中");
				holderView.stateView.setTextColor(0xfff47920);;
			}else if (orders.get(position).getStateF()==7) {
				holderView.stateView.setText("待结算");
				holderView.stateView.setTextColor(0xff130c0e);;
			}else if (orders.get(position).getStateF()==8) {
				holderView.stateView.setText("已完成");
				holderView.stateView.setTextColor(0xff130c0e);;
			}else if (orders.get(position).getStateF()==20) {
				holderView.stateView.setText("待验证");
				holderView.stateView.setTextColor(0xfff47920);
			}else if (orders.get(position).getStateF()==21) {
				holderView.stateView.setText("已验证");
				holderView.stateView.setTextColor(0xff130c0e);
			}
		}
		// Every row gets the same head image, set again on each call.
		holderView.headView.setBackgroundResource(R.drawable.ordersheadimage);
		return view;
	}
	//viewHolder,减少资源消耗
	class HolderView
	{
		LinearLayout singleorder;
		ImageView headView;
		TextView startendAddrView,dateAddTime,stateView;
		TextView jiantou;
	}

	
}
