precision mediump float;
uniform sampler2D inputImageTexture;
uniform float innerRadius;
uniform float outerRadius;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(inputImageTexture, vTexCoord);
    float d = distance(vTexCoord, vec2(0.5));
    gl_FragColor = vec4(color.rgb * (1.0 - smoothstep(innerRadius, outerRadius, d)), color.a);
}
