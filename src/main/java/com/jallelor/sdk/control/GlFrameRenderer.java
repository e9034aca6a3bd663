/*
 * Runs a chain of filter steps over one input texture on each frame, alternating between two
 * offscreen buffers. onFrame and the private helpers pack their arguments into an Object array and
 * call dispatch, which picks an operation from the sum of its two integer keys. For each frame,
 * processRenderSteps promotes any pending program and calls ensureBuffers to size both buffers to
 * the frame. Each step before the last then draws into one buffer while sampling the other, and
 * the last step draws without a target. setPendingProgram and the frame start share the object
 * lock, and the static counters stateA and stateB are shared by every instance.
 */
package com.jallelor.sdk.control;

import android.opengl.GLES20;

import com.jallelor.sdk.graphics.GlFilter;
import com.jallelor.sdk.gl.GlRenderable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Extends GlFilter so that each step's state, textures and sizes are applied through this same
 * filter's setParametersSnapshot just before the step executes.
 */
public final class GlFrameRenderer extends com.jallelor.sdk.graphics.GlFilter {
    // Counters mixed through every operation; their parity picks between paths.
    private static int stateA = 1;
    /**
     * Starts at 0 while stateA starts at 1; each operation recomputes one counter from the other
     * and reduces it modulo 128.
     */
    private static int stateB;
    /**
     * Buffer that the first step renders into; later steps alternate between it and
     * secondaryBuffer. It is replaced by ensureBuffers whenever its size stops matching the frame.
     */
    private com.jallelor.sdk.gl.GlRenderable primaryBuffer;
    /**
     * Program whose blocks are run on each frame; it is written only in takePendingProgram, under
     * the object lock.
     */
    private com.jallelor.sdk.control.TaskRegistry activeProgram;
    /**
     * Program handed over by setPendingProgram and waiting to be promoted at the start of the next
     * frame; it is null once promoted.
     */
    private com.jallelor.sdk.control.TaskRegistry pendingProgram;
    /**
     * Second ping-pong buffer, created and resized alongside primaryBuffer.
     */
    private com.jallelor.sdk.gl.GlRenderable secondaryBuffer;

