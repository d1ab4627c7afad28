// Stand-in for Minecraft 1.20.1: Entity, with a position, a UUID, a name and a permission level.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private class_1937 field_6002;
    private class_243 field_22467;
    protected UUID field_6021;
    private final String name;

    protected class_1297(class_1937 world, UUID uuid, String name, class_243 pos) {
        this.field_6002 = world;
        this.field_6021 = uuid;
        this.name = name;
        this.field_22467 = pos;
    }

    public class_1937 method_37908() { return field_6002; }

    public class_243 method_19538() { return field_22467; }

    public void method_33574(class_243 pos) { this.field_22467 = pos; }

    public class_2338 method_24515() {
        return class_2338.method_49637(field_22467.field_1352, field_22467.field_1351, field_22467.field_1350);
    }

    public UUID method_5667() { return field_6021; }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    /**
     * Always null here, unlike Minecraft, where it gives the server of the entity's world and is
     * null only on the client.
     */
    public MinecraftServer method_5682() { return null; }

    public int method_5691() { return 0; }

    public boolean method_5687(int permissionLevel) { return method_5691() >= permissionLevel; }
}
