// Stand-in for Minecraft 1.20.1: PlayerEntity.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1297 {
    protected class_1657(class_1937 world, UUID uuid, String name, class_243 pos) {
        super(world, uuid, name, pos);
    }
}
