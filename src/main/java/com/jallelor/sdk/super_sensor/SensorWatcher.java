/*
 * Keeps the latest reading from the device's default light sensor. The constructor looks up the
 * sensor service and the light sensor. startListening and stopListening go through dispatch, which
 * routes to register or unregister. Android then delivers readings to onSensorChanged, which
 * stores the first value for getLightLevel to return. Those two methods lock the instance, and all
 * instances share two static counters that most methods rewrite.
 */
package com.jallelor.sdk.super_sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class SensorWatcher implements SensorEventListener {
    /**
     * Static, so every instance and callback reads and rewrites the same counter; each update
     * keeps a sum taken modulo 128.
     */
    private static int obfuscationState = 1;
    private static int obfuscationRemainder = 0;
    private final SensorManager sensorManager;
    private final Sensor lightSensor;
    /**
     * Stays at -1.0 until onSensorChanged stores the first reading.
     */
    private float lightLevel = -1.0f;

    public SensorWatcher(Context context) throws SensorUnavailableException {
        // "sensor" is the value of Context.SENSOR_SERVICE; failing here on a null manager keeps
        // register and unregister from dereferencing a null field.
        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        this.sensorManager = sensorManager;
        if (sensorManager == null) {
            throw new SensorUnavailableException();
        }
        // 5 is Sensor.TYPE_LIGHT
        this.lightSensor = sensorManager.getDefaultSensor(5);
    }

    /**
     * Reached only through dispatch with args[0] as the watcher; rate 3 is
     * SensorManager.SENSOR_DELAY_NORMAL, after which readings arrive in onSensorChanged.
     */
    private static Object register(Object[] args) {
        SensorWatcher sensorWatcher = (SensorWatcher) args[0];
        int i = 2 % 2;
        int i1 = obfuscationState;
        int i2 = ((i1 | 26) << 1) - (i1 ^ 26) - 1;
        obfuscationRemainder = i2 % 128;
        int i3 = i2 % 2;
        sensorWatcher.sensorManager.registerListener(sensorWatcher, sensorWatcher.lightSensor, 3);
        int i4 = obfuscationRemainder;
        int i5 = ((i4 ^ 79) | (i4 & 79)) << 1;
        int i6 = -((~i4 & 79) | (i4 & ~79));
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        obfuscationState = i7 % 128;
        if (i7 % 2 == 0) {
            int i8 = 95 / 0;
        }
        return null;
    }

    /**
     * Detaches this watcher from the light sensor so onSensorChanged stops receiving readings;
     * args[0] must be the watcher, as stopListening passes.
     */
    private static Object unregister(Object[] args) {
        SensorWatcher sensorWatcher = (SensorWatcher) args[0];
        int i = 2 % 2;
        int i1 = obfuscationRemainder;
        int i2 = (i1 & 82) + (i1 | 82) - 1;
        obfuscationState = i2 % 128;
        if (i2 % 2 == 0) {
            sensorWatcher.sensorManager.unregisterListener(sensorWatcher, sensorWatcher.lightSensor);
            throw null;
        }
        sensorWatcher.sensorManager.unregisterListener(sensorWatcher, sensorWatcher.lightSensor);
        System.identityHashCode(sensorWatcher);
        System.identityHashCode(sensorWatcher);
        return null;
    }

    // The branch is selector + offset: 0 registers, 2 unregisters, 1 is the accuracy callback.
    public static Object dispatch(Object[] args, int selector, int offset, int seed) {
        // The seed only appears in terms that cancel: for selector 1, offset 0, seed 0 the terms
        // give 960 - 1918 + 959 + 0 = 1, the accuracy branch.
        int i3 = ~offset;
        int i4 = ~seed;
        int i5 = selector * 960 + offset * -1917 + (~(i3 | i4) | ~(selector | seed)) * 959 + i3 * -959
                + (~(selector | i4) | ~(i3 | seed)) * 959;
        Object result;
        if (i5 != 1) {
            // Any sum other than 1 or 2 falls through to register.
            result = i5 != 2 ? register(args) : unregister(args);
        } else {
            // The accuracy value is read from args[2] and discarded, so accuracy changes never
            // alter the stored light level.
            SensorWatcher sensorWatcher = (SensorWatcher) args[0];
            Sensor sensor = (Sensor) args[1];
            ((Number) args[2]).intValue();
            int i6 = 2 % 2;
            int i7 = obfuscationState;
            int i8 = i7 & 77;
            int i9 = (((i7 ^ 77) | i8) << 1) - ((i7 | 77) & ~i8);
            obfuscationRemainder = i9 % 128;
            int i10 = i9 % 2;
            result = null;
        }
        return result;
    }

    /**
     * Synchronized with onSensorChanged on the same instance, so the reading cannot change between
     * the copy into level and its return.
     */
    public final synchronized float getLightLevel() {
        int i = 2 % 2;
        int i1 = obfuscationState;
        int i2 = i1 & 17;
        int i3 = ((i1 | 17) & ~i2) - ~(i2 << 1) - 1;
        obfuscationRemainder = i3 % 128;
        if (i3 % 2 == 0) {
            float level = this.lightLevel;
            // Both hashes come from System.identityHashCode on the same object, so they are equal;
            // the check below compares two numbers built from that one value and fixed constants.
            int hash = System.identityHashCode(this);
            int i4 = ~hash;
            int i5 = 0x737deeff & i4 | ~i4 & 0x8c821100;
            int i6 = i4 & 0x8c821100;
            int i7 = i6 & i5 | i5 ^ i6;
            int i8 = i7 ^ 0x1001a018;
            int i9 = i7 & 0x1001a018;
            int i10 = (i9 & i8 | i8 ^ i9) * 1444;
            int i11 = 0x5a420569 & i10;
            int i12 = i10 ^ 0x5a420569 | i11;
            int i13 = ((i11 | i12) << 1) - (i12 ^ i11);
            int i14 = ~(0xedc217c3 & hash | 0xedc217c3 ^ hash);
            int i15 = i14 & 0x1001a018 | 0x1001a018 ^ i14;
            int i16 = 0x8ebe5924 ^ hash;
            int i17 = hash & 0x8ebe5924;
            int i18 = ~(i17 & i16 | i16 ^ i17);
            int i19 = (i18 & i15 | (~i18 & i15 | ~i15 & i18)) * -1444;
            int i20 = i13 | i19;
            int i21 = i20 << 1;
            int i22 = -(~(i19 & i13) & i20);
            int i23 = ((i21 | i22) << 1) - (i22 ^ i21);
            int i24 = 0x6b697881 & i23 | ~i23 & 0x9496877e;
            int i25 = (i23 & 0x9496877e) << 1;
            int i26 = (i24 & i25) + (i24 | i25);
            int secondHash = System.identityHashCode(this);
            int i27 = ~secondHash;
            int i28 = i27 ^ 0xe027dcf4;
            int i29 = i27 & 0xe027dcf4;
            int i30 = i28 & i29 | i28 ^ i29;
            int i31 = i30 & 0xddee2948 | ~i30 & 0x2211d6b7;
            int i32 = i30 & 0x2211d6b7;
            int i33 = ~(i32 & i31 | i31 ^ i32) * 52;
            int i34 = 0x65c06f47 & i33;
            int i35 = ((i33 | 0x65c06f47) & ~i34) - ~-(-(i34 << 1)) - 1;
            int i36 = ~secondHash;
            int i37 = ~(0xddee2948 & i36 | 0xddee2948 ^ i36);
            int i38 = i37 ^ 0x2100203;
            int i39 = i37 & 0x2100203;
            int i40 = i39 & i38 | i38 ^ i39;
            int i41 = i27 & 0x1fd8230b | ~i27 & 0xe027dcf4;
            int i42 = i27 & 0xe027dcf4;
            int i43 = ~(i42 & i41 | i41 ^ i42);
            int i44 = (i43 & i40 | (~i43 & i40 | ~i40 & i43)) * -52;
            int i45 = i35 & i44;
            int i46 = (i44 | i35) & ~i45;
            int i47 = i45 << 1;
            int i48 = ((i46 | i47) << 1) - (i46 ^ i47);
            int i49 = 0x1fd8230b ^ i36;
            int i50 = i36 & 0x1fd8230b;
            int i51 = ~(i50 & i49 | i49 ^ i50);
            int i52 = i51 & 0xc0260840;
            int i53 = -(-(((i51 | 0xc0260840) & ~i52 | i52) * 52));
            int i54 = (i48 ^ i53 | i48 & i53) << 1;
            int i55 = -(i53 & ~i48 | ~i53 & i48);
            // Check derived from the identity hash; the reading is returned only when it holds
            if (i26 > (i54 ^ i55) + ((i55 & i54) << 1)) {
                return level;
            }
            throw null;
        }
        ((Object) null).hashCode();
        throw null;
    }

    public final void stopListening() {
        // -1714448037 + 1714448039 = 2, so dispatch runs unregister; the identity hash passed as
        // seed does not change the route.
        dispatch(new Object[]{this}, -1714448037, 1714448039, System.identityHashCode(this));
    }

    public final void startListening() {
        // -359070008 + 359070008 = 0, which dispatch sends to register.
        dispatch(new Object[]{this}, -359070008, 359070008, System.identityHashCode(this));
    }

    @Override
    public final synchronized void onSensorChanged(SensorEvent sensorEvent) {
        int i = 2 % 2;
        int i1 = obfuscationRemainder;
        int i2 = (i1 ^ 15) + ((i1 & 15) << 1);
        obfuscationState = i2 % 128;
        int i3 = i2 % 2;
        // For a light sensor, values[0] is the illuminance in lux; only that element is kept,
        // written under the instance lock that getLightLevel also takes.
        this.lightLevel = sensorEvent.values[0];
        int i4 = obfuscationState;
        int i5 = i4 & 109;
        int i6 = ((i4 | 109) & ~i5) - ~(i5 << 1) - 1;
        obfuscationRemainder = i6 % 128;
        if (i6 % 2 == 0) {
            return;
        }
        throw null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // -2139950870 + 2139950871 = 1 selects dispatch's accuracy branch; passing accuracy as the
        // seed leaves the route unchanged.
        dispatch(new Object[]{this, sensor, Integer.valueOf(accuracy)}, -2139950870, 2139950871, accuracy);
    }
}
