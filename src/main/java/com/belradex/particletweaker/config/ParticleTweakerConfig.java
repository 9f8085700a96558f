/*
 * Holds per-particle size and count multipliers keyed by identifier string, stored as
 * pretty-printed JSON in the loader's config directory. load reads or creates the file. Every
 * setter goes through setOverride, which drops default-valued entries and saves at once. The
 * danger flag widens the ranges reported by the min and max methods, and clampAllToCurrentRanges
 * pulls stored overrides back into those ranges. getSetting returns DEFAULT for unlisted particles
 * or when per-particle mode is off.
 */
package com.belradex.particletweaker.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

public final class ParticleTweakerConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String FILE_NAME = "particle_tweaker.json";

	public boolean perParticleEnabled = true;
	public boolean dangerUnlock = false;
	public int maxTotalPerSpawn = 200;
	/**
	 * Keys are Identifier.toString() forms, and particles absent from the map read as
	 * ParticleSetting.DEFAULT (1.0, 1.0).
	 */
	public Map<String, ParticleSetting> overrides = new HashMap<>();

	public record ParticleSetting(double size, double count) {
		public static final ParticleSetting DEFAULT = new ParticleSetting(1.0, 1.0);
		
		public double sizeMultiplier() { return size; }
		public double countMultiplier() { return count; }
	}

	public static ParticleTweakerConfig load() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
		if (Files.exists(path)) {
			try {
				String json = Files.readString(path);
				ParticleTweakerConfig cfg = GSON.fromJson(json, ParticleTweakerConfig.class);
				// Any read or parse failure, or a null result from Gson, falls through to a new
				// default config, which is then saved over the existing file.
				if (cfg != null) return cfg;
			} catch (Exception ignored) {
			}
		}

		ParticleTweakerConfig cfg = new ParticleTweakerConfig();
		cfg.save();
		return cfg;
	}

	public void save() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(this));
		} catch (IOException e) {
			System.err.println("[particle-tweaker] Failed to save config: " + e.getMessage());
		}
	}
	
	/**
	 * Slider bounds are size 0.1 to 10 (up to 100 with dangerUnlock) and count 0 to 25 (up to 200
	 * with dangerUnlock).
	 */
	public double minSize() { return 0.1; }
	
	public double maxSize() { return this.dangerUnlock ? 100.0 : 10.0; }
	
	public double minCount() { return 0.0; }
	
	public double maxCount() { return this.dangerUnlock ? 200.0 : 25.0; }

	public ParticleSetting getSetting(Identifier particleId) {
		if (!this.perParticleEnabled) return ParticleSetting.DEFAULT;
		ParticleSetting s = this.overrides.get(particleId.toString());
		return s == null ? ParticleSetting.DEFAULT : s;
	}

	public double getSizeMultiplier(Identifier particleId) {
		return getSetting(particleId).size();
	}

	public double getCountMultiplier(Identifier particleId) {
		return getSetting(particleId).count();
	}

	public void setSizeMultiplier(Identifier particleId, double size) {
		// When perParticleEnabled is false, cur is DEFAULT, so the untouched multiplier is written
		// as 1.0 rather than any stored value.
		ParticleSetting cur = getSetting(particleId);
		setOverride(particleId, size, cur.count());
	}

	public void setCountMultiplier(Identifier particleId, double count) {
		ParticleSetting cur = getSetting(particleId);
		setOverride(particleId, cur.size(), count);
	}

	public void setOverride(Identifier particleId, double size, double count) {
		ParticleSetting s = new ParticleSetting(size, count);
		// Record equality compares both doubles, so (1.0, 1.0) deletes the key instead of storing
		// it. For example, setting size back to 1.0 while count is 1.0 removes the entry.
		if (Objects.equals(s, ParticleSetting.DEFAULT)) {
			this.overrides.remove(particleId.toString());
		} else {
			this.overrides.put(particleId.toString(), s);
		}
		this.save();
	}

	/**
	 * Apply fixed non-GUI guard-rails. Not the same as "danger unlock".
	 */
	public double getFinalSizeMultiplier(Identifier particleId) {
		ParticleSetting s = getSetting(particleId);
		// These bounds ignore dangerUnlock: size is held within 0 to 100 and count within 0 to
		// 1000, whatever value is stored.
		return clamp(s.size(), 0.0, 100.0);
	}

	public double getFinalCountMultiplier(Identifier particleId) {
		ParticleSetting s = getSetting(particleId);
		return clamp(s.count(), 0.0, 1000.0);
	}

	private static double clamp(double v, double min, double max) {
		return Math.max(min, Math.min(max, v));
	}
	
	public void clampAllToCurrentRanges() {
		// setValue replaces values in place without changing the key set, so the loop needs no
		// iterator. For example, with danger off, (50, 300) becomes (10, 25).
		for (var e : this.overrides.entrySet()) {
			ParticleSetting s = e.getValue();
			double sz = clamp(s.size(), this.minSize(), this.maxSize());
			double ct = clamp(s.count(), this.minCount(), this.maxCount());
			e.setValue(new ParticleSetting(sz, ct));
		}
		this.save();
	}
}
