/*
 * Feeds a list with coupon rules taken from two resource arrays, pairing each text with the
 * integer at the same index.
 */
package org.pelsaria.beautydetec.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.ViewHolder;

public class CouponRuleAdapter extends BaseAdapter {
    private Context context;

    private String[] couponTexts;
    private int[] couponValues;

    public CouponRuleAdapter(Context context) {
        this.context = context;
        couponTexts = context.getResources().getStringArray(R.array.coupon_texts);
        couponValues = context.getResources().getIntArray(R.array.coupon_values);
    }

    @Override
    public int getCount() {
        // The count comes from the text array, so the value array needs at least as many entries
        // or getView fails on the last rows.
        return couponTexts.length;
    }

    @Override
    public Object getItem(int position) {
        return couponTexts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get reuses convertView when one is given, so the lookups below also run on a
        // recycled row.
        ViewHolder holder = ViewHolder.get(context, convertView, R.layout.view_coupon_rule_item);
        TextView ruleNameTv = (TextView) holder.getView(R.id.rule_name);
        TextView ruleValueTv = (TextView) holder.getView(R.id.rule_value);

        ruleNameTv.setText(couponTexts[position]);
        // Appending an empty string makes this a CharSequence; passing the int alone would pick
        // the setText overload that treats it as a resource id.
        ruleValueTv.setText(couponValues[position] + "");

        return holder.getConvertView();
    }
}
