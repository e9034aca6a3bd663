/*
 * Routes each lifecycle operation of a control block through one static dispatch switch to the
 * matching call on its GlContext, passing the block's token. Each public method wraps the block in
 * an argument array and calls dispatch with a code and a mask. The sum of those two values picks
 * the case, and the handler then calls the channel. Around each call, two static counters,
 * sequence and phase, advance by fixed offsets modulo 128. Every instance shares these counters,
 * so a call on any block moves them. getState is the only operation that returns a value, the
 * token, and execute is left to subclasses.
 */
package com.jallelor.sdk.control;

import com.jallelor.sdk.blur.GlContext;

public abstract class ControlBlock {
    /**
     * Passed to every channel call and returned boxed for getState. Nothing in this class assigns
     * it, so its value comes from a subclass or stays 0.
     */
    protected int token;

    /**
     * Fixed by the constructor. Every dispatched operation except getState calls through it, so it
     * must be non-null before any other public method runs.
     */
    private GlContext channel;
    /**
     * sequence and phase are class-wide counters kept in 0 to 127. Each update adds a non-negative
     * offset to one of them and takes the result modulo 128, so calls on any instance move them
     * for all instances.
     */
    private static int sequence = 1;
    private static int phase = 0;

    /**
     * Takes the block as args[0] and selects a case from code + mask. For example, release passes
     * 216513312 and -216513309, which sum to 3, so case 3 calls channel.release. The inline cases
     * return null after the switch, while delegated cases return their handler's result, which is
     * null except for readToken's token. Sums outside 1 to 13 go to handleDefault.
     */
    public static Object dispatch(Object[] args, int code, int mask, int key) {
        int notMask = ~mask;
        int notCode = ~code;
        int notKey = ~key;
        // The selector always evaluates to code + mask; key does not change it.
        switch (code * -1965 + mask * 984 + (code | notMask) * 983 + (~(notMask | notKey) | notCode) * -983 + (~(notCode | mask) | ~(notKey | notCode)) * 983) {
            case 1:
                return handleExtends(args);
            case 2:
                return handlePrivate(args);
            case 3: {
                // Sets phase to sequence + 83 before the call and then sequence to phase + 71,
                // both modulo 128. From the initial sequence of 1, phase becomes 84 and sequence
                // becomes 155 % 128 = 27.
                ControlBlock self = (ControlBlock) args[0];
                int r0 = 2 % 2;
                int tmp = sequence + 83;
                phase = tmp % 128;
                int flag = tmp % 2;
                self.channel.release(self.token);
                int future = phase;
                int masked = future | 0x47;
                int result = (masked << 1) - (~(future & 0x47) & masked);
                sequence = result % 128;
                int r3 = result % 2;
                break;
            }
            case 4: {
                // The bit arithmetic writes sequence + 65 to phase. After retry, the next block
                // reduces to phase + 21 (0x15) for sequence, so sequence 1 gives phase 66 and then
                // sequence 87.
                ControlBlock self = (ControlBlock) args[0];
                int r0 = 2 % 2;
                int curSeq = sequence;
                int part1 = (curSeq | 0x41) << 1;
                int part2 = -(~curSeq & 0x41 | curSeq & ~0x41);
                int base = (part1 ^ part2) + ((part2 & part1) << 1);
                phase = base % 128;
                int r1 = base % 2;
                self.channel.retry(self.token);
                int future = phase;
                int shared = future & 0x15;
                int calc = ((future ^ 0x15 | shared) << 1) - ~-((future | 0x15) & ~shared) - 1;
                sequence = calc % 128;
                int r2 = calc % 2;
                break;
            }
            case 5:
                return handleTransient(args);
            case 6: {
                // phase is set to sequence + 11 and, after pause, overwritten with sequence + 91,
                // so only the second value survives. sequence itself is left as it was.
                ControlBlock self = (ControlBlock) args[0];
                int r0 = 2 % 2;
                int curSeq = sequence;
                int base = (curSeq & ~0xb | ~curSeq & 0xb) + ((curSeq & 0xb) << 1);
                phase = base % 128;
                int part1 = base % 2;
                self.channel.pause(self.token);
                int tmp = sequence + 91;
                phase = tmp % 128;
                int v = tmp % 2;
                break;
            }
            case 7: {
                // Unlike most cases, this one reads phase. sequence becomes phase + 121, then
                // after refresh is replaced by phase + 105, both modulo 128, and phase is
                // untouched.
                ControlBlock self = (ControlBlock) args[0];
                int r0 = 2 % 2;
                int curSeq = phase;
                int first = curSeq & ~0x79 | ~curSeq & 0x79;
                int part2 = (curSeq & 0x79) << 1;
                int calc = (first & part2) + (part2 | first);
                sequence = calc % 128;
                int p = calc % 2;
                self.channel.refresh(self.token);
                int tmp = phase + 105;
                sequence = tmp % 128;
                int pp = tmp % 2;
                break;
            }
            case 8: {
                // part1 is sequence + 20 and base subtracts one from it, so phase becomes sequence
                // + 19. After stop, sequence becomes phase + 45 (0x2d).
                ControlBlock self = (ControlBlock) args[0];
                int r0 = 2 % 2;
                int curSeq = sequence;
                int part1 = (curSeq & 0x14) + (curSeq | 0x14);
                int base = ~part1 + (part1 << 1);
                phase = base % 128;
                int r1 = base % 2;
                self.channel.stop(self.token);
                int future = phase;
                int shared = future & 0x2d;
                int calc = shared - ~(future ^ 0x2d | shared) - 1;
                sequence = calc % 128;
                int nn = calc % 2;
                break;
            }
            case 9: {
                // phase becomes sequence + 33 and, after close, sequence becomes phase + 93
                // (0x5d), each modulo 128.
                ControlBlock self = (ControlBlock) args[0];
                int r0 = 2 % 2;
                int curSeq = sequence;
                int calc = (curSeq & 0x21) - ~(curSeq | 0x21) - 1;
                phase = calc % 128;
                int mm = calc % 2;
                self.channel.close(self.token);
                int future = phase;
                int val = (future ^ 0x5d) + ((future & 0x5d) << 1);
                sequence = val % 128;
                int kk = val % 2;
                break;
            }
            case 10:
                return handleContinue(args);
            case 11: {
                // phase becomes sequence + 103. After start, sequence becomes phase + 115, since
                // 0x74 is 116 and one is subtracted.
                ControlBlock self = (ControlBlock) args[0];
                int r0 = 2 % 2;
                int calc = sequence + 103;
                phase = calc % 128;
                int jj = calc % 2;
                self.channel.start(self.token);
                int future = phase;
                int val = (future ^ 0x74) + ((future & 0x74) << 1) - 1;
                sequence = val % 128;
                int ll = val % 2;
                break;
            }
            case 12:
                // Sum 12 is reached only from getState. The handler returns the token boxed as an
                // Integer.
                return readToken(args);
            case 13:
                return handleAbstract(args);
            default:
                // abort passes a code and mask that sum to 0, so it lands here, as would any other
                // sum outside 1 to 13.
                return handleDefault(args);
        }
        return null;
    }

