/*
 * Binds each period of a camp into one list row: its title, its duration between # marks, a
 * centre-cropped picture with a placeholder while it loads, and a lock. The lock depends only on
 * the parent lesson, not on the period itself, so rows bound before setParentLesson is called keep
 * the lock until they are bound again.
 */
package sylanix.sdk;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.Lesson;

import java.util.List;

/**
 * The periods of a comprehensive camp: picture, name and length of each; a lock shows on every
 * period while the camp (the parent lesson) is not bought.
 */
public class ComprehensiveLessonAdapter extends BaseQuickAdapter<Lesson, BaseViewHolder> {
    /**
     * Null until setParentLesson is called; null counts as not bought.
     */
    private Lesson parentLesson;

    public ComprehensiveLessonAdapter(int layoutResId, List<Lesson> data) {
        super(layoutResId, data);
    }

    public void setParentLesson(Lesson parentLesson) {
        this.parentLesson = parentLesson;
    }

    @Override
    protected void convert(BaseViewHolder helper, Lesson item) {
        helper.setText(R.id.item_comprehensive_title, item.getLesson_name())
                .setText(R.id.item_comprehensive_time, "#  " + TimeUtils.formatChineseDuration(item.getLesson_time_amount()) + "  #");
        Glide.with(helper.itemView.getContext()).load(item.getLesson_medium_url()).centerCrop()
                .placeholder(R.drawable.default_pic_item).into((ImageView) helper.getView(R.id.item_comprehensive_pic));
        // Example: a null parent or isCanPlay false gives VISIBLE on every row; isCanPlay true
        // gives GONE on every row.
        helper.getView(R.id.item_comprehensive_lock)
                .setVisibility(parentLesson != null && parentLesson.isCanPlay() ? View.GONE : View.VISIBLE);
    }
}
