/*
 * Gives a spinner two fixed choices, 一位 and 二位; getItem returns the label string and the id is its
 * position.
 */
package com.example.pinchuzudesign2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;

public class SpinnerAdapter extends BaseAdapter {

	Context context;
	public SpinnerAdapter(Context context) {
		this.context=context;
	}
	String []renshuStrings={"一位","二位"};
	@Override
	public int getCount() {
		return renshuStrings.length;
	}

	@Override
	public Object getItem(int position) {
		return renshuStrings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and ignores converView, so nothing is recycled; position
	 * must be 0 or 1.
	 */
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		View view=LayoutInflater.from(context).inflate(R.layout.spinneritem, null);
		TextView renshuView=(TextView) view.findViewById(R.id.item);
		renshuView.setText(renshuStrings[position]);
		return view;
	}

	
	

}
