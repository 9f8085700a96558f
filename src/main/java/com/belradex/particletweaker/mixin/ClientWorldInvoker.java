/*
 * Mixin applies this interface to the target class, so other code can cast an instance of that
 * class to it and call an otherwise inaccessible method.
 */
package com.belradex.particletweaker.mixin;

import net.minecraft.class_2394;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

// Exposes the client world's internal particle-adding method.
@Mixin(class_638.class)
public interface ClientWorldInvoker {
    /**
     * Mixin supplies the body, which passes all nine arguments in this order to the named target
     * method, so the signature must match that method's.
     */
    @Invoker("method_74919")
    void particletweaker$invokeAddParticle(class_2394 parameters, boolean force, boolean canSpawnOnMinimal,
            double x, double y, double z, double velocityX, double velocityY, double velocityZ);
}
