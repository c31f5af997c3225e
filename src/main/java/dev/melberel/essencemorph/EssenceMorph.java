/*
 * Registers the mod's player attachments and essence entity type, then connects the mod's network,
 * config and game-event handlers in the constructor. The deferred registers only take effect after
 * they are registered on the mod bus in the constructor. The static helpers read and write player
 * attachments. Unlock changes go through setUnlocks, which stores the value and then sends it to
 * the client.
 */
package dev.melberel.essencemorph;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import dev.melberel.essencemorph.entity.MorphEssenceEntity;
import dev.melberel.essencemorph.morph.MorphEntry;
import dev.melberel.essencemorph.morph.MorphEvents;
import dev.melberel.essencemorph.morph.MorphUnlocks;
import dev.melberel.essencemorph.network.MorphNetwork;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

@Mod(EssenceMorph.MODID)
public class EssenceMorph {
    public static final String MODID = "essencemorph";
    public static final Logger LOGGER = LogUtils.getLogger();

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MODID);
    private static final DeferredRegister.Entities ENTITIES =
            DeferredRegister.createEntities(MODID);

    /**
     * Defaults to MorphUnlocks.EMPTY, is saved with CODEC, and copyOnDeath keeps it across
     * respawn. No sync is configured, so clients only learn of changes through
     * MorphNetwork.syncUnlocks.
     */
    public static final Supplier<AttachmentType<MorphUnlocks>> UNLOCKS =
            ATTACHMENTS.register("unlocks", () -> AttachmentType.builder(() -> MorphUnlocks.EMPTY)
                    .serialize(MorphUnlocks.CODEC)
                    .copyOnDeath()
                    .build());

    /**
     * The builder has a default entry, but current() reads with getExistingDataOrNull, so a player
     * with no attachment counts as unmorphed. The value is sent to clients automatically through
     * STREAM_CODEC.
     */
    public static final Supplier<AttachmentType<MorphEntry>> CURRENT =
            ATTACHMENTS.register("current", () -> AttachmentType.builder(
                            () -> new MorphEntry(Identifier.withDefaultNamespace("pig"), "", "", new CompoundTag()))
                    .serialize(MorphEntry.CODEC.fieldOf("entry"))
                    .sync(MorphEntry.STREAM_CODEC)
                    .build());

    /**
     * Starts at 0f and is saved under "health". Without copyOnDeath or sync, it stays server-side
     * and is not carried to the respawned player.
     */
    public static final Supplier<AttachmentType<Float>> MORPHED_HEALTH =
            ATTACHMENTS.register("morphed_health",
                    () -> AttachmentType.builder(() -> 0f)
                            .serialize(Codec.FLOAT.fieldOf("health"))
                            .build());

    /**
     * Uses a 0.5 by 0.5 hitbox, is tracked by clients within 6 chunks and sends position updates
     * every 2 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MorphEssenceEntity>> MORPH_ESSENCE =
            ENTITIES.registerEntityType("morph_essence", MorphEssenceEntity::new, MobCategory.MISC,
                    b -> b.sized(0.5f, 0.5f).clientTrackingRange(6).updateInterval(2));

    public EssenceMorph(IEventBus modBus, ModContainer container) {
        ATTACHMENTS.register(modBus);
        ENTITIES.register(modBus);

        modBus.addListener(MorphNetwork::register);

        // A SYNCED config sends the server's values to connected clients.
        container.registerConfig(ModConfig.Type.SYNCED, Config.SPEC);

        NeoForge.EVENT_BUS.register(MorphEvents.class);
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }

    public static MorphUnlocks unlocks(Player player) {
        return player.getData(UNLOCKS);
    }

    /**
     * The data is written first so that syncUnlocks sends the new value. Calling setData on
     * UNLOCKS directly would leave the client out of date.
     */
    public static void setUnlocks(ServerPlayer player, MorphUnlocks unlocks) {
        player.setData(UNLOCKS, unlocks);
        MorphNetwork.syncUnlocks(player);
    }

    /**
     * Returns null when the player has no CURRENT attachment, without creating the pig default.
     */
    public static @Nullable MorphEntry current(Player player) {
        return player.getExistingDataOrNull(CURRENT);
    }
}
