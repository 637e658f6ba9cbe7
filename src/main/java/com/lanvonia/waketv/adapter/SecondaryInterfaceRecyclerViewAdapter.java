/*
 * Binds a list of Lesson items into cards for a TV lesson list, and classifyNum picks the
 * behaviour. Values 0 and 3 show a picture card; when it gains focus, the activity background
 * becomes the lesson picture. Value 2 shows a numbered, colour-cycled card and uses the activity's
 * set2InterfaceBg. A focused card scales to 1.17, and onGetChildDrawingOrder moves it to the end
 * of the drawing order, using the focused child of the activity's rvMain2. Clicking the card or
 * its image opens VideoPlayerActivity or AudioActivity, passing the media name, the duration from
 * timeChange and ids as extras; classifyNum 3 first checks VIP access.
 */
package com.lanvonia.waketv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.AudioActivity;
import com.lanvonia.waketv.activity.LessonListActivity;
import com.lanvonia.waketv.activity.LoginActivity_2;
import com.lanvonia.waketv.activity.UserCenterActivity;
import com.lanvonia.waketv.activity.VideoPlayerActivity;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.resp.UserDetailResp;
import com.lanvonia.waketv.dialog.CommonDialogBuilder;
import com.lanvonia.waketv.utils.AppUtil;

import java.util.List;

