// Stand-in for Minecraft 1.20.1: ClickableWidget.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    protected int field_22758;
    protected int field_22759;
    private int field_22760;
    private int field_22761;
    private class_2561 field_22754;
    protected boolean field_22762;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private boolean field_22756;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.field_22754 = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = mouseX >= method_46426() && mouseY >= method_46427()
                && mouseX < method_46426() + field_22758 && mouseY < method_46427() + field_22759;
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    protected abstract void method_47399(class_6382 builder);

    protected void method_37021(class_6382 builder) { }

    public void method_25348(double mouseX, double mouseY) { }

    protected boolean method_25361(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= method_46426() && mouseY >= method_46427()
                && mouseX < method_46426() + field_22758 && mouseY < method_46427() + field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25361(mouseX, mouseY)) return false;
        // No sound is played here; Minecraft plays the button click sound before calling the click
        // handler.
        method_25348(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return method_25361(mouseX, mouseY);
    }

    public boolean method_49606() { return field_22762; }

    public class_2561 method_25369() { return field_22754; }

    public void method_25355(class_2561 message) { this.field_22754 = message; }

    @Override
    public int method_46426() { return field_22760; }

    @Override
    public int method_46427() { return field_22761; }

    @Override
    public int method_25368() { return field_22758; }

    @Override
    public int method_25364() { return field_22759; }

    @Override
    public void method_25365(boolean focused) { this.field_22756 = focused; }

    @Override
    public boolean method_25370() { return field_22756; }
}
