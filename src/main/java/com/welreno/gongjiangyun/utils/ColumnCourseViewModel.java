/*
 * A ViewModel that holds course details and a string comment flag as LiveData. Each is created on
 * the first getter call and then the same instance is returned, so every observer and setter of
 * this ViewModel shares it.
 */
package com.welreno.gongjiangyun.utils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welreno.gongjiangyun.entity.ColumnCourseDetails;

public class ColumnCourseViewModel extends ViewModel {
    private MutableLiveData<ColumnCourseDetails> columnCourseDetailsMutableLiveData;
    private MutableLiveData<String> isCanComment;


    public MutableLiveData<ColumnCourseDetails> getCourseModel() {
        if (columnCourseDetailsMutableLiveData == null) {
            columnCourseDetailsMutableLiveData = new MutableLiveData<ColumnCourseDetails>();
        }
        return columnCourseDetailsMutableLiveData;
    }

    public MutableLiveData<String> getIsCanComment() {
        if (isCanComment == null) {
            isCanComment = new MutableLiveData<>();
        }
        return isCanComment;
    }
}
