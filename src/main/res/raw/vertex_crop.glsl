attribute vec4 aPosition;
attribute vec2 aTexCoord;
uniform float scaleX;
uniform float scaleY;
uniform float offsetX;
uniform float offsetY;
varying vec2 vTexCoord;

void main() {
    gl_Position = aPosition;
    vTexCoord = vec2(aTexCoord.x * scaleX + offsetX, aTexCoord.y * scaleY + offsetY);
}
