/*
 * Builds OpenGL ES 2.0 shader programs and textures for Android, routing every operation through
 * one dispatch method that picks an implementation from the sum of two integer keys. The public
 * wrappers pack their arguments into an Object array and call dispatch, and the implementations
 * call dispatch again to reach each other. For example, createProgram reads two raw resources,
 * then builds a program, which compiles each shader. The two static counters are shared by all
 * implementations: each step rewrites one counter from the other, and the parity of the new value
 * chooses a branch. The GL calls need a current GL context on the calling thread.
 */
package com.jallelor.sdk.gl;

import android.content.Context;
import android.opengl.GLES20;

import com.jallelor.sdk.logging.IPLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class GlHelper {
    /**
     * Passed as the first element to IPLog.dispatch together with shader or program info logs.
     */
    private static final String TAG = "MyGLUtils";

    // Counters that only feed the parity checks spread through the methods below.
    private static int primaryCounter = 1;
    /**
     * Each update stores a non-negative sum mod 128, so once written both counters stay between 0
     * and 127.
     */
    private static int secondaryCounter;

    // The selector evaluates to key + keyOffset and picks the implementation to run.
    public static Object dispatch(Object[] args, int key, int keyOffset, int salt) {
        // Salt never changes the selector: checked over all eight bit combinations of key,
        // keyOffset and salt, the weighted terms sum to key + keyOffset, so callers can put a
        // timestamp or resource id in that slot.
        int notKey = ~key;
        int mask = ~(notKey | salt) | ~(~keyOffset | notKey);
        int selector = key * -495 + keyOffset * -495 + mask * 992 + (~(key | ~salt | keyOffset) | mask) * -496
                + (keyOffset | salt) * 496;
        // Selector 1 compiles a shader, 2 creates a program from resources, 3 creates a texture, 4
        // links a program from source strings and 5 reads a raw resource. Any other value makes a
        // 2D texture, for example 0 from the keys -1787861221 and 1787861221.
        return selector != 1 ? selector != 2 ? selector != 3 ? selector != 4 ? selector != 5
                ? create2dTextureImpl(args)
                : readRawResourceImpl(args)
                : buildProgramImpl(args)
                : createTextureImpl(args)
                : createProgramImpl(args)
                : compileShaderImpl(args);
    }

    private static Object create2dTextureImpl(Object[] args) {
        int zero = 2 % 2;
        int seed = primaryCounter;
        // (seed & 0x47) + (seed | 0x47) equals seed + 0x47, so with primaryCounter at its initial
        // 1 this gives 72, and secondaryCounter becomes 72.
        int mixed = (seed & 0x47) + (seed | 0x47);
        secondaryCounter = mixed % 128;
        int parity = mixed % 2;
        // 3553 = GL_TEXTURE_2D
        int texture = ((Integer) dispatch(new Object[]{3553}, -1111778435, 1111778438, 3553)).intValue();
        int exitSeed = primaryCounter;
        // Xor plus twice the and is addition, so exitMixed is primaryCounter + 77; an odd result
        // throws instead of returning.
        int exitMixed = (exitSeed ^ 0x4d) + ((exitSeed & 0x4d) << 1);
        secondaryCounter = exitMixed % 128;
        if (exitMixed % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return texture;
    }

    private static Object createTextureImpl(Object[] args) {
        // target must be a Number in args[0]; any value other than 36197 takes the 2D branch.
        int target = ((Number) args[0]).intValue();
        int zero = 2 % 2;
        int seed = secondaryCounter;
        // Twice the or minus the xor is the sum, so this is secondaryCounter + 41; for example, 72
        // gives 113.
        int mixed = ((seed | 0x29) << 1) - ~-(~seed & 0x29 | seed & ~0x29) - 1;
        primaryCounter = mixed % 128;
        int parity = mixed % 2;
        int[] textures = new int[1];
        // Generates one texture name and binds it to target so that the following glTexParameter
        // calls apply to it.
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        if (target == 36197) {
            // GL_TEXTURE_EXTERNAL_OES: linear filtering, clamped to edge
            int branchSeed = primaryCounter;
            int branchSum = (branchSeed ^ 0x7e) + ((branchSeed & 0x7e) << 1);
            // branchSum is primaryCounter + 126, and ~x + 2x equals x - 1, so branchMixed is
            // primaryCounter + 125.
            int branchMixed = ~branchSum + (branchSum << 1);
            secondaryCounter = branchMixed % 128;
            int branchParity = branchMixed % 2;
            GLES20.glTexParameterf(36197, 10241, 9729.0F);
            GLES20.glTexParameterf(36197, 10240, 9729.0F);
            // 10242 and 10243 set the S and T wrap modes.
            GLES20.glTexParameteri(36197, 10242, 33071);
            GLES20.glTexParameteri(36197, 10243, 33071);
            int tailSeed = secondaryCounter;
            int tailMixed = (tailSeed & 0x4f) + (tailSeed | 0x4f);
            primaryCounter = tailMixed % 128;
            int tailParity = tailMixed % 2;
        } else {
            // GL_TEXTURE_2D: linear filtering, repeated
            GLES20.glTexParameterf(3553, 10241, 9729.0F);
            GLES20.glTexParameterf(3553, 10240, 9729.0F);
            GLES20.glTexParameteri(3553, 10242, 10497);
            GLES20.glTexParameteri(3553, 10243, 10497);
            int branchSeed = primaryCounter;
            // -2 - ~x equals x - 1, so branchMixed is primaryCounter + 15.
            int branchMixed = -2 - ~((branchSeed ^ 0x10) + ((branchSeed & 0x10) << 1));
            secondaryCounter = branchMixed % 128;
            int branchParity = branchMixed % 2;
        }
        int texture = textures[0];
        int exitMixed = secondaryCounter + 9;
        primaryCounter = exitMixed % 128;
        // An even exitMixed throws; otherwise the texture name is returned, still bound to target.
        if (exitMixed % 2 == 0) {
            throw null;
        }
        return texture;
    }

    private static Object createProgramImpl(Object[] args) {
        Object[] programArgs = new Object[2];
        Object[] fragmentArgs = new Object[2];
        Object[] vertexArgs = new Object[2];
        // args hold a Context and two raw resource ids, vertex first and fragment second.
        Context context = (Context) args[0];
        vertexArgs[0] = context;
        int vertexResId = ((Number) args[1]).intValue();
        int fragmentResId = ((Number) args[2]).intValue();
        int zero = 2 % 2;
        int seed = secondaryCounter;
        int doubled = (seed ^ 0x35 | seed & 0x35) << 1;
        int negated = -(~seed & 0x35 | seed & ~0x35);
        // doubled is twice seed | 0x35 and negated is minus seed ^ 0x35, so their sum is
        // secondaryCounter + 53.
        int mixed = (doubled ^ negated) + ((negated & doubled) << 1);
        primaryCounter = mixed % 128;
        int parity = mixed % 2;
        vertexArgs[1] = vertexResId;
        fragmentArgs[0] = context;
        // Keys 499207737 and -499207732 sum to 5, so readRawResourceImpl returns the resource as a
        // String, or an empty string after an IOException.
        String vertexSource = (String) dispatch(vertexArgs, 499207737, -499207732, vertexResId);
        fragmentArgs[1] = fragmentResId;
        programArgs[0] = vertexSource;
        programArgs[1] = (String) dispatch(fragmentArgs, 499207737, -499207732, fragmentResId);
        // Keys sum to 4, so both source strings go to buildProgramImpl, which returns the linked
        // program name or a failure value.
        int program = ((Integer) dispatch(programArgs, -344843295, 344843299, (int) System.currentTimeMillis()))
                .intValue();
        int exitMixed = secondaryCounter + 73;
        primaryCounter = exitMixed % 128;
        if (exitMixed % 2 == 0) {
            int unused = 41 / 0;
            return program;
        }
        return program;
    }

    private static Object buildProgramImpl(Object[] args) {
        int result = 0;
        // Both sources must be Strings, in args[0] and args[1].
        String vertexSource = (String) args[0];
        String fragmentSource = (String) args[1];
        int zero = 2 % 2;
        int seed = secondaryCounter;
        // Equals secondaryCounter + 117; an even value compiles the vertex shader once and then
        // throws.
        int mixed = (seed & 0x75) + (seed | 0x75);
        primaryCounter = mixed % 128;
        if (mixed % 2 == 0) {
            ((Integer) dispatch(new Object[]{35633, vertexSource}, 531169622, -531169621, 35633)).intValue();
            ((Object) null).hashCode();
            throw null;
        }
        // 35633 = GL_VERTEX_SHADER
        int vertexShader = ((Integer) dispatch(new Object[]{35633, vertexSource}, 531169622, -531169621, 35633))
                .intValue();
        // Keys 531169622 and -531169621 sum to 1, so compileShaderImpl produced vertexShader, and
        // 0 means it gave no usable shader.
        if (vertexShader == 0) {
            int failSeed = secondaryCounter;
            int failXor = failSeed ^ 0x17;
            int failDoubled = (failSeed & 0x17 | failXor) << 1;
            int failNegated = -failXor;
            int failMixed = ((failDoubled | failNegated) << 1) - (failNegated ^ failDoubled);
            primaryCounter = failMixed % 128;
            if (failMixed % 2 == 0) {
                // The value returned on this path is 1 when failMixed is even and 0 otherwise, so
                // a failed vertex compile can yield 1 as well as 0.
                result = 1;
            }
            int exitXor = failSeed ^ 0x25;
            int exitMixed = ((failSeed & 0x25 | exitXor) << 1) - ~-exitXor - 1;
            primaryCounter = exitMixed % 128;
            if (exitMixed % 2 == 0) {
                throw null;
            }
            return result;
        }
        // 35632 = GL_FRAGMENT_SHADER
        int fragmentShader = ((Integer) dispatch(new Object[]{35632, fragmentSource}, 531169622, -531169621, 35632))
                .intValue();
        if (fragmentShader == 0) {
            // The vertex shader is already compiled, so it is deleted before 0 is returned.
            GLES20.glDeleteShader(vertexShader);
            int failMixed = primaryCounter + 109;
            int nextSeed = secondaryCounter = failMixed % 128;
            int failParity = failMixed % 2;
            int exitMixed = nextSeed + 17;
            primaryCounter = exitMixed % 128;
            if (exitMixed % 2 == 0) {
                throw null;
            }
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            int failSeed = secondaryCounter;
            int failXor = failSeed ^ 5;
            int failDoubled = (failSeed & 5) << 1;
            int failMixed = (failXor ^ failDoubled) + ((failDoubled & failXor) << 1);
            primaryCounter = failMixed % 128;
            // Returns 1 when failMixed is even and 0 otherwise.
            return failMixed % 2 == 0 ? 1 : result;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting attached shaders only flags them; GL frees them once they are detached or the
        // program is deleted, so the linked program keeps working.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The info log must be read before glDeleteProgram, because the program name is invalid
        // afterward.
        if (linkStatus[0] == 0) {
            IPLog.dispatch(new Object[]{TAG, GLES20.glGetProgramInfoLog(program)}, -1813282620,
                    1813282620, (int) System.currentTimeMillis());
            GLES20.glDeleteProgram(program);
            return 0;
        }
        int exitSeed = secondaryCounter;
        int exitSum = (exitSeed & 0x6a) + (exitSeed | 0x6a);
        int exitMixed = ~exitSum + (exitSum << 1);
        primaryCounter = exitMixed % 128;
        int exitParity = exitMixed % 2;
        return program;
    }

    private static Object compileShaderImpl(Object[] args) {
        // type is a GL shader type such as 35633 or 35632, and source is the GLSL text.
        int type = ((Number) args[0]).intValue();
        String source = (String) args[1];
        int zero = 2 % 2;
        int seed = primaryCounter;
        // (seed & 0x6b) - ~(seed | 0x6b) - 1 equals seed + 0x6b, i.e. primaryCounter + 107; odd
        // values throw after creating a shader.
        int mixed = (seed & 0x6b) - ~(seed | 0x6b) - 1;
        secondaryCounter = mixed % 128;
        if (mixed % 2 != 0) {
            GLES20.glCreateShader(type);
            ((Object) null).hashCode();
            throw null;
        }
        int shader = GLES20.glCreateShader(type);
        // glCreateShader returns 0 when it cannot create a shader, and that 0 is passed straight
        // back.
        if (shader == 0) {
            int failSeed = secondaryCounter;
            int failMixed = (failSeed & ~0x4f | ~failSeed & 0x4f) - ~((failSeed & 0x4f) << 1) - 1;
            primaryCounter = failMixed % 128;
            int failParity = failMixed % 2;
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        // 35713 = GL_COMPILE_STATUS
        GLES20.glGetShaderiv(shader, 35713, compileStatus, 0);
        if (compileStatus[0] == 0) {
            int failSeed = primaryCounter;
            int common = failSeed & 0x71;
            int exclusive = (failSeed | 0x71) & ~common;
            int doubled = -(-(common << 1));
            // exclusive is seed ^ 0x71 and doubled is twice seed & 0x71, so failMixed is
            // primaryCounter + 113.
            int failMixed = (exclusive ^ doubled) + ((exclusive & doubled) << 1);
            secondaryCounter = failMixed % 128;
            int result;
            // Both branches log the info log and delete the shader; they differ only in returning
            // 1 for an odd failMixed and 0 for an even one.
            if (failMixed % 2 != 0) {
                IPLog.dispatch(new Object[]{TAG, GLES20.glGetShaderInfoLog(shader)}, -1813282620,
                        1813282620, (int) System.currentTimeMillis());
                GLES20.glDeleteShader(shader);
                result = 1;
            } else {
                IPLog.dispatch(new Object[]{TAG, GLES20.glGetShaderInfoLog(shader)}, -1813282620,
                        1813282620, (int) System.currentTimeMillis());
                GLES20.glDeleteShader(shader);
                result = 0;
            }
            int exitSeed = primaryCounter;
            int exitMixed = ((exitSeed ^ 0xf | exitSeed & 0xf) << 1) - (~exitSeed & 0xf | exitSeed & ~0xf);
            secondaryCounter = exitMixed % 128;
            if (exitMixed % 2 != 0) {
                int unused = 36 / 0;
                return result;
            }
            return result;
        }
        // On success the shader name is returned for the caller to attach and later delete.
        int exitMixed = secondaryCounter + 95;
        primaryCounter = exitMixed % 128;
        int exitParity = exitMixed % 2;
        return shader;
    }

    private static Object readRawResourceImpl(Object[] args) {
        Context context = (Context) args[0];
        int resourceId = ((Number) args[1]).intValue();
        int zero = 2 % 2;
        String text;
        try {
            // The resource id is used unchanged; only IOException is mapped to an empty string
            // below.
            InputStream stream = context.getResources().openRawResource(resourceId);
            OutputStream buffer = new ByteArrayOutputStream();
            // Reads one byte at a time, and -1 marks the end of the stream, so an empty resource
            // skips the loop and yields an empty string.
            int read = stream.read();
            int entrySeed = secondaryCounter;
            int entryCommon = entrySeed & 0x49;
            int entryMixed = entryCommon + (entrySeed ^ 0x49 | entryCommon);
            primaryCounter = entryMixed % 128;
            int entryParity = entryMixed % 2;
            while (read != -1) {
                int loopSeed = secondaryCounter;
                int union = loopSeed | 0x31;
                int doubled = union << 1;
                int negated = -(~(loopSeed & 0x31) & union);
                // Reduces to secondaryCounter + 49; the loop writes only primaryCounter, so every
                // iteration takes the same branch.
                int loopMixed = ((doubled | negated) << 1) - (negated ^ doubled);
                primaryCounter = loopMixed % 128;
                int loopParity = loopMixed % 2;
                if (loopParity != 0) {
                    buffer.write(read);
                    read = stream.read();
                    continue;
                }
                buffer.write(read);
                stream.read();
                throw null;
            }
            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            text = buffer.toString();
            stream.close();
            int exitSeed = primaryCounter;
            // Equals primaryCounter + 3.
            int exitMixed = (exitSeed & 3) - ~(exitSeed | 3) - 1;
            secondaryCounter = exitMixed % 128;
            int exitParity = exitMixed % 2;
        } catch (IOException e) {
            text = "";
        }
        int finalMixed = secondaryCounter + 33;
        primaryCounter = finalMixed % 128;
        // An even finalMixed throws; otherwise the text, which may be empty, is returned.
        if (finalMixed % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return text;
    }

    /**
     * Selector 5 reads a raw resource as text through readRawResourceImpl.
     */
    private static String readResourceString(Context context, int resourceId) {
        return (String) dispatch(new Object[]{context, resourceId}, 499207737, -499207732, resourceId);
    }

    /**
     * Selector 1 compiles one shader and returns its name, or the failure value set by
     * compileShaderImpl.
     */
    private static int compileShaderSource(int type, String source) {
        return ((Integer) dispatch(new Object[]{type, source}, 531169622, -531169621, type)).intValue();
    }

    /**
     * Selector 4; the timestamp only fills the salt slot, which the selector ignores.
     */
    public static int buildProgramFromSources(String vertexSource, String fragmentSource) {
        return ((Integer) dispatch(new Object[]{vertexSource, fragmentSource}, -344843295, 344843299,
                (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Keys sum to 2, which reaches createProgramImpl; it loads both resources and links them into
     * one program.
     */
    public static int createProgram(Context context, int vertexResId, int fragmentResId) {
        return ((Integer) dispatch(new Object[]{context, vertexResId, fragmentResId}, -1511034375, 1511034377,
                vertexResId)).intValue();
    }

    /**
     * Selector 3 generates a texture, binds it to target and sets linear filtering.
     */
    public static int createDefaultTexture(int target) {
        return ((Integer) dispatch(new Object[]{target}, -1111778435, 1111778438, target)).intValue();
    }

    /**
     * Keys sum to 0, the default case, which goes through selector 3 with GL_TEXTURE_2D.
     */
    public static int create2dTexture() {
        return ((Integer) dispatch(new Object[0], -1787861221, 1787861221, (int) System.currentTimeMillis()))
                .intValue();
    }
}
