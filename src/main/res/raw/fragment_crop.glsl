precision mediump float;
uniform sampler2D inputImageTexture;
varying vec2 vTexCoord;

void main() {
    gl_FragColor = texture2D(inputImageTexture, vTexCoord);
}
