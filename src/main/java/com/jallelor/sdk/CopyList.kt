package com.jallelor.sdk

/** A copy of the list that later changes to the source don't reach. */
fun <T> List<T>.copyList(): List<T> = ArrayList(this)

/** A copy of the list that later changes to the source don't reach. */
fun <T> List<T>.getCopy(): List<T> = ArrayList(this)
