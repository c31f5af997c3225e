// Stand-in for the host: a flat world (solid below y = 0) with marked solid and water blocks, its entities, and a record of the sounds, particles and explosions asked of it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Level {
    private final boolean clientSide;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<BlockPos> solid = new HashSet<>();
    private final Set<BlockPos> water = new HashSet<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    public record Explosion(@Nullable Entity source, Vec3 center, float radius, ExplosionInteraction interaction, int blocksBroken) {
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    // ── blocks ──────────────────────────────────────────────────────────────

    public boolean isSolid(BlockPos pos) {
        return pos.getY() < 0 || solid.contains(pos);
    }

    public void setSolid(BlockPos pos) {
        solid.add(pos);
    }

    public boolean isWater(BlockPos pos) {
        return water.contains(pos);
    }

    public void setWater(BlockPos pos) {
        water.add(pos);
    }

    /** Walks the ray in small steps and reports the first solid block and the face it entered. */
    public BlockHitResult clip(ClipContext context) {
        // The context's block and fluid modes and its entity are ignored: solid blocks count as
        // full cubes and water never stops the ray, unlike Minecraft's shape and fluid checks.
        Vec3 step = context.to().subtract(context.from());
        int steps = (int) Math.ceil(step.length() / 0.01);
        BlockPos last = BlockPos.containing(context.from().x, context.from().y, context.from().z);
        for (int i = 1; i <= steps; i++) {
            Vec3 point = context.from().add(step.scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (!pos.equals(last) && isSolid(pos)) {
                int axis = pos.getX() != last.getX() ? 0 : pos.getY() != last.getY() ? 1 : 2;
                double sign = axis == 0 ? step.x : axis == 1 ? step.y : step.z;
                return new BlockHitResult(Direction.entered(axis, sign), pos, false);
            }
            last = pos;
        }
        // The face is always UP; Minecraft's miss takes its face from the ray's direction.
        return new BlockHitResult(Direction.UP, last, true);
    }

    public void explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        int before = solid.size();
        // Marked blocks within the radius all go, with no blast resistance and no entity damage,
        // and TRIGGER breaks them too, where Minecraft's only triggers blocks.
        if (interaction != ExplosionInteraction.NONE) {
            solid.removeIf(pos -> new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                    .distanceToSqr(new Vec3(x, y, z)) <= radius * radius);
        }
        explosions.add(new Explosion(source, new Vec3(x, y, z), radius, interaction, before - solid.size()));
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        sounds.add(sound);
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, Holder<SoundEvent> sound,
                          SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    // ── entities ────────────────────────────────────────────────────────────

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        // A reused id silently replaces the old entity; Minecraft's server refuses an entity whose
        // UUID is taken.
        entities.put(entity.getId(), entity);
        return true;
    }

    public @Nullable Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        entities.values().forEach(entity -> {
            if (entity instanceof Player player) {
                players.add(player);
            }
        });
        return players;
    }

    public @Nullable Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId(), entity);
    }
}
