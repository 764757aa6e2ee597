/*
 * Binds a list of MessageModel items to timeline-style rows. Each row shows the sender face,
 * title, body and formatted time. The first row gets the highlighted point icon and the light time
 * colour, and the last row hides its connecting line. Rows are obtained from ViewHolder by layout
 * id.
 */
package org.pelsaria.beautydetec.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.MessageModel;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.TimeUtils;
import org.pelsaria.beautydetec.utils.ViewHolder;

public class MessageListAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must not be
     * null.
     */
    List<MessageModel> messages;

    public MessageListAdapter(Context context, List<MessageModel> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    /**
     * @param position    位置
     * @param convertView item view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, R.layout.view_message_lv_item);
        View line =holder.getView(R.id.line_extra);
        ImageView imgPoint = (ImageView) holder.getView(R.id.message_lv_item_point);
        TextView tvTime = (TextView) holder.getView(R.id.message_lv_item_time);
        ImageView imgPhoto = (ImageView) holder.getView(R.id.message_item_pic);
        TextView tvDesc = (TextView) holder.getView(R.id.message_item_desc);
        TextView tvType = (TextView) holder.getView(R.id.message_item_type);
        // Same id as tvTime, so both name the same time view; the text is set through this one and
        // the colour through tvTime.
        TextView timeTextView = (TextView) holder.getView(R.id.message_lv_item_time);

        ImageLoader.displayImage(messages.get(position).getUser_face(), imgPhoto, R.drawable.icon_head);
        tvType.setText(messages.get(position).getTitle());
        tvDesc.setText(messages.get(position).getBody());
        timeTextView.setText(TimeUtils.formatTime(messages.get(position).getTimestamp()));
        // Only position 0 is highlighted; with three messages, rows 1 and 2 get the normal icon
        // and gray time.
        if (position == 0) {
            imgPoint.setImageResource(R.drawable.icon_time_selectedl);
            tvTime.setTextColor(context.getResources().getColor(R.color.text_light));
        } else {
            imgPoint.setImageResource(R.drawable.icon_time_normal);
            tvTime.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
        // With a single message, position 0 is both first and last, so it is highlighted and has
        // no line.
        if (position == messages.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        return holder.getConvertView();
    }
}
