package com.jallelor.sdk.handlers;

/**
 * The session component the camera controller holder stands for; its callers use no members.
 */
public interface Tracker {
}
