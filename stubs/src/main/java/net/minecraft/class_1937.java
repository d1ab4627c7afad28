// Stand-in for Minecraft 1.20.1: World.
package net.minecraft;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, new class_2960("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, new class_2960("the_end"));

    private final class_5321<class_1937> field_25176;

    protected class_1937(class_5321<class_1937> registryKey) {
        this.field_25176 = registryKey;
    }

    public class_5321<class_1937> method_27983() { return field_25176; }
}
