// Stand-in for Minecraft 1.20.1: CommandRegistryAccess, handed to command registration.
package net.minecraft;

public interface class_7157 {
}
