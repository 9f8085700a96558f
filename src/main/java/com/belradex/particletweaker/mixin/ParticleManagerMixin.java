/*
 * Hooks the client particle engine's particle creation to change how many copies of a particle
 * spawn and how large quad particles are drawn, per particle type. The config gives a size and a
 * count multiplier for an identifier: the particle's registry key or, for potion-effect particles,
 * a per-effect key found from the particle's tint. When both multipliers are about 1, vanilla
 * creation runs untouched. Otherwise the original creation is cancelled, and copies are built with
 * the shadowed makeParticle, registered with add, and the first one is returned to the caller.
 */
package com.belradex.particletweaker.mixin;

import com.belradex.particletweaker.ParticleTweakerClient;
import com.belradex.particletweaker.config.ParticleTweakerConfig;
import com.belradex.particletweaker.util.EffectParticleKeys;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ParticleEngine.class)
public abstract class ParticleManagerMixin {
    @Shadow
    private RandomSource random;

    @Shadow
    protected abstract void add(Particle particle);

    /**
     * Mixin ignores this body and binds calls to the engine's own makeParticle; each copy it
     * builds is then registered through the explicit add below.
     */
    @Shadow
    private Particle makeParticle(ParticleOptions parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        throw new AssertionError();
    }

    // Intercept final particle creation so we can scale both count (by spawning multiple instances)
    // and size (using SingleQuadParticle.scale when available).
    @Inject(method = "createParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)Lnet/minecraft/client/particle/Particle;", at = @At("HEAD"), cancellable = true)
    private void particletweaker$scaleCountAndSize(ParticleOptions parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ, CallbackInfoReturnable<Particle> cir) {
        ParticleTweakerConfig cfg = ParticleTweakerClient.CONFIG;
        // A missing config or a disabled feature returns without cancelling, so vanilla creation
        // runs as normal.
        if (cfg == null || !cfg.perParticleEnabled) return;

        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(parameters.getType());
        Identifier eff = particletweaker$effectKey(parameters);
        if (eff != null) id = eff;
        double sizeMult = cfg.getFinalSizeMultiplier(id);
        double countMult = cfg.getFinalCountMultiplier(id);
        // The 1e-5 tolerance treats float noise around 1.0 as no change.
        if (Math.abs(sizeMult - 1.0) < 1e-5 && Math.abs(countMult - 1.0) < 1e-5) return; // nothing to do

        // We'll handle spawning ourselves and cancel original creation
        cir.cancel();

        // Cancelling happens before the count is known, so a result of zero suppresses the
        // particle entirely and the caller receives null.
        int toSpawn = particletweaker$computeSpawnCount(countMult, cfg.maxTotalPerSpawn);
        if (toSpawn <= 0) { cir.setReturnValue(null); return; }

        Particle first = null;
        for (int i = 0; i < toSpawn; i++) {
            Particle p = this.makeParticle(parameters, x, y, z, velocityX, velocityY, velocityZ);
            // A provider may yield null; such slots are skipped, so fewer than toSpawn particles
            // can appear and first may stay null.
            if (p == null) continue;
            // Scale size if it is a quad-based particle
            if (Math.abs(sizeMult - 1.0) > 1e-5 && p instanceof SingleQuadParticle quadParticle) {
                quadParticle.scale((float) sizeMult);
            }
            this.add(p);
            if (first == null) first = p;
        }
        cir.setReturnValue(first);
    }

    @Unique
    private int particletweaker$computeSpawnCount(double mult, int cap) {
        if (mult <= 0.0) return 0;
        // Example: mult 2.3 gives base 2 and frac 0.3, so 3 copies spawn with 30% chance and 2
        // otherwise, averaging 2.3 over many spawns.
        int base = (int) Math.floor(mult);
        double frac = mult - base;
        int result = base;
        if (frac > 0.0 && this.random.nextDouble() < frac) {
            result += 1;
        }
        // A cap of zero or less means no limit.
        if (cap > 0 && result > cap) result = cap;
        return result;
    }

    @Unique
    private Identifier particletweaker$effectKey(ParticleOptions params) {
        // Only the two effect particle types have a tint that is mapped to an effect; every other
        // type keeps its registry key.
        if (params.getType() != ParticleTypes.ENTITY_EFFECT && params.getType() != ParticleTypes.EFFECT) return null;
        if (params instanceof ColorParticleOption cpo) {
            return EffectParticleKeys.keyForTint(cpo.getRed(), cpo.getGreen(), cpo.getBlue());
        }
        return null;
    }
}
