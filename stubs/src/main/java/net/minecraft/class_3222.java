// Stand-in for Minecraft 1.20.1: ServerPlayerEntity. Chat sent to the player goes to the
// stand-in client's chat, since the one client of this process is this player's.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 implements class_2165 {
    public final class_3225 field_13974 = new class_3225();
    private final MinecraftServer server;
    private final int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name, class_243 pos, int permissionLevel) {
        super(world, uuid, name, pos);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public MinecraftServer method_5682() { return server; }

    @Override
    public int method_5691() { return permissionLevel; }

    public boolean method_7336(class_1934 gameMode) {
        return field_13974.method_30118(gameMode);
    }

    @Override
    public void method_43496(class_2561 message) {
        class_310.method_1551().chat(message);
    }

    public class_2168 method_5671() {
        // Rotation is always zero here; Minecraft passes the player's pitch and yaw.
        return new class_2168(this, method_19538(), class_241.field_1340, (class_3218) method_37908(), permissionLevel,
                method_5477().getString(), method_5477(), server, this);
    }
}
