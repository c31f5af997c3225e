// Stand-in for the host: binary NBT reader/writer.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public final class NbtIo {
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    public static void write(Tag tag, ByteBuf buf) {
        buf.writeByte(tag.getId());
        writePayload(tag, buf);
    }

    public static Tag read(ByteBuf buf) {
        return readPayload(buf.readByte(), buf, 0);
    }

    /**
     * Wire format differs from the game's: strings carry an int length and standard UTF-8, not an
     * unsigned short and modified UTF-8, and each list element carries its own type id instead of
     * one type per list.
     */
    private static void writePayload(Tag tag, ByteBuf buf) {
        if (tag instanceof ByteTag b) buf.writeByte(b.byteValue());
        else if (tag instanceof IntTag i) buf.writeInt(i.intValue());
        else if (tag instanceof LongTag l) buf.writeLong(l.longValue());
        else if (tag instanceof FloatTag f) buf.writeFloat(f.floatValue());
        else if (tag instanceof DoubleTag d) buf.writeDouble(d.doubleValue());
        else if (tag instanceof StringTag s) writeString(s.value(), buf);
        else if (tag instanceof ListTag list) {
            buf.writeInt(list.size());
            for (Tag t : list) write(t, buf);
        } else if (tag instanceof CompoundTag c) {
            for (String key : c.keySet()) {
                Tag t = c.get(key);
                buf.writeByte(t.getId());
                writeString(key, buf);
                writePayload(t, buf);
            }
            buf.writeByte(0);
        } else throw new IllegalArgumentException("Unknown tag " + tag);
    }

    /**
     * Short and array tags (ids 2, 7, 11 and 12) are rejected here, though the game reads them.
     */
    private static Tag readPayload(byte id, ByteBuf buf, int depth) {
        if (depth > MAX_DEPTH) throw new IllegalStateException("NBT too deep");
        switch (id) {
            case 1: return ByteTag.valueOf(buf.readByte());
            case 3: return IntTag.valueOf(buf.readInt());
            case 4: return LongTag.valueOf(buf.readLong());
            case 5: return FloatTag.valueOf(buf.readFloat());
            case 6: return DoubleTag.valueOf(buf.readDouble());
            case 8: return StringTag.valueOf(readString(buf));
            case 9: {
                int n = readLength(buf);
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(buf.readByte(), buf, depth + 1));
                return list;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = buf.readByte()) != 0; ) {
                    String key = readString(buf);
                    c.put(key, readPayload(t, buf, depth + 1));
                }
                return c;
            }
            default: throw new IllegalArgumentException("Unknown tag id " + id);
        }
    }

    private static int readLength(ByteBuf buf) {
        int n = buf.readInt();
        if (n < 0 || n > buf.readableBytes()) throw new IllegalStateException("Bad NBT length " + n);
        return n;
    }

    private static void writeString(String s, ByteBuf buf) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    private static String readString(ByteBuf buf) {
        byte[] bytes = new byte[readLength(buf)];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
