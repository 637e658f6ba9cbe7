/*
 * Shows the detail screen of one comprehensive lesson, chosen by an id from the intent, and lets
 * the user preview it, buy it or play its sub-lessons. onCreate binds the views, reads the id,
 * wires the click listeners and sets up an empty horizontal list. The data arrives later: each
 * onResume fetches the lesson bundle again, and onPause cancels a fetch that is still pending. The
 * response is parsed with Gson off the main thread and kept in lessonsResp, which the click
 * handlers read to choose between playing and buying. Whether the parent lesson can be played
 * decides whether the purchase controls are shown or focus goes to the sub-lesson list.
 */
package com.lanvonia.waketv.activity.lesson;

import sylanix.sdk.BaseSubscriber;
import sylanix.sdk.CommonDialogBuilder;
import sylanix.sdk.ComprehensiveLessonAdapter;
import sylanix.sdk.DensityUtils;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.LessonApi;
import sylanix.sdk.LessonIntroPopup;
import sylanix.sdk.PurchaseHelper;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.SpaceItemDecoration;
import sylanix.sdk.ToastUtils;
import sylanix.sdk.UserManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.resp.GetLessonsBResp;
import com.lanvonia.waketv.widget.FocusChangeLinearLayoutManager;
import com.zhy.autolayout.AutoLayoutActivity;

import rx.Subscription;