    /**
     * Derives two values from this block's identity hash and fixed constants and compares them.
     * Both branches call channel.abort with the token first, so the abort happens whatever the
     * comparison gives.
     */
    private static Object handleDefault(Object[] args) {
        ControlBlock self = (ControlBlock) args[0];
        int r0 = 2 % 2;
        int hash = System.identityHashCode(self);
        int lhs1 = -(-((0x2e36dc74 ^ hash | 0x2e36dc74 & hash) * -50));
        int lhs2 = ~(0xd9e9339b | hash);
        int notHash = ~hash;
        int lhs4 = 0x99a83292 & notHash;
        int lhs5 = ~lhs4 & (0x99a83292 | notHash);
        int lhs6 = lhs4 & lhs5 | lhs5 ^ lhs4;
        int lhs7 = lhs6 ^ 0x2e36dc74;
        int lhs8 = lhs6 & 0x2e36dc74;
        int lhs9 = lhs8 & lhs7 | lhs7 ^ lhs8;
        int lhs10 = (lhs9 | ~lhs9) & ~lhs9;
        int lhs11 = ~lhs10 & lhs2 | ~lhs2 & lhs10;
        int lhs12 = lhs2 & lhs10;
        int lhs13 = (0x9e1f993f ^ lhs1) + ((lhs1 & 0x9e1f993f) << 1) - ~-(-((lhs12 & lhs11 | lhs11 ^ lhs12) * 50)) - 1;
        int invertedHash = ~hash;
        int lhs15 = 0x99a83292 ^ invertedHash;
        int lhs16 = invertedHash & 0x99a83292;
        int lhs17 = ~(lhs16 & lhs15 | lhs15 ^ lhs16);
        int lhs18 = lhs17 & 0x40410109 | (0xbfbefef6 & lhs17 | ~lhs17 & 0x40410109);
        int lhs19 = 0xd1c9238b & notHash | ~notHash & 0x2e36dc74;
        int lhs20 = 0x2e36dc74 & notHash;
        int lhs21 = ~(lhs20 & lhs19 | lhs19 ^ lhs20);
        int lhs22 = -(-((lhs18 & lhs21 | (~lhs21 & lhs18 | ~lhs18 & lhs21)) * 50));
        int lhs23 = lhs13 & lhs22;
        int left = ((lhs22 | lhs13) & ~lhs23) + (lhs23 << 1);
        int hashAgain = System.identityHashCode(self);
        int rhs25 = ~0x831090 & hashAgain | 0xff7cef6f ^ hashAgain;
        int rhs26 = (rhs25 | ~rhs25) & ~rhs25;
        int rhs27 = ~hashAgain & (~hashAgain | hashAgain);
        int rhs28 = rhs27 ^ 0x458358dc;
        int rhs29 = rhs27 & 0x458358dc;
        int rhs30 = rhs29 & rhs28 | rhs28 ^ rhs29;
        int rhs31 = rhs30 & 0x98a393b2;
        int rhs32 = (rhs30 | 0x98a393b2) & ~rhs31;
        int rhs33 = ~(rhs32 & rhs31 | rhs32 ^ rhs31);
        int rhs34 = ~rhs33 & rhs26 | ~rhs26 & rhs33;
        int rhs35 = rhs26 & rhs33;
        int rhs36 = (rhs35 & rhs34 | rhs34 ^ rhs35) * -318;
        int rhs37 = (0x20300262 | rhs36) << 1;
        int rhs38 = -(rhs36 & 0xdfcffd9d | 0x20300262 & ~rhs36);
        int rhs39 = (rhs37 & rhs38) + (rhs38 | rhs37);
        int rhs40 = 0x458358dc ^ hashAgain | 0x458358dc & hashAgain;
        int rhs41 = (rhs40 | ~rhs40) & ~rhs40;
        int rhs42 = 0x98208322 & rhs41;
        int rhs43 = (rhs41 | 0x98208322) & ~rhs42;
        int rhs44 = (rhs43 & rhs42 | rhs43 ^ rhs42) * -318;
        int rhs45 = rhs39 & rhs44;
        int rhs46 = ((rhs44 | rhs39) & ~rhs45) + (rhs45 << 1);
        int rhs47 = 0xba7ca723 & hashAgain;
        int rhs48 = (hashAgain | 0xba7ca723) & ~rhs47;
        int rhs49 = ~(rhs48 & rhs47 | rhs48 ^ rhs47);
        int rhs50 = ~rhs49 & 0x675c6c4d | 0x98a393b2 & rhs49;
        int rhs51 = rhs49 & 0x675c6c4d;
        int rhs52 = (rhs51 & rhs50 | rhs50 ^ rhs51) * 318;
        int rhs53 = ~rhs52 & rhs46 | ~rhs46 & rhs52;
        int rhs54 = (rhs52 & rhs46) << 1;
        if (left > ((rhs53 | rhs54) << 1) - (rhs54 ^ rhs53)) {
            self.channel.abort(self.token);
            throw null;
        }
        self.channel.abort(self.token);
        // On the continuing branch, the carry arithmetic reduces to adding 105 (0x69), so phase 20
        // leaves sequence at 125.
        int current = phase;
        int shared = current & 0x69;
        int distinct = (current | 0x69) & ~shared;
        int carry = shared << 1;
        int next = (distinct ^ carry) + ((distinct & carry) << 1);
        sequence = next % 128;
        if (next % 2 == 0) {
            int fault = 96 / 0;
        }
        return null;
    }

