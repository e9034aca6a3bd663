package com.jallelor.sdk.preview2

import androidx.appcompat.app.AppCompatActivity
import com.jallelor.sdk.crop.Result2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CodecProvider : AppCompatActivity(), CoroutineScope {
    private var adVisible = false

    companion object {
        private var stateIndex2 = 0
        private var stateIndex = 0
    }

    override fun onPause() {
        val i = stateIndex2
        val i2 = -2 - ((i and 74) + (i or 74)).inv()
        stateIndex = i2 % 128
        // Only a pause while the activity is still alive reports Pending; a finishing activity
        // skips it.
        if (!isFinishing) {
            val i3 = stateIndex
            val i4 = i3 and 71
            val i5 = i4 + ((i3 xor 71) or i4)
            stateIndex2 = i5 % 128
            if (i5 % 2 != 0) {
                throw ArithmeticException()
            }
            if (!adVisible) {
                // emit suspends, so it runs in a coroutine; onPause does not wait, and Pending may
                // arrive after the pause ends.
                launch(Dispatchers.Default) {
                    resultHolder.resultFlow().emit(Result2.Pending)
                }
                val i6 = stateIndex2
                val i7 = i6 and 69
                val i8 = i6 or 69
                stateIndex = ((i7 and i8) + (i8 or i7)) % 128
            }
        }
        // Cleared on every pause, so adVisible only excuses the next pause.
        adVisible = false
        super.onPause()
        overlayView.onPause()
        val i9 = stateIndex2
        val i10 = (i9 and 47) + (i9 or 47)
        stateIndex = i10 % 128
        if (i10 % 2 == 0) {
            throw NullPointerException()
        }
    }
}
