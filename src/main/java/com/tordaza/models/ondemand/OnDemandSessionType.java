/*
 * Names the kind of on-demand session: a normal one, one for a crash, or one for an ANR.
 */
package com.tordaza.models.ondemand;

public enum OnDemandSessionType {
    NORMAL, CRASH, ANR
}
