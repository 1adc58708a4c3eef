// Stand-in for Minecraft 1.20.1: net.minecraft.core.particles.ParticleTypes (named particle kinds only).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123762_ = new Named("smoke");
    public static final ParticleOptions f_175830_ = new Named("electric_spark");

    private ParticleTypes() {}

    record Named(String name) implements ParticleOptions {
        @Override
        public String toString() { return name; }
    }
}
