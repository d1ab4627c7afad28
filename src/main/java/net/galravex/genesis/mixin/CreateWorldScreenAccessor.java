/*
 * Mixin accessor that exposes class_525's field_42172 as a class_8100 getter, so other code can
 * reach that object from a screen instance.
 */
package net.galravex.genesis.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_525;
import net.minecraft.class_8100;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_525.class)
public interface CreateWorldScreenAccessor {

    @Accessor("field_42172")
    class_8100 genesis_getUiState();
}
