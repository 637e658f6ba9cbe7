/*
 * Lists the lessons of one category in a horizontal RecyclerView and shows the cached login state
 * in the header. onCreate reads the category id, classify number, name and short intro from the
 * Intent, binds the views, and init creates the adapter over an empty list before requesting the
 * lessons. The response replaces the list contents in place. The activity is passed to the
 * adapter, and setBackgroundDrawable and set2InterfaceBg are public so the background can be
 * changed from outside this class. onResume reads the user cache again each time, so returning
 * from login or the user center refreshes the avatar, nickname and login/logout icons.
 * onFocusChange shows or hides two divider lines depending on which icon holds focus.
 */
package com.lanvonia.waketv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.adapter.SecondaryInterfaceRecyclerViewAdapter;
import com.lanvonia.waketv.api.ApiSubscriber;
import com.lanvonia.waketv.api.GsonProvider;
import com.lanvonia.waketv.api.RxHelper;
import com.lanvonia.waketv.api.WakeApi;
import com.lanvonia.waketv.bean.Lesson;
import com.lanvonia.waketv.bean.resp.GetLessonsBResp;
import com.lanvonia.waketv.bean.resp.UserDetailResp;

import java.util.ArrayList;
import java.util.List;

public class LessonListActivity extends AppCompatActivity implements View.OnFocusChangeListener {
    private TextView lesson_nameTextView;
    private TextView lesson_short_introTextView;
    private double logoutcode2;
    private long id;
    private String nickname;

