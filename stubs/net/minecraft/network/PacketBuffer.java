// Stand-in for Minecraft's PacketBuffer: packet fields over a netty ByteBuf.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    public PacketBuffer writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public PacketBuffer writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public int readInt() {
        return buf.readInt();
    }

    public PacketBuffer writeLong(long value) {
        buf.writeLong(value);
        return this;
    }

    public long readLong() {
        return buf.readLong();
    }

    /** Seven bits a byte, low bits first; the high bit marks that more follow. */
    public PacketBuffer func_150787_b(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int func_150792_a() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public PacketBuffer func_180714_a(String value) {
        // Has no length limit; Minecraft throws when the UTF-8 encoding is longer than 32767
        // bytes.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        func_150787_b(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public String func_150789_c(int maxLength) {
        int length = func_150792_a();
        if (length > maxLength * 4) throw new IllegalStateException("String too long: " + length);
        byte[] bytes = new byte[length];
        // Only the byte count is checked; Minecraft also rejects a negative length and a decoded
        // string longer than maxLength characters.
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public PacketBuffer func_192572_a(ResourceLocation id) {
        return func_180714_a(id.toString());
    }

    public ResourceLocation func_192575_l() {
        return new ResourceLocation(func_150789_c(32767));
    }

    public PacketBuffer func_179255_a(BlockPos pos) {
        return writeLong(pos.func_218275_a());
    }

    public BlockPos func_179259_c() {
        return BlockPos.func_218283_e(readLong());
    }
}
