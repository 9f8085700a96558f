// Stand-in for Minecraft's particle type; T is the options that its particles take.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
