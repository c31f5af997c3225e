// Stand-in for the host: the players on the server, their log in and out, respawn and change of level. A player who logs out is kept as NBT and loaded again at the next log in.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public @Nullable ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer login(String name, UUID uuid) {
        // Always starts in the overworld, even a player saved elsewhere; Minecraft puts a
        // returning player back in the saved dimension.
        ServerPlayer player = new ServerPlayer(server.overworld(), name, uuid);
        player.setPos(0.5, 0, 0.5);
        CompoundTag tag = saved.get(uuid);
        if (tag != null) {
            player.load(TagValueInput.create(new ProblemReporter.Collector(), RegistryAccess.EMPTY, tag));
        }
        players.add(player);
        server.overworld().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        TagValueOutput output = TagValueOutput.createWithContext(new ProblemReporter.Collector(), RegistryAccess.EMPTY);
        player.saveWithoutId(output);
        // Held only in memory, where Minecraft writes player data to the world's files.
        saved.put(player.getUUID(), output.buildResult());
        players.remove(player);
        player.level().removeEntity(player);
    }

    /** A new player object replaces the old one, after death or on return from the End. */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerPlayer player = new ServerPlayer(server.overworld(), old.getName().getString(), old.getUUID());
        player.setId(old.getId());
        player.connection = old.connection;
        player.setPos(0.5, 0, 0.5);
        // Copies only copy-on-death attachments even when wasDeath is false; NeoForge copies every
        // serializable attachment on return from the End.
        old.copyAttachmentsTo(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        old.level().removeEntity(old);
        players.set(players.indexOf(old), player);
        server.overworld().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    public void changeDimension(ServerPlayer player, ServerLevel target) {
        ServerLevel from = player.level();
        from.removeEntity(player);
        target.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }
}
