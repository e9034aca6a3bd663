/*
 * Fills two lookup tables once, when the class is first initialized, mapping enum ordinals to case
 * numbers starting at 1 so switches over Config.Variant and Filters.FilterType can branch on a
 * small int. Each entry is written inside its own try that catches NoSuchFieldError, so a constant
 * absent at run time leaves its slot at 0 and the remaining entries are still set. Between writes,
 * two private counters are advanced by adding a constant and reducing the sum modulo 128.
 */
package com.jallelor.sdk.events;

import com.jallelor.sdk.flow.Config;

// Ordinal-to-case tables for switches over Config.Variant and Filters.FilterType.
final class FilterSwitchMap {
  /**
   * Indexed by Filters.FilterType ordinal; holds 1 to 8 for the listed constants and 0 for any
   * other.
   */
  static final int[] filterTypeMap;
  /**
   * Indexed by Config.Variant ordinal; SHADED, VIBRANT and CLASSIC get 1, 2 and 3, any other
   * constant stays 0.
   */
  static final int[] variantMap;
  private static int mCperiod;

  private static int mLlength;

  static {
    // Seeds the counter chain: the next step computes -2 - ~73 = -2 + 74 = 72, so mCperiod becomes
    // 72.
    mLlength = 1;
    variantMap = new int[Config.Variant.values().length];
    try {
      variantMap[Config.Variant.SHADED.ordinal()] = 1;
      int i6 = -2 - ~(mLlength + 72);
      mCperiod = i6 % 128;
      int i4 = i6 % 2;
      int i10 = 2 % 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      variantMap[Config.Variant.VIBRANT.ordinal()] = 2;
      int i5 = mCperiod;
      int i7 = i5 & 115;
      // Equals i5 + 115: with i5 = 72 the AND is 64, (72 | 115) & ~64 is 59, and 59 + 128 = 187,
      // so mLlength becomes 59.
      int i8 = ((i5 | 115) & ~i7) + (i7 << 1);
      mLlength = i8 % 128;
      int i9 = i8 % 2;
      int i12 = 2 % 2;
    } catch (NoSuchFieldError e2) {
    }
    try {
      variantMap[Config.Variant.CLASSIC.ordinal()] = 3;
      int i25 = mLlength;
      int i26 = i25 & 65;
      int i27 = (i25 ^ 65 | i26) << 1;
      int i13 = -((i25 | 65) & ~i26);
      // Equals mLlength + 65, since twice the OR minus the XOR is the sum; 59 + 65 gives 124.
      int i15 = (i27 & i13) + (i13 | i27);
      mCperiod = i15 % 128;
      int i23 = i15 % 2;
      int i24 = 2 % 2;
    } catch (NoSuchFieldError e3) {
    }
    filterTypeMap = new int[Filters.FilterType.values().length];
    try {
      filterTypeMap[Filters.FilterType.FLASHING_LITE.ordinal()] = 1;
      int i29 = mCperiod + 101;
      mLlength = i29 % 128;
      int i30 = i29 % 2;
      int i28 = 2 % 2;
    } catch (NoSuchFieldError e4) {
    }
    try {
      filterTypeMap[Filters.FilterType.COMPOSED_LITE.ordinal()] = 2;
      int i16 = mCperiod;
      int i17 = i16 & 81;
      int i18 = -(-(i16 ^ 81 | i17));
      // Adds the AND to the OR, which again equals i16 + 81.
      int i43 = (i17 ^ i18) + ((i18 & i17) << 1);
      mLlength = i43 % 128;
      if (i43 % 2 != 0) {
        int i44 = 2 % 2;
      }
    } catch (NoSuchFieldError e5) {
    }
    try {
      filterTypeMap[Filters.FilterType.SOBEL_LITE.ordinal()] = 3;
      int i31 = mCperiod;
      int i32 = i31 & 89;
      int i33 = (i31 ^ 89 | i32) << 1;
      int i45 = -((i31 | 89) & ~i32);
      int i46 = ((i33 | i45) << 1) - (i45 ^ i33);
      mLlength = i46 % 128;
      int i47 = i46 % 2;
      int i48 = 2 % 2;
    } catch (NoSuchFieldError e6) {
    }
    try {
      filterTypeMap[Filters.FilterType.COLOR_ADJUSTMENT_LITE.ordinal()] = 4;
      int i34 = mCperiod + 1;
      mLlength = i34 % 128;
      if (i34 % 2 != 0) {
        int i35 = 2 % 2;
      }
    } catch (NoSuchFieldError e7) {
    }
    try {
      filterTypeMap[Filters.FilterType.CROP.ordinal()] = 5;
      int i36 = mCperiod;
      int i37 = i36 & 61;
      int i38 = ((i36 | 61) & ~i37) + (i37 << 1);
      mLlength = i38 % 128;
      if (i38 % 2 == 0) {
        int i49 = 4 % 4;
      } else {
        int i49 = 2 % 2;
      }
    } catch (NoSuchFieldError e8) {
    }
    try {
      filterTypeMap[Filters.FilterType.BLUR_WITH_HOVAL.ordinal()] = 6;
      int i19 = mCperiod;
      // Equals i19 + 3: the XOR plus twice the AND is the sum, then one is taken off.
      int i20 = (i19 ^ 4) + ((4 & i19) << 1) - 1;
      mLlength = i20 % 128;
      if (i20 % 2 != 0) {
        int i50 = 2 % 2;
      }
    } catch (NoSuchFieldError e9) {
    }
    try {
      filterTypeMap[Filters.FilterType.VIGNETTE.ordinal()] = 7;
      int i21 = mCperiod;
      int i22 = i21 & 19;
      int i51 = i21 | 19;
      int i52 = ((i22 | i51) << 1) - (i51 ^ i22);
      mLlength = i52 % 128;
      if (i52 % 2 != 0) {
        int i53 = 2 % 2;
      }
    } catch (NoSuchFieldError e10) {
    }
    try {
      filterTypeMap[Filters.FilterType.ROUND_CORNERS_MASK.ordinal()] = 8;
      int i39 = mLlength;
      int i40 = (i39 ^ 81 | i39 & 81) << 1;
      int i41 = -(~i39 & 81 | i39 & ~81);
      // Equals mLlength + 81; when every constant is found, mLlength was last set to (124 + 19) %
      // 128 = 15, giving 96, which is even.
      int i42 = (i40 ^ i41) + ((i41 & i40) << 1);
      mCperiod = i42 % 128;
      if (i42 % 2 != 0) {
        ((Object) null).hashCode();
        throw null;
      }
    } catch (NoSuchFieldError e11) {
    }
  }
}
