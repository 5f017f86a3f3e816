/*
 * Binds each backup code to a recycled list row. The ViewHolder stored in the row's tag saves the
 * findViewById lookups when a row is reused. Each row shows position + 1 and the code string at
 * that position.
 */
package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 备用码列表: one row per backup code of two-factor authentication (ByCodeActivity), numbered
 * from 1. The list is kept by reference.
 */
public class ByCodeAdapter extends BaseAdapter {

	/**
	 * This empty list is replaced by the constructor argument, which may be null; getCount then
	 * reports 0 and getItem returns null.
	 */
	private List<String> codeList = new ArrayList<String>();
	private LayoutInflater mInflater;

	public ByCodeAdapter(Context context, List<String> codeList) {
		this.codeList = codeList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return codeList == null ? 0 : codeList.size();
	}

	@Override
	public Object getItem(int position) {
		return codeList == null ? null : codeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated only when the ListView has no recycled row to offer. attachToRoot
		// is false because the ListView adds the row itself.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_by_code, parent, false);
			holder.tv_by_code_index = (TextView) convertView.findViewById(R.id.tv_by_code_index);
			holder.tv_by_code = (TextView) convertView.findViewById(R.id.tv_by_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Shown numbers are one-based: the code at position 0 displays as "1", and the one at
		// position 5 as "6".
		holder.tv_by_code_index.setText(String.valueOf(position + 1));
		holder.tv_by_code.setText(codeList.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_by_code_index;
		TextView tv_by_code;
	}
}