    // Runs the operation selected by the two keys on the packed arguments.
    public static java.lang.Object dispatch(java.lang.Object[] args, int first, int second, int seed) {
        int notFirst = ~first;
        int notSeed = ~seed;
        // The mixed expression reduces to first + second for any seed; checking all eight bit
        // combinations of first, second and seed gives that sum. For example, onFrame's keys
        // 681213026 and -681213025 give 1, and dispatchPair's -225164719 and 225164719 give 0.
        int selector = first * -563 + second * 565 + (~(~second | notSeed) | notFirst | ~(second | seed)) * -564
                + ~(seed | (notFirst | second)) * 1128 + (~(first | second) | ~(notFirst | notSeed)) * 564;
        java.lang.Object result;
        if (selector != 1) {
            result = null;
            if (selector != 2) {
                if (selector != 3) {
                    if (selector != 4) {
                        // Selector 5 (renderPass) goes to drawQuad; any other value, including 0
                        // from dispatchPair, goes to ensureBuffers.
                        result = selector != 5 ? ensureBuffers(args) : drawQuad(args);
                    } else {
                        // Selector 4 (renderWithBuffer) draws a step that samples both the
                        // previous pass's output and the frame's original source texture into
                        // target.
                        GlFilter filter = (GlFrameRenderer) args[0];
                        ControlBlock step = (ControlBlock) args[1];
                        int[][] sizes = new int[2][];
                        int[] outputSize = new int[2];
                        int[] inputSize = new int[2];
                        int width = inputSize[0] = ((Number) args[2]).intValue();
                        int height = inputSize[1] = ((Number) args[3]).intValue();
                        // Texture order matters: slot 0 holds the texture read from the previous
                        // buffer and slot 1 holds the source texture of the frame.
                        int[] textures = {((Number) args[4]).intValue(), ((Number) args[5]).intValue()};
                        GlRenderable target = (GlRenderable) args[6];
                        int zero = 2 % 2;
                        int entryState = stateB;
                        int entryCommon = entryState & 0x41;
                        int entryDiffering = (entryState | 0x41) & ~entryCommon;
                        int entryCarry = entryCommon << 1;
                        // This and the two lines above form an adder: (s ^ 0x41) + ((s & 0x41) <<
                        // 1) equals s + 0x41, so stateB 3 gives 68 and stateA 68.
                        int entryNext = (entryDiffering ^ entryCarry) + ((entryDiffering & entryCarry) << 1);
                        stateA = entryNext % 128;
                        int entryParity = entryNext % 2;
                        int state = step.getState();
                        // Input and output sizes are both width by height, so no pass rescales the
                        // image.
                        outputSize[0] = width;
                        outputSize[1] = height;
                        sizes[0] = inputSize;
                        sizes[1] = outputSize;
                        filter.setParametersSnapshot(state, textures, sizes);
                        // The step runs only after the filter has received its parameters, so
                        // anything it sets up sees the current textures and sizes.
                        step.execute();
                        // The target's dispatch (keys 284253736 and -284253733) comes before the
                        // clear and draw, and the argument-free call (keys 1199975350 and
                        // -1199975349) comes after. 16384 is GL_COLOR_BUFFER_BIT, and mode 5 with
                        // four vertices is a triangle strip.
                        GlRenderable.dispatch(new Object[]{target}, 284253736, -284253733,
                                System.identityHashCode(target));
                        GLES20.glClear(16384);
                        GLES20.glDrawArrays(5, 0, 4);
                        GlRenderable.dispatch(new Object[0], 1199975350, -1199975349,
                                (int) System.currentTimeMillis());
                        GLES20.glClear(16384);
                        int exitState = stateA;
                        int exitToggled = exitState ^ 0x13;
                        int exitShifted = (exitState & 0x13 | exitToggled) << 1;
                        int exitNegated = -exitToggled;
                        int exitNext = (exitShifted & exitNegated) + (exitShifted | exitNegated);
                        stateB = exitNext % 128;
                        int exitParity = exitNext % 2;
                    }
                } else {
                    result = drawPass(args);
                }
            } else {
                // Selector 2 (renderStep) sets up a single input texture the same way, but
                // receives no target, makes no GlRenderable call and does no clear. The strip is
                // drawn into whatever framebuffer is current, which is how processRenderSteps
                // renders the final step.
                GlFilter filter = (GlFrameRenderer) args[0];
                ControlBlock step = (ControlBlock) args[1];
                int[][] sizes = new int[2][];
                int[] outputSize = new int[2];
                int[] inputSize = new int[2];
                int width = inputSize[0] = ((Number) args[2]).intValue();
                int height = inputSize[1] = ((Number) args[3]).intValue();
                int[] textures = {((Number) args[4]).intValue()};
                int zero = 2 % 2;
                int entryState = stateB;
                // ((s | c) << 1) - (s ^ c) equals s + c, so this is stateB + 45; for example,
                // stateB 10 gives 55.
                int entryNext = ((entryState | 0x2d) << 1) - (entryState ^ 0x2d);
                stateA = entryNext % 128;
                int entryParity = entryNext % 2;
                int state = step.getState();
                outputSize[0] = width;
                outputSize[1] = height;
                sizes[0] = inputSize;
                sizes[1] = outputSize;
                filter.setParametersSnapshot(state, textures, sizes);
                step.execute();
                GLES20.glDrawArrays(5, 0, 4);
                int exitState = stateB;
                int exitSum = ((exitState | 0x28) << 1) - (exitState ^ 0x28);
                int exitNext = ~exitSum + (exitSum << 1);
                stateA = exitNext % 128;
                int exitParity = exitNext % 2;
            }
        } else {
            // Selector 1 is reached from onFrame and runs the whole step chain for one frame.
            result = processRenderSteps(args);
        }
        return result;
    }

    public GlFrameRenderer(float[] vertices) {
        // Vertices go to GlFilter unchanged; this class adds no geometry of its own.
        super(vertices);
    }

