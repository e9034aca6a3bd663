/*
 * Picks the MediaCodec encoders that can handle an EncoderBuffer's mime type, and a color format
 * for the first of them. The constructor asks dispatch for the filtered and sorted codec list,
 * keeps its first two entries, then asks dispatch again for the primary codec's color format.
 * dispatch routes on the sum of its first two int arguments to the color-format search,
 * supportsType, collectCodecs or compareOmx. Every path reads and rewrites the static lastCode and
 * lastState counters, whose parity steers some branches and can make a call throw.
 */
package com.jallelor.sdk.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.Collections;

public final class CodecSelector {
    /**
     * Shared by all instances and every helper; each update keeps a value % 128, so it stays
     * within -127..127, and its odd or even value picks branches below.
     */
    private static int lastCode = 1;
    private static int lastState;
    /**
     * The parameters this selector was built from; the EncoderBuffer used for mime type and list
     * kind is obtained from it through ParamsHolder.dispatch.
     */
    public final ParamsHolder source;
    /**
     * Codecs that passed supportsType, ordered by compareOmx; must hold at least one entry or the
     * constructor fails.
     */
    private ArrayList<MediaCodecInfo> infos;
    public final MediaCodecInfo primary;
    public final MediaCodecInfo secondary;
    /**
     * Color format found for primary by the selector 1 search, or -1 when none of its formats
     * matched.
     */
    public final int rank;

