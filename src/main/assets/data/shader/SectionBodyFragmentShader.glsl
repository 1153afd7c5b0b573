#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_worldPos;
uniform sampler2D u_texture;
uniform mat4 u_lights1;   // columns: lights 0..3 as (x, y, 0, intensity)
uniform mat4 u_lights2;   // columns: lights 4..7
uniform int u_numberOfLights;
uniform float u_speed;
uniform vec4 u_baseColor;

float light(vec4 l) {
    return l.w * max(0.0, 1.0 - distance(v_worldPos, l.xy) / 0.6);
}

void main() {
    float glow = 0.0;
    for (int i = 0; i < 4; i++) {
        if (i < u_numberOfLights) glow += light(u_lights1[i]);
        if (i + 4 < u_numberOfLights) glow += light(u_lights2[i]);
    }
    vec2 smear = vec2(u_speed * 0.02, 0.0);
    vec4 tex = 0.5 * (texture2D(u_texture, v_texCoords) + texture2D(u_texture, v_texCoords - smear));
    vec4 c = tex * v_color * u_baseColor;
    gl_FragColor = vec4(c.rgb * (0.6 + 0.5 * glow), c.a);
}
