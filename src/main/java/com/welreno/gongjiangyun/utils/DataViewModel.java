/*
 * A ViewModel that holds an integer id and a year string as LiveData. Each is created on the first
 * getter call and reused afterwards, so observers and writers share the same instance.
 */
package com.welreno.gongjiangyun.utils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DataViewModel extends ViewModel {
    private MutableLiveData<Integer> idModel;
    private MutableLiveData<String> yearModel;

    public MutableLiveData<Integer> getIdModel() {
        if (idModel == null) {
            idModel = new MutableLiveData<Integer>();
        }
        return idModel;
    }

    public MutableLiveData<String> getYearModel() {
        if (yearModel == null) {
            yearModel = new MutableLiveData<>();
        }
        return yearModel;
    }
}
