/*
 * Loads the particle config once at client startup into the static CONFIG that the settings screen
 * reads.
 */
package com.belradex.particletweaker;

import com.belradex.particletweaker.config.ParticleTweakerConfig;

import net.fabricmc.api.ClientModInitializer;

public final class ParticleTweakerClient implements ClientModInitializer {
	public static final String MOD_ID = "particle-tweaker";
	
	/**
	 * Null until onInitializeClient runs.
	 */
	public static ParticleTweakerConfig CONFIG;

	@Override
	public void onInitializeClient() {
		CONFIG = ParticleTweakerConfig.load();
		System.out.println("[particle-tweaker] Loaded!");
	}
}
