// Stand-in for Minecraft 1.20.1: Identifier, a namespaced id such as minecraft:plains.
package net.minecraft;

public class class_2960 implements Comparable<class_2960> {
    private final String field_13353;
    private final String field_13355;

    public class_2960(String id) {
        // Any characters are accepted here; Minecraft's identifier throws on characters outside
        // its allowed set.
        this(id.indexOf(':') > 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public class_2960(String namespace, String path) {
        this.field_13353 = namespace;
        this.field_13355 = path;
    }

    public String method_12836() { return field_13353; }

    public String method_12832() { return field_13355; }

    @Override
    public String toString() { return field_13353 + ":" + field_13355; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.field_13353.equals(field_13353) && id.field_13355.equals(field_13355);
    }

    @Override
    public int hashCode() { return 31 * field_13353.hashCode() + field_13355.hashCode(); }

    @Override
    public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
