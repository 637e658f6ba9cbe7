/*
 * Shows one lesson plan on a TV screen: it reads a lesson id from the launching intent, fetches
 * the plan and its sub-lessons on every resume, and fills in the title, description, artwork,
 * period count and a horizontal list of sub-lessons. Login state, price and playability decide
 * which of the preview, buy and start controls appear. On the start path, setPlanStartButton sets
 * planState, which the list adapter receives and the click handlers read. Starting a plan that has
 * no start time opens a time picker; the chosen time is reported to the server and the screen
 * reloads. Playback, purchase and login are handed to other screens or helpers.
 */
package com.lanvonia.waketv.activity.lesson;

import sylanix.sdk.ApiObserver;
import sylanix.sdk.ApiRequests;
import sylanix.sdk.CommonDialogBuilder;
import sylanix.sdk.DensityUtils;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.LessonIntroPopup;
import sylanix.sdk.LoadingDialog;
import sylanix.sdk.PlanLessonAdapter;
import sylanix.sdk.PurchaseHelper;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.SpaceItemDecoration;
import sylanix.sdk.TimePickerPopup;
import sylanix.sdk.TimeUtils;
import sylanix.sdk.ToastUtils;
import sylanix.sdk.UserManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.TimeBean;
import com.lanvonia.waketv.bean.resp.GetLessonsBResp;
import com.lanvonia.waketv.bean.user.DateItem;
import com.lanvonia.waketv.widget.FocusChangeLinearLayoutManager;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改日期时间 onSelected(TimeBean timeBean)
 * 点击Item onItemClick(View view, int position)
 */

