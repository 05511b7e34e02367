/*
 * Builds the shared placeholder view for empty or error states. It inflates one layout and swaps
 * its image for one of five state icons, chosen by an integer code.
 */
package com.welreno.gongjiangyun.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;

public class ErrorViewUtils {
    /**
     * These are the codes getView accepts, and each one selects a single icon; any other value
     * leaves the layout's own image in place.
     */
    public static final int ERROE_NODATA = 1;
    public static final int ERROE_NOMESSAGE = 2;
    public static final int ERROE_NET = 3;
    public static final int ERROE_NORECORD = 4;
    public static final int ERROE_PAYMESSAGE = 5;

    public static View getView(int id,Context context){
        // The view is inflated with a null parent, so the caller must add the returned view to a
        // container, and the layout params of the XML root are not applied.
        View view =LayoutInflater.from(context).inflate(R.layout.view_error,null,false);
        ImageView imageView = view.findViewById(R.id.img);
        // There is no default branch, so an id of 0 or 6 returns the view with whatever image the
        // layout itself declares.
        switch (id){
            case ERROE_NODATA:
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_nodata));
                break;
            case ERROE_NOMESSAGE:
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_nomessage));
                break;
            case ERROE_NET:
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_neterror));
                break;
            case ERROE_NORECORD:
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_norecord));
                break;
            case ERROE_PAYMESSAGE:
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_nopaymessage));
                break;

        }
        return view;
    }
}
