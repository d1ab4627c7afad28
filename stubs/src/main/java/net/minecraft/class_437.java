// Stand-in for Minecraft 1.20.1: Screen, with its children and the input dispatch that
// AbstractParentElement gives it: a click focuses the child that takes it, drags and keys go to
// the focused child, ESC closes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068, class_364 {
    protected final class_2561 field_22785;
    private final List<class_364> field_22786 = new ArrayList<>();
    private final List<class_4068> field_33816 = new ArrayList<>();
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private class_364 field_22780;
    private boolean field_22781;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() { }

    protected void method_37067() {
        field_22786.clear();
        field_33816.clear();
        field_22780 = null;
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        field_33816.add(drawableElement);
        field_22786.add(drawableElement);
        return drawableElement;
    }

    public List<? extends class_364> method_25396() { return field_22786; }

    public void method_25393() { }

    public void method_25432() { }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : field_33816) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 context) {
        // Always fills one flat translucent colour, where Minecraft draws a gradient over a world
        // and a dirt texture when there is no world.
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() { return true; }

    public boolean method_25422() { return true; }

    public void method_25395(class_364 focused) {
        if (field_22780 != null && field_22780 != focused) field_22780.method_25365(false);
        if (focused != null) focused.method_25365(true);
        field_22780 = focused;
    }

    public void method_25398(boolean dragging) { this.field_22781 = dragging; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 element : List.copyOf(field_22786)) {
            if (element.method_25402(mouseX, mouseY, button)) {
                method_25395(element);
                if (button == 0) method_25398(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        method_25398(false);
        return field_22780 != null && field_22780.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return field_22780 != null && field_22781 && button == 0
                && field_22780.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        for (class_364 element : List.copyOf(field_22786)) {
            if (element.method_25405(mouseX, mouseY) && element.method_25401(mouseX, mouseY, amount)) return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Handles ESC, then the focused child, and nothing more; Minecraft's screen also moves
        // focus with Tab and the arrow keys.
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return field_22780 != null && field_22780.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return field_22780 != null && field_22780.method_25400(chr, modifiers);
    }

    @Override
    public void method_25365(boolean focused) { }

    @Override
    public boolean method_25370() { return false; }
}
