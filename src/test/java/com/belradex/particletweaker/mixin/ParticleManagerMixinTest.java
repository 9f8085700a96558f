/*
 * Runs launch.Launch in a child JVM on this test's class path with a written settings file, sends
 * spawn commands on standard input ending in quit, and keeps only the lines starting with added or
 * error. Each added line gives how many particles one spawn produced and the size of each, so
 * counts and sizes can be checked per particle, per effect and with the feature off.
 */
package com.belradex.particletweaker.mixin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the start, which weaves the mixin with real Mixin, and reads what each spawn added. */
class ParticleManagerMixinTest {
	@TempDir
	Path gameDir;

	private List<String> start(String settings, String... lines) throws Exception {
		Files.createDirectories(this.gameDir.resolve("config"));
		Files.writeString(this.gameDir.resolve("config/particle_tweaker.json"), settings);
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// Standard error is merged so Mixin errors land in the output shown when the exit code is
		// not 0.
		Process game = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "launch.Launch", "--gameDir", this.gameDir.toString())
			.redirectErrorStream(true).start();
		try (OutputStream in = game.getOutputStream()) {
			in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, game.waitFor(), out);
		return out.lines().filter(l -> l.startsWith("added") || l.startsWith("error")).toList();
	}

	@Test
	void scalesCountAndSizePerParticleAndEffect() throws Exception {
		List<String> out = start("""
			{"maxTotalPerSpawn": 5, "overrides": {
			  "minecraft:flame": {"size": 2.0, "count": 3.0},
			  "minecraft:smoke": {"size": 1.0, "count": 0.0},
			  "minecraft:cloud": {"size": 1.0, "count": 50.0},
			  "particle_tweaker:effect_speed": {"size": 3.0, "count": 2.0},
			  "minecraft:entity_effect": {"size": 1.0, "count": 4.0}}}""",
			"particle minecraft:flame", "particle smoke", "particle crit", "particle cloud",
			"particle entity_effect 33ebff", "particle entity_effect 35e9fd", "particle entity_effect 000000", "particle nope");
		// Crit, with no override, gives 1 at 0.100, so flame's size 2 and count 3 give 3 at 0.200;
		// cloud's 50 is capped at maxTotalPerSpawn 5; the first two effect colours take
		// effect_speed's numbers and 000000 falls back to entity_effect's.
		assertEquals(List.of("added 3 0.200 0.200 0.200", "added 0", "added 1 0.100", "added 5 0.100 0.100 0.100 0.100 0.100",
			"added 2 0.300 0.300", "added 2 0.300 0.300", "added 4 0.100 0.100 0.100 0.100", "error: unknown particle nope"), out);
	}

	@Test
	void leavesParticlesAloneWhenOffAndRoundsFractionalCounts() throws Exception {
		String flame = "\"minecraft:flame\": {\"size\": 2.0, \"count\": 3.0}";
		assertEquals(List.of("added 1 0.100"), start("{\"perParticleEnabled\": false, \"overrides\": {" + flame + "}}", "particle flame"));

		// Count 2.5 gives 2 or 3 per spawn, so 40 spawns are used to see both.
		String[] spawns = new String[40];
		java.util.Arrays.fill(spawns, "particle heart");
		Set<String> counts = start("{\"overrides\": {\"minecraft:heart\": {\"size\": 1.0, \"count\": 2.5}}}", spawns).stream()
			.map(l -> l.split(" ")[1]).collect(Collectors.toSet());
		assertEquals(Set.of("2", "3"), counts);
	}
}
