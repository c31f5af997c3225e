/*
 * Defines the custom packets for morphing. The client sends either a morph request carrying a key
 * or a bare ability trigger, and the server pushes the player's unlock data back to that client.
 * Registration under version "2" binds each packet type to its codec and, for the two
 * client-to-server packets, to a handler. Both handlers act only for a living server player, then
 * pass control to MorphManager or MorphAbilities.
 */
package dev.melberel.essencemorph.network;

import dev.melberel.essencemorph.EssenceMorph;
import dev.melberel.essencemorph.morph.MorphAbilities;
import dev.melberel.essencemorph.morph.MorphManager;
import dev.melberel.essencemorph.morph.MorphUnlocks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class MorphNetwork {
    private MorphNetwork() {
    }

    public record RequestMorph(String key) implements CustomPacketPayload {
        public static final Type<RequestMorph> TYPE = new Type<>(EssenceMorph.id("request_morph"));
        /**
         * The key travels as one UTF-8 string. An empty string is a valid value, which handleMorph
         * reads as a request to unmorph.
         */
        public static final StreamCodec<ByteBuf, RequestMorph> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(RequestMorph::new, RequestMorph::key);

        @Override
        public Type<RequestMorph> type() {
            return TYPE;
        }
    }

    public record UseAbility() implements CustomPacketPayload {
        /**
         * The payload has no fields, so the unit codec writes no bytes and every decode yields
         * this one shared instance.
         */
        public static final UseAbility INSTANCE = new UseAbility();
        public static final Type<UseAbility> TYPE = new Type<>(EssenceMorph.id("use_ability"));
        public static final StreamCodec<ByteBuf, UseAbility> STREAM_CODEC = StreamCodec.unit(INSTANCE);

        @Override
        public Type<UseAbility> type() {
            return TYPE;
        }
    }

    public record SyncUnlocks(MorphUnlocks unlocks) implements CustomPacketPayload {
        public static final Type<SyncUnlocks> TYPE = new Type<>(EssenceMorph.id("sync_unlocks"));
        /**
         * Reuses the unlocks codec and only wraps or unwraps the record, so this codec needs the
         * same registry-aware buffer type.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncUnlocks> STREAM_CODEC =
                MorphUnlocks.STREAM_CODEC.map(SyncUnlocks::new, SyncUnlocks::unlocks);

        @Override
        public Type<SyncUnlocks> type() {
            return TYPE;
        }
    }

    /**
     * Sends a snapshot of the unlocks to this one player only, so the client sees later changes
     * only if this is called again.
     */
    public static void syncUnlocks(ServerPlayer player) {
        PacketDistributor.sendToPlayer(
                player,
                new SyncUnlocks(EssenceMorph.unlocks(player))
        );
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Payloads are registered under version "2", and client and server must agree on it.
        PayloadRegistrar registrar = event.registrar("2");
        registrar.playToClient(SyncUnlocks.TYPE, SyncUnlocks.STREAM_CODEC);
        registrar.playToServer(RequestMorph.TYPE, RequestMorph.STREAM_CODEC, MorphNetwork::handleMorph);
        registrar.playToServer(UseAbility.TYPE, UseAbility.STREAM_CODEC, MorphNetwork::handleAbility);
    }

    private static void handleMorph(RequestMorph payload, IPayloadContext context) {
        // A dead player or a context without a server player is ignored without any reply.
        if (context.player() instanceof ServerPlayer player && player.isAlive()) {
            // An empty key asks to return to the normal form
            if (payload.key().isEmpty()) {
                MorphManager.unmorph(player);
            } else {
                MorphManager.morph(player, payload.key());
            }
        }
    }

    private static void handleAbility(UseAbility payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player && player.isAlive()) {
            // Beyond the living-player check, whether the ability may fire is left to this call.
            MorphAbilities.use(player);
        }
    }
}
