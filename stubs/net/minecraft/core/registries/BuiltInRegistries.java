// Stand-in for Minecraft's built-in registries: a few of the game's particle types (see
// ParticleTypes) and mob effects, with the effects' own colours.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public final class BuiltInRegistries {
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>();
	public static final Registry<MobEffect> MOB_EFFECT = new Registry<>();

	static {
		ParticleTypes.bootstrap();
		String effects = "speed=33ebff slowness=8bafe0 haste=d9c043 strength=ffc700 jump_boost=fdff84 "
			+ "regeneration=cd5cab resistance=9146f0 fire_resistance=ff9900 night_vision=c2ff66 poison=87a363 "
			+ "wither=736156 invisibility=f6f6f6 slow_falling=f3cfb9";
		for (String effect : effects.split(" ")) {
			String[] pair = effect.split("=");
			MOB_EFFECT.register(Identifier.withDefaultNamespace(pair[0]), new MobEffect(Integer.parseInt(pair[1], 16)));
		}
	}

	private BuiltInRegistries() {}
}