public class SecondaryInterfaceRecyclerViewAdapter
        extends RecyclerView.Adapter<SecondaryInterfaceRecyclerViewAdapter.Holder>
        implements RecyclerView.ChildDrawingOrderCallback {
    private LayoutInflater inflater2;
    private LessonListActivity lessonListActivity;
    private Context context;
    /**
     * Backing list read by position in every bind and click handler; its size is the item count.
     */
    private List<Lesson> lesson02;
    private TextView main2item_textS;
    /**
     * Palette indexed by position % 5, shared by text colour and number badges. For example,
     * position 7 uses index 2, "#913eb0".
     */
    private String[] colors = {"#f59c00", "#71bd9c", "#913eb0", "#217fbc", "#ea4b35"};
    private int classifyNum;
    /**
     * Lets only the first bind of position 0 take initial focus. Later binds, including a rebind
     * of position 0, go to the unfocused branch.
     */
    private boolean isFirst = true;
    /**
     * 焦点View的下标
     */
    private int focusViewIndex;
    /**
     * Cached on each drawing-order query from the activity's rvMain2.
     */
    private View focusedChild;

    /**
     * Index of the focused child, saved when that index is queried. It is reused when the last
     * slot is asked for, so the two swap places.
     */
    private int focusid;

    /**
     * Set in the pre-Lollipop focus path to the focused view's index within its parent.
     */
    private int index;

    /**
     * Overwritten on each bind. The click handler therefore computes its own local duration, so it
     * does not pick up the last bound item's value.
     */
    private String time;

    /**
     * Parent id carried into the player intents for classifyNum 3 and 2 as a string extra.
     */
    private long lessona_id;

    private RecyclerView recyclerView2;

    /**
     * @param lessonListActivity 二级界面的activity
     * @param context            上下文
     * @param lessonsb           集合/数据
     * @param classifyNum        当前条目的类型标识
     */
    public SecondaryInterfaceRecyclerViewAdapter(LessonListActivity lessonListActivity, Context context, List<Lesson> lessonsb, int classifyNum, long lessona_id) {
        // Keeps the activity separately from the context, because background changes and the
        // focused-child lookup need LessonListActivity members.
        inflater2 = LayoutInflater.from(context);
        this.context = context;
        lesson02 = lessonsb;
        this.classifyNum = classifyNum;
        this.lessona_id = lessona_id;
        this.lessonListActivity = lessonListActivity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent applies its layout params without attaching the view;
        // RecyclerView attaches it later.
        final View inflate2 = inflater2.inflate(R.layout.item_main2cardview, parent, false);
        final Holder holder = new Holder(inflate2);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        /* 初始化时给第一个item请求焦点和关联关系 */
        if (isFirst && position == 0) {
            // Gives the first card focus and the same 1.17 scale the focus listener uses, before
            // any key events arrive.
            holder.itemView.requestFocus();
            ViewCompat.animate(holder.itemView).scaleX(1.17f).scaleY(1.17f).translationZ(1).start();
            if (classifyNum == 3 || classifyNum == 0) {
                // Sets the initial background right away, because requestFocus alone may not fire
                // the listener, which is attached later in this method.
                lessonListActivity.setBackgroundDrawable(lesson02.get(position).getLesson_tv_pic_url());
            } else if (classifyNum == 2) {
                lessonListActivity.set2InterfaceBg();
            }
            isFirst = false;
        } else {
            // A recycled view may still carry focus or scale from another item, so unfocused binds
            // reset both.
            holder.itemView.clearFocus();
            ViewCompat.animate(holder.itemView).scaleX(1f).scaleY(1f).translationZ(0).start();
            if (classifyNum == 2) {
                lessonListActivity.set2InterfaceBg();
            }
        }

        /* item获得焦点和失去焦点时界面变化 */
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            // Focus gained on a picture card: enlarge it, whiten both labels and show this
            // lesson's picture as the activity background.
            if (hasFocus && (classifyNum == 0 || classifyNum == 3)) {
                // On Lollipop and later, translationZ raises the card. Before that, the parent is
                // re-laid out and redrawn, so the drawing order is queried again and the card can
                // be drawn on top.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ViewCompat.animate(view).scaleX(1.17f).scaleY(1.17f).translationZ(1).start();
                } else {
                    ViewCompat.animate(view).scaleX(1.17f).scaleY(1.17f).start();
                    ViewGroup parent = (ViewGroup) view.getParent();
                    index = parent.indexOfChild(view);
                    parent.requestLayout();
                    parent.invalidate();
                }
                holder.tv_S_ItemMain2.setTextColor(Color.parseColor("#ffffff"));
                holder.tv_L_ItemMain2.setTextColor(Color.parseColor("#ffffff"));

                lessonListActivity.setBackgroundDrawable(lesson02.get(position).getLesson_tv_pic_url());
            } else if (hasFocus && classifyNum == 2) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ViewCompat.animate(view).scaleX(1.17f).scaleY(1.17f).translationZ(1).start();
                } else {
                    ViewCompat.animate(view).scaleX(1.17f).scaleY(1.17f).start();
                    ViewGroup parent = (ViewGroup) view.getParent();
                    index = parent.indexOfChild(view);
                    parent.requestLayout();
                    parent.invalidate();
                }

                lessonListActivity.set2InterfaceBg();
            } else if (!hasFocus && classifyNum == 2) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ViewCompat.animate(view).scaleX(1f).scaleY(1f).translationZ(0).start();
                } else {
                    ViewCompat.animate(view).scaleX(1f).scaleY(1f).start();
                }
                holder.tv_S_ItemMain2.setTextColor(Color.parseColor(colors[holder.getPosition() % 5]));
                holder.tv_L_ItemMain2.setTextColor(Color.parseColor(colors[holder.getPosition() % 5]));

                lessonListActivity.set2InterfaceBg();
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ViewCompat.animate(view).scaleX(1f).scaleY(1f).translationZ(0).start();
                } else {
                    ViewCompat.animate(view).scaleX(1f).scaleY(1f).start();
                }

                holder.tv_S_ItemMain2.setTextColor(Color.parseColor("#ffffff"));
                holder.tv_L_ItemMain2.setTextColor(Color.parseColor("#ffffff"));
            }

        });

        // Routes card clicks to the image's listener, so both paths share the single handler set
        // below.
        holder.itemView.setOnClickListener(view -> holder.ivItemMain2.callOnClick());

        time = timeChange(lesson02.get(position).getLesson_time_amount());
        // classifyNum 0 shows picture, action count and duration, plus a level badge coloured by
        // setRound_level.
        if (classifyNum == 0) {
            int action_amount = lesson02.get(position).getLesson_action_amount();
            Glide.with(context)
                    .load(lesson02.get(position).getLesson_tv_pic_url())
                    .placeholder(R.drawable.default3).into(holder.ivItemMain2);
            holder.tv_L_ItemMain2.setText(lesson02.get(position).getLesson_name());
            holder.tv_S_ItemMain2.setText("#  " + action_amount + "动作/" + time + "  #");
            setRound_level(holder.tv_LevelMain2, levelChange(lesson02.get(position).getLesson_level()));
            holder.tv_LevelMain2.setVisibility(View.VISIBLE);
            holder.tv_LevelMain2.setText(levelChange(lesson02.get(position).getLesson_level()));

        } else if (classifyNum == 2) {
            holder.tv_NumdMain2.setVisibility(View.VISIBLE);
            // Zero-pads to two digits: position 0 shows "01", position 8 shows "09" and position 9
            // shows "10".
            holder.tv_NumdMain2.setText(position < 9 ? "0" + (position + 1) : "" + (position + 1));
            setRound_num(holder.tv_NumdMain2, position);
            holder.tv_L_ItemMain2.setText(lesson02.get(position).getLesson_name());
            holder.tv_S_ItemMain2.setText("#  " + time + "  #");
            holder.tv_S_ItemMain2.setTextColor(Color.parseColor(colors[holder.getPosition() % 5]));
            holder.tv_L_ItemMain2.setTextColor(Color.parseColor(colors[holder.getPosition() % 5]));
        } else if (classifyNum == 3) {
            Glide.with(context)
                    .load(lesson02.get(position).getLesson_tv_pic_url()).
                    placeholder(R.drawable.load)
                    .into(holder.ivItemMain2);
            holder.tv_L_ItemMain2.setText(lesson02.get(position).getLesson_name());
            holder.tv_S_ItemMain2.setText("#  " + time + "  #");
        }

        /*条目里面的图片点击事件*/
        holder.ivItemMain2.setOnClickListener(view -> {
            String time = timeChange(lesson02.get(position).getLesson_time_amount());
            if (classifyNum == 3) {
                // 去播放
                UserDetailResp userInfo = BaseApplication.userHelper.getUserInfoByCache();

                // Playback is allowed when the lesson is not VIP-only, or when the cached user is
                // logged in and is VIP; otherwise one of two dialogs explains why.
                if (!lesson02.get(position).isForVip() || (userInfo.isLogin() && userInfo.user.isVip())) {
                    String lesson_stream_media_high_filename = lesson02.get(position).getLesson_stream_media_high_filename();//获取到点击条目的媒体连接
                    String lesson_stream_media_filename = lesson02.get(position).getLesson_stream_media_filename();
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("lesson_stream_media_high_filename", lesson_stream_media_high_filename);
                    intent.putExtra("lesson_stream_media_filename", lesson_stream_media_filename);
                    intent.putExtra("lesson_name", lesson02.get(position).getLesson_name());
                    intent.putExtra("time", time);
                    // Ids are sent as strings via string concatenation, so the receiver must read
                    // them with getStringExtra.
                    intent.putExtra("lessona_id", "" + lessona_id);
                    intent.putExtra("lessonb_id", "" + lesson02.get(position).getId());
                    intent.putExtra("classifyNum", classifyNum);
                    context.startActivity(intent);
                } else {
                    if (!userInfo.isLogin()) {//未登录
                        // The not-logged-in dialog can be dismissed with back; the upgrade dialog
                        // below cannot.
                        new CommonDialogBuilder(context)
                                .setMessage("此课程是VIP专属课程，请先登录")
                                .setPositiveButton("登录", (dialog, which) -> LoginActivity_2.start(context))
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .setCancelable(true)
                                .show();
                    } else if (userInfo.isLogin() && !userInfo.user.isVip()) {//已登录未VIP
                        new CommonDialogBuilder(context)
                                .setPositiveButton("开通VIP", (dialog, which) -> UserCenterActivity.start(context, UserCenterActivity.From.LESSON_LIST_BUY_VIP))
                                .setMessage("此课程是VIP专属课程，开通VIP后可继续观看")
                                .setNegativeButton("取消开通", (dialog, which) -> dialog.dismiss())
                                .setCancelable(false)
                                .show();
                    }
                }
            } else if (classifyNum == 0) {
                // classifyNum 0 plays the PC stream file and sends only the lesson's own id,
                // without lessona_id.
                String lesson_pc_stream_media_filename = lesson02.get(position).getLesson_pc_stream_media_filename();//获取到点击条目的媒体连接
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("lesson_pc_stream_media_filename", lesson_pc_stream_media_filename);
                intent.putExtra("lesson_name", lesson02.get(position).getLesson_name());
                intent.putExtra("time", time);
                intent.putExtra("classifyNum", classifyNum);
                long lessonb_id = lesson02.get(position).getId();
                intent.putExtra("lessonb_id", "" + lessonb_id);
                Log.e("adapter2_id", "" + lessonb_id);
                context.startActivity(intent);
            } else if (classifyNum == 2) {
                // classifyNum 2 opens the audio screen and sends the lesson name under two keys.
                String lesson_audio_filename = lesson02.get(position).getLesson_audio_filename();
                Intent intent = new Intent(context, AudioActivity.class);
                intent.putExtra("lesson_audio_filename", lesson_audio_filename);
                intent.putExtra("time", time);
                intent.putExtra("classifyNum", classifyNum);
                String lessonb_name = lesson02.get(position).getLesson_name();
                intent.putExtra("lesson_name", lesson02.get(position).getLesson_name());
                intent.putExtra("lessonb_name", lessonb_name);
                intent.putExtra("lessona_id", "" + lessona_id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lesson02.size();
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        // Queries the activity's list rather than the child count passed in, so it depends on
        // rvMain2 being the view being drawn.
        focusedChild = lessonListActivity.rvMain2.getFocusedChild();
        focusViewIndex = lessonListActivity.rvMain2.indexOfChild(focusedChild);

        // With no focused child, index -1, the default order is returned unchanged.
        if (focusViewIndex != -1) {
            // Swaps the focused child with the last slot so it is drawn last, on top of its scaled
            // neighbours. With childCount 5 and the focused index 2: i=2 returns 4, and i=4
            // returns the saved 2. This relies on i=2 being asked before i=4, as ViewGroup asks in
            // ascending order.
            if (focusViewIndex == i) {
                focusid = i;
                i = childCount - 1;
            } else if (i == childCount - 1) {
                i = focusid;
            }
        }
        return i;
    }

    /**
     * Caches the five child views of item_main2cardview so binding avoids repeated lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView tv_L_ItemMain2;
        ImageView ivItemMain2;
        TextView tv_S_ItemMain2;
        TextView tv_NumdMain2;
        TextView tv_LevelMain2;

        public Holder(View itemView) {
            super(itemView);
            tv_L_ItemMain2 = (TextView) itemView.findViewById(R.id.main2item_textL);//找到Textview
            ivItemMain2 = (ImageView) itemView.findViewById(R.id.main2item_pic);//找到ImageView
            tv_S_ItemMain2 = (TextView) itemView.findViewById(R.id.main2item_textS);//找到Textview
            tv_NumdMain2 = (TextView) itemView.findViewById(R.id.main2_item_num);
            tv_LevelMain2 = (TextView) itemView.findViewById(R.id.main2_item_level);
        }
    }

    /**
     * 给序号设置圆角背景
     */
    private void setRound_num(TextView target, int num) {
        // Badge colour follows the same position % 5 cycle as the text; the corner radius comes
        // from a dimension resource.
        GradientDrawable g = new GradientDrawable();
        g.setColor(Color.parseColor(colors[num % 5]));
        g.setCornerRadius((int) context.getResources().getDimension(R.dimen.SecondaryActivity_recycleView_itemMeditationIndex));
        target.setBackgroundDrawable(g);
    }

    /**
     * Matches only the three labels levelChange returns, each with a 25dp radius. Any other string
     * leaves the existing background in place.
     */
    private void setRound_level(TextView target, String level) {
        GradientDrawable g = new GradientDrawable();
        if (level.equals("初级")) {
            g.setColor(Color.parseColor("#71bd9c"));
            g.setCornerRadius(AppUtil.dp2px(context, 25));
            target.setBackgroundDrawable(g);
        } else if (level.equals("中级")) {
            g.setColor(Color.parseColor("#f59c00"));
            g.setCornerRadius(AppUtil.dp2px(context, 25));
            target.setBackgroundDrawable(g);
        } else if (level.equals("高级")) {
            g.setColor(Color.parseColor("#ea4b35"));
            g.setCornerRadius(AppUtil.dp2px(context, 25));
            target.setBackgroundDrawable(g);
        }
    }

    /**
     * 将课程时间从秒转化为分钟和秒
     */
    public static String timeChange(double second) {
        int minute = 0;
        int sec = 0;
        // Remainder within the current hour; only the branch for durations above 3600 uses it.
        double temp = second % 3600;
        // Minutes are always total seconds / 60, never reduced to hours. For example, 3725 gives
        // minute 62, temp 125 and sec 5, so "62分钟5秒". Exactly 3600 takes the else branch and gives
        // "60分钟0秒".
        if (second > 3600) {
            minute = (int) (second / 60);
            if (temp != 0) {
                if (temp >= 60) {
                    double temp1 = temp / 60;
                    if (temp % 60 != 0) {
                        sec = (int) (temp % 60);
                    }
                } else {
                    sec = (int) temp;
                }
            }
        } else {
            // For example, 125 gives minute 2 and sec 5, so "2分钟5秒". Fractions are truncated by
            // the int casts.
            minute = (int) (second / 60);
            if (second % 60 != 0) {
                sec = (int) (second % 60);
            }
        }
        return minute + "分钟" + sec + "秒";
    }

    /**
     * Maps 0, 1 and 2 to the three level labels; any other value returns null.
     */
    public static String levelChange(long level) {
        String lesson_level = null;
        if (level == 0) {
            lesson_level = "初级";
        } else if (level == 1) {
            lesson_level = "中级";
        } else if (level == 2) {
            lesson_level = "高级";
        }
        return lesson_level;
    }
}
