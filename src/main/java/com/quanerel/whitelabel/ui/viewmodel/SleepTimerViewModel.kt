/*
 * Relays sleep-timer radio selections and cancel clicks to observers through LiveData; postValue
 * lets callers run on any thread and delivers on the main thread.
 */
package com.quanerel.whitelabel.ui.viewmodel

import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SleepTimerViewModel() : ViewModel() {
    val selectedTime = MutableLiveData<Int>()
    val sleepTimerPresses = MutableLiveData<Int>()
    val cancelButtonPresses = MutableLiveData<View>()

    fun onTimeSelected(group: RadioGroup? = null, checkedId: Int) {
        sleepTimerPresses.postValue(checkedId)
    }

    fun onCancel(view: View) {
        cancelButtonPresses.postValue(view)
    }
}
