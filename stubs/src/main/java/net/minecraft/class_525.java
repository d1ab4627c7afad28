// Stand-in for Minecraft 1.20.1: CreateWorldScreen, reduced to a seed field, "Create New World"
// and "Cancel". Creating the level starts the integrated server with the settings' seed.
package net.minecraft;

public class class_525 extends class_437 {
    private final class_437 field_3187;
    private final class_8100 field_42172;

    public class_525(class_437 parent, class_7193 generatorOptionsHolder) {
        super(class_2561.method_43470("Create New World"));
        this.field_3187 = parent;
        this.field_42172 = new class_8100(generatorOptionsHolder);
    }

    public static void method_31130(class_310 client, class_437 parent) {
        client.method_1507(new class_525(parent, class_7193.standard()));
    }

    public class_8100 method_48657() { return field_42172; }

    @Override
    protected void method_25426() {
        class_342 seedField = new class_342(field_22793, field_22789 / 2 - 100, 60, 200, 20, class_2561.method_43470("Seed"));
        seedField.method_1852(field_42172.method_48725());
        seedField.method_1863(field_42172::method_48716);
        this.method_37063(seedField);
        this.method_37063(new class_4185(field_22789 / 2 - 155, field_22790 - 28, 150, 20,
                class_2561.method_43470("Create New World"), button -> method_2736()));
        this.method_37063(new class_4185(field_22789 / 2 + 5, field_22790 - 28, 150, 20,
                class_2561.method_43470("Cancel"), button -> method_30297()));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        context.method_51439(field_22793, field_22785, (field_22789 - field_22793.method_27525(field_22785)) / 2, 20, 0xFFFFFFFF, true);
        context.method_51433(field_22793, "Seed for the World Generator", field_22789 / 2 - 100, 48, 0xFFA0A0A0, true);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Only the Cancel button leads here: ESC runs the inherited close and leaves no screen open,
     * where Minecraft's screen sends ESC back to the parent as well.
     */
    public void method_30297() {
        field_22787.method_1507(field_3187);
    }

    private void method_2736() {
        field_22787.startWorld(field_42172.method_48728().comp_616().method_28028());
    }
}
