precision mediump float;
uniform sampler2D inputImageTexture;
uniform float threshold;
uniform vec2 uWindow;
uniform vec3 lineRGB;
varying vec2 vTexCoord;

float luma(vec2 at) {
    return dot(texture2D(inputImageTexture, at).rgb, vec3(0.299, 0.587, 0.114));
}

void main() {
    vec2 dx = vec2(1.0 / uWindow.x, 0.0);
    vec2 dy = vec2(0.0, 1.0 / uWindow.y);
    float gx = luma(vTexCoord + dx) - luma(vTexCoord - dx);
    float gy = luma(vTexCoord + dy) - luma(vTexCoord - dy);
    float edge = step(threshold * 0.1, length(vec2(gx, gy)));
    gl_FragColor = mix(texture2D(inputImageTexture, vTexCoord), vec4(lineRGB, 1.0), edge);
}
