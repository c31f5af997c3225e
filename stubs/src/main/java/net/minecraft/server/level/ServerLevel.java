// Stand-in for the host: a level on the server, ticking its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final List<ParticleOptions> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz,
                             double speed) {
        // Only records the type and returns count; Minecraft sends the particles to nearby players
        // and returns how many received them.
        particles.add(type);
        return count;
    }

    /** One game tick: every entity ticks, then each player touches what its inflated box meets. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities.values())) {
            if (!entity.isRemoved()) {
                entity.setOldPosAndRot();
                entity.tick();
            }
        }
        entities.values().removeIf(Entity::isRemoved);
        for (Player player : players()) {
            if (player.isAlive()) {
                for (Entity entity : getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(1.0, 0.5, 1.0),
                        entity -> entity != player)) {
                    entity.playerTouch(player);
                }
            }
        }
    }
}
