/*
 * Draws a short timeline of withdrawal steps. Each row has a step label, its time without the
 * year, a coloured dot and a connecting line. Dot colour depends on three things: whether the step
 * has a time, the row's position, and the overall handleResult code passed to the constructor and
 * shared by every row. The line is hidden at position 2, which makes the third row the visual end
 * of the timeline.
 */
package com.ixvovex.goldgoldgold.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.bean.WithDrawStepBean;
import com.ixvovex.goldgoldgold.help.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class WithDrawStepAdapter extends BaseAdapter {

    Context context;
    /**
     * 可以在构造器中初始化数据
     */
    private List<WithDrawStepBean> dataBeanList = new ArrayList<WithDrawStepBean>();

    private LayoutInflater mInflater;
    /**
     * Overall result code for the whole withdrawal. Only the values "2" and "4" change rendering,
     * turning timed dots from position 2 onward red. It is compared with equals, so it must be
     * non-null once a row past position 1 has a time.
     */
    private String handleResult;

    public WithDrawStepAdapter(Context context, List<WithDrawStepBean> dataBeanList, String handleResult) {
        this.context = context;
        this.handleResult = handleResult;
        this.dataBeanList = dataBeanList;
        mInflater = LayoutInflater.from(context); // 得到LayoutInflater实例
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
        WithDrawStepBean dataBean = dataBeanList.get(position);
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new ViewHolder();
            // 导入布局并赋值给convertview
            convertView = mInflater.inflate(R.layout.with_draw_step_adapter, parent, false);

            holder.withStep = convertView.findViewById(R.id.withStep);
            holder.timeText = convertView.findViewById(R.id.timeText);
            holder.imageLine = convertView.findViewById(R.id.imageLine);
            holder.roundImage = convertView.findViewById(R.id.roundImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //提币步骤
        if (dataBean.step == null) {
            // A null step clears the label explicitly. Otherwise a recycled row would keep the
            // previous row's text.
            holder.withStep.setText("");
        } else {
            holder.withStep.setText(dataBean.step);
        }
        //提币时间
        if (dataBean.time == null) {
            // A null time is cleared the same way. A non-null one is formatted by
            // TimeHelper.stampDataNoYear.
            holder.timeText.setText("");
        } else {
            holder.timeText.setText(TimeHelper.stampDataNoYear(dataBean.time));
        }
        //提币 红点绿点灰点 处理
        if (dataBean.time != null && !dataBean.time.equals("")) {
            // A row with a non-empty time counts as reached. The first two are always green, and
            // later ones are red only for result 2 or 4. For example, with handleResult "2" and
            // times on all three rows, the dots read green, green, red.
            if (position == 0 || position == 1) {
                holder.roundImage.setBackgroundResource(R.drawable.icon_greendot);
            } else {
                if (handleResult.equals("2") || handleResult.equals("4")) {
                    holder.roundImage.setBackgroundResource(R.drawable.icon_reddot);
                } else {
                    holder.roundImage.setBackgroundResource(R.drawable.icon_greendot);
                }
            }
        } else {
            // A null or empty time means the step has not been reached, so the dot is grey
            // whatever handleResult is.
            holder.roundImage.setBackgroundResource(R.drawable.icon_graydot);
        }

        //提币 画线处理
        if (position == 2) {
            // Only position 2 hides its line. A longer list would show lines under every other
            // row, and a list of two or fewer rows never hides one.
            holder.imageLine.setVisibility(View.GONE);
        } else {
            holder.imageLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    class ViewHolder {

        TextView withStep;
        TextView timeText;
        ImageView imageLine;
        ImageView roundImage;
    }
}
