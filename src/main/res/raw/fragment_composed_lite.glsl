precision mediump float;
uniform sampler2D inputImageTexture;
uniform float blendAlpha;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(inputImageTexture, vTexCoord);
    gl_FragColor = vec4(color.rgb, color.a * blendAlpha);
}
