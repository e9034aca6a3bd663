precision mediump float;
uniform sampler2D inputImageTexture;
uniform vec3 nextRGB;
uniform float animationDuration;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(inputImageTexture, vTexCoord);
    gl_FragColor = vec4(mix(color.rgb, nextRGB, clamp(animationDuration, 0.0, 1.0)), color.a);
}
