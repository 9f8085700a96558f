/*
 * Maps the colour of potion-effect particles back to a per-effect identifier, so the config can
 * target each effect separately. On first use, a table is built from each registered effect's
 * colour to a key in the particle_tweaker namespace. Tint floats are then converted to 0–255
 * channels and matched exactly, or within 2 on every channel.
 */
package com.belradex.particletweaker.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public final class EffectParticleKeys {
    private EffectParticleKeys() {}

    private static final Map<Integer, Identifier> COLOR_TO_KEY = new HashMap<>();
    private static boolean built = false;

    private static void ensureBuilt() {
        if (built) return;
        // The table is built only once, so effects registered after the first lookup are absent,
        // and effects that share a colour keep whichever was put last.
        built = true;
        for (Identifier id : BuiltInRegistries.MOB_EFFECT.keySet()) {
            MobEffect eff = BuiltInRegistries.MOB_EFFECT.getValue(id);
            if (eff == null) continue;
            int rgb = eff.getColor(); // 24-bit RGB
            Identifier key = Identifier.fromNamespaceAndPath("particle_tweaker", "effect_" + id.getPath());
            COLOR_TO_KEY.put(rgb, key);
        }
    }

    public static Identifier keyForTint(float r, float g, float b) {
        ensureBuilt();
        // Example: a tint of (1.0, 0.5, 0.0) rounds to 255, 128, 0 and packs as 0xFF8000.
        int rr = Math.round(r * 255.0f);
        int gg = Math.round(g * 255.0f);
        int bb = Math.round(b * 255.0f);
        int rgb = (rr << 16) | (gg << 8) | bb;
        // Exact match
        Identifier exact = COLOR_TO_KEY.get(rgb);
        if (exact != null) return exact;
        // First color whose channels all lie within a small delta
        for (Map.Entry<Integer, Identifier> e : COLOR_TO_KEY.entrySet()) {
            int c = e.getKey();
            int cr = (c >> 16) & 0xFF;
            int cg = (c >> 8) & 0xFF;
            int cb = c & 0xFF;
            if (Math.abs(cr - rr) <= 2 && Math.abs(cg - gg) <= 2 && Math.abs(cb - bb) <= 2) {
                return e.getValue();
            }
        }
        return null;
    }
}
