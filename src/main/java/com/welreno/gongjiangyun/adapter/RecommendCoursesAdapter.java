/*
 * Binds recommended course records into cards with a title, a learner count and a cover image
 * shown twice: once plainly and once blurred as the backdrop. The cover is fetched as a 200×200
 * bitmap on an io thread and delivered on the main thread. coverLoads tracks the pending load for
 * each holder, so binding a reused holder cancels its earlier load.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.Course;
import com.welreno.gongjiangyun.utils.BitmapUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendCoursesAdapter extends BaseQuickAdapter<Course.RecordsBean, BaseViewHolder> {
    private Context context;
    /**
     * Pending cover load per view holder. An entry lasts from onSubscribe until onNext or onError,
     * or until convert disposes it because the holder is bound again.
     */
    private final Map<BaseViewHolder, Disposable> coverLoads = new HashMap<>();

    public RecommendCoursesAdapter(Context context, List<Course.RecordsBean> data) {
        super(R.layout.view_recommendcourses, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Course.RecordsBean bean) {
        // Disposing the earlier load stops a late bitmap from the previous item being drawn into
        // this reused holder.
        Disposable previous = coverLoads.remove(baseViewHolder);
        if (previous != null) {
            previous.dispose();
        }
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                try {
                    // get() blocks until Glide finishes, which is why the work runs on
                    // Schedulers.io(). Any failure is sent to onError through tryOnError instead
                    // of escaping the emitter.
                    Bitmap bitmap = Glide.with(context).asBitmap().load(bean.getCoverImg()).submit(200, 200).get();
                    emitter.onNext(bitmap);
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs during subscribe() on the binding thread, so the entry is
                // stored before any result can arrive.
                coverLoads.put(baseViewHolder, d);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                coverLoads.remove(baseViewHolder);
                GlideUtils.loadBitmapImg(context, bitmap, (ImageView) baseViewHolder.getView(R.id.img_logo), 8);
                //高斯模糊处理当前bitmap
                Bitmap gsBmp = BitmapUtils.rsBlur(context,bitmap,10,8);
                GlideUtils.loadBitmapImg(context,gsBmp,(ImageView) baseViewHolder.getView(R.id.img_bg),8);
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the tracking entry is dropped; both image views keep whatever
                // they last showed.
                coverLoads.remove(baseViewHolder);
            }

            @Override
            public void onComplete() {

            }
        });

        // Text is set at once, without waiting for the image.
        baseViewHolder.setText(R.id.tv_title,bean.getCourseDescription());
        baseViewHolder.setText(R.id.tv_count,bean.getWatchNum()+"人学习");
    }
}
