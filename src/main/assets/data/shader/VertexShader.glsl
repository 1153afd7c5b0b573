// Shared by the section meshes (a_position, a_texCoord0) and the SpriteBatch (plus a_color).
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_worldPos;

void main() {
    // A mesh without a_color reads the GL default (0,0,0,1): treat that as white.
    v_color = (a_color == vec4(0.0, 0.0, 0.0, 1.0)) ? vec4(1.0) : a_color;
    v_texCoords = a_texCoord0;
    v_worldPos = a_position.xy;
    gl_Position = u_projTrans * a_position;
}