    /**
     * Hands over a program set since the last frame and returns the one to run now. Being
     * synchronized with setPendingProgram, the pending and active references are never swapped
     * halfway while another thread is setting a program.
     */
    private synchronized com.jallelor.sdk.control.TaskRegistry takePendingProgram() {
        int zero = 2 % 2;
        int entryState = stateB;
        int entryDiffering = entryState & ~0x61 | ~entryState & 0x61;
        int entryCarry = -(-((entryState & 0x61) << 1));
        int entryNext = (entryDiffering ^ entryCarry) + ((entryDiffering & entryCarry) << 1);
        stateA = entryNext % 128;
        int entryParity = entryNext % 2;
        TaskRegistry pending = this.pendingProgram;
        if (pending != null) {
            int swapCommon = entryState & 0x21;
            int swapNext = swapCommon - ~-(-(entryState ^ 0x21 | swapCommon)) - 1;
            stateA = swapNext % 128;
            int swapParity = swapNext % 2;
            // Clearing pending after promotion means each set program is promoted once; later
            // frames keep reusing activeProgram until another one is set.
            this.activeProgram = pending;
            this.pendingProgram = null;
            int doneNext = ((entryState | 0x4d) << 1) - (entryState ^ 0x4d);
            stateA = doneNext % 128;
            if (doneNext % 2 != 0) {
                int ignored = 2 % 2;
            }
        }
        // Returns null if no program has ever been set.
        TaskRegistry active = this.activeProgram;
        int exitState = stateA;
        int exitNext = (exitState & 0x69) + (exitState | 0x69);
        stateB = exitNext % 128;
        if (exitNext % 2 == 0) {
            return active;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Only pendingProgram is written here, and activeProgram changes solely in takePendingProgram
     * at the start of a frame. A program set in the middle of a frame therefore takes effect on
     * the next one.
     */
    public final synchronized void setPendingProgram(com.jallelor.sdk.control.TaskRegistry program) {
        int zero = 2 % 2;
        int entryState = stateA;
        int entryCommon = entryState & 5;
        // -(-x) is x, so this is (s ^ 5) | (s & 5), which equals s | 5.
        int entryMerged = -(-(entryState ^ 5 | entryCommon));
        int entryNext = (entryCommon ^ entryMerged) + ((entryMerged & entryCommon) << 1);
        int entryReduced = entryNext % 128;
        stateB = entryReduced;
        if (entryNext % 2 == 0) {
            this.pendingProgram = program;
            int exitCommon = entryReduced & 0x51;
            int exitMerged = -(-(entryReduced ^ 0x51 | exitCommon));
            int exitNext = (exitCommon ^ exitMerged) + ((exitCommon & exitMerged) << 1);
            stateA = exitNext % 128;
            if (exitNext % 2 == 0) {
                try {
                    int crash = 99 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return;
        }
        this.pendingProgram = program;
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Args are the renderer, source texture, width and height, in that order; onFrame builds them
     * in exactly this layout.
     */
    private static java.lang.Object processRenderSteps(java.lang.Object[] args) {
        Object[] bufferArgs = new Object[3];
        GlFrameRenderer renderer = (GlFrameRenderer) args[0];
        bufferArgs[0] = renderer;
        int sourceTexture = ((Number) args[1]).intValue();
        int width = ((Number) args[2]).intValue();
        int height = ((Number) args[3]).intValue();
        int zero = 2 % 2;
        int entryState = stateB;
        int entryCommon = entryState & 0x67;
        int entryDiffering = (entryState | 0x67) & ~entryCommon;
        int entryCarry = entryCommon << 1;
        int entryNext = ((entryDiffering | entryCarry) << 1) - (entryDiffering ^ entryCarry);
        stateA = entryNext % 128;
        int entryParity = entryNext % 2;
        // Reads blocks directly from the promoted program, so a program must be set with
        // setPendingProgram before the first frame is processed.
        ArrayList<ControlBlock> steps = renderer.takePendingProgram().blocks;
        bufferArgs[1] = width;
        bufferArgs[2] = height;
        // Key sum 0 routes to ensureBuffers, which makes both buffers width by height before any
        // step draws into them.
        dispatch(bufferArgs, -225164719, 225164719, width);
        // size is taken before the loop and compared with the running index to recognise the final
        // step.
        int size = steps.size();
        Iterator<ControlBlock> iterator = steps.iterator();
        int loopState = stateB;
        int loopCommon = loopState & 7;
        int loopMerged = -(-(loopState ^ 7 | loopCommon));
        int loopNext = (loopCommon ^ loopMerged) + ((loopMerged & loopCommon) << 1);
        stateA = loopNext % 128;
        int loopParity = loopNext % 2;
        // Counts steps taken; after its increment it is 1 for the first step and equals size for
        // the last.
        int index = 0;
        // Stays null until the first step assigns primaryBuffer, after which each later step flips
        // it.
        GlRenderable target = null;
        while (iterator.hasNext()) {
            int stepState = stateB;
            int stepShifted = (stepState | 7) << 1;
            int stepNegated = -(stepState ^ 7);
            int stepNext = ((stepShifted | stepNegated) << 1) - (stepNegated ^ stepShifted);
            stateA = stepNext % 128;
            int inputTexture;
            ControlBlock step;
            resolved: {
                following: {
                    if (stepNext % 2 == 0) {
                        step = iterator.next();
                        index = ((index ^ 0x55 | index & 0x55) << 1) - (~index & 0x55 | index & ~0x55);
                        if (index != 1) {
                            break following;
                        }
                    } else {
                        step = iterator.next();
                        // (index & 1) + (index | 1) equals index + 1, so 0 becomes 1 and 4 becomes
                        // 5.
                        index = (index & 1) + (index | 1);
                        if (index != 1) {
                            break following;
                        }
                    }
                    // The first step reads the source texture and renders into the primary buffer.
                    int firstState = stateA;
                    int firstCommon = firstState & 0x1b;
                    int firstSum = ((firstState | 0x1b) & ~firstCommon) + (firstCommon << 1);
                    int firstReduced = firstSum % 128;
                    stateB = firstReduced;
                    int firstParity = firstSum % 2;
                    target = renderer.primaryBuffer;
                    int firstToggled = firstReduced ^ 0x35;
                    int firstCarry = -(-((firstReduced & 0x35) << 1));
                    int firstNext = (firstToggled & firstCarry) + (firstCarry | firstToggled);
                    stateA = firstNext % 128;
                    int firstNextParity = firstNext % 2;
                    // Only the first step samples the caller's texture; every later step samples a
                    // buffer.
                    inputTexture = sourceTexture;
                    break resolved;
                }
                // Later steps alternate between the two buffers, reading the one written last.
                GlRenderable primary = renderer.primaryBuffer;
                // With three steps: step 1 writes primary from the source, step 2 reads primary
                // and writes secondary, and step 3 reads secondary.
                if (target == primary) {
                    int swapState = stateB;
                    int swapCommon = swapState & 0x4b;
                    int swapMerged = swapState | 0x4b;
                    int swapNext = (swapCommon & swapMerged) + (swapMerged | swapCommon);
                    stateA = swapNext % 128;
                    int swapParity = swapNext % 2;
                    target = renderer.secondaryBuffer;
                    // The Integer that the buffer's dispatch returns (keys summing to 2) is used
                    // as the texture to sample.
                    inputTexture = ((Integer) GlRenderable.dispatch(new Object[]{primary}, 1655977000, -1655976998,
                            System.identityHashCode(primary))).intValue();
                    int swapAfter = stateA;
                    int swapSum = (swapAfter & 0x14) + (swapAfter | 0x14);
                    int swapFinal = ~swapSum + (swapSum << 1);
                    stateB = swapFinal % 128;
                    int swapFinalParity = swapFinal % 2;
                } else {
                    Object[] secondaryArgs = new Object[1];
                    inputTexture = ((Integer) GlRenderable.dispatch(secondaryArgs, 1655977000, -1655976998,
                            System.identityHashCode(secondaryArgs[0] = renderer.secondaryBuffer))).intValue();
                    int backState = stateA;
                    int backToggled = backState ^ 0x57;
                    int backNext = ((backState & 0x57 | backToggled) << 1) - backToggled;
                    stateB = backNext % 128;
                    int backParity = backNext % 2;
                    // The last step still flips target here even though its final draw passes no
                    // target.
                    target = primary;
                }
            }
            // The last step takes this branch and returns from inside it, so a chain of n steps
            // writes into buffers n - 1 times before the final on-screen draw.
            if (index == size) {
                int lastState = stateA;
                int lastSum = (lastState ^ 0x66) + ((lastState & 0x66) << 1) - 1;
                int lastReduced = lastSum % 128;
                stateB = lastReduced;
                // On the path where this check is size == 1, the single step is also drawn into
                // primary through selector 3 before the final draw; both draws read the source
                // texture.
                if (lastSum % 2 != 0 ? size == 0 : size == 1) {
                    int onlyMerged = lastReduced | 0x2b;
                    int onlyShifted = onlyMerged << 1;
                    int onlyNegated = -(~(lastReduced & 0x2b) & onlyMerged);
                    int onlyNext = ((onlyShifted | onlyNegated) << 1) - (onlyNegated ^ onlyShifted);
                    stateA = onlyNext % 128;
                    if (onlyNext % 2 == 0) {
                        Object[] passArgs = new Object[7];
                        Integer boxedWidth = width;
                        Integer boxedHeight = height;
                        Integer boxedInput = inputTexture;
                        Integer boxedSource = sourceTexture;
                        passArgs[0] = renderer;
                        passArgs[1] = step;
                        passArgs[2] = boxedWidth;
                        passArgs[3] = boxedHeight;
                        passArgs[4] = boxedInput;
                        passArgs[5] = boxedSource;
                        passArgs[6] = target;
                        dispatch(passArgs, -479678061, 479678064, width);
                        int crash = 8 / 0;
                    } else {
                        Object[] passArgs = new Object[7];
                        Integer boxedWidth = width;
                        Integer boxedHeight = height;
                        Integer boxedInput = inputTexture;
                        Integer boxedSource = sourceTexture;
                        passArgs[0] = renderer;
                        passArgs[1] = step;
                        passArgs[2] = boxedWidth;
                        passArgs[3] = boxedHeight;
                        passArgs[4] = boxedInput;
                        passArgs[5] = boxedSource;
                        passArgs[6] = target;
                        dispatch(passArgs, -479678061, 479678064, width);
                    }
                }
                // Final draw through selector 2, which needs no target, reading the texture left
                // by the previous step, or the source texture for a one-step program.
                dispatch(new Object[]{renderer, step, width, height, inputTexture}, 2067383046, -2067383044, width);
                int endState = stateB;
                int endToggled = endState ^ 0x5d;
                int endNext = ((endState & 0x5d | endToggled) << 1) - endToggled;
                stateA = endNext % 128;
                if (endNext % 2 == 0) {
                    int crash = 41 / 0;
                }
                return null;
            }
            Object[] passArgs = new Object[7];
            Integer boxedWidth = width;
            Integer boxedHeight = height;
            Integer boxedInput = inputTexture;
            Integer boxedSource = sourceTexture;
            passArgs[0] = renderer;
            passArgs[1] = step;
            passArgs[2] = boxedWidth;
            passArgs[3] = boxedHeight;
            passArgs[4] = boxedInput;
            passArgs[5] = boxedSource;
            passArgs[6] = target;
            // Each step other than the last goes through selector 3, drawPass, which draws into
            // target using the texture resolved above.
            dispatch(passArgs, -479678061, 479678064, width);
            int passState = stateB;
            int passNext = ((passState | 0xd) << 1) - (passState ^ 0xd);
            stateA = passNext % 128;
            int passParity = passNext % 2;
        }
        int exitState = stateA;
        int exitNext = ((exitState | 0x43) << 1) - (exitState ^ 0x43);
        stateB = exitNext % 128;
        if (exitNext % 2 != 0) {
            int crash = 31 / 0;
        }
        // Reached for a program with no steps; nothing is drawn then, though ensureBuffers has
        // already run.
        return null;
    }

    /**
     * Args are renderer, step, width, height, input texture, source texture and target. It chooses
     * between the two-texture and one-texture draw for one intermediate step.
     */
    private static java.lang.Object drawPass(java.lang.Object[] args) {
        GlFrameRenderer renderer = (GlFrameRenderer) args[0];
        ControlBlock step = (ControlBlock) args[1];
        int width = ((Number) args[2]).intValue();
        int height = ((Number) args[3]).intValue();
        int inputTexture = ((Number) args[4]).intValue();
        int sourceTexture = ((Number) args[5]).intValue();
        GlRenderable target = (GlRenderable) args[6];
        int zero = 2 % 2;
        int entryShifted = stateA + 18;
        int entryNext = ~entryShifted + (entryShifted << 1);
        stateB = entryNext % 128;
        if (entryNext % 2 != 0) {
            step.isReady();
            throw null;
        }
        // A ready step goes through selector 4 with the source texture as a second input, and any
        // other step through selector 5 with the input texture only; both draw into target.
        if (step.isReady()) {
            Object[] passArgs = new Object[7];
            passArgs[0] = renderer;
            passArgs[1] = step;
            Integer boxedWidth = width;
            Integer boxedHeight = height;
            Integer boxedInput = inputTexture;
            Integer boxedSource = sourceTexture;
            passArgs[2] = boxedWidth;
            passArgs[3] = boxedHeight;
            passArgs[4] = boxedInput;
            passArgs[5] = boxedSource;
            passArgs[6] = target;
            dispatch(passArgs, -604829128, 604829132, width);
            int doneNext = stateB + 105;
            stateA = doneNext % 128;
            int doneParity = doneNext % 2;
            return null;
        }
        // Six slots with target at index 5 match drawQuad's layout, which has no source texture.
        Object[] passArgs = new Object[6];
        passArgs[0] = renderer;
        passArgs[1] = step;
        Integer boxedWidth = width;
        Integer boxedHeight = height;
        Integer boxedInput = inputTexture;
        passArgs[2] = boxedWidth;
        passArgs[3] = boxedHeight;
        passArgs[4] = boxedInput;
        passArgs[5] = target;
        dispatch(passArgs, 513471462, -513471457, width);
        int doneState = stateB;
        int doneNext = (doneState ^ 0x56) + ((doneState & 0x56) << 1) - 1;
        stateA = doneNext % 128;
        int doneParity = doneNext % 2;
        return null;
    }

    /**
     * Args are renderer, width and height. Each buffer is recreated only when it is missing or its
     * size no longer matches, so steady frames reuse both buffers and a size change replaces them
     * on the next frame.
     */
    private static Object ensureBuffers(Object[] args) {
        GlFrameRenderer renderer = (GlFrameRenderer) args[0];
        int width = ((Number) args[1]).intValue();
        int height = ((Number) args[2]).intValue();
        int zero = 2 % 2;
        int entryShifted = stateA + 45;
        int entryReduced = entryShifted % 128;
        stateB = entryReduced;
        primaryReady: {
            primaryStale: {
                if (entryShifted % 2 != 0) {
                    GlRenderable primary = renderer.primaryBuffer;
                    int crash = 13 / 0;
                    if (primary == null) {
                        break primaryStale;
                    }
                } else if (renderer.primaryBuffer == null) {
                    break primaryStale;
                }
                entryReduced += 91;
                stateA = entryReduced % 128;
                if (entryReduced % 2 == 0) {
                    Object[] heightArgs = new Object[1];
                    ((Integer) GlRenderable.dispatch(heightArgs, 1017797300, -1017797300,
                            System.identityHashCode(heightArgs[0] = renderer.primaryBuffer))).intValue();
                    ((Object) null).hashCode();
                    throw null;
                }
                Object[] heightArgs = new Object[1];
                // The value returned for keys summing to 0 is compared with height, and the one
                // for keys summing to 4 with width; both must match for the buffer to be kept.
                if (((Integer) GlRenderable.dispatch(heightArgs, 1017797300, -1017797300,
                        System.identityHashCode(heightArgs[0] = renderer.primaryBuffer))).intValue() == height) {
                    Object[] widthArgs = new Object[1];
                    if (((Integer) GlRenderable.dispatch(widthArgs, -22628975, 22628979,
                            System.identityHashCode(widthArgs[0] = renderer.primaryBuffer))).intValue() == width) {
                        break primaryReady;
                    }
                }
            }
            // Reached when primary is null or either dimension differs; the field is reassigned to
            // a new width by height GlRenderable.
            renderer.primaryBuffer = new GlRenderable(width, height, 33988);
            int createState = stateB;
            int createCommon = createState & 0x1b;
            int createShifted = (createState ^ 0x1b | createCommon) << 1;
            int createNegated = -((createState | 0x1b) & ~createCommon);
            int createNext = ((createShifted | createNegated) << 1) - (createNegated ^ createShifted);
            stateA = createNext % 128;
            int createParity = createNext % 2;
        }
        GlRenderable secondary = renderer.secondaryBuffer;
        secondaryReady: {
            secondaryStale: {
                // A null secondary skips every check and goes straight to creation below.
                if (secondary != null) {
                    int checkNext = stateB + 67;
                    stateA = checkNext % 128;
                    if (checkNext % 2 == 0) {
                        int secondaryHeight = ((Integer) GlRenderable.dispatch(new Object[]{secondary}, 1017797300,
                                -1017797300, System.identityHashCode(secondary))).intValue();
                        int crash = 76 / 0;
                        if (secondaryHeight != height) {
                            break secondaryStale;
                        }
                    } else if (((Integer) GlRenderable.dispatch(new Object[]{secondary}, 1017797300, -1017797300,
                            System.identityHashCode(secondary))).intValue() != height) {
                        break secondaryStale;
                    }
                    int matchNext = stateB + 51;
                    stateA = matchNext % 128;
                    int matchParity = matchNext % 2;
                    Object[] widthArgs = new Object[1];
                    if (((Integer) GlRenderable.dispatch(widthArgs, -22628975, 22628979,
                            System.identityHashCode(widthArgs[0] = renderer.secondaryBuffer))).intValue() == width) {
                        break secondaryReady;
                    }
                }
            }
            // Same rule as for primary: a missing secondary or one with a mismatched dimension is
            // replaced with a new buffer of the frame size.
            renderer.secondaryBuffer = new GlRenderable(width, height, 33989);
            int createState = stateB;
            int createNext = ((createState | 0x5b) << 1) - (createState ^ 0x5b);
            stateA = createNext % 128;
            int createParity = createNext % 2;
        }
        int exitShifted = stateB + 24;
        int exitNext = ~exitShifted + (exitShifted << 1);
        stateA = exitNext % 128;
        int exitParity = exitNext % 2;
        return null;
    }

    /**
     * Selector 5 draws one step into target from a single texture. Args are renderer, step, width,
     * height, input texture and target.
     */
    private static Object drawQuad(Object[] args) {
        GlFilter filter = (GlFrameRenderer) args[0];
        ControlBlock step = (ControlBlock) args[1];
        int[][] sizes = new int[2][];
        int[] outputSize = new int[2];
        int[] inputSize = new int[2];
        int width = inputSize[0] = ((Number) args[2]).intValue();
        int height = inputSize[1] = ((Number) args[3]).intValue();
        int[] textures = {((Number) args[4]).intValue()};
        GlRenderable target = (GlRenderable) args[5];
        int zero = 2 % 2;
        int entryNext = stateA + 5;
        stateB = entryNext % 128;
        int entryParity = entryNext % 2;
        int state = step.getState();
        outputSize[0] = width;
        outputSize[1] = height;
        sizes[0] = inputSize;
        sizes[1] = outputSize;
        // Same equal input and output sizes as the other branches, so the pass keeps the frame's
        // dimensions.
        filter.setParametersSnapshot(state, textures, sizes);
        step.execute();
        // Same sequence as selector 4: the target's call, clear, triangle strip, the argument-free
        // call, then a second clear.
        GlRenderable.dispatch(new Object[]{target}, 284253736, -284253733, System.identityHashCode(target));
        GLES20.glClear(16384);
        GLES20.glDrawArrays(5, 0, 4);
        GlRenderable.dispatch(new Object[0], 1199975350, -1199975349, (int) System.currentTimeMillis());
        GLES20.glClear(16384);
        int exitNext = stateA + 111;
        stateB = exitNext % 128;
        if (exitNext % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    private void renderStep(ControlBlock step, int width, int height, int texture) {
        // Selector 2: final draw of a step without a target.
        dispatch(new Object[]{this, step, width, height, texture}, 2067383046, -2067383044, width);
    }

    private void renderWithBuffer(ControlBlock step, int width, int height, int texture, int sourceTexture,
            GlRenderable target) {
        // Selector 4: two-texture draw into target.
        dispatch(new Object[]{this, step, width, height, texture, sourceTexture, target}, -604829128, 604829132,
                width);
    }

    private void renderPass(ControlBlock step, int width, int height, int texture, GlRenderable target) {
        // Selector 5: one-texture draw into target through drawQuad.
        dispatch(new Object[]{this, step, width, height, texture, target}, 513471462, -513471457, width);
    }

    private void dispatchPair(int width, int height) {
        // Selector 0: sizes both buffers through ensureBuffers.
        dispatch(new Object[]{this, width, height}, -225164719, 225164719, width);
    }

    private void renderStepWithBuffer(ControlBlock step, int width, int height, int texture, int sourceTexture,
            GlRenderable target) {
        // Selector 3: one intermediate step through drawPass.
        dispatch(new Object[]{this, step, width, height, texture, sourceTexture, target}, -479678061, 479678064,
                width);
    }

    @Override
    public final void onFrame(int texture, int width, int height) {
        // Keys summing to 1 route to processRenderSteps; texture is passed only as the seed, which
        // does not change the selector.
        dispatch(new Object[]{this, texture, width, height}, 681213026, -681213025, texture);
    }
}
