/*
 * Shows an attendance result handed over by the launching screen, with no network request. The
 * serialized AttendaceResult stored under the key "entity" fills six text fields and a six-column
 * grid of students.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.AttendanceStatisticsAdapter;
import com.welreno.gongjiangyun.entity.AttendaceResult;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public class AttendanceResultActivity extends BaseActiviy {

    private TextView tv_courseName, tv_className, tv_type, tv_address, tv_time, tv_remark;
    private RecyclerView stuRecycle;
    private AttendanceStatisticsAdapter mAdapter;
    /**
     * Starts empty and is the list the adapter is built on, so the grid shows nothing until
     * bindView replaces the adapter's data.
     */
    private List<StuInfo> stuInfoList=new ArrayList<>();
    private AttendaceResult attendaceResult;
    @Override
    public void initView() {
        setTitle("考勤结果");
        // getExtras() must be non-null here. A missing "entity" yields null, and the check below
        // then leaves every field unfilled.
        attendaceResult=(AttendaceResult) getIntent().getExtras().getSerializable("entity");
        tv_courseName =(TextView) findViewById(R.id.tv_courseName);
        tv_className=(TextView)findViewById(R.id.tv_className);
        tv_type=(TextView)findViewById(R.id.tv_type);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_time=(TextView)findViewById(R.id.tv_time);
        tv_remark=(TextView)findViewById(R.id.tv_remark);
        stuRecycle=(RecyclerView)findViewById(R.id.stuRecycle);
        stuRecycle.setLayoutManager(new GridLayoutManager(this,6));
        mAdapter=new AttendanceStatisticsAdapter(stuInfoList);
        stuRecycle.setAdapter(mAdapter);
        // bindView runs only after the adapter is attached, because it replaces that adapter's
        // data.
        if (attendaceResult!=null){
            bindView();
        }
    }

    private void bindView() {
        tv_courseName.setText(attendaceResult.getCourseName());
        tv_className.setText(attendaceResult.getClassName());
        tv_type.setText(attendaceResult.getCheckTypeName());
        tv_address.setText(attendaceResult.getAddress());
        tv_time.setText(attendaceResult.getCheckDate());
        tv_remark.setText(attendaceResult.getRemark());
        // Swaps the initial empty list for the result's students.
        mAdapter.replaceData(attendaceResult.getStudentDtoList());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendanceresesult;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
