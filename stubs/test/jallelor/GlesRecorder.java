// Stand-in for OpenGL ES 2.0 (android.opengl.GLES20), which Robolectric does not execute: a shadow that keeps GL's
// object bookkeeping (shaders with their source and compile status, programs with their attached shaders, textures,
// framebuffers, the current program and bindings, uniform locations by name, the float values set on them) and
// records each draw call with the state it would draw with, so the renderer runs its steps and a test can see what
// each step drew.
package jallelor;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Records GLES20 calls in static maps instead of running them: no GLSL is compiled and nothing is
 * drawn, unlike a GL driver; shader, program, texture, framebuffer and uniform-location ids all
 * come from one counter that reset() sets back to 1.
 */
@Implements(GLES20.class)
public class GlesRecorder {
    /** One glDrawArrays call: the program in use, the framebuffer drawn into (0 = screen) and the texture on unit 0. */
    public static final class Draw {
        public final int program;
        public final int framebuffer;
        public final int texture;
        public final String fragmentSource;

        Draw(int program, int framebuffer, int texture, String fragmentSource) {
            this.program = program;
            this.framebuffer = framebuffer;
            this.texture = texture;
            this.fragmentSource = fragmentSource;
        }
    }

    private static int nextId = 1;
    private static final Map<Integer, Integer> shaderTypes = new HashMap<>();
    private static final Map<Integer, String> shaderSources = new HashMap<>();
    private static final Map<Integer, List<Integer>> programShaders = new HashMap<>();
    private static final Map<Integer, Boolean> linked = new HashMap<>();
    private static final Map<String, Integer> uniforms = new HashMap<>();
    private static final Map<Integer, Integer> unitTextures = new HashMap<>();
    private static final Map<Integer, float[]> values = new HashMap<>();
    private static final List<Draw> draws = new ArrayList<>();
    private static int activeUnit = GLES20.GL_TEXTURE0;
    private static int currentProgram;
    private static int framebuffer;

    public static List<Draw> draws() {
        return draws;
    }

    /** The float values last set on program's uniform name, or null when none was set. */
    public static float[] uniform(int program, String name) {
        Integer location = uniforms.get(program + "/" + name);
        return location == null ? null : values.get(location);
    }

    @Resetter
    public static void reset() {
        nextId = 1;
        shaderTypes.clear();
        shaderSources.clear();
        programShaders.clear();
        linked.clear();
        uniforms.clear();
        unitTextures.clear();
        values.clear();
        draws.clear();
        activeUnit = GLES20.GL_TEXTURE0;
        currentProgram = 0;
        framebuffer = 0;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        if (type != GLES20.GL_VERTEX_SHADER && type != GLES20.GL_FRAGMENT_SHADER) {
            return 0;
        }
        int id = nextId++;
        shaderTypes.put(id, type);
        return id;
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        shaderSources.put(shader, source);
    }

    /**
     * Compiles nothing; glGetShaderiv below decides the status from the source text alone.
     */
    @Implementation
    protected static void glCompileShader(int shader) {
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        String source = shaderSources.get(shader);
        // a shader compiles when it has a main function and, for fragments, writes gl_FragColor
        boolean ok = source != null && source.contains("void main")
                && (shaderTypes.get(shader) != GLES20.GL_FRAGMENT_SHADER || source.contains("gl_FragColor"));
        // Any pname other than GL_COMPILE_STATUS reads 0 here, where GL would report that
        // parameter's value.
        params[offset] = pname == GLES20.GL_COMPILE_STATUS ? (ok ? 1 : 0) : 0;
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        // A fixed message for every shader, where GL returns the compiler's log.
        return "shader " + shader + " does not compile";
    }

    @Implementation
    protected static int glCreateProgram() {
        int id = nextId++;
        programShaders.put(id, new ArrayList<>());
        return id;
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        programShaders.get(program).add(shader);
    }

    @Implementation
    protected static void glLinkProgram(int program) {
        boolean vertex = false, fragment = false;
        for (int shader : programShaders.get(program)) {
            vertex |= shaderTypes.get(shader) == GLES20.GL_VERTEX_SHADER;
            fragment |= shaderTypes.get(shader) == GLES20.GL_FRAGMENT_SHADER;
        }
        linked.put(program, vertex && fragment);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_LINK_STATUS && Boolean.TRUE.equals(linked.get(program)) ? 1 : 0;
    }

    @Implementation
    protected static void glUseProgram(int program) {
        currentProgram = program;
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        String source = fragmentSource(program) + vertexSource(program);
        if (!source.contains(" " + name + ";") && !source.contains(" " + name + "[")) {
            return -1;
        }
        return uniforms.computeIfAbsent(program + "/" + name, key -> nextId++);
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        values.put(location, new float[]{x});
    }

    @Implementation
    protected static void glUniform1fv(int location, int count, FloatBuffer v) {
        float[] copy = new float[count];
        v.duplicate().get(copy);
        values.put(location, copy);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        // Gives the name's length as the location, not an index that GL would assign.
        return vertexSource(program).contains("attribute") && vertexSource(program).contains(" " + name + ";") ? name.length() : -1;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            textures[offset + i] = nextId++;
        }
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        for (int i = 0; i < n; i++) {
            framebuffers[offset + i] = nextId++;
        }
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        activeUnit = texture;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        unitTextures.put(activeUnit, texture);
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int id) {
        framebuffer = id;
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        draws.add(new Draw(currentProgram, framebuffer, unitTextures.getOrDefault(GLES20.GL_TEXTURE0, 0), fragmentSource(currentProgram)));
    }

    private static String sourceOf(int program, int type) {
        for (int shader : programShaders.getOrDefault(program, new ArrayList<>())) {
            if (shaderTypes.get(shader) == type) {
                return shaderSources.getOrDefault(shader, "");
            }
        }
        return "";
    }

    private static String vertexSource(int program) {
        return sourceOf(program, GLES20.GL_VERTEX_SHADER);
    }

    private static String fragmentSource(int program) {
        return sourceOf(program, GLES20.GL_FRAGMENT_SHADER);
    }
}
