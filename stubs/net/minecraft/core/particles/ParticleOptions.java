// Stand-in for Minecraft's particle options: what one spawned particle is made of.
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> getType();
}
