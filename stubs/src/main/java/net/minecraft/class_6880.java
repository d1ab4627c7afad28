// Stand-in for Minecraft 1.20.1: RegistryEntry, a value with, for a registered one, its key.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    static <T> class_6880<T> method_40223(T value) {
        return new class_6881<>(value);
    }

    record class_6881<T>(T comp_349) implements class_6880<T> {
        @Override
        public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
    }

    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> field_36452;
        private final T field_36453;

        public class_6883(class_5321<T> registryKey, T value) {
            this.field_36452 = registryKey;
            this.field_36453 = value;
        }

        /**
         * Has no unbound check, unlike Minecraft's reference, which throws while its value is
         * unset.
         */
        @Override
        public T comp_349() { return field_36453; }

        @Override
        public Optional<class_5321<T>> method_40230() { return Optional.of(field_36452); }
    }
}
