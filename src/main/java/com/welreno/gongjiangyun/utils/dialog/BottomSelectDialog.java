/*
 * Generic bottom-anchored wheel picker that shows one of several kinds of entity list and returns
 * the chosen object, untyped, to a LeaveSelectListener when finish is tapped. Each setter stores
 * its list and records a dataType code. It then rebuilds the shared wheelData labels from that
 * list, preselects the first element and resets the wheel. The item-selected listener uses
 * dataType to look up the tapped index in the matching list, so callers cast the result by the
 * code they passed. Setters touch views created in onCreate and must run after show().
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ClassInfo;
import com.welreno.gongjiangyun.entity.CollegeInfo;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.IndentityList;
import com.welreno.gongjiangyun.entity.LeaveTeacher;
import com.welreno.gongjiangyun.entity.SchoolCourse;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog extends Dialog implements View.OnClickListener {

    WheelView wheelView;
    private List<String> wheelData = new ArrayList<>();
    private LeaveSelectListener leaveSelectListener;
    private TextView tv_title;
    private List<LeaveTeacher> leaveTeacherList;
    private List<SchoolCourse> courseList;
    private List<ClassInfo> classInfoList; //班级列表
    private List<CollegeInfo> collegeInfos; //学院专业列表

    private List<IndentityList.AppYonghurenzhengBean> treeList; //层次列表
    private List<DictBean> dictBeanList; //字典类型列表

    /**
     * Holds a String, LeaveTeacher, DictBean, AppYonghurenzhengBean, SchoolCourse, ClassInfo or
     * CollegeInfo, depending on dataType.
     */
    private Object seletObj;
    /**
     * Chooses the list the listener reads: 0 plain strings, 1 teachers, 3 courses, 4 classes,
     * 2/5/11/12 dictionary entries, 7 to 10 college entries, 13/14 tree entries. Any other value
     * falls back to wheelData.
     */
    private int dataType =0;

    public BottomSelectDialog(Activity context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_leavetype);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().setGravity(Gravity.BOTTOM);
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //设置对话框宽度
        p.width = dm.widthPixels; //设置宽度为屏幕宽度,占满屏幕
        getWindow().setAttributes(p);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.finish_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        wheelView = findViewById(R.id.wl_content);
        wheelView.setLineSpacingMultiplier(2.5F);
        wheelView.setTextSize(18);
        wheelView.setItemsVisibleCount(5);
        // Non-cyclic, so scrolling stops at the first and last entries of the list.
        wheelView.setCyclic(false);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Label i in wheelData was built from element i of the matching list, so the same
                // index picks the right object. For example, after setCourseData with dataType 3,
                // index 2 returns courseList.get(2).
                if(dataType==1){
                    seletObj = leaveTeacherList.get(index);
                }else if(dataType==2 || dataType==5||dataType==11||dataType==12){
                    seletObj = dictBeanList.get(index);
                }else if(dataType==13 || dataType==14){
                    seletObj = treeList.get(index);
                }else if(dataType==3){
                    seletObj = courseList.get(index);
                }else if(dataType==4){
                    seletObj = classInfoList.get(index);
                }else if(dataType==7 || dataType==8|| dataType==9||dataType==10){
                    seletObj = collegeInfos.get(index);
                }else {
                    seletObj = wheelData.get(index);
                }
            }
        });
    }

    /**
     * Clears the old labels before swapping in a copy of the caller's list, and sets seletObj to
     * the first string; an empty list throws at get(0). It does not call setCurrentItem(0) and
     * leaves the title unchanged.
     */
    public void setData(List<String> wheelData) {
        this.wheelData.clear();
        this.dataType = 0;
        seletObj = wheelData.get(0);
        this.wheelData = new ArrayList<>(wheelData);
        wheelView.setAdapter(new ArrayWheelAdapter<>(this.wheelData));
    }

    /**
     * Labels are teacher names. The listener reads leaveTeacherList only when dataType is 1.
     */
    public void setLeaveTeacherData(List<LeaveTeacher> leaveTeacherData,int dataType) {
        tv_title.setText("选择指定申请老师");
        this.leaveTeacherList = leaveTeacherData;
        this.dataType = dataType;
        wheelData.clear();
        for (int i = 0;i<leaveTeacherData.size();i++){
            wheelData.add(leaveTeacherData.get(i).getTeacherName());
        }
        seletObj = leaveTeacherData.get(0);
        wheelView.setAdapter(new ArrayWheelAdapter<>(wheelData));
        // Resets the wheel to the first row so the display matches the preselected seletObj.
        wheelView.setCurrentItem(0);
    }

    /**
     * The title is set only for dataType 7 to 10; any other code keeps the previous title.
     */
    public void setCollegeInfos(List<CollegeInfo> collegeInfos,int dataType) {
        //保存专业列表
        this.collegeInfos = collegeInfos;
        //标题
        if(dataType==7){
            tv_title.setText("选择院系");
        }else if (dataType==8){
            tv_title.setText("选择专业");
        }else if (dataType==9){
            tv_title.setText("选择班级");
        }else if (dataType==10){
            tv_title.setText("选择民族");
        }
        this.dataType = dataType;
        wheelData.clear();
        for (int i = 0;i<collegeInfos.size();i++){
            wheelData.add(collegeInfos.get(i).getName());
        }
        // Preselects the first element, since the listener fires only when the wheel is scrolled;
        // an empty list throws here.
        seletObj = collegeInfos.get(0);
        wheelView.setAdapter(new ArrayWheelAdapter<>(wheelData));
        wheelView.setCurrentItem(0);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setCourseData(List<SchoolCourse> courseList,int dataType) {
        tv_title.setText("选择学科");
        this.courseList = courseList;
        this.dataType = dataType;
        wheelData.clear();
        for (int i = 0;i<courseList.size();i++){
            wheelData.add(courseList.get(i).getCourseName());
        }
        seletObj = courseList.get(0);
        wheelView.setAdapter(new ArrayWheelAdapter<>(wheelData));
        wheelView.setCurrentItem(0);
    }

    public void setClassInfoData(List<ClassInfo> classInfosList,int dataType) {
        tv_title.setText("选择班级");
        this.classInfoList = classInfosList;
        this.dataType = dataType;
        wheelData.clear();
        for (int i = 0;i<classInfosList.size();i++){
            wheelData.add(classInfosList.get(i).getClassName());
        }
        seletObj = classInfosList.get(0);
        wheelView.setAdapter(new ArrayWheelAdapter<>(wheelData));
        wheelView.setCurrentItem(0);
    }

    /**
     * Labels come from getValue(), and titles exist for codes 2, 5, 11 and 12 only.
     */
    public void setDictBeanData(List<DictBean> dictBeanList,int dataType) {
        if(dataType==2){
            tv_title.setText("请选择请假类型");
        }else if(dataType==5){
            tv_title.setText("请选择考勤类型");
        }else if(dataType==11){
            tv_title.setText("请选择学习形式");
        }else if(dataType==12){
            tv_title.setText("请选择学历类别");
        }
        this.dataType = dataType;
        this.dictBeanList = dictBeanList;
        wheelData.clear();
        for (int i = 0;i<dictBeanList.size();i++){
            wheelData.add(dictBeanList.get(i).getValue());
        }
        seletObj = dictBeanList.get(0);
        wheelView.setAdapter(new ArrayWheelAdapter<>(wheelData));
        wheelView.setCurrentItem(0);
    }
    /**
     * Same pattern for tree entries; titles exist for codes 13 and 14 only.
     */
    public void setTreeData(List<IndentityList.AppYonghurenzhengBean> treeList,int dataType) {
        //设置标题
        if(dataType == 13){
            tv_title.setText("请选择学历层次");
        }else if(dataType==14){
            tv_title.setText("请选择学制");
        }
        this.dataType = dataType;
        this.treeList = treeList;
        wheelData.clear();
        for (int i = 0;i<treeList.size();i++){
            wheelData.add(treeList.get(i).getName());
        }
        seletObj = treeList.get(0);
        wheelView.setAdapter(new ArrayWheelAdapter<>(wheelData));
        wheelView.setCurrentItem(0);
    }

    public interface LeaveSelectListener{
        void select(Object seletObj);
    }

    public void setLeaveSelectListener(LeaveSelectListener leaveSelectListener) {
        this.leaveSelectListener = leaveSelectListener;
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish_tv:
                if(leaveSelectListener!=null){
                    // Passes the last scrolled-to object, or the first element preset by the most
                    // recent setter.
                    leaveSelectListener.select(seletObj);
                }
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }
}
