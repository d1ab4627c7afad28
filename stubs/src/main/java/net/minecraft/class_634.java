// Stand-in for Minecraft 1.20.1: ClientPlayNetworkHandler, handed to join listeners.
package net.minecraft;

public class class_634 {
}
