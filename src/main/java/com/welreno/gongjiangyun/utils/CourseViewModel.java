/*
 * A ViewModel that lazily creates three LiveData holders: CourseDetails, ColumnCourseDetails for
 * the offline model, and a comment flag string. getCourseModel here carries CourseDetails, while
 * the method of the same name in ColumnCourseViewModel carries ColumnCourseDetails.
 */
package com.welreno.gongjiangyun.utils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welreno.gongjiangyun.entity.ColumnCourseDetails;
import com.welreno.gongjiangyun.entity.CourseDetails;

public class CourseViewModel extends ViewModel {
    private MutableLiveData<CourseDetails> courseModel;
    private MutableLiveData<ColumnCourseDetails> offlineCourseModel;
    private MutableLiveData<String> isCanComment;


    public MutableLiveData<CourseDetails> getCourseModel() {
        if (courseModel == null) {
            courseModel = new MutableLiveData<CourseDetails>();
        }
        return courseModel;
    }
    public MutableLiveData<ColumnCourseDetails> getOfflineCourseModel() {
        if (offlineCourseModel == null) {
            offlineCourseModel = new MutableLiveData<ColumnCourseDetails>();
        }
        return offlineCourseModel;
    }

    public MutableLiveData<String> getIsCanComment() {
        if (isCanComment == null) {
            isCanComment = new MutableLiveData<>();
        }
        return isCanComment;
    }
}
