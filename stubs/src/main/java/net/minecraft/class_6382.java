// Stand-in for Minecraft 1.20.1: NarrationMessageBuilder (nothing is narrated here).
package net.minecraft;

public interface class_6382 {
}