public class ComprehensiveDetailActivity extends AutoLayoutActivity
        implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.btn_try)
    Button btnTry;
    @BindView(R.id.img_background)
    ImageView imgBackground;
    @BindView(R.id.img_comprehensive_trainer_icon)
    ImageView imgComprehensiveTrainerIcon;
    @BindView(R.id.layout_buy)
    LinearLayout layoutBuy;
    @BindView(R.id.comprehensive_mainview)
    View mainView;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.tv_comprehensive_introduce)
    TextView tvComprehensiveIntroduce;
    @BindView(R.id.tv_lesson_price)
    TextView tvLessonPrice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Read from the "lessonID" extra. A value of 0 means the id is missing, and the screen closes.
     */
    private long lessonId;
    /**
     * Last parsed response. It stays null until the first fetch succeeds, and onClick and
     * onItemClick dereference it.
     */
    private GetLessonsBResp lessonsResp;
    /**
     * Handle of the latest fetch, kept so that onPause can cancel it.
     */
    private Subscription lessonsSubscription;
    private ComprehensiveLessonAdapter adapter;
    private LessonIntroPopup descriptionPopup;
    /**
     * Full description and its cut form. The focus listener reads shortDescription's length to
     * place the highlight.
     */
    String description = "";
    String shortDescription = "";

    /**
     * Puts the id under the same "lessonID" key that readIntent reads back.
     */
    public static void start(Context context, long lessonId) {
        Intent intent = new Intent(context, ComprehensiveDetailActivity.class);
        intent.putExtra("lessonID", lessonId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_comprehensive_detail);
        ButterKnife.bind(this);
        // finish() does not return early, so the listeners and the list are still set up even when
        // readIntent has found no id.
        readIntent();
        initListeners();
        initRecycler();
    }

    private void initRecycler() {
        // Starts with no rows; setNewData fills it after each successful fetch.
        adapter = new ComprehensiveLessonAdapter(R.layout.item_comprehensive, null);
        adapter.setOnItemClickListener(this);
        // An orientation of 0 is horizontal for a LinearLayoutManager, and false keeps the layout
        // unreversed.
        recycle.setLayoutManager(new FocusChangeLinearLayoutManager(this, 0, false));
        recycle.setAdapter(adapter);
        // Puts a 10 dp gap, converted to pixels for this screen's density, between the items.
        recycle.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(this, 10), 0));
    }

    private void initListeners() {
        btnTry.setOnClickListener(this);
        layoutBuy.setOnClickListener(this);
    }

    private void showLesson() {
        // Nothing is drawn until the response carries both the parent lesson and its sub-lesson
        // list.
        if (lessonsResp != null && lessonsResp.lesson != null && lessonsResp.lessonBList != null) {
            Glide.with(this).load(lessonsResp.lesson.getLesson_big_url()).placeholder(R.drawable.default_pic_detail)
                    .centerCrop().crossFade().into(imgBackground);
            tvTitle.setText(lessonsResp.lesson.getLesson_name());
            // The same big image URL feeds both the background and the trainer icon.
            Glide.with(this).load(lessonsResp.lesson.getLesson_big_url()).placeholder(R.drawable.default_pic_detail)
                    .centerCrop().crossFade().into(imgComprehensiveTrainerIcon);
            showIntroduce();
            // The price is boxed as a Double and printed through %s, so a price of 99 shows as
            // 99.0 after the fixed prefix character.
            tvLessonPrice.setText(String.format("\u00a5%s", Double.valueOf(lessonsResp.lesson.getLesson_sale_price())));
            // A playable lesson hides the try and buy controls and gives focus to the list;
            // otherwise both controls are shown and the buy area takes focus, for remote
            // navigation.
            if (lessonsResp.lesson.isCanPlay()) {
                btnTry.setVisibility(View.GONE);
                layoutBuy.setVisibility(View.GONE);
                recycle.requestFocus();
            } else {
                btnTry.setVisibility(View.VISIBLE);
                layoutBuy.setVisibility(View.VISIBLE);
                layoutBuy.requestFocus();
            }
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the screen's state is rebuilt each time it comes back to the
        // foreground.
        loadLessons(lessonId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A request still pending is dropped; the next onResume asks again.
        if (lessonsSubscription != null && !lessonsSubscription.isUnsubscribed()) {
            lessonsSubscription.unsubscribe();
        }
    }

    private void readIntent() {
        lessonId = getIntent().getLongExtra("lessonID", 0L);
        // getLongExtra returns the default 0 when the extra is absent, so a missing id shows an
        // error toast and closes the screen.
        if (lessonId == 0L) {
            ToastUtils.showShortSafe("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            finish();
        }
    }

    private void loadLessons(long id) {
        // The request runs on the IO scheduler, the JSON string is mapped to GetLessonsBResp, and
        // the result is delivered on the main thread.
        lessonsSubscription = LessonApi.getLessonsB(String.valueOf(id)).compose(RxTransformers.subscribeOnIo())
                .map(s -> (GetLessonsBResp) GsonProvider.gson.fromJson(s, GetLessonsBResp.class))
                .compose(RxTransformers.observeOnMain()).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((GetLessonsBResp) o);
            }

            public void handleResponse(GetLessonsBResp resp) {
                // Stored before showLesson runs, because showLesson and showIntroduce read the
                // field rather than taking a parameter.
                ComprehensiveDetailActivity.this.lessonsResp = resp;
                ComprehensiveDetailActivity.this.showLesson();
                ComprehensiveDetailActivity.this.adapter.setParentLesson(resp.lesson);
                ComprehensiveDetailActivity.this.adapter.setNewData(resp.lessonBList);
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch shows an error toast and closes the screen rather than leaving it
                // empty.
                super.onError(e);
                ToastUtils.showShortSafe("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                ComprehensiveDetailActivity.this.finish();
            }
        });
    }

    // Long descriptions are cut to 45 characters; the trailing "more" text is highlighted on focus and opens the full text on click
    private void showIntroduce() {
        // Example: a description of 60 characters is cut to its first 45 characters, then four
        // dots and a two-character suffix are added, giving 51 characters.
        description = lessonsResp.lesson.lesson_description;
        if (description.length() > 45) {
            shortDescription = description.substring(0, 45);
            shortDescription = shortDescription + "....\u66f4\u591a";
            // The text is focusable only when it was cut, so the remote can reach it to open the
            // full text.
            tvComprehensiveIntroduce.setFocusable(true);
            SpannableString spannable = new SpannableString(shortDescription);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_green));
            spannable.removeSpan(colorSpan);
            tvComprehensiveIntroduce.setText(spannable);
            tvComprehensiveIntroduce.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // The range from length minus 2 to length covers just the two-character
                        // suffix, which is 49 to 51 in the 60-character example.
                        spannable.setSpan(colorSpan, ComprehensiveDetailActivity.this.shortDescription.length() - 2,
                                ComprehensiveDetailActivity.this.shortDescription.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ComprehensiveDetailActivity.this.tvComprehensiveIntroduce.setText(spannable);
                    } else {
                        spannable.removeSpan(colorSpan);
                        ComprehensiveDetailActivity.this.tvComprehensiveIntroduce.setText(spannable);
                    }
                }
            });
            tvComprehensiveIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup gets the full description from the response, not the cut text.
                    ComprehensiveDetailActivity.this.showDescriptionPopup(
                            ComprehensiveDetailActivity.this.lessonsResp.lesson.lesson_description);
                }
            });
        } else {
            // Short text can't take focus, so it never gets the popup listeners.
            tvComprehensiveIntroduce.setFocusable(false);
            tvComprehensiveIntroduce.setText(description);
        }
    }

    private void showDescriptionPopup(String text) {
        // Building the LessonIntroPopup is all this method does; it is given mainView, this
        // activity and the text.
        descriptionPopup = new LessonIntroPopup(mainView, this, text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The try button opens a preview of the parent lesson. The buy area starts a purchase, or
        // sends the user to log in first.
        if (id != R.id.btn_try) {
            if (id == R.id.layout_buy) {
                if (UserManager.getInstance().isLogin()) {
                    // The product is always built from the parent lesson, not from a sub-lesson.
                    PurchaseHelper.buy(this, Product.from(lessonsResp.lesson));
                } else {
                    LoginActivity.start((Context) this);
                }
            }
        } else {
            VideoPlayerActivity.launch(this, lessonsResp.lesson, VideoPlayerActivity.TYPE_PREVIEW);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // The clicked row is read from the adapter's own data at the given position.
        Lesson lesson = (Lesson) quickAdapter.getData().get(position);
        // Uses the parent lesson's playable flag, not the flag of the clicked sub-lesson.
        if (lessonsResp.lesson.isCanPlay()) {
            // Tags the sub-lesson object held in the adapter's data before it is passed to the
            // full player.
            lesson.lesson_category = Lesson.CATEGORY_COMPREHENSIVE;
            VideoPlayerActivity.launch(this, lesson, VideoPlayerActivity.TYPE_FULL);
        } else {
            // A locked sub-lesson opens a cancelable dialog whose positive button repeats the
            // buy-area logic for the parent lesson.
            new CommonDialogBuilder(this).setCancelable(true)
                    .setMessage("\u8be5\u8bfe\u7a0b\u4e3a\u6536\u8d39\u8bfe\u7a0b\n\u8d2d\u4e70\u540e\u53ef\u89c2\u770b\u672c\u7cfb\u5217\u5168\u90e8\u8bfe\u7a0b")
                    .setNegativeButton("\u7a0d\u540e\u8d2d\u4e70", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("\u53bb\u8d2d\u4e70", (dialog, which) -> {
                if (UserManager.getInstance().isLogin()) {
                    PurchaseHelper.buy(this, Product.from(lessonsResp.lesson));
                } else {
                    LoginActivity.start((Context) this);
                }
                dialog.dismiss();
            }).show();
        }
    }
}
