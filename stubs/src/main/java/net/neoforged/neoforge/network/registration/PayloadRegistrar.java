// Stand-in for the host: registers a mod's payload types with their codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.jspecify.annotations.Nullable;

public class PayloadRegistrar {
    /** Every registered payload type, by id. */
    public static final Map<Identifier, Entry<?>> PAYLOADS = new ConcurrentHashMap<>();

    public static final class Entry<T extends CustomPacketPayload> {
        public final String version;
        public final StreamCodec<? super RegistryFriendlyByteBuf, T> codec;
        public @Nullable IPayloadHandler<T> serverHandler;
        public @Nullable IPayloadHandler<T> clientHandler;

        Entry(String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, @Nullable IPayloadHandler<T> serverHandler) {
            this.version = version;
            this.codec = codec;
            this.serverHandler = serverHandler;
        }
    }

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
                                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        // A second registration of the same id silently replaces the first here, whereas NeoForge
        // rejects a duplicate payload id with an exception.
        PAYLOADS.put(type.id(), new Entry<>(version, codec, null));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
                                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                                         IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new Entry<>(version, codec, handler));
        return this;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Entry<T> entry(CustomPacketPayload.Type<T> type) {
        Entry<T> entry = (Entry<T>) PAYLOADS.get(type.id());
        if (entry == null) {
            throw new IllegalStateException("Payload " + type.id() + " is not registered");
        }
        return entry;
    }
}
