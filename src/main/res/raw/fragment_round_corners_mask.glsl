precision mediump float;
uniform sampler2D inputImageTexture;
uniform float imageTop;
uniform float imageBottom;
uniform float imageLeft;
uniform float imageRight;
uniform float cornerRadius;
uniform vec4 maskColor;
varying vec2 vTexCoord;

void main() {
    vec2 p = gl_FragCoord.xy;
    vec2 inner = clamp(p, vec2(imageLeft + cornerRadius, imageBottom + cornerRadius),
                       vec2(imageRight - cornerRadius, imageTop - cornerRadius));
    float outside = step(cornerRadius, length(p - inner));
    gl_FragColor = mix(texture2D(inputImageTexture, vTexCoord), maskColor, outside);
}
