/*
 * Holds one CourseDetails LiveData for the whole process. The constructor is private and the
 * single instance comes from getInstance(). The two overrides only forward to MutableLiveData.
 */
package com.welreno.gongjiangyun.utils;

import androidx.lifecycle.MutableLiveData;

import com.welreno.gongjiangyun.entity.CourseDetails;

public class CourseLiveData extends MutableLiveData<CourseDetails> {
    private CourseLiveData(){

    }
    /**
     * The nested holder class is initialised by the JVM on the first getInstance() call, which
     * creates the instance lazily and only once.
     */
    private static class Holder{
        public static final CourseLiveData INSTANCE=new CourseLiveData();
    }
    public static CourseLiveData getInstance(){
        return Holder.INSTANCE;
    }

    @Override
    public void postValue(CourseDetails courseDetails) {
        super.postValue(courseDetails);
    }

    @Override
    public void setValue(CourseDetails courseDetails) {
        super.setValue(courseDetails);
    }
}
