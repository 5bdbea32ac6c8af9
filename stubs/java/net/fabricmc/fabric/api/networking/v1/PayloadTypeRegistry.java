// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id, per direction.
// Sending a payload encodes it with that codec into a buffer and decodes it again, as the wire does.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>();

    private final Map<class_8710.class_9154<?>, class_8710.class_9155<? super B, ?>> types = new ConcurrentHashMap<>();

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return S2C;
    }

    public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        class_8710.class_9155<? super B, T> type = new class_8710.class_9155<>(id, codec);
        if (types.putIfAbsent(id, type) != null) {
            throw new IllegalArgumentException("Packet type " + id + " is already registered!");
        }
        return type;
    }

    public boolean contains(class_8710.class_9154<?> id) {
        return types.containsKey(id);
    }

    /** Encodes the payload into a buffer and decodes a copy from it, as the other side would. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> T transfer(PayloadTypeRegistry<class_9129> registry, T payload) {
        class_8710.class_9155<? super class_9129, T> type = (class_8710.class_9155<? super class_9129, T>) registry.types.get(payload.method_56479());
        if (type == null) {
            throw new IllegalArgumentException("Payload " + payload.method_56479() + " is not registered for this direction");
        }
        class_9129 out = new class_9129(Unpooled.buffer());
        ((class_9139<class_9129, T>) type.codec()).encode(out, payload);
        class_9129 in = new class_9129(out);
        T copy = ((class_9139<class_9129, T>) type.codec()).decode(in);
        if (in.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.method_56479() + " left " + in.readableBytes() + " bytes unread");
        }
        return copy;
    }
}
