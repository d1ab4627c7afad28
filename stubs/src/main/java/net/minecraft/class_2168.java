// Stand-in for Minecraft 1.20.1: ServerCommandSource. Feedback and errors go to its output:
// a player's chat, or the server log for the console.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final class_2165 field_9819;
    private final class_243 field_9817;
    private final class_241 field_9822;
    private final class_3218 field_9828;
    private final int field_9815;
    private final String field_9826;
    private final class_2561 field_9825;
    private final MinecraftServer field_9818;
    private final class_1297 field_9820;

    public class_2168(class_2165 output, class_243 pos, class_241 rot, class_3218 world, int level, String name,
                      class_2561 displayName, MinecraftServer server, class_1297 entity) {
        this.field_9819 = output;
        this.field_9817 = pos;
        this.field_9822 = rot;
        this.field_9828 = world;
        this.field_9815 = level;
        this.field_9826 = name;
        this.field_9825 = displayName;
        this.field_9818 = server;
        this.field_9820 = entity;
    }

    @Override
    public boolean method_9259(int level) { return field_9815 >= level; }

    public MinecraftServer method_9211() { return field_9818; }

    public String method_9214() { return field_9826; }

    public class_243 method_9222() { return field_9817; }

    public class_3218 method_9225() { return field_9828; }

    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        // The broadcast flag is ignored here; in Minecraft, true also relays the feedback to other
        // operators.
        field_9819.method_43496(feedbackSupplier.get());
    }

    public void method_9213(class_2561 message) {
        field_9819.method_43496(message);
    }
}
