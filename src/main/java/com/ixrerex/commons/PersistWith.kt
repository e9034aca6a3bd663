/*
 * Class annotation kept at runtime, carrying one string for reflection.
 */
package com.ixrerex.commons

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PersistWith(val value: String)