public class PlanDetailActivity extends AutoLayoutActivity implements PlanLessonAdapter.ItemClickListener,
        PlanLessonAdapter.LessonFocusListener,TimePickerPopup.OnTimeSelectListener,View.OnClickListener{
    LoadingDialog loadingDialog;
    //选中的日期的时间
    private long selectedTime;
    /**
     * Root view used as the anchor for the description popup and the time picker.
     */
    private View mainView;

    private RelativeLayout buttonLayout;

    private ImageView bgImage;
    private TextView titleText;
    private ImageView picImage;
    private TextView introText;
    private Button previewButton;
    private LinearLayout openButtonLayout;
    private Button startButton;
    private RecyclerView detailList;
    private TextView totalNumText;
    private TextView lessonIntroText;
    private TextView priceText;
    private TextView moreText;
    /**
     * 0 means no start time is set, 1 means the start time has passed, and 2 means it lies in the
     * future. Only setPlanStartButton changes it.
     */
    private int planState = 0;//计划状态

    private LinearLayoutManager layoutManager;

    private PlanLessonAdapter adapter;
    /**
     * The same list instance is cleared and refilled on each load, so the adapter always gets the
     * latest sub-lessons.
     */
    private List<Lesson> lessons = new ArrayList<>();
    /**
     * 0 marks a missing extra and closes the screen in readLessonId.
     */
    private long lessonId;
    private Lesson lesson;
    List<DateItem> dateItems = new ArrayList<>();
    int selectedDateIndex = 0;

    /**
     * The extra key must match the one read in readLessonId.
     */
    public static void start(Context context, long lessonId) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("lessonID", lessonId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        ButterKnife.bind(this);
        Logger.d((Object) "onCreate");
        // finish() does not return early from onCreate, so initViews still runs when the id is
        // missing.
        readLessonId();
        initViews();
    }

    private void readLessonId() {
        lessonId = getIntent().getLongExtra("lessonID", 0);
        if (lessonId == 0) {
            ToastUtils.showShortSafe("数据加载失败，请稍后重试");
            finish();
        }
    }

    private void initViews() {
        mainView = findViewById(R.id.mainView);
        bgImage = findViewById(R.id.plan_detail_bg);
        buttonLayout = findViewById(R.id.btn_layout);
        titleText = findViewById(R.id.plan_title);
        picImage = findViewById(R.id.plan_pic);
        introText = findViewById(R.id.plan_intro);
        previewButton = findViewById(R.id.priview_btn);
        openButtonLayout = findViewById(R.id.open_btn1);
        startButton = findViewById(R.id.startPlan);
        totalNumText = findViewById(R.id.lessonBtotalNum);
        lessonIntroText = findViewById(R.id.lessonIntro);
        priceText = findViewById(R.id.tv_lesson_price1);
        moreText = findViewById(R.id.moreBtn);
        previewButton.setOnClickListener(this);
        openButtonLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        detailList = findViewById(R.id.rv_detail);
        layoutManager
                = new FocusChangeLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        detailList.setLayoutManager(layoutManager);
        // The first argument is 2 dp converted to pixels for the current screen density.
        detailList.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(this, 2), 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not just once, means a purchase or login done on another
        // screen shows up when the user returns.
        loadLessons(lessonId);
    }

    private void loadLessons(long lId) {
        // The response is unwrapped, parsed from JSON into GetLessonsBResp, and then delivered on
        // the main thread, which is why onNext can touch views directly.
        ApiRequests.fetchLessonDetail(String.valueOf(lId))
                .compose(RxTransformers.unwrapNewApiResp())
                .map(s -> GsonProvider.gson.fromJson(s, GetLessonsBResp.class))
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<GetLessonsBResp>() {
                    @Override
                    public void onNext(GetLessonsBResp getLessonsBResp) {
                        // showLessonInfo must run before setupAdapter, because it may set
                        // planState through setPlanStartButton, and the adapter copies planState
                        // when it is built.
                        lesson = getLessonsBResp.lesson;
                        lessons.clear();
                        lessons.addAll(getLessonsBResp.lessonBList);
                        showLessonInfo();
                        setupAdapter();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                    }
                });
    }

    private void saveStartTime(TimeBean timeBean) {
        // Date.getTime() is in milliseconds and the server call takes seconds, so
        // 1,700,000,000,000 ms is sent as 1,700,000,000. This needs lesson to be loaded already.
        ApiRequests.reportTrainStart(timeBean.resultDate.getTime()/1000, lesson.getId())
                .compose(RxTransformers.unwrapApiResp())
                .compose(RxTransformers.ioToMain())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        ToastUtils.showShortSafe("设置时间成功");
                        // The reload fetches the new plan start time, so the button text and
                        // planState update.
                        loadLessons(lessonId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShortSafe("设置时间失败，请重试~");
                    }
                });
    }

    private void setupAdapter() {
        // A new adapter is built on every load so it gets the current lesson and planState.
        adapter = new PlanLessonAdapter(this, lesson, planState, lessons, lessonId, this);
        adapter.setOnItemClickListener(this);
        detailList.setAdapter(adapter);
    }

    private void showLessonInfo() {
        buttonLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(lesson.getLesson_name())) {
            titleText.setText(lesson.getLesson_name());
        }
        if (!TextUtils.isEmpty(lesson.lesson_description)) {
            setupDescription();
        }
        if (lessons != null) {
            // For 12 sub-lessons this shows "（共12期）".
            totalNumText.setText("（共" + String.valueOf(lessons.size()) + "期）");
        }
        // The same large image fills the foreground picture, with a placeholder, and the
        // background, without one.
        Glide.with(this).load(lesson.getLesson_big_url()).asBitmap().centerCrop().placeholder(R.drawable.default_pic_detail).into(picImage);
        Glide.with(this).load(lesson.getLesson_big_url()).asBitmap().centerCrop().into(bgImage);
        if (UserManager.getInstance().isLogin()) {
            // A logged-in user gets the start path if the lesson is playable or free (price zero
            // or below). Otherwise the preview and buy controls show with the price.
            if (lesson.isCanPlay() || lesson.getLesson_sale_price() <= 0) {
                setPlanStartButton();
            } else {
                previewButton.setVisibility(View.VISIBLE);
                priceText.setText("¥" + lesson.getLesson_sale_price());
                openButtonLayout.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
            }
        } else {
            // A logged-out user on a free lesson sees the start button without setPlanStartButton,
            // so its text and planState keep their earlier values.
            if (lesson.getLesson_sale_price() <= 0) {
                previewButton.setVisibility(View.GONE);
                openButtonLayout.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
            } else {
                previewButton.setVisibility(View.VISIBLE);
                openButtonLayout.setVisibility(View.VISIBLE);
                priceText.setText("¥" + lesson.getLesson_sale_price());
                startButton.setVisibility(View.GONE);
            }
        }
        // Moves D-pad focus to whichever main action is visible.
        if (startButton.getVisibility() == View.VISIBLE) {
            startButton.requestFocus();
        } else {
            openButtonLayout.requestFocus();
        }
    }

    //描述截取
    String fullDescription = "";
    String shortDescription = "";
    private void setupDescription() {
        fullDescription = lesson.lesson_description;
        // Text over 45 characters is cut to 45 and gets the 6-character "....更多" marker. A
        // 60-character description becomes 51 characters.
        if (fullDescription.length() > 45) {
            shortDescription = fullDescription.substring(0, 45);
            shortDescription = shortDescription+"....更多";
            // Made focusable so the D-pad can reach it and a click opens the full text.
            introText.setFocusable(true);
            SpannableString spannable = new SpannableString(shortDescription);
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
                    .getColor(R.color.app_green));
            spannable.removeSpan(colorSpan);
            introText.setText(spannable);

            introText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // While focused, the last two characters ("更多") turn green. For a
                        // 51-character string the span covers 49 to 51.
                        spannable.setSpan(colorSpan, shortDescription
                                .length() - 2, shortDescription.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        introText.setText(spannable);
                    } else {
                        spannable.removeSpan(colorSpan);
                        introText.setText(spannable);
                    }
                }
            });

            introText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup shows the full description, not the cut-down text.
                    showDescPopup(lesson.lesson_description);
                }
            });
        } else {
            // Short descriptions are shown whole and can't take focus, so there is nothing to
            // expand.
            introText.setFocusable(false);
            introText.setText(fullDescription);
        }
    }

    private LessonIntroPopup descPopup;
    private void showDescPopup(String desc) {
        // The reference is kept so onKeyDown can dismiss the popup.
        descPopup = new LessonIntroPopup(mainView, this, desc);
    }
    private void setPlanStartButton() {
        previewButton.setVisibility(View.GONE);
        openButtonLayout.setVisibility(View.GONE);
        // The start time is in seconds, so it is multiplied by 1000 to compare with the clock in
        // milliseconds. A value above zero means the user has set a start time.
        if (lesson.u_lesson_training_plan_start_at > 0) {
            if (System.currentTimeMillis() >= lesson.u_lesson_training_plan_start_at * 1000) {
                startButton.setText("开始计划");
                planState = 1;
            } else {
                startButton.setText("开始计划时间" + TimeUtils.formatChineseMonthDay(lesson.u_lesson_training_plan_start_at));
                planState = 2;
            }
        } else {
            planState = 0;
            startButton.setText("开始计划");
        }
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLessonFocus(String description, long timestamp) {
        // An empty description leaves the previous intro text in place.
        if (!TextUtils.isEmpty(description)) {
            lessonIntroText.setText(description);
        }

        this.selectedTime = timestamp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key dismisses an open description popup, and the key is still passed on to super.
        if (descPopup != null && descPopup.isShowing()) {
            descPopup.dismiss();
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Moving up toward the buttons clears the sub-lesson intro.
                lessonIntroText.setText("");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.priview_btn:
                // Preview needs no login check.
                VideoPlayerActivity.launch(this, lesson, VideoPlayerActivity.TYPE_PREVIEW);
                break;
            case R.id.open_btn1:
                if (UserManager.getInstance().isLogin()) {
                    // After a purchase, returning to this screen runs onResume, which reloads the
                    // lesson's playability.
                    PurchaseHelper.buy(this, Product.from(lesson));
                } else {
                    LoginActivity.start((Context) this);
                }
                break;
            case R.id.startPlan:
                if (UserManager.getInstance().isLogin()) {
                    onStartClicked();
                } else {
                    LoginActivity.start((Context) this);
                }
                break;
        }
    }

    private void onStartClicked() {
        // Nothing happens for a lesson that can't be played. If a start time exists, playback
        // starts; otherwise the time picker opens.
        if (lesson.isCanPlay()) {
            if (lesson.u_lesson_training_plan_start_at > 0) {
                startPlanPlayback();
            } else {
                initTimePicker();
            }
        }
    }

    private void startPlanPlayback() {
        // Only a plan that has already started plays from here. A future start (state 2) shows a
        // toast instead.
        if (planState == 1) {
            // The plan day is 1-based and maps to index day − 1, clamped to the last sub-lesson.
            // On day 4 with 3 sub-lessons, 4 ≥ 3 gives index 2. On day 2, the index is 1.
            int lessonIndex = calcPlanDay();
            int index = 0;
            if (lessonIndex >= lessons.size()) {
                index = lessons.size() - 1;
            } else {
                index = lessonIndex - 1;
            }
            VideoPlayerActivity.launch(this, lessons.get(index), VideoPlayerActivity.TYPE_FULL);
        } else {
            ToastUtils.showShortSafe("请到手机端修改计划时间~");
        }
    }

    private int calcPlanDay() {
        // The start time in seconds is turned into milliseconds. Integer division by 86,400,000 ms
        // per day counts whole days: 3 days 5 hours gives 3, so the day is 4.
        long gap = System.currentTimeMillis() - lesson.u_lesson_training_plan_start_at * 1000;
        return (int) (gap / 86400000L) + 1;
    }

    @Override
    public void onItemClick(View v, int position) {
        // An unplayable lesson offers purchase. In states 1 and 2 the clicked item plays directly.
        // In state 0 the user is asked to start the plan first.
        if (!lesson.isCanPlay()) {
            showBuyDialog();
        } else {
            if (this.planState == 1) {
                playLesson(position);
            } else if (this.planState == 2) {
                playLesson(position);
            } else {
                showStartDialog();
            }
        }
    }

    private void playLesson(int position) {
        int lessonIndex = calcPlanDay();
        Lesson lessonP = lessons.get(position);
        // This tags the shared list element itself, so the category stays on it until the next
        // reload replaces the list.
        lessonP.lesson_category = Lesson.CATEGORY_PLAN;
        VideoPlayerActivity.launch(this, lessonP, VideoPlayerActivity.TYPE_FULL);
    }

    private void showBuyDialog() {
        // Cancelable confirmation: the negative button only closes it, and the positive button
        // buys or, when logged out, opens login.
        final CommonDialogBuilder builder = new CommonDialogBuilder(this);
        builder.setCancelable(true)
                .setMessage("您未购买此计划\n购买后可全平台永久观看此课程")
                .setNegativeButton("稍后购买", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .setPositiveButton("去购买", (dialogInterface, i) -> {
                    if (UserManager.getInstance().isLogin()) {
                        PurchaseHelper.buy(this, Product.from(lesson));
                    } else {
                        LoginActivity.start((Context) this);
                    }
                    dialogInterface.dismiss();
                }).show();
    }

    private void showStartDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder(this);
        builder.setCancelable(true)
                .setMessage("尚未开始此习练\n选择“开始计划”开启您的精彩之旅")
                .setNegativeButton("再想想", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .setPositiveButton("开始计划", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Logged-in users go on to pick a start time, and the dialog closes in
                        // either case.
                        if (UserManager.getInstance().isLogin()) {
                            initTimePicker();
                        } else {
                            LoginActivity.start((Context) PlanDetailActivity.this);
                        }
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Only initTimePicker creates it. onSelected dismisses it, so a selection must come from a
     * picker made there.
     */
    private TimePickerPopup timePicker;

    @Override
    public void onSelected(TimeBean timeBean) {
        //向后台提交时间
        saveStartTime(timeBean);

        // The dismiss happens at once. The server result arrives later through saveStartTime's
        // observer.
        timePicker.dismiss();
    }

    private void initTimePicker() {
        // This activity is passed both as a context and as the OnTimeSelectListener that receives
        // onSelected.
        timePicker = new TimePickerPopup(mainView, this, this);
    }

}
