// Stand-in for Minecraft 1.20.1: DynamicRegistryManager. Every registry it is asked for is
// served, empty: the stand-in world generation reads no registry data.
package net.minecraft;

import java.util.Optional;

public interface class_5455 extends class_7225.class_7874 {

    class_6890 field_40585 = new class_6890() {
        @Override
        public <T> Optional<class_7225.class_7226<T>> method_46759(class_5321<? extends class_2378<? extends T>> registryRef) {
            return Optional.of(new class_7225.class_7226<T>() { });
        }
    };

    interface class_6890 extends class_5455 {
    }
}