    private ImageView headRoundPic2;
    private TextView name2TextView;
    private ImageView midLogin2;
    private ImageView midLogout2;
    private RelativeLayout layoutSecondary;
    private ImageView rightLineiv2;
    private ImageView leftLineiv2;
    private List<Lesson> lessonList2;
    public RecyclerView rvMain2;
    private SecondaryInterfaceRecyclerViewAdapter adapter02;
    private String u_icon_url;
    private ImageView imageBg2;
    private LinearLayoutManager linearLayoutManager;
    private String token;
    private long lesson_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Defaults are -1 for a missing id and 100 for a missing classify number; both are passed
        // on to the adapter and the request.
        lesson_id = getIntent().getLongExtra("_id", -1);
        int classifyNum =getIntent().getIntExtra("classify", 100);
        String lesson_name= getIntent().getStringExtra("lesson_name");
        String lesson_short_intro = getIntent().getStringExtra("lesson_short_intro");
        layoutSecondary = (RelativeLayout) findViewById(R.id.secondary_layout);
        imageBg2 = (ImageView) findViewById(R.id.image_bg2);
        rvMain2 = (RecyclerView) findViewById(R.id.rv_main2);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMain2.setLayoutManager(linearLayoutManager);
        lesson_nameTextView= (TextView) findViewById(R.id.Main2_tv);
        lesson_nameTextView.setText(lesson_name);
        lesson_short_introTextView= (TextView) findViewById(R.id.lesson_short_intro);
        lesson_short_introTextView.setText(lesson_short_intro);
        headRoundPic2 = (ImageView) findViewById(R.id.main2_headportrait_pic);
        name2TextView = (TextView) findViewById(R.id.main2_nickname);
        midLogin2 = (ImageView) findViewById(R.id.login2);
        midLogout2 = (ImageView) findViewById(R.id.logout2);
        // Clears focus on the login and logout icons so they do not start focused.
        midLogin2.clearFocus();
        midLogout2.clearFocus();
        init(lesson_id,classifyNum);
        findViewById(R.id.login2).setOnFocusChangeListener(this);
        findViewById(R.id.logout2).setOnFocusChangeListener(this);
    }
    private void init(long lessona_id, int classifyNum) {
        lessonList2 = new ArrayList<>();
        adapter02 = new SecondaryInterfaceRecyclerViewAdapter(this, this, lessonList2,classifyNum,lessona_id);
        // The adapter also supplies the order in which the RecyclerView draws its children.
        rvMain2.setChildDrawingOrderCallback(adapter02);
        rvMain2.setAdapter(adapter02);
        getlessons(lessona_id);

    }
    private void getlessons(long lessonaId) {
        // The category id is sent as a string; handleResp yields the raw body, which Gson maps to
        // GetLessonsBResp.
        WakeApi.getLessonsByCagetory(String.valueOf(lessonaId)).compose(RxHelper.<String>handleResp())
                .map(s -> GsonProvider.gson.fromJson(s, GetLessonsBResp.class)).
                compose(RxHelper.applySchedulers())
                .subscribe(new ApiSubscriber<GetLessonsBResp>() {
                    @Override
                    public void onNext(GetLessonsBResp resp) {
                        // The list is cleared and refilled rather than replaced, because the
                        // adapter holds this same list instance; a new list would leave the
                        // adapter showing the old data.
                        lessonList2.clear();
                        lessonList2.addAll(resp.lessonbs);
                        adapter02.notifyDataSetChanged();
                    }
                });
    }

    public void logIn2(View view) {
        Intent intent = new Intent(this, LoginActivity_2.class);
        // Request code 2; the header is refreshed in onResume when this activity returns to the
        // front.
        startActivityForResult(intent, 2);
    }
    @Override
    public void onFocusChange(View view, boolean onFocus) {
        // Either icon gaining focus hides both lines; logout losing focus shows only the right
        // line; every other case, such as login losing focus, shows both.
        if (view.getId() == R.id.login2 && onFocus) {
            rightLineiv2.setVisibility(View.INVISIBLE);
            leftLineiv2.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.logout2 && onFocus) {
            rightLineiv2.setVisibility(View.INVISIBLE);
            leftLineiv2.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.logout2 && !onFocus) {
            rightLineiv2.setVisibility(View.VISIBLE);
            leftLineiv2.setVisibility(View.INVISIBLE);
        } else {
            rightLineiv2.setVisibility(View.VISIBLE);
            leftLineiv2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The line views are looked up here rather than in onCreate, and onFocusChange uses these
        // fields.
        rightLineiv2 = (ImageView) findViewById(R.id.main2RightLine);
        leftLineiv2 = (ImageView) findViewById(R.id.main2LeftLine);

        UserDetailResp userInfoByCache = BaseApplication.userHelper.getUserInfoByCache();
        // Logged out: hide nickname and avatar and show only the login icon.
        if (!userInfoByCache.isLogin()){
            name2TextView.setVisibility(View.INVISIBLE);
            headRoundPic2.setVisibility(View.INVISIBLE);
            midLogin2.setVisibility(View.VISIBLE);
            midLogout2.setVisibility(View.INVISIBLE);
        }else {
            // Logged in: keep the user's id, token, nickname and avatar URL from the cache, then
            // show nickname and avatar and swap to the logout icon.
            id=userInfoByCache.user.id;
            token=userInfoByCache.token;
            nickname=userInfoByCache.user.nickname;
            u_icon_url=userInfoByCache.user.u_icon_url;
            headRoundPic2 = (ImageView) findViewById(R.id.main2_headportrait_pic);
            name2TextView = (TextView) findViewById(R.id.main2_nickname);
            midLogin2 = (ImageView) findViewById(R.id.login2);
            midLogout2 = (ImageView) findViewById(R.id.logout2);
            name2TextView.setVisibility(View.VISIBLE);
            headRoundPic2.setVisibility(View.VISIBLE);
            name2TextView.setText(nickname);
            Glide.with(this).load(u_icon_url).into(headRoundPic2);
            midLogin2.setVisibility(View.INVISIBLE);
            midLogout2.setVisibility(View.VISIBLE);
            // The left line is hidden, matching what onFocusChange does when the logout icon loses
            // focus.
            leftLineiv2.setVisibility(View.INVISIBLE);
        }
    }

    public void logout2(View view) {
        // The logout icon opens the user center and tags the call as coming from the lesson list.
        UserCenterActivity.start(this, UserCenterActivity.From.LESSON_LIST_USER_CENTER);
    }

    public void setBackgroundDrawable(String url){
        Glide.with(this).load(url).centerCrop().into(imageBg2);
    }

    public void set2InterfaceBg() {
        layoutSecondary.setBackgroundResource(R.drawable.interface2_audiobg);
    }
}
