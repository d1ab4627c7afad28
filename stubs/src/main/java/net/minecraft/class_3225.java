// Stand-in for Minecraft 1.20.1: ServerPlayerInteractionManager, holding the game mode.
package net.minecraft;

public class class_3225 {
    private class_1934 field_14005 = class_1934.field_9215;

    public class_1934 method_14257() { return field_14005; }

    public boolean method_30118(class_1934 gameMode) {
        if (gameMode == field_14005) return false;
        field_14005 = gameMode;
        return true;
    }
}
