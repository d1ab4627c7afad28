/*
 * Mixin accessor that gives read and write access to class_8100's field_42219, typed class_7193,
 * so that value can be read or replaced from outside.
 */
package net.galravex.genesis.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_7193;
import net.minecraft.class_8100;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_8100.class)
public interface WorldCreationUiStateAccessor {

    @Accessor("field_42219")
    class_7193 genesis_getContext();

    @Accessor("field_42219")
    void genesis_setContext(class_7193 context);
}
