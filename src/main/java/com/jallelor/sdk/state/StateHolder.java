/*
 * Holds a FaceResult and a CaptureMetrics fixed at construction and hands them out through three
 * public getters, each passing itself and key numbers to the static dispatch method, which picks
 * the matching accessor. Every accessor also advances the shared static counters cSeries and
 * hBase, each kept below 128 by a modulo. isReady reports true only when the held state is
 * FaceResult.READY.
 */
package com.jallelor.sdk.state;

import com.jallelor.sdk.config.CaptureMetrics;

public final class StateHolder {
  private static int cSeries = 1;

  private static int hBase;
  private final CaptureMetrics config;
  private final FaceResult state;

// Picks the accessor from the key arguments: 1 = config, 2 = state, otherwise the readiness check.
public static Object dispatch(Object[] args, int flags, int min, int max){
  int both = ~(~flags | ~min);
  switch (flags * -445 + min * -445 + (~(~max | ~min) | both) * 446 + (~(flags | ~min | max) | ~(min | ~flags)) * 446 + both * 446) {
    default:
      return canProceed(args);
    case 2:
      StateHolder this1 = (StateHolder)args[0];
      int i6 = 2 % 2;
      int c10 = cSeries;
      // Equals c10 + 49; from the initial cSeries of 1 this gives 50.
      int c11 = (c10 & 49) + (c10 | 49);
      int c12 = hBase = c11 % 128;
      int c13 = c11 % 2;
      FaceResult state = this1.state;
      int c14 = c12 + 77;
      cSeries = c14 % 128;
      int c15 = c14 % 2;
      return state;
    case 1:
      return configOf(args);
  }
}

/**
 * Passes itself as the only array element; each accessor casts args[0] back to StateHolder.
 */
public final boolean isReady(){
  return (boolean)dispatch(new Object[] {this}, -977588831, 977588831, System.identityHashCode(this));
}

public final CaptureMetrics getConfig(){
  return (CaptureMetrics)dispatch(new Object[] {this}, 995583056, -995583055, System.identityHashCode(this));
}

public final FaceResult getState(){
  return (FaceResult)dispatch(new Object[] {this}, 1471807315, -1471807313, System.identityHashCode(this));
}

  public StateHolder(FaceResult state, CaptureMetrics config) {
    this.state = state;
    this.config = config;
  }

  private static Object configOf(Object[] args) {
    StateHolder this1 = (StateHolder)args[0];
    int i13 = 2 % 2;
    int h1 = hBase;
    // Equals h1 + 17: twice the OR minus the XOR is h1 + 18; with hBase still 0, cSeries becomes
    // 17.
    int h2 = ((h1 | 18) << 1) - (h1 ^ 18) - 1;
    cSeries = h2 % 128;
    int h3 = h2 % 2;
    CaptureMetrics config = this1.config;
    if (h3 == 0) {
      ((Object) null).hashCode();
      throw null;
    }
    return config;
  }

  private static Object canProceed(Object[] args) {
    StateHolder this1 = (StateHolder)args[0];
    int i3 = 2 % 2;
    int c1 = cSeries;
    // Reduces to c1 + 79, because ~-x is x - 1; from cSeries 1 this gives 80.
    int c2 = ((c1 ^ 79 | c1 & 79) << 1) - ~-(~c1 & 79 | c1 & ~79) - 1;
    hBase = c2 % 128;
    int c3 = c2 % 2;
    FaceResult state = this1.state;
    // Compared by reference to the READY constant; any other state, including null, yields false.
    FaceResult ready = FaceResult.READY;
    if (c3 != 0) {
      int c4 = 17 / 0;
      if (state != ready) {
        int c5 = cSeries + 119;
        hBase = c5 % 128;
        int c6 = c5 % 2;
        return false;
      }
    } else if (state != ready) {
      int c5 = cSeries + 119;
      hBase = c5 % 128;
      int c6 = c5 % 2;
      return false;
    }
    int c7 = cSeries;
    int c8 = c7 & 109;
    int c9 = c7 ^ 109 | c8;
    int c16 = (c8 ^ c9) + ((c9 & c8) << 1);
    hBase = c16 % 128;
    if (c16 % 2 != 0) {
      throw null;
    }
    return true;
  }

  }
