/*
 * Checks that two FunctionObserver wrappers of one function count as the same observer: removing a
 * fresh wrapper stops delivery to the one registered earlier, so "second" is never recorded.
 */
package ixrerex.dui

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FunctionObserverTest {

    @Test
    fun anotherWrapperOfTheSameFunctionRemovesTheObserver() {
        val seen = mutableListOf<String>()
        val record: (String) -> Unit = { seen.add(it) }
        val liveData = MutableLiveData<String>()

        liveData.observeForever(FunctionObserver(record))
        liveData.value = "first"
        liveData.removeObserver(FunctionObserver(record))
        liveData.value = "second"

        assertEquals(listOf("first"), seen)
    }
}
