#version 150

uniform float GameTime;
uniform float WaveProgress;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    // A soft wave runs along the net (texture u); WaveProgress sets how strongly it brightens the colour.
    float wave = 0.5 + 0.5 * sin(texCoord0.x * 24.0 - GameTime * 40.0);
    fragColor = vec4(vertexColor.rgb * (1.0 + WaveProgress * wave * 0.6), vertexColor.a);
}
