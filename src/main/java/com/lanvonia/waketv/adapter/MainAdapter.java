/*
 * Shows a list of lessons as focusable cards in a RecyclerView. For each position, bindHolder
 * picks the card's backdrop, intro text and price label from the lesson's category. It also wires
 * a click that opens a screen for that category and loads the picture with Glide. Its focus
 * handler scales the card, points left focus from the first two cards at a category radio button,
 * and reports the focused picture to the optional LessonPreviewListener. The adapter keeps the
 * caller's list reference, and getItemCount reads its current size.
 */
package com.lanvonia.waketv.adapter;

import sylanix.sdk.LessonPreviewListener;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.lesson.ComprehensiveDetailActivity;
import com.lanvonia.waketv.activity.lesson.LessonListActivity;
import com.lanvonia.waketv.activity.lesson.PlanDetailActivity;
import com.lanvonia.waketv.bean.Lesson;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.Holder> {

    /**
     * Backdrops for meditation cards, picked by position modulo the array length: with ten
     * entries, position 12 gets index 2.
     */
    private final int[] itemBackgrounds = {R.drawable.mainitem_thinkdec,
            R.drawable.mainitem_happydec,
            R.drawable.mainitem_habitdec,
            R.drawable.mainitem_stressdec,
            R.drawable.mainitem_sleepdec,
            R.drawable.mainitem_anxiousdec,
            R.drawable.mainitem_confidencedec,
            R.drawable.mainitem_abouthappydec,
            R.drawable.mainitem_paindec,
            R.drawable.mainitem_dhyanadec};

    private LayoutInflater inflater;
    private List<Lesson> lessons;
    private Context context;
    private LessonPreviewListener focusListener;

    public MainAdapter(Context context, List<Lesson> lessons) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.lessons = lessons;
    }

    /**
     * Returns this so it can be chained after the constructor; with no listener set, focus changes
     * are not reported.
     */
    public MainAdapter setFocusListener(LessonPreviewListener focusListener) {
        this.focusListener = focusListener;
        return this;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.item_main_list, parent, false);
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(Holder holder, final int position) {
        final Lesson lesson = lessons.get(position);

        // Meditation cards cycle through the coloured backdrops; every other category gets the
        // plain shadow image.
        if (lesson.lesson_category == Lesson.CATEGORY_MEDITATION) {
            holder.itemShadow.setImageResource(itemBackgrounds[position % itemBackgrounds.length]);
        } else {
            holder.itemShadow.setImageResource(R.drawable.item_shadow);
        }

        // Basic and meditation cards hide intro, price and joined badge, and the other categories
        // show intro and price. Each branch sets visibility explicitly because a recycled holder
        // keeps whatever the previous lesson set.
        if (lesson.lesson_category == Lesson.CATEGORY_BASIC || lesson.lesson_category == Lesson.CATEGORY_MEDITATION) {
            holder.tvItemIntro.setVisibility(View.GONE);
            holder.tvItemPrice.setVisibility(View.GONE);
            holder.tvJoinIn.setVisibility(View.GONE);
        } else {
            holder.tvItemIntro.setVisibility(View.VISIBLE);
            holder.tvItemPrice.setVisibility(View.VISIBLE);

            // Plan cards show lesson and participant counts, and show the joined badge only when a
            // plan start time above zero is set and the lesson is playable.
            if (lesson.lesson_category == Lesson.CATEGORY_PLAN) {
                holder.tvItemIntro.setText(lesson.getLesson_cls_amount() + "总课时/天  " + lesson.getLesson_participate_amount() + "人参加");
                // 已经参加训练营
                if (lesson.u_lesson_training_plan_start_at > 0 && lesson.isCanPlay()) {
                    holder.tvJoinIn.setVisibility(View.VISIBLE);
                } else {
                    holder.tvJoinIn.setVisibility(View.GONE);
                }
            } else if (lesson.lesson_category == Lesson.CATEGORY_COMPREHENSIVE) {
                holder.tvItemIntro.setText(lesson.getLesson_cls_amount() + "期  " + lesson.getLesson_participate_amount() + "人参加");
                holder.tvJoinIn.setVisibility(View.GONE);
            }

            // With a positive price, a playable lesson hides the label with INVISIBLE, which keeps
            // its space, unlike GONE; otherwise the price is shown. A price of zero or less gets
            // the free label. For a price of 19.9 the label reads ¥19.9, and for 20 it reads
            // ¥20.0, since String.valueOf prints the double's decimal form.
            if (lesson != null && lesson.getLesson_sale_price() > 0) {

                if (lesson != null && lesson.isCanPlay()) {
                    holder.tvItemPrice.setVisibility(View.INVISIBLE);
                } else {
                    holder.tvItemPrice.setText("¥" + String.valueOf(lesson.getLesson_sale_price()));
                    holder.tvItemPrice.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvItemPrice.setText("免费");
                holder.tvItemPrice.setVisibility(View.VISIBLE);
            }
        }

        holder.tvItemMain.setText(lesson.getLesson_name());

        // Plan and comprehensive lessons open their detail screen by id, while basic and
        // meditation lessons open the lesson list with the whole lesson. Any other category code
        // enters the first branch and matches neither case, so the click does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (lesson.lesson_category != Lesson.CATEGORY_BASIC && lesson.lesson_category != Lesson.CATEGORY_MEDITATION) {
                if (lesson.lesson_category == Lesson.CATEGORY_PLAN) {//训练营
                    PlanDetailActivity.start(context, lesson.getId());
                } else if (lesson.lesson_category == Lesson.CATEGORY_COMPREHENSIVE) {//综合课
                    ComprehensiveDetailActivity.start(context, lesson.getId());
                }
            } else {
                LessonListActivity.start(context, lesson);
            }
        });

        // Shows the load drawable until the TV picture arrives, then centre-crops it with a
        // crossfade.
        Glide.with(context).load(lesson.getLesson_tv_pic_url()).centerCrop().crossFade().placeholder(R.drawable.load).into(holder.ivItemMain);

        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // Only the first two positions get a left-focus target, a radio button chosen by
            // category. Other positions reset it to NO_ID so a recycled view drops an old target.
            // It is set on each focus change, so it applies to the next left move.
            if (position == 0 || position == 1) {
                //前两个item的向左焦点
                if (lesson.lesson_category == Lesson.CATEGORY_BASIC)
                    v.setNextFocusLeftId(R.id.radio0);
                else if (lesson.lesson_category == Lesson.CATEGORY_COMPREHENSIVE)
                    v.setNextFocusLeftId(R.id.radio3);
                else if (lesson.lesson_category == Lesson.CATEGORY_MEDITATION)
                    v.setNextFocusLeftId(R.id.radio1);
                else if (lesson.lesson_category == Lesson.CATEGORY_PLAN)
                    v.setNextFocusLeftId(R.id.radio2);
            } else {
                v.setNextFocusLeftId(View.NO_ID);
            }
            if (hasFocus) {
                // On Lollipop and later the focused card is scaled by 1.17 and raised with
                // translationZ. Older versions only scale, then ask the parent to lay out and
                // redraw.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ViewCompat.animate(v)
                            .scaleX(1.17f)
                            .scaleY(1.17f)
                            .translationZ(1)
                            .start();
                } else {
                    ViewCompat.animate(v)
                            .scaleX(1.17f)
                            .scaleY(1.17f)
                            .start();
                    ViewGroup parent = (ViewGroup) v.getParent();
                    parent.requestLayout();
                    parent.invalidate();
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ViewCompat.animate(v)
                            .scaleX(1)
                            .scaleY(1)
                            .translationZ(0)
                            .start();
                } else {
                    ViewCompat.animate(v)
                            .scaleX(1)
                            .scaleY(1)
                            .start();
                }

            }

            // Gaining focus passes the lesson's TV picture url to the listener, and losing focus
            // passes null.
            if (focusListener != null) {
                if (hasFocus) {
                    focusListener.onPreview(lesson.getLesson_tv_pic_url());
                } else {
                    focusListener.onPreview(null);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return lessons.size();
    }

    /**
     * The fields are injected by ButterKnife from the item layout ids, and AutoUtils.autoSize runs
     * on the view after binding.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainitem_shadow)
        ImageView itemShadow;
        @BindView(R.id.mainitem_pic)
        RoundedImageView ivItemMain;
        @BindView(R.id.mainitem_text)
        TextView tvItemMain;
        @BindView(R.id.mainitem_intro)
        TextView tvItemIntro;
        @BindView(R.id.lesson_price)
        Button tvItemPrice;
        @BindView(R.id.join_in_pic)
        ImageView tvJoinIn;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.autoSize(itemView);
        }
    }
}
