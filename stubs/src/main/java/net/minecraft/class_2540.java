// Stand-in for Minecraft 1.20.1: PacketByteBuf, a ByteBuf wrapper with Minecraft's extra types.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import java.nio.charset.StandardCharsets;

@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {

    public class_2540(ByteBuf parent) {
        super(parent);
    }

    public class_2960 method_10810() {
        // Minecraft prefixes a VarInt length here, not an int.
        byte[] bytes = new byte[readInt()];
        readBytes(bytes);
        return new class_2960(new String(bytes, StandardCharsets.UTF_8));
    }

    public class_2540 method_10812(class_2960 id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        writeBytes(bytes);
        return this;
    }
}
