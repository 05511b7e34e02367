/*
 * Bottom sheet that displays one student's details from a BillDetails and closes from its close
 * icon. onCreateView inflates the layout and keeps the text views, setData copies fields into
 * them, and an optional Listener is told when the dialog starts. Because the views exist only
 * after onCreateView, setData has to be called after the view is created, for example from the
 * Listener's onStart callback.
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.BillDetails;

public class StuInfoBottomSheetDialog extends BaseBottomSheetDialog {

    private TextView tv_studentName;
    private TextView tv_studentNo;
    private TextView tv_studentAcademic;
    private TextView tv_studentMajor;
    private TextView tv_studentCategory;
    private TextView tv_dormityName;
    private TextView tv_college;
    private Listener listener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every text view field is assigned here and nowhere else, so they are null until this
        // runs.
        View inflate = inflater.inflate(R.layout.dialog_stuinfo, container);
        tv_studentName = inflate.findViewById(R.id.tv_studentName);
        tv_studentNo = inflate.findViewById(R.id.tv_studentNo22);
        tv_studentAcademic = inflate.findViewById(R.id.tv_studentAcademic);
        tv_studentMajor = inflate.findViewById(R.id.tv_studentMajor);
        tv_studentCategory = inflate.findViewById(R.id.tv_studentCategory);
        tv_dormityName = inflate.findViewById(R.id.tv_dormityName);
        tv_college = inflate.findViewById(R.id.tv_college);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Qualified with the outer class because plain this would refer to the anonymous
                // listener.
                StuInfoBottomSheetDialog.this.dismiss();
            }
        });
        return inflate;
    }

    @Override
    protected int getHeight() {
        // Reports whatever height is set on the sheet's layout params, which may be a pixel size
        // or one of the layout constants; the cast needs the sheet to sit in a CoordinatorLayout.
        return ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).height;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Copies each field straight into its view; the category view is filled from the student class
     * value.
     */
    public void setData(BillDetails billDetails){
        tv_studentName.setText(billDetails.getStudentName());
        tv_studentNo.setText(billDetails.getStudentNo());
        tv_studentAcademic.setText(billDetails.getStudentAcademic());
        tv_studentMajor.setText(billDetails.getStudentMajor());
        tv_studentCategory.setText(billDetails.getStudentClass());
        tv_dormityName.setText(billDetails.getDormityName());
        tv_college.setText(billDetails.getStudentCollege());
    }

    public interface Listener {
        void onStart();
    }
}
