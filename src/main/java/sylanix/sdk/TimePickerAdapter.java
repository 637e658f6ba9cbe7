/*
 * Shows one button per TimeBean, labelled with its week text. A focused button gets the selected
 * background and larger text, 10dp against 8dp, and reports its date to onDateSelected. Clicking a
 * button reports the whole TimeBean through onItemClick.
 */
package sylanix.sdk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.TimeBean;

import java.util.List;

public class TimePickerAdapter extends RecyclerView.Adapter<TimePickerAdapter.DateViewHolder> {
    List<TimeBean> items;
    private TimePickerListener listener;
    private LayoutInflater inflater;
    private Context context;

    public interface TimePickerListener {
        void onItemClick(TimeBean date);

        void onDateSelected(String date);
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final DateViewHolder holder, final int position) {
        bindDate(holder, position);
    }

    public TimePickerAdapter(Context context, List<TimeBean> strings, TimePickerListener listener) {
        this.items = strings;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public DateViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML layout_ attributes on the item's root view are not
        // applied.
        View view = inflater.inflate(R.layout.item_timepicker, null);
        DateViewHolder viewHolder = new DateViewHolder(view);
        return viewHolder;
    }

    public void bindDate(final DateViewHolder holder, final int position) {
        holder.button.setText(items.get(position).week);
        // The dp value is converted to pixels and set as COMPLEX_UNIT_PX, so the size is not
        // scaled a second time.
        holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 8));
        // Position 0 requests focus, takes the selected style and reports its date every time it
        // is bound, because no flag limits this to the first bind.
        if (position == 0) {
            holder.button.requestFocus();
            holder.button.setBackgroundResource(R.drawable.timepicker_select);
            holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 10));
            // The listener is called without a null check, so the constructor must receive a
            // non-null listener.
            listener.onDateSelected(items.get(position).date);
        } else {
            holder.button.setBackgroundResource(0);
        }
        // The focus and click handlers use the position captured at bind time, and they are
        // replaced whenever the holder is rebound.
        holder.button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.button.setBackgroundResource(R.drawable.timepicker_select);
                    holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 10));
                    listener.onDateSelected(items.get(position).date);
                } else {
                    holder.button.setBackgroundResource(0);
                    holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 8));
                }
            }
        });
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        Button button;

        public DateViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.btn_picker);
        }
    }
}
