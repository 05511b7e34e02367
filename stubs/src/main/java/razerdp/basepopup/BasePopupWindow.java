// Stand-in for BasePopup 2.x (JitPack only): a popup whose content view the subclass creates; shown under an anchor over a tinted background that dismisses it when tapped.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Wraps the subclass's content view in a full-screen, tinted FrameLayout shown by a focusable
 * PopupWindow below an anchor; taps on the tint dismiss it, while the content is made clickable so
 * taps on it do not reach the tint.
 */
public abstract class BasePopupWindow {
    private final Context mContext;
    private final FrameLayout mBackground;
    private final View mContentView;
    private final PopupWindow mPopupWindow;

    /** 内容视图在这里由 onCreateContentView() 建好，子类构造里随即可 findViewById */
    public BasePopupWindow(Context context) {
        mContext = context;
        mBackground = new FrameLayout(context);
        mBackground.setBackgroundColor(0x88000000);
        mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mContentView = onCreateContentView();
        mContentView.setClickable(true);
        mBackground.addView(mContentView);
        mPopupWindow = new PopupWindow(mBackground, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, mBackground, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    /** 内容以外区域的背景（drawable 或颜色资源；0 为无） */
    public BasePopupWindow setBackground(int drawableResId) {
        mBackground.setBackground(drawableResId == 0 ? null : mContext.getDrawable(drawableResId));
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        mBackground.setBackgroundColor(color);
        return this;
    }

    public void showPopupWindow(View anchorView) {
        mPopupWindow.showAsDropDown(anchorView);
    }

    /** 锚点按 id 在所属 Activity 中查找 */
    public void showPopupWindow(int anchorViewResId) {
        showPopupWindow(((Activity) mContext).findViewById(anchorViewResId));
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