    /**
     * Adds 44 to phase and then subtracts one, since ~x + 2x is x - 1, so sequence becomes phase +
     * 43. Both branches call rollback, and afterwards phase becomes sequence + 57, so phase 76
     * gives sequence 119 and then phase 48.
     */
    private static Object handleExtends(Object[] args) {
        ControlBlock self = (ControlBlock) args[0];
        int r0 = 2 % 2;
        int shifted = phase + 44;
        int next = ~shifted + (shifted << 1);
        sequence = next % 128;
        if (next % 2 == 0) {
            self.channel.rollback(self.token);
            int fault = 6 / 0;
        } else {
            self.channel.rollback(self.token);
        }
        int after = sequence + 57;
        phase = after % 128;
        int res = after % 2;
        return null;
    }

    /**
     * phase becomes sequence + 95 and commit is called. The shifted difference then makes sequence
     * equal phase + 115 (0x73), each modulo 128. With sequence 1 that gives phase 96 and sequence
     * 211 % 128 = 83.
     */
    private static Object handleAbstract(Object[] args) {
        ControlBlock self = (ControlBlock) args[0];
        int r0 = 2 % 2;
        int calc = sequence + 95;
        phase = calc % 128;
        int r3 = calc % 2;
        self.channel.commit(self.token);
        int calc2 = phase;
        int diff = calc2 ^ 0x73;
        int val = ((calc2 & 0x73 | diff) << 1) - diff;
        sequence = val % 128;
        if (val % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * The first block writes sequence + 17 to phase. After validate, phase is replaced by sequence
     * + 1, because 2(f | 1) - (f ^ 1) equals f + 1.
     */
    private static Object handlePrivate(Object[] args) {
        ControlBlock self = (ControlBlock) args[0];
        int r0 = 2 % 2;
        int curSeq = sequence;
        int doubled = (curSeq | 0x11) << 1;
        int negated = -(curSeq ^ 0x11);
        int newVal = ((doubled | negated) << 1) - (negated ^ doubled);
        phase = newVal % 128;
        int r = newVal % 2;
        self.channel.validate(self.token);
        int f = sequence;
        int shared = f & 1;
        int g = ((f ^ 1 | shared) << 1) - ((f | 1) & ~shared);
        phase = g % 128;
        if (g % 2 != 0) {
            int fault = 59 / 0;
        }
        return null;
    }

    /**
     * Reads the token and only updates sequence, to phase + 51 (0x33) modulo 128. The channel is
     * not touched on this path.
     */
    private static Object readToken(Object[] args) {
        ControlBlock self = (ControlBlock) args[0];
        int r0 = 2 % 2;
        int calc = phase;
        int shared = calc & 0x33;
        int val = shared + (calc ^ 0x33 | shared);
        sequence = val % 128;
        int re = val % 2;
        int token = self.token;
        if (re == 0) {
            int fault = 49 / 0;
        }
        return token;
    }

    /**
     * sequence becomes phase + 73 (0x4a minus one). After sync, the combined terms reduce to
     * adding 0x77, so phase becomes sequence + 119, modulo 128.
     */
    private static Object handleContinue(Object[] args) {
        ControlBlock self = (ControlBlock) args[0];
        int r0 = 2 % 2;
        int current = phase;
        int val = (current ^ 0x4a) + ((current & 0x4a) << 1) - 1;
        sequence = val % 128;
        int r5 = val % 2;
        self.channel.sync(self.token);
        int g5 = sequence;
        int shared = g5 & 0x77;
        int combined = g5 ^ 0x77 | shared;
        int val2 = ((shared | combined) << 1) - (combined ^ shared);
        phase = val2 % 128;
        if (val2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * next is (sequence & 0x4b) plus (sequence | 0x4b), which equals sequence + 75, so sequence 1
     * makes phase 76. Both branches call resume with the token.
     */
    private static Object handleTransient(Object[] args) {
        ControlBlock self = (ControlBlock) args[0];
        int r0 = 2 % 2;
        int curSeq = sequence;
        int shared = curSeq & 0x4b;
        int next = shared + (curSeq ^ 0x4b | shared);
        phase = next % 128;
        if (next % 2 != 0) {
            self.channel.resume(self.token);
            throw null;
        }
        self.channel.resume(self.token);
        return null;
    }

    /**
     * Always returns false whatever the counters hold. Its only effect is on sequence, where the
     * second write leaves phase + 49 modulo 128 and discards the first value of phase + 27.
     */
    public boolean isReady() {
        int r0 = 2 % 2;
        int current = phase;
        int shared = current & 0x1b;
        int val = (~shared & (current | 0x1b)) + (shared << 1);
        sequence = val % 128;
        int ready = val % 2;
        int later = -2 - ~((current ^ 0x32) + ((current & 0x32) << 1));
        sequence = later % 128;
        int laterParity = later % 2;
        return false;
    }

    /**
     * code + mask is 12, so dispatch returns the boxed token, which is unboxed here.
     */
    public final int getState() {
        return ((Integer) dispatch(new Object[]{this}, -577695443, 577695455, System.identityHashCode(this))).intValue();
    }

    /**
     * code + mask is 3, the case that calls channel.release.
     */
    public final void release() {
        dispatch(new Object[]{this}, 216513312, -216513309, System.identityHashCode(this));
    }

    /**
     * code + mask is 9, the case that calls channel.close.
     */
    public final void close() {
        dispatch(new Object[]{this}, -880911515, 880911524, System.identityHashCode(this));
    }

    /**
     * code + mask is 6, the case that calls channel.pause.
     */
    public final void pause() {
        dispatch(new Object[]{this}, -1785883279, 1785883285, System.identityHashCode(this));
    }

    /**
     * code + mask is 5, handled by handleTransient, which calls channel.resume.
     */
    public final void resume() {
        dispatch(new Object[]{this}, 1588498289, -1588498284, System.identityHashCode(this));
    }

    /**
     * code + mask is 11, the case that calls channel.start.
     */
    public final void start() {
        dispatch(new Object[]{this}, 23986330, -23986319, System.identityHashCode(this));
    }

    /**
     * code + mask is 8, the case that calls channel.stop.
     */
    public final void stop() {
        dispatch(new Object[]{this}, 1717529846, -1717529838, System.identityHashCode(this));
    }

    /**
     * code + mask is 7, the case that calls channel.refresh.
     */
    public final void refresh() {
        dispatch(new Object[]{this}, -1272697347, 1272697354, System.identityHashCode(this));
    }

    /**
     * code + mask is 10, handled by handleContinue, which calls channel.sync.
     */
    public final void sync() {
        dispatch(new Object[]{this}, -1956439594, 1956439604, System.identityHashCode(this));
    }

    /**
     * code + mask is 2, handled by handlePrivate, which calls channel.validate.
     */
    public final void validate() {
        dispatch(new Object[]{this}, -1979762277, 1979762279, System.identityHashCode(this));
    }

    /**
     * code + mask is 13, handled by handleAbstract, which calls channel.commit.
     */
    public final void commit() {
        dispatch(new Object[]{this}, 653345640, -653345627, System.identityHashCode(this));
    }

    /**
     * code + mask is 1, handled by handleExtends, which calls channel.rollback.
     */
    public final void rollback() {
        dispatch(new Object[]{this}, 1997076134, -1997076133, System.identityHashCode(this));
    }

    /**
     * code + mask is 4, the case that calls channel.retry.
     */
    public final void retry() {
        dispatch(new Object[]{this}, 344411570, -344411566, System.identityHashCode(this));
    }

    /**
     * code and mask cancel to 0, so the default branch runs handleDefault, which calls
     * channel.abort.
     */
    public final void abort() {
        dispatch(new Object[]{this}, 1573826871, -1573826871, System.identityHashCode(this));
    }

    public abstract void execute();

    /**
     * Only stores the context. The token is not set here, and the shared counters are not reset,
     * so a new block starts from whatever earlier calls left in them.
     */
    public ControlBlock(GlContext ctx) {
        this.channel = ctx;
    }
}
