// Stand-in for Minecraft 1.20.1: RegistryEntryLookup.
package net.minecraft;

public interface class_7871<T> {
}
