precision mediump float;
uniform sampler2D inputImageTexture;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(inputImageTexture, vTexCoord);
    float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(color.rgb / max(luma * 2.0, 0.5), color.a);
}
