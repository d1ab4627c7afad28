// Stand-in for Minecraft 1.20.1: Selectable (for narration; nothing is narrated here).
package net.minecraft;

public interface class_6379 {
}
