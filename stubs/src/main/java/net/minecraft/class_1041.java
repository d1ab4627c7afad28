// Stand-in for Minecraft 1.20.1: Window, fixed at a scaled size of 480 x 270.
package net.minecraft;

public final class class_1041 {
    private final int field_5180 = 480;
    private final int field_5194 = 270;

    public int method_4486() { return field_5180; }

    public int method_4502() { return field_5194; }
}
