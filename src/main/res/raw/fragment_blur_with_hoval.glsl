precision mediump float;
uniform sampler2D inputImageTexture;
uniform float kernel[49];
uniform float blurXOffset;
uniform float blurYOffset;
uniform float innerHovalBlurFactor;
uniform vec2 hovalSize;
uniform vec2 hovalOffset;
uniform float hovalRelativeWidth;
varying vec2 vTexCoord;

void main() {
    vec4 blurred = vec4(0.0);
    for (int y = 0; y < 7; y++) {
        for (int x = 0; x < 7; x++) {
            vec2 offset = vec2(float(x - 3) * blurXOffset, float(y - 3) * blurYOffset);
            blurred += texture2D(inputImageTexture, vTexCoord + offset) * kernel[y * 7 + x];
        }
    }
    vec2 d = (vTexCoord - hovalOffset) / hovalSize;
    float inside = step(dot(d, d), hovalRelativeWidth);
    vec4 sharp = texture2D(inputImageTexture, vTexCoord);
    gl_FragColor = mix(blurred, mix(sharp, blurred, innerHovalBlurFactor), inside);
}
