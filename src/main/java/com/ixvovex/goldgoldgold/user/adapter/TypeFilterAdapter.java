/*
 * Backs a list of check boxes, one per FilterBean, each showing the bean's filter text and its
 * selected flag. The adapter never changes selection itself. A tap hands that row's bean to the
 * TypeFilterOnClick callback given at construction. Redrawing with new state goes through refresh,
 * which swaps in another list and notifies the view.
 */
package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class TypeFilterAdapter extends BaseAdapter {
	int select = 0;
	Context context;
	/** 可以在构造器中初始化数据 */
	private List<FilterBean> dataBeanList = new ArrayList<FilterBean>();
	private LayoutInflater mInflater;
	/**
	 * Receives the bean of the check box that was tapped. It is invoked without a null check, so
	 * the constructor needs a non-null listener.
	 */
	public TypeFilterOnClick typeFilterOnClick;
	public interface TypeFilterOnClick{
		void typeClickCallBack(FilterBean dataBean);
	}

	public TypeFilterAdapter(Context context,List<FilterBean> dataBeanList, TypeFilterOnClick typeFilterOnClick) {
		this.context = context;
		this.dataBeanList = dataBeanList;
		mInflater = LayoutInflater.from(context); // 得到LayoutInflater实例
		this. typeFilterOnClick = typeFilterOnClick;
	}

	@Override
	public int getCount() {
		if (null != dataBeanList) {
			return dataBeanList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (null != dataBeanList) {
			return dataBeanList.get(position);

		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The bean is fetched before the recycling branch, so every bind, new or recycled, reads
		// the current list entry.
		final FilterBean condition = dataBeanList.get(position);
		if (convertView == null) {
			// 获得ViewHolder对象
			holder = new ViewHolder();
			// 导入布局并赋值给convertview
			convertView = mInflater.inflate(R.layout.filter_adapter, parent,
					false);
			holder.checkBox = convertView
					.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			// The ViewHolder stored in the tag at inflation saves repeating findViewById when a
			// row is recycled.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.checkBox.setText(condition.getFilter());
		holder.checkBox.setChecked(condition.isSelect());
		// A fresh listener is set on every bind. Without it, a recycled view would keep the
		// listener, and so the bean, of the row it last showed.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 typeFilterOnClick.typeClickCallBack( condition);
			}
		});

		return convertView;
	}

	/**
	 * The list object held so far is emptied before the reference moves to the new list. The view
	 * is then told to redraw.
	 */
	public void refresh(List<FilterBean> dataBeanList) {
		this.dataBeanList.clear();
		this.dataBeanList = dataBeanList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		CheckBox checkBox;
	}

}
