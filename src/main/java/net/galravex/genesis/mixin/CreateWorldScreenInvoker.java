/*
 * Mixin invoker that exposes class_525's method_2736 as genesis_createWorld, so outside code can
 * call it on a screen instance.
 */
package net.galravex.genesis.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_525;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_525.class)
public interface CreateWorldScreenInvoker {

    @Invoker("method_2736")
    void genesis_createWorld();
}
