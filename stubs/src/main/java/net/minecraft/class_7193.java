// Stand-in for Minecraft 1.20.1: GeneratorOptionsHolder, the world settings being edited on the
// Create World screen.
package net.minecraft;

import java.util.function.UnaryOperator;

import net.minecraft.server.MinecraftServer;

public record class_7193(class_5285 comp_616, class_7723 comp_1028) {

    /** Random seed and the vanilla overworld, as a new Create World screen starts. */
    public static class_7193 standard() {
        return new class_7193(class_5285.method_45541(), new class_7723(MinecraftServer.vanilla(class_4766.overworld())));
    }

    public class_7193 method_45690(class_7194 modifier) {
        return new class_7193(modifier.apply(comp_616), comp_1028);
    }

    public class_5455.class_6890 method_45689() {
        return class_5455.field_40585;
    }

    public interface class_7194 extends UnaryOperator<class_5285> {
    }
}
