// Stand-in for Minecraft 1.20.1: DimensionOptionsRegistryHolder, here only the overworld's generator.
package net.minecraft;

public final class class_7723 {
    private final class_2794 overworldGenerator;

    public class_7723(class_2794 overworldGenerator) {
        this.overworldGenerator = overworldGenerator;
    }

    public class_2794 method_45513() { return overworldGenerator; }
}
