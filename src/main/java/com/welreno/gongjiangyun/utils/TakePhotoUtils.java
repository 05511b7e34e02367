/*
 * Shows a chooser dialog with options to view the current image, take a photo or pick from the
 * gallery, and reports the outcome to PhotoBack. The camera and gallery options both go through
 * startSelect, which sets the Glide engine and compression and then launches PictureSelector. Its
 * result or cancellation goes straight to PhotoBack. Dismissing the dialog with its negative
 * button, or cancelling it, also calls onCancel.
 */
package com.welreno.gongjiangyun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * 拍照/相册选图，结果（压缩后）交给PhotoBack
 */
public class TakePhotoUtils {
    private Activity activity;
    private PhotoBack photoBack;
    //是否已有图片（有则可查看大图）
    private boolean hasHead;

    public TakePhotoUtils(Activity activity, PhotoBack photoBack, boolean hasHead) {
        this.activity = activity;
        this.photoBack = photoBack;
        this.hasHead = hasHead;
    }

    /**
     * @param max 相册最多可选张数
     */
    public void showPhotoDialog(final int max) {
        // The view option appears only when hasHead is true, so the item positions shift by one
        // between the two lists.
        final String[] items = hasHead ? new String[]{"查看大图", "拍照", "从相册选择"} : new String[]{"拍照", "从相册选择"};
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Matching on the item text rather than the index keeps each action
                        // correct in both lists; for example, which 0 means view in one list and
                        // camera in the other.
                        String item = items[which];
                        if ("查看大图".equals(item)) {
                            photoBack.checkHead();
                        } else if ("拍照".equals(item)) {
                            startSelect(PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()));
                        } else {
                            // A max above 1 allows multiple selection, and 1 or less gives single
                            // selection; isCamera(false) keeps the camera entry out of the gallery
                            // grid.
                            startSelect(PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(max)
                                    .selectionMode(max > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                                    .isCamera(false));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button dismisses the dialog rather than cancelling it, so
                        // onCancel is called once from here and not again by the cancel listener.
                        photoBack.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs on back press or a touch outside the dialog; choosing an item
                        // dismisses the dialog without calling this.
                        photoBack.onCancel();
                    }
                })
                .show();
    }

    private void startSelect(PictureSelectionModel model) {
        // compress(true) at quality 80 applies to both camera and gallery picks, because both
        // paths end here.
        model.loadImageEngine(GlideEngine.createGlideEngine())
                .compress(true)
                .compressQuality(80)
                .synOrAsy(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        photoBack.onResult(result);
                    }

                    @Override
                    public void onCancel() {
                        photoBack.onCancel();
                    }
                });
    }

    public interface PhotoBack {
        /**
         * Receives the selected media: one item for a camera shot, and up to max items for gallery
         * picks.
         */
        void onResult(List<LocalMedia> list);

        void onCancel();

        /**
         * 查看已有的图片
         */
        void checkHead();
    }
}
