// Stand-in for Minecraft 1.20.1: CommandSource.
package net.minecraft;

public interface class_2172 {
    boolean method_9259(int level);
}
