// Stand-in for Minecraft 1.20.1: FixedBiomeSource, one biome everywhere.
package net.minecraft;

public class class_1992 extends class_1966 {
    private final class_6880<class_1959> field_9486;

    public class_1992(class_6880<class_1959> biome) {
        this.field_9486 = biome;
    }

    public static class_1992 end() {
        return new class_1992(biome("the_end"));
    }

    @Override
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) {
        return field_9486;
    }
}
