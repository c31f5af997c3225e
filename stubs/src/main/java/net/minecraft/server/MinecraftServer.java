// Stand-in for the host: the server, with its levels, players, queued tasks and the tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    public static final Identifier OVERWORLD = Identifier.withDefaultNamespace("overworld");
    public static final Identifier NETHER = Identifier.withDefaultNamespace("the_nether");
    public static final Identifier END = Identifier.withDefaultNamespace("the_end");

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<Identifier, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Connection connection = new Connection(this);

    public MinecraftServer() {
        // Only the three vanilla dimensions exist, keyed by Identifier where Minecraft keys levels
        // by a ResourceKey of Level.
        for (Identifier dimension : new Identifier[]{OVERWORLD, NETHER, END}) {
            levels.put(dimension, new ServerLevel(this));
        }
    }

    public ServerLevel overworld() {
        return levels.get(OVERWORLD);
    }

    public ServerLevel getLevel(Identifier dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Connection connection() {
        return connection;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: queued tasks, then payloads from the client, then every level. */
    public void tickServer() {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        connection.deliverToServer();
        levels.values().forEach(ServerLevel::tick);
    }
}
