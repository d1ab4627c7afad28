// Stand-in for Minecraft 1.20.1: ServerWorld, one dimension of the server with its chunk manager.
package net.minecraft;

public class class_3218 extends class_1937 {
    private final long seed;
    private final class_3215 field_24624;

    public class_3218(class_5321<class_1937> registryKey, long seed, class_2794 generator) {
        super(registryKey);
        this.seed = seed;
        this.field_24624 = new class_3215(this, generator);
    }

    public long method_8412() { return seed; }

    public class_3215 method_14178() { return field_24624; }
}
