// Stand-in for the host: the link between the integrated server and its client. Payloads and synced attachments are encoded with their stream codecs when sent and decoded when the other side's next tick delivers them.
package net.minecraft.network;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jspecify.annotations.Nullable;

public final class Connection {
    private final MinecraftServer server;
    private final Queue<Runnable> toClient = new ConcurrentLinkedQueue<>();
    private final Queue<Runnable> toServer = new ConcurrentLinkedQueue<>();

    public Connection(MinecraftServer server) {
        this.server = server;
    }

    private static <T> byte[] encode(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T value) {
        // Codecs get an empty registry access here, so registry lookups find nothing; the game's
        // buffers carry the connection's registries.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
        codec.encode(buf, value);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    private static <T> T decode(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, byte[] bytes) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
        buf.writeBytes(bytes);
        return codec.decode(buf);
    }

    public void sendToClient(CustomPacketPayload payload) {
        send(payload, toClient, false, null);
    }

    public void sendToServer(CustomPacketPayload payload) {
        send(payload, toServer, true, Minecraft.getInstance().player.getUUID());
    }

    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> void send(CustomPacketPayload payload, Queue<Runnable> queue, boolean toServerSide,
                                                      @Nullable UUID sender) {
        PayloadRegistrar.Entry<T> entry = PayloadRegistrar.entry((CustomPacketPayload.Type<T>) payload.type());
        byte[] bytes = encode(entry.codec, (T) payload);
        queue.add(() -> {
            IPayloadHandler<T> handler = toServerSide ? entry.serverHandler : entry.clientHandler;
            if (handler == null) {
                throw new IllegalStateException("No handler for " + payload.type().id() + " on this side");
            }
            handler.handle(decode(entry.codec, bytes), toServerSide
                    ? () -> server.getPlayerList().getPlayer(sender)
                    : () -> Minecraft.getInstance().player);
        });
    }

    /** Sends a synced attachment's new value, or its removal, to the client copy of the entity. */
    public <T> void syncAttachment(Entity entity, AttachmentType<T> type, @Nullable T value) {
        int id = entity.getId();
        byte[] bytes = value == null ? null : encode(type.syncCodec(), value);
        toClient.add(() -> {
            Minecraft mc = Minecraft.getInstance();
            Entity copy = mc.level == null ? null : mc.level.getEntity(id);
            if (copy != null && bytes == null) {
                copy.removeData(() -> type);
            } else if (copy != null) {
                copy.setData(() -> type, decode(type.syncCodec(), bytes));
            }
        });
    }

    /** Gives a new client copy the synced attachments its server entity holds. */
    @SuppressWarnings("unchecked")
    public static void copySynced(Entity from, Entity to) {
        from.attachments().forEach((type, value) -> {
            AttachmentType<Object> synced = (AttachmentType<Object>) type;
            if (synced.syncCodec() != null) {
                to.setData(() -> synced, decode(synced.syncCodec(), encode(synced.syncCodec(), value)));
            }
        });
    }

    public void deliverToClient() {
        deliver(toClient);
    }

    public void deliverToServer() {
        deliver(toServer);
    }

    private static void deliver(Queue<Runnable> queue) {
        for (int n = queue.size(); n > 0; n--) {
            queue.poll().run();
        }
    }
}
