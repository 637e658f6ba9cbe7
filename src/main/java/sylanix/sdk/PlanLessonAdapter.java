/*
 * Lists the days of a training plan, one lesson per day, each with a cover, name, minute-clock
 * duration and a 1-based day label. Every item starts dimmed. Focus removes the shadow and adds a
 * highlighted background; in mode 1 it may also show a play icon, based on days elapsed since the
 * plan started. Focus also reports the lesson description and id to the LessonFocusListener.
 * Clicks go through the adapter's own onClick, which reads the position tag set while binding and
 * forwards it to the ItemClickListener.
 */
package sylanix.sdk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.Lesson;

import java.util.List;

public class PlanLessonAdapter extends RecyclerView.Adapter<PlanLessonAdapter.PlanViewHolder>
        implements View.OnClickListener {
    private List<Lesson> lessons;
    private LayoutInflater inflater;
    /**
     * Modes 0 and 2 never show the play icon on focus, and mode 1 shows it for unlocked days. Any
     * other value leaves the icon hidden by the earlier reset.
     */
    private int mode = 0;
    private long startTime;
    private Lesson planLesson;
    private Context context;
    /**
     * Must not be null, because the focus handler calls it without a check.
     */
    private LessonFocusListener focusListener;
    private ItemClickListener clickListener = null;

    public interface ItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final PlanViewHolder holder, final int position) {
        bindLesson(holder, position);
    }

    public PlanLessonAdapter(Context context, Lesson planLesson, int mode, List<Lesson> lessons, long startTime, LessonFocusListener focusListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.lessons = lessons;
        this.startTime = startTime;
        this.mode = mode;
        this.planLesson = planLesson;
        this.focusListener = focusListener;
    }

    public PlanViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML layout_ attributes on the item's root view are not
        // applied.
        View view = inflater.inflate(R.layout.item_lessonb, null);
        PlanViewHolder holder = new PlanViewHolder(view);
        // Every item shares this adapter as its click listener, and onClick tells items apart by
        // the position tag set in bindLesson.
        view.setOnClickListener(this);
        return holder;
    }

    public void bindLesson(final PlanViewHolder holder, final int position) {
        // Reset on every bind, so a recycled view reports its current position in onClick.
        holder.itemView.setTag(position);
        Glide.with(context).load(lessons.get(position).getLesson_medium_url())
                .placeholder(R.drawable.default_pic_item)
                .centerCrop()//居中裁剪，填充满ImageView
                .crossFade()
                .into(holder.coverView);
        holder.introText.setText(lessons.get(position).getLesson_name());
        // The duration is cast to int before formatting, which drops anything above the int range.
        String duration = TimeUtils.formatMinuteClock((int) lessons.get(position).getLesson_time_amount());
        holder.timeText.setText("#" + duration + "#");
        //第几天
        holder.dayText.setText("第" + (position + 1) + "天");
        //初始为未选中状态
        resetState(position, holder);

        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                applyMode(position, holder);
                focusListener.onLessonFocus(lessons.get(position).lesson_description, lessons.get(position).getId());
            } else {
                resetState(position, holder);
            }
        });

    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag is an Integer set in bindLesson, and the cast relies on that.
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    private int currentDay() {
        // The plan start is stored in seconds, so it is multiplied by 1000 to get milliseconds.
        // Elapsed milliseconds are divided by 86,400,000 and truncated, then 1 is added. Example:
        // a start 36 hours ago gives 129,600,000 / 86,400,000 = 1, which is day 2.
        return (int) ((System.currentTimeMillis() - (planLesson.u_lesson_training_plan_start_at * 1000L)) / (24 * 3600 * 1000)) + 1;
    }

    private void resetState(int position, PlanViewHolder holder) {
        holder.itemLayout.setBackgroundResource(0);
        holder.playIcon.setVisibility(View.GONE);
        holder.shadowView.setVisibility(View.VISIBLE);
    }

    private void applyMode(int position, PlanViewHolder holder) {
        holder.shadowView.setVisibility(View.GONE);
        holder.itemLayout.setBackgroundResource(R.drawable.item_planb_bg);
        if (mode == 0) {
            holder.playIcon.setVisibility(View.GONE);
        } else if (mode == 2) {
            holder.playIcon.setVisibility(View.GONE);
        } else if (mode == 1) {
            updatePlayState(position, holder);
        }

    }

    private void updateLockState(int position, PlanViewHolder holder) {
        if (currentDay() < lessons.size()) { //当天数小于Item总数
            if (position < currentDay()) {
                holder.lockLayout.setVisibility(View.GONE);
            } else {
                holder.lockLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * While the current day is below the item count, only positions below the current day show the
     * icon. For example, on day 3 of a 7-day plan, positions 0 to 2 show it. From the last day on,
     * every item shows it.
     */
    private void updatePlayState(int position, PlanViewHolder holder) {
        if (currentDay() < lessons.size()) { //当天数小于Item总数
            if (position < currentDay()) {
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
        }
    }

    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        ImageView shadowView;
        ImageView playIcon;
        ImageView lockIcon;

        TextView dayText;
        TextView introText;
        TextView timeText;
        RelativeLayout itemLayout;
        LinearLayout lockLayout;

        public PlanViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.lessonB_pic);
            shadowView = (ImageView) itemView.findViewById(R.id.lessonB_pic_shadow);
            playIcon = (ImageView) itemView.findViewById(R.id.playImage);
            lockIcon = (ImageView) itemView.findViewById(R.id.lockBigImg);

            dayText = (TextView) itemView.findViewById(R.id.dayNum);
            introText = (TextView) itemView.findViewById(R.id.lessonB_intro);
            timeText = (TextView) itemView.findViewById(R.id.lessonB_time);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_lessonB_layout);
            lockLayout = (LinearLayout) itemView.findViewById(R.id.lockLayout);
        }
    }

    /**
     * Receives the focused lesson's description and id each time an item gains focus.
     */
    public interface LessonFocusListener {
        void onLessonFocus(String desc, long lessonId);
    }
}
