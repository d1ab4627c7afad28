// Stand-in for Minecraft 1.20.1: Registry, only as the type that registry keys name.
package net.minecraft;

public interface class_2378<T> {
}
