// Stand-in for Minecraft's particle engine: makes a particle for a registered type and adds it.
// The members that ParticleManagerMixin shadows and injects into have the game's forms.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
	/** Every particle added, oldest first. */
	public final List<Particle> particles = new ArrayList<>();
	private RandomSource random = RandomSource.create();

	protected void add(Particle particle) {
		this.particles.add(particle);
	}

	private Particle makeParticle(ParticleOptions options, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		return BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()) == null ? null : new SingleQuadParticle();
	}

	public Particle createParticle(ParticleOptions options, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		Particle particle = this.makeParticle(options, x, y, z, velocityX, velocityY, velocityZ);
		if (particle != null) this.add(particle);
		return particle;
	}
}
