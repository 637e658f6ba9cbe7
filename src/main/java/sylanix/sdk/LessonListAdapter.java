/*
 * Binds lessons into focusable cards, and each card's look depends on the lesson category. Basic
 * lessons show a cover, an action count with duration, and a level badge. Meditation lessons show
 * a numbered coloured badge and coloured text on a white cover. Other categories show a cover and
 * duration only. A click on the card is routed to the cover's click handler, which opens the video
 * player for basic lessons or the audio screen for meditation. Focus scales the card up and
 * reports a preview image URL to the LessonPreviewListener.
 */
package sylanix.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.lesson.AudioActivity;
import com.lanvonia.waketv.activity.lesson.VideoPlayerActivity;
import com.lanvonia.waketv.bean.Lesson;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class LessonListAdapter extends RecyclerView.Adapter<LessonListAdapter.LessonViewHolder> {
    /**
     * Five colours cycled by position % 5 for meditation badges and text: position 0 uses index 0,
     * and position 7 uses index 2.
     */
    private String[] levelColors = {"#f59c00", "#40b4b4", "#913eb0", "#217fbc", "#ea4b35"};
    private LessonPreviewListener focusListener;
    private List<Lesson> lessons;
    private Context context;
    /**
     * Overwritten on every bind and read only within the same bind, so it holds no state between
     * items.
     */
    private String durationText;
    /**
     * Gives initial focus to row 0 only once per adapter, so rebinding row 0 after scrolling does
     * not pull focus back to it.
     */
    private boolean firstFocus = true;

    public LessonListAdapter(Context context, List<Lesson> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    public LessonListAdapter setFocusListener(LessonPreviewListener listener) {
        this.focusListener = listener;
        return this;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lesson_list, parent, false);
        LessonViewHolder lessonViewHolder = new LessonViewHolder(view);
        return lessonViewHolder;
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, final int position) {
        final Lesson lesson = lessons.get(position);
        // Whole-item clicks are forwarded to coverView, so the launch logic set further down is
        // defined in one place.
        holder.itemView.setOnClickListener(view -> holder.coverView.callOnClick());
        durationText = TimeUtils.formatChineseDuration(lesson.getLesson_time_amount());
        // 0，视频；2，音频
        holder.levelView.setVisibility(View.GONE);
        holder.numberView.setVisibility(View.GONE);
        if (lesson.lesson_category == Lesson.CATEGORY_BASIC) {
            int total = lesson.getLesson_action_amount();
            Glide.with(context).load(lesson.getLesson_tv_pic_url())
                    .centerCrop()//居中裁剪，填充满ImageView
                    .crossFade()
                    .placeholder(R.drawable.default3)
                    .into(holder.coverView);

            holder.titleView.setText(lesson.getLesson_name());
            // For example, 12 actions gives "#  12动作/" followed by the formatted duration and "
            // #".
            holder.subtitleView.setText("#  " + total + "动作/" + durationText + "  #");

            setLevelBackground(holder.levelView, levelName(lesson.getLesson_level()));
            holder.levelView.setVisibility(View.VISIBLE);
            holder.levelView.setText(levelName(lesson.getLesson_level()));
        } else if (lesson.lesson_category == Lesson.CATEGORY_MEDITATION) {
            holder.numberView.setVisibility(View.VISIBLE);
            // Positions 0 to 8 get a leading zero ("01" to "09"); from position 9 on, the plain
            // 1-based number is used ("10").
            holder.numberView.setText(position < (9) ? ("0" + (position + 1)) : (((position + 1) + "")));
            setCategoryBackground(holder.numberView, position);
            holder.titleView.setText(lesson.getLesson_name());
            holder.subtitleView.setText("#  " + durationText + "  #");
            holder.subtitleView.setTextColor(Color.parseColor(levelColors[holder.getAdapterPosition() % 5]));
            holder.titleView.setTextColor(Color.parseColor(levelColors[holder.getAdapterPosition() % 5]));
            // Meditation cards have no picture, and the white drawable replaces any image left in
            // a recycled holder.
            holder.coverView.setImageDrawable(new ColorDrawable(Color.WHITE));
        } else {
            Glide.with(context).load(lesson.getLesson_tv_pic_url())
                    .centerCrop()//居中裁剪，填充满ImageView
                    .crossFade()
                    .placeholder(R.drawable.load)
                    .into(holder.coverView);
            holder.titleView.setText(lesson.getLesson_name());
            holder.subtitleView.setText("#  " + durationText + "  #");
        }

        // Categories other than basic and meditation match no case, so clicking their cover does
        // nothing.
        holder.coverView.setOnClickListener(view -> {
            switch (lesson.lesson_category) {
                case Lesson.CATEGORY_BASIC:
                    VideoPlayerActivity.launch(context, lesson, VideoPlayerActivity.TYPE_FULL);
                    break;
                case Lesson.CATEGORY_MEDITATION:
                    AudioActivity.start(context, lesson);
                    break;
            }
        });
        //音频课颜色处理
        if (lesson.lesson_category == Lesson.CATEGORY_MEDITATION) {
            holder.subtitleView.setTextColor(Color.parseColor(levelColors[holder.getAdapterPosition() % 5]));
            holder.titleView.setTextColor(Color.parseColor(levelColors[holder.getAdapterPosition() % 5]));
        } else {
            //普通课颜色处理
            holder.subtitleView.setTextColor(Color.parseColor("#ffffff"));
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));
        }
        // On focus the card grows to 1.17 times its size, and on focus loss it returns to its
        // normal size.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                //兼容低版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    android.support.v4.view.ViewCompat.animate(v)
                            .scaleX(1.17f).scaleY(1.17f).translationZ(1).start();
                } else {
                    android.support.v4.view.ViewCompat.animate(v)
                            .scaleX(1.17f).scaleY(1.17f).start();
                    ViewGroup parent = (ViewGroup) v.getParent();
                    if (parent != null) {
                        parent.requestLayout();
                        parent.invalidate();
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    android.support.v4.view.ViewCompat.animate(v)
                            .scaleX(1).scaleY(1).translationZ(0).start();
                } else {
                    android.support.v4.view.ViewCompat.animate(v)
                            .scaleX(1).scaleY(1).start();
                }
            }
            // Basic and other categories pass their TV picture URL. Meditation cards and focus
            // loss pass null, which the interface marks as nullable.
            if (focusListener != null) {
                if (hasFocus) {
                    if (lesson.lesson_category == Lesson.CATEGORY_MEDITATION) {
                        focusListener.onPreview(null);
                    } else {
                        focusListener.onPreview(lesson.getLesson_tv_pic_url());
                    }
                } else {
                    focusListener.onPreview(null);
                }
            }
        });

        // Only the first bind of position 0 requests focus; later binds of that row leave focus
        // where it is.
        if (firstFocus && position == 0) {
            firstFocus = false;
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    /**
     * Looks up the five views once per holder, then passes the item view to AutoUtils.autoSize.
     */
    public static class LessonViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RoundedImageView coverView;
        TextView subtitleView;
        TextView numberView;
        TextView levelView;

        public LessonViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.main2item_textL);
            coverView = (RoundedImageView) itemView.findViewById(R.id.main2item_pic);
            subtitleView = (TextView) itemView.findViewById(R.id.main2item_textS);
            numberView = (TextView) itemView.findViewById(R.id.main2_item_num);
            levelView = (TextView) itemView.findViewById(R.id.main2_item_level);
            AutoUtils.autoSize(itemView);
        }
    }

    /**
     * Builds a rounded badge background whose colour uses the same position % 5 index as the
     * meditation text, with a 30dp radius converted to pixels.
     */
    private void setCategoryBackground(TextView numberView, int position) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(levelColors[position % 5]));
        gd.setCornerRadius(DensityUtils.dpToPx(context, 30));
        numberView.setBackgroundDrawable(gd);
    }

    /**
     * Chooses the badge colour from the level label, with a 25dp radius. A label matching none of
     * the three leaves the existing background unchanged.
     */
    private void setLevelBackground(TextView levelView, String levelText) {
        GradientDrawable gd = new GradientDrawable();
        if (levelText.equals("初级")) {
            gd.setColor(Color.parseColor("#40b4b4"));
            gd.setCornerRadius(DensityUtils.dpToPx(context, 25));
            levelView.setBackgroundDrawable(gd);
        } else if (levelText.equals("中级")) {
            gd.setColor(Color.parseColor("#f59c00"));
            gd.setCornerRadius(DensityUtils.dpToPx(context, 25));
            levelView.setBackgroundDrawable(gd);
        } else if (levelText.equals("高级")) {
            gd.setColor(Color.parseColor("#ea4b35"));
            gd.setCornerRadius(DensityUtils.dpToPx(context, 25));
            levelView.setBackgroundDrawable(gd);
        }
    }

    /**
     * Maps level 0, 1 and 2 to three labels. Any other value, such as 5 or -1, falls back to the
     * first label, because text starts with that value.
     */
    public static String levelName(long level) {
        String text = "初级";
        if (level == 0) {
            text = "初级";
        } else if (level == 1) {
            text = "中级";
        } else if (level == 2) {
            text = "高级";
        }
        return text;
    }
}
