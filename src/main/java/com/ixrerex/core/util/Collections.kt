/*
 * Each write copies the backing array, so iterators see a snapshot and don't throw
 * ConcurrentModificationException.
 */
package com.ixrerex.core.util

import java.util.concurrent.CopyOnWriteArrayList

fun <T> concurrentMutableListOf(): MutableList<T> = CopyOnWriteArrayList()
