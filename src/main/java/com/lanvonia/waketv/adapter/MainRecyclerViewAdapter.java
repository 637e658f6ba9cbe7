/*
 * Fills the home screen's lesson cards and opens a lesson list when a card is clicked. Each bound
 * card gets its name and picture, plus a focus listener. On focus, the card scales up and
 * MainActivity shows the lesson's picture as the background; when focus is lost, both are
 * reverted. The focus listener also sets the left focus target for the first two cards and toggles
 * the shared static CustomImageButton.refreshable. onGetChildDrawingOrder reads the focused child
 * of MainActivity's rvMain so the enlarged card is drawn above its neighbours.
 */
package com.lanvonia.waketv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.CustomImageButton;
import com.lanvonia.waketv.activity.LessonListActivity;
import com.lanvonia.waketv.activity.MainActivity;
import com.lanvonia.waketv.bean.Lesson;

import java.util.List;

/**
 * 首页RecyclerView适配器
 */

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<MainRecyclerViewAdapter.Holder> implements RecyclerView.ChildDrawingOrderCallback {
    private static final String TAG = "MainRecyclerViewAdapter";

    private LayoutInflater inflater;
    private Context context;
    private List<Lesson> lesson01;

    private RecyclerView recyclerView;
    private View focusedChild;
    private int focusViewIndex;
    private View parentView;
    private int focusid;

    private int classifyNum;//分类编号
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    private MainActivity mainInterface;
    private ImageView mainitem_decorate_shadow;

    private ImageView mainitem_think_shadow;
    private final int[] ids = {R.id.custom_IB1, R.id.custom_IB3, R.id.custom_IB2};
    /**
     * Per-position drawables used only when classifyNum is 2; positions 0 to 9 each get one, in
     * this order.
     */
    private final int[] think = {R.drawable.mainitem_thinkdec, R.drawable.mainitem_happydec, R.drawable.mainitem_habitdec, R.drawable.mainitem_stressdec, R.drawable.mainitem_sleepdec
            , R.drawable.mainitem_anxiousdec, R.drawable.mainitem_confidencedec, R.drawable.mainitem_abouthappydec, R.drawable.mainitem_paindec, R.drawable.mainitem_dhyanadec};

    public MainRecyclerViewAdapter(MainActivity mainInterface, Context context, List<Lesson> lesson, int classifyNum, int screenWidth, int screenHeight) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.lesson01 = lesson;
        this.classifyNum = classifyNum;//主页传过来的classifyNum
        this.mainInterface = mainInterface;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * The list kept from the constructor is emptied and refilled in place, so the caller's list
     * object is the one changed, then all rows are redrawn.
     */
    public void setLesson01(List<Lesson> lesson) {
        this.lesson01.clear();
        this.lesson01.addAll(lesson);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is given without attaching, so the root's layout_ attributes from the XML are applied.
        View inflate = inflater.inflate(R.layout.item_main1cardview, parent, false);
        Holder holder = new Holder(inflate);

        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        relativeLayout = (RelativeLayout) holder.itemView;
        mainitem_decorate_shadow = (ImageView) holder.itemView.findViewById(R.id.mainitem_decorate_shadow);
        mainitem_think_shadow = (ImageView) holder.itemView.findViewById(R.id.mainitem_think_shadow);
        // For classify 2, a position below ten shows its think drawable and hides the decorate
        // shadow; for example, position 3 shows mainitem_stressdec. Position ten or higher hides
        // the think image and shows the decorate shadow instead.
        if (classifyNum == 2) {
            mainitem_think_shadow.setVisibility(View.VISIBLE);
            if (position >= think.length) {
                mainitem_decorate_shadow.setVisibility(View.VISIBLE);
                mainitem_think_shadow.setVisibility(View.GONE);
            } else {
                mainitem_decorate_shadow.setVisibility(View.GONE);
                mainitem_think_shadow.setImageResource(think[position]);
            }
        }

        // With an empty list no listeners, text or image are set on the holder.
        if (lesson01 == null || lesson01.size() == 0) {
            return;
        } else {
            // The position is captured at bind time. The left-focus and refreshable update below
            // runs on both gaining and losing focus, before hasFocus is checked.
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (position == 0 ||position == 1){
                    CustomImageButton.refreshable = false;
                    // Only classify 0, 2 and 3 set a left target (IB1, IB2, IB3); any other value
                    // leaves the view's previous setting.
                    switch (classifyNum){
                        case 0:v.setNextFocusLeftId(R.id.custom_IB1);break;
                        case 2:v.setNextFocusLeftId(R.id.custom_IB2);break;
                        case 3:v.setNextFocusLeftId(R.id.custom_IB3);break;
                    }
                }else {
                    v.setNextFocusLeftId(View.NO_ID);
                    CustomImageButton.refreshable = true;
                }

                if (hasFocus) {
                    // From Lollipop on, translationZ lifts the card; on older versions the parent
                    // is laid out and redrawn so the 117% scale and the drawing order are applied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ViewCompat.animate(v).scaleX(1.17f).scaleY(1.17f).translationZ(1).start();
                    } else {
                        ViewCompat.animate(v).scaleX(1.17f).scaleY(1.17f).start();
                        ViewGroup parent = (ViewGroup) v.getParent();
                        parent.requestLayout();
                        parent.invalidate();
                    }
                    holder.tvItemMain.setTextColor(Color.parseColor("#ffffff"));
                    // The focused lesson's TV picture URL becomes the screen background.
                    mainInterface.setBackgroundDrawable(lesson01.get(position).getLesson_tv_pic_url());
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationZ(0).start();
                    } else {
                        ViewCompat.animate(v).scaleX(1f).scaleY(1f).start();
                    }
                    holder.tvItemMain.setTextColor(Color.parseColor("#ffffff"));
                    mainInterface.setBackgroundGone();
                }
            });
            // Clicking the card forwards to the picture's click listener, so both open the same
            // lesson list.
            holder.itemView.setOnClickListener(view -> {
                holder.ivItemMain.callOnClick();
            });
            holder.tvItemMain.setText(lesson01.get(position).getLesson_name());

            holder.ivItemMain.setOnClickListener(view -> {
                // The lesson list screen receives the lesson's id, name and short intro, plus this
                // adapter's classify number.
                Intent intent = new Intent(context, LessonListActivity.class);
                intent.putExtra("_id", lesson01.get(position).getId());
                intent.putExtra("lesson_name", lesson01.get(position).getLesson_name());
                intent.putExtra("lesson_short_intro", lesson01.get(position).getLesson_short_intro());
                intent.putExtra("classify", this.classifyNum);
                context.startActivity(intent);
            });
            // Glide shows the load drawable until the lesson picture arrives.
            Glide.with(context).load(lesson01.get(position).getLesson_tv_pic_url()).placeholder(R.drawable.load).into(holder.ivItemMain);
        }
    }

    @Override
    public int getItemCount() {
        return lesson01.size();
    }


    @Override
    public int onGetChildDrawingOrder(int childCount, int drawingIndex) {
        focusedChild = mainInterface.rvMain.getFocusedChild();
        focusViewIndex = mainInterface.rvMain.indexOfChild(focusedChild); //有焦点的view索引

        if (focusViewIndex != -1) { //判断是否有view获取了焦点
            if (focusViewIndex == drawingIndex) {
                focusid = drawingIndex; //有焦点 并等于当前View索引 把当前索引赋予 变量 以便当前View没有获取焦点的时候赋值给当前View索引
                return childCount - 1;  //把当前View索引赋予 最后渲染View
            } else if (drawingIndex == childCount - 1) {
                return focusid; //当前View 没有获取焦点 并渲染View为最后一个索引 则把之前保存的View 赋值给当前View
            }
        }
        return drawingIndex;
    }

    private RelativeLayout relativeLayout;
    /**
     * Finds the card's text and picture once per inflated item so rebinding reuses them.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        TextView tvItemMain;
        ImageView ivItemMain;


        public Holder(View itemView) {
            super(itemView);
            tvItemMain = (TextView) itemView.findViewById(R.id.mainitem_text);
            ivItemMain = (ImageView) itemView.findViewById(R.id.mainitem_pic);
        }
    }
}