    // Routes to one of the codec helpers; the selector is derived from the first two int arguments.
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        int notSecond = ~second;
        int notSalt = ~salt;
        // The expression works out to first + second, with salt cancelling out: 293528188 +
        // -293528185 = 3 reaches collectCodecs, and 306076495 - 306076493 = 2 reaches
        // supportsType.
        int selector = first * -830 + second * 832 + (~(notSecond | notSalt) | ~(first | second | salt)) * -831
                + ~(notSecond | first | salt) * -1662
                + (~(first | salt) | ~(~first | notSalt) | ~(second | salt)) * 831;
        if (selector == 1) {
            int index = 0;
            MediaCodecInfo info = (MediaCodecInfo) args[0];
            EncoderBuffer encoderBuffer = (EncoderBuffer) args[1];
            int counter = lastState;
            int doubled = ((counter | 84) << 1) - (counter ^ 84);
            int mixed = ~doubled + (doubled << 1);
            lastCode = mixed % 128;
            // Capabilities are looked up for the buffer's own mime type, so the formats scanned
            // are those the codec offers for that type.
            MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(encoderBuffer.mimeType);
            int stateAfter = lastState;
            int common = stateAfter & 115;
            int diff = (stateAfter | 115) & ~common;
            int carry = -(-(common << 1));
            int total = (diff & carry) + (diff | carry);
            lastCode = total % 128;
            // Returns the first color format accepted for the mime type, or -1 if none is.
            while (index < capabilities.colorFormats.length) {
                int current = lastCode;
                int step = (current & ~87 | ~current & 87) - ~((current & 87) << 1) - 1;
                lastState = step % 128;
                int colorFormat;
                found: {
                    // Counter parity decides which value ends the search here: 125 on an odd step,
                    // 19 on an even one.
                    if (step % 2 != 0) {
                        colorFormat = capabilities.colorFormats[index];
                        if (colorFormat == 125) {
                            break found;
                        }
                    } else {
                        colorFormat = capabilities.colorFormats[index];
                        if (colorFormat == 19) {
                            break found;
                        }
                    }
                    int advanced = lastState + 113;
                    int wrapped = advanced % 128;
                    lastCode = wrapped;
                    // Otherwise the search continues past the format unless it equals 7 (even
                    // advance), 21 (odd advance) or 2130706688; any match falls through to return
                    // the current format.
                    if ((advanced % 2 == 0 ? colorFormat != 7 : colorFormat != 21) && colorFormat != 2130706688) {
                        index++;
                        int bits = wrapped & 77;
                        int next = bits + (wrapped ^ 77 | bits);
                        lastState = next % 128;
                        continue;
                    }
                }
                int latest = lastState;
                int result = ((latest ^ 81 | latest & 81) << 1) - ~-(~latest & 81 | latest & ~81) - 1;
                lastCode = result % 128;
                return colorFormat;
            }
            int finalCode = lastCode;
            int shared = finalCode & 61;
            int rest = (finalCode | 61) & ~shared;
            int shift = shared << 1;
            int sum = (rest ^ shift) + ((rest & shift) << 1);
            lastState = sum % 128;
            return -1;
        }
        // Any selector other than 1, 2 or 3, such as the 0 passed by the sort comparator, goes to
        // compareOmx.
        return selector != 2 ? selector != 3 ? compareOmx(args) : collectCodecs(args) : supportsType(args);
    }

    public CodecSelector(ParamsHolder parameters) {
        this.source = parameters;
        Object[] obj = new Object[2];
        // Selector 3 returns the supported encoders already sorted; ArrayList.get(0) below throws
        // IndexOutOfBoundsException when no codec qualified.
        this.infos = (ArrayList) dispatch(new Object[]{(EncoderBuffer) ParamsHolder.dispatch(new Object[]{parameters}, 683524185, -683524183, System.identityHashCode(parameters))}, 293528188, -293528185, (int) System.currentTimeMillis());
        MediaCodecInfo mediaCodecInfo = this.infos.get(0);
        this.primary = mediaCodecInfo;
        obj[0] = mediaCodecInfo;
        // With one codec, min(1, 0) makes secondary the same object as primary; with three, index
        // 1 is taken.
        this.secondary = this.infos.get(Math.min(1, this.infos.size() - 1));
        obj[1] = (EncoderBuffer) ParamsHolder.dispatch(new Object[]{parameters}, 683524185, -683524183, System.identityHashCode(parameters));
        // Selector 1 runs the color-format search on primary with a second EncoderBuffer fetched
        // from ParamsHolder.dispatch.
        this.rank = ((Integer) dispatch(obj, -626549826, 626549827, (int) System.currentTimeMillis())).intValue();
    }

    private static Object collectCodecs(Object[] objArr) {
        EncoderBuffer encoderBuffer = (EncoderBuffer) objArr[0];
        ArrayList<MediaCodecInfo> arrayList = new ArrayList<>();
        // The buffer's ordinal is passed as the MediaCodecList kind, which decides which set of
        // platform codecs is listed.
        MediaCodecInfo[] codecInfos = new MediaCodecList(encoderBuffer.ordinal()).getCodecInfos();
        int length = codecInfos.length;
        int state = lastState;
        lastCode = (-2 - ~((state ^ 14) + ((state & 14) << 1))) % 128;
        for (int index = 0; index < length; index++) {
            int code = lastCode;
            lastState = (((code ^ 89) + ((code & 89) << 1)) + 0) % 128;
            MediaCodecInfo mediaCodecInfo = codecInfos[index];
            Object[] checkArgs = new Object[2];
            checkArgs[0] = mediaCodecInfo;
            checkArgs[1] = encoderBuffer;
            // Selector 2 keeps only encoders that list the buffer's mime type.
            if (((Boolean) dispatch(checkArgs, -306076493, 306076495, (int) System.currentTimeMillis())).booleanValue()) {
                int before = lastCode;
                int common = before & 35;
                lastState = (common + (before ^ 35 | common)) % 128;
                arrayList.add(mediaCodecInfo);
                int after = lastCode;
                lastState = (((after ^ 21) + ((after & 21) << 1)) + 0) % 128;
            }
            int current = lastState;
            int sum = ((current | 31) << 1) - (current ^ 31);
            lastCode = sum % 128;
        }
        // The comparator is compareOmx (selector 0); Collections.sort is stable, so codecs that
        // compare equal keep their MediaCodecList order.
        Collections.sort(arrayList, (left, right) -> ((Integer) dispatch(new Object[]{left, right}, -533476700, 533476700, (int) System.currentTimeMillis())).intValue());
        int last = lastCode;
        int total = (last ^ 89) + ((last & 89) << 1);
        lastState = total % 128;
        // An odd counter total makes the call throw a NullPointerException instead of returning
        // the list.
        if (total % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return arrayList;
    }

    private static Object compareOmx(Object[] objArr) {
        MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) objArr[0];
        MediaCodecInfo mediaCodecInfo2 = (MediaCodecInfo) objArr[1];
        int initial = lastCode;
        int mixed = (initial & 105) + (initial | 105);
        lastState = mixed % 128;
        // Names are lowercased first, so an "OMX." or "omx." prefix counts the same.
        boolean startsWith = mediaCodecInfo.getName().toLowerCase().startsWith("omx");
        boolean startsWith2 = mediaCodecInfo2.getName().toLowerCase().startsWith("omx");
        // Odd counter parity ends the comparison with an ArithmeticException before any result.
        if (mixed % 2 != 0) {
            // throws ArithmeticException
            int trap = 11 / 0;
        }
        // Left starting with "omx" and right not yields -1 (left sorts first), unless the counter
        // parity throws.
        if (startsWith) {
            int code = lastCode;
            int both = code & 117;
            lastState = (both - ~-(-(code ^ 117 | both)) - 1) % 128;
            if (!startsWith2) {
                int advanced = ((code | 29) << 1) - (code ^ 29);
                int wrapped = advanced % 128;
                lastState = wrapped;
                if (advanced % 2 != 0) {
                    throw null;
                }
                int shifted = (wrapped | 65) << 1;
                int negated = -(wrapped ^ 65);
                lastCode = (((shifted | negated) << 1) - (shifted ^ negated)) % 128;
                return -1;
            }
        }
        // Right starting with "omx" and left not yields 1; an even counter here throws before that
        // check.
        if (startsWith2) {
            int state = lastState;
            int advanced = ((state | 61) << 1) - (state ^ 61);
            lastCode = advanced % 128;
            if (advanced % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (!startsWith) {
                state += 17;
                lastCode = state % 128;
                if (state % 2 == 0) {
                    // throws ArithmeticException
                    int trap = 27 / 0;
                }
                return 1;
            }
        }
        // Both or neither prefixed: 0, leaving their relative order to the stable sort.
        int tail = lastCode;
        int flipped = tail & ~105 | ~tail & 105;
        int carry = (tail & 105) << 1;
        lastState = ((flipped & carry) + (carry | flipped)) % 128;
        return 0;
    }

    private static Object supportsType(Object[] objArr) {
        MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) objArr[0];
        EncoderBuffer encoderBuffer = (EncoderBuffer) objArr[1];
        int code = lastCode;
        int mixed = (code & 107) + (code | 107);
        lastState = mixed % 128;
        boolean encoder = mediaCodecInfo.isEncoder();
        // As in compareOmx, odd counter parity turns the call into an ArithmeticException.
        if (mixed % 2 != 0) {
            // throws ArithmeticException
            int trap = 11 / 0;
        }
        // Decoders are rejected at once, though an even counter makes this path throw rather than
        // return false.
        if (!encoder) {
            int advanced = lastCode + 85;
            int state = lastState = advanced % 128;
            int next = state + 1;
            lastCode = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return false;
        }
        int before = lastState;
        lastCode = ((before ^ 100) + ((before & 100) << 1) - 1) % 128;
        for (String str : mediaCodecInfo.getSupportedTypes()) {
            int current = lastState;
            int flippedBits = current ^ 67;
            int doubled = (current & 67 | flippedBits) << 1;
            int negated = -flippedBits;
            lastCode = ((doubled & negated) + (doubled | negated)) % 128;
            // Matching uses String.equals, so types must agree exactly, including case; the first
            // match returns true.
            if (str.equals(encoderBuffer.mimeType)) {
                int found = lastCode + 45;
                lastState = found % 128;
                return true;
            }
            int latest = lastCode;
            int common = latest & 119;
            lastState = (common + (latest ^ 119 | common)) % 128;
        }
        int last = lastState;
        lastCode = (((last | 125) << 1) - (last ^ 125)) % 128;
        return false;
    }

    /**
     * These wrappers pass the argument pairs whose sums select the color-format search (1),
     * supportsType (2) and collectCodecs (3).
     */
    private static int rankCodec(MediaCodecInfo mediaCodecInfo, EncoderBuffer encoderBuffer) {
        return ((Integer) dispatch(new Object[]{mediaCodecInfo, encoderBuffer}, -626549826, 626549827, (int) System.currentTimeMillis())).intValue();
    }

    private static boolean isSupported(MediaCodecInfo mediaCodecInfo, EncoderBuffer encoderBuffer) {
        return ((Boolean) dispatch(new Object[]{mediaCodecInfo, encoderBuffer}, -306076493, 306076495, (int) System.currentTimeMillis())).booleanValue();
    }

    private static ArrayList<MediaCodecInfo> findCodecs(EncoderBuffer encoderBuffer) {
        return (ArrayList) dispatch(new Object[]{encoderBuffer}, 293528188, -293528185, (int) System.currentTimeMillis());
    }
}
