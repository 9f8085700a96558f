/*
 * Checks ParticleTweakerConfig as the client initialiser builds it: start points FabricLoader at a
 * temp game directory and reruns onInitializeClient, so each call reloads CONFIG from
 * config/particle_tweaker.json. One test covers creating, reading and repairing that file; the
 * other covers how overrides are dropped, clamped and narrowed when dangerUnlock is off.
 */
package com.belradex.particletweaker.config;

import static org.junit.jupiter.api.Assertions.*;

import com.belradex.particletweaker.ParticleTweakerClient;
import com.belradex.particletweaker.config.ParticleTweakerConfig.ParticleSetting;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParticleTweakerConfigTest {
	private static final Identifier FLAME = Identifier.withDefaultNamespace("flame");

	@TempDir
	Path gameDir;

	private ParticleTweakerConfig start() {
		FabricLoader.getInstance().setGameDir(this.gameDir);
		new ParticleTweakerClient().onInitializeClient();
		return ParticleTweakerClient.CONFIG;
	}

	private static void assertDefaults(ParticleTweakerConfig cfg) {
		assertTrue(cfg.perParticleEnabled);
		assertFalse(cfg.dangerUnlock);
		assertEquals(200, cfg.maxTotalPerSpawn);
		assertEquals(Map.of(), cfg.overrides);
	}

	@Test
	void loadsSettingsAtStart() throws Exception {
		Path file = this.gameDir.resolve("config/particle_tweaker.json");
		assertDefaults(start());
		assertTrue(Files.exists(file));

		Files.writeString(file, "{\"dangerUnlock\": true, \"maxTotalPerSpawn\": 7, \"overrides\": {\"minecraft:flame\": {\"size\": 2.5, \"count\": 4.0}}}");
		ParticleTweakerConfig cfg = start();
		assertTrue(cfg.dangerUnlock);
		assertEquals(7, cfg.maxTotalPerSpawn);
		assertEquals(new ParticleSetting(2.5, 4.0), cfg.getSetting(FLAME));

		// A truncated document and the literal null both fall back to defaults, and the file is
		// rewritten with them.
		for (String bad : new String[] {"{\"overrides\": [", "null"}) {
			Files.writeString(file, bad);
			assertDefaults(start());
			assertTrue(Files.readString(file).contains("\"maxTotalPerSpawn\": 200"), bad);
		}
	}

	@Test
	void overridesKeepToTheirRules() {
		ParticleTweakerConfig cfg = start();
		cfg.setOverride(FLAME, 2.0, 3.0);
		// Setting a particle back to 1.0 and 1.0 drops its entry instead of storing the neutral
		// values.
		cfg.setOverride(FLAME, 1.0, 1.0);
		assertFalse(cfg.overrides.containsKey("minecraft:flame"));

		// With dangerUnlock off, size 500 reads as 100 and count -3 as 0; count 5000 reads as
		// 1000.
		cfg.setOverride(FLAME, 500.0, -3.0);
		assertEquals(100.0, cfg.getFinalSizeMultiplier(FLAME));
		assertEquals(0.0, cfg.getFinalCountMultiplier(FLAME));
		cfg.setOverride(FLAME, 2.0, 5000.0);
		assertEquals(1000.0, cfg.getFinalCountMultiplier(FLAME));

		cfg.perParticleEnabled = false;
		assertEquals(ParticleSetting.DEFAULT, cfg.getSetting(FLAME));
		cfg.perParticleEnabled = true;

		cfg.dangerUnlock = true;
		// 50 and 150 are kept while unlocked; with the flag off, clamping gives 10 and 25, which
		// load() reads back from disk.
		cfg.setOverride(FLAME, 50.0, 150.0);
		cfg.dangerUnlock = false;
		cfg.clampAllToCurrentRanges();
		assertEquals(new ParticleSetting(10.0, 25.0), ParticleTweakerConfig.load().getSetting(FLAME));
	}
}
