// Stand-in for Minecraft's particle types: a few of the game's own, registered by id.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
	public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = register("entity_effect", new ParticleType<>());
	public static final ParticleType<ColorParticleOption> EFFECT = register("effect", new ParticleType<>());

	static {
		// Only these and the two coloured types exist here; the game registers many more.
		String simple = "angry_villager bubble cloud crit end_rod explosion explosion_emitter flame gust gust_emitter "
			+ "happy_villager heart large_smoke note portal smoke sonic_boom soul totem_of_undying "
			+ "trial_spawner_detection_ominous white_ash white_smoke";
		for (String path : simple.split(" ")) register(path, new SimpleParticleType());
	}

	private ParticleTypes() {}

	/** Touching this class registers its types. */
	public static void bootstrap() {}

	private static <T extends ParticleType<?>> T register(String path, T type) {
		return BuiltInRegistries.PARTICLE_TYPE.register(Identifier.withDefaultNamespace(path), type);
	}
}
