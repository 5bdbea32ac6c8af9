// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a heap buffer that holds the
// bytes of the buffer it is made from, with Minecraft's string and UUID encodings.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 extends UnpooledHeapByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    /**
     * Copying consumes the parent's readable bytes, and later writes never reach it; Minecraft's
     * buffer leaves the parent unread and delegates every call to it.
     */
    public class_2540(ByteBuf parent) {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
        writeBytes(parent);
    }

    public class_2540 method_53002(int value) {
        writeInt(value);
        return this;
    }

    public class_2540 method_52974(long value) {
        writeLong(value);
        return this;
    }

    public class_2540 method_52964(boolean value) {
        writeBoolean(value);
        return this;
    }

    public class_2540 method_10814(String value) {
        if (value.length() > MAX_STRING_LENGTH) {
            throw new EncoderException("String too big (was " + value.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        int length = readVarInt();
        // No check rejects a negative length here, while Minecraft throws a DecoderException for
        // one.
        if (length > MAX_STRING_LENGTH * 3 || length > readableBytes()) {
            throw new DecoderException("The received string length is invalid: " + length);
        }
        String value = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (value.length() > MAX_STRING_LENGTH) {
            throw new DecoderException("The received string is longer than " + MAX_STRING_LENGTH + " characters");
        }
        return value;
    }

    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new DecoderException("VarInt too big");
            }
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }
}
