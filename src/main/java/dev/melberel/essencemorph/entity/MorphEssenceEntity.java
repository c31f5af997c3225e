/*
 * A server-side orb that carries one morph entry for one owner UUID. It drifts toward that owner,
 * and when the owner touches it, it adds the entry to the owner's unlocks and removes itself. The
 * spawning constructor fills in the owner and entry and gives the orb a random yaw and a random
 * toss. Each server tick then applies gravity or buoyancy, a pull toward the owner, movement,
 * friction and a ground bounce. The orb is discarded once its age reaches the lifetime, or as soon
 * as its owner or entry is missing. Owner, entry and age are saved, so a reloaded orb keeps its
 * remaining lifetime.
 */
package dev.melberel.essencemorph.entity;

import dev.melberel.essencemorph.EssenceMorph;
import dev.melberel.essencemorph.morph.MorphEntry;
import dev.melberel.essencemorph.morph.MorphUnlocks;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A drifting "essence" orb that carries a morph entry for one owner: when the owner touches it, the morph is absorbed.
 */
public class MorphEssenceEntity extends Entity {

    /** Despawn after 6000 ticks (5 minutes). */
    private static final int LIFETIME = 6000;
    /** Drifts toward the owner within this radius. */
    private static final double FOLLOW_RANGE = 8.0;

    private @Nullable UUID owner;
    private @Nullable MorphEntry entry;
    private int age;

    /**
     * Used by the entity type factory, for example when loading. It leaves owner and entry null,
     * so unless save data fills them in, the first server tick discards the orb.
     */
    public MorphEssenceEntity(EntityType<? extends MorphEssenceEntity> type, Level level) {
        super(type, level);
    }

    public MorphEssenceEntity(Level level, double x, double y, double z, UUID owner, MorphEntry entry) {
        this(EssenceMorph.MORPH_ESSENCE.get(), level);
        this.owner = owner;
        this.entry = entry;
        setPos(x, y, z);
        setYRot((float) (random.nextDouble() * 360.0));
        // The starting toss has each horizontal component in [-0.2, 0.2) and the vertical
        // component in [0, 0.4), so the orb always pops upward or level, never downward.
        setDeltaMovement(
                (random.nextDouble() * 0.2 - 0.1) * 2.0,
                random.nextDouble() * 0.2 * 2.0,
                (random.nextDouble() * 0.2 - 0.1) * 2.0);
    }

    public boolean isFor(Player player) {
        // The comparison is against a nullable owner, and equals returns false for null, so an orb
        // with no owner matches no player.
        return player.getUUID().equals(owner);
    }

    /** The key of the morph this orb carries, or an empty string if it carries none. */
    public String entryKey() {
        return entry == null ? "" : entry.key();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        super.tick();
        // Movement and despawn are worked out only on the server; client copies stop after the
        // base tick.
        if (level().isClientSide()) {
            return;
        }
        // Age is incremented before the check, so with a lifetime of 6000 the orb is removed on
        // its 6000th server tick. Because age is saved, ticks before a reload count too.
        if (++age >= LIFETIME || entry == null || owner == null) {
            discard();
            return;
        }

        Vec3 motion = getDeltaMovement();
        if (isInWater()) {
            // In water, horizontal speed loses 1% per tick and vertical speed rises by 0.0005 per
            // tick, capped at 0.06. Any faster upward speed is also clamped down to 0.06.
            motion = new Vec3(motion.x * 0.99, Math.min(motion.y + 0.0005, 0.06), motion.z * 0.99);
        } else if (!isNoGravity()) {
            motion = motion.add(0.0, -0.03, 0.0);
        }

        // Ease toward the owner, stronger the closer they are.
        Player target = level().getPlayerByUUID(owner);
        if (target != null && !target.isSpectator()) {
            Vec3 toPlayer = new Vec3(
                    target.getX() - getX(),
                    target.getY() + target.getEyeHeight() / 2.0 - getY(),
                    target.getZ() - getZ());
            double distSq = toPlayer.lengthSqr();
            // The target point is half the eye height above the owner's feet. Owners in spectator
            // mode, offline, or 8 or more blocks away exert no pull.
            if (distSq < FOLLOW_RANGE * FOLLOW_RANGE) {
                // The pull fades quadratically with distance. At 4 blocks, pull = 1 - 4/8 = 0.5,
                // adding 0.5 × 0.5 × 0.1 = 0.025 speed per tick toward the owner. It approaches
                // 0.1 right next to the owner and reaches 0 at 8 blocks.
                double pull = 1.0 - Math.sqrt(distSq) / FOLLOW_RANGE;
                motion = motion.add(toPlayer.normalize().scale(pull * pull * 0.1));
            }
        }

        setDeltaMovement(motion);
        move(MoverType.SELF, getDeltaMovement());

        // Ground contact is read after the move. Horizontal speed keeps 58.8% on the ground and
        // 98% in the air, while vertical speed always keeps 98%.
        float friction = onGround() ? 0.588F : 0.98F;
        setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
        // On the ground, vertical speed is reversed and scaled by 0.9, giving a small bounce that
        // decays over successive ticks.
        if (onGround()) {
            setDeltaMovement(getDeltaMovement().multiply(1.0, -0.9, 1.0));
        }
    }

    @Override
    public void playerTouch(Player player) {
        // Client-side players, non-owners, orbs without an entry and orbs already removed by an
        // earlier touch in the same tick are all ignored, so one orb is absorbed at most once.
        if (!(player instanceof ServerPlayer serverPlayer) || entry == null || !isFor(player) || isRemoved()) {
            return;
        }
        MorphUnlocks unlocks = EssenceMorph.unlocks(serverPlayer);
        // If the owner already has this key, the unlocks are left unchanged and no message or
        // level-up sound plays. The orb is still consumed below with the pickup sound.
        if (!unlocks.contains(entry.key())) {
            EssenceMorph.setUnlocks(serverPlayer, unlocks.with(entry));
            serverPlayer.sendOverlayMessage(
                    Component.translatable("message.essencemorph.absorbed", entry.displayName()));
            level().playSound(
                    null,
                    getX(),
                    getY(),
                    getZ(),
                    SoundEvents.PLAYER_LEVELUP,
                    SoundSource.PLAYERS,
                    0.4f,
                    1.6f);
        }
        // The pitch is 0.9 plus the difference of two random floats times 0.35, so it varies
        // between about 0.55 and 1.25.
        level().playSound(
                null,
                getX(),
                getY(),
                getZ(),
                SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.PLAYERS,
                0.2f,
                (random.nextFloat() - random.nextFloat()) * 0.35f + 0.9f);
        // Every accepted touch removes the orb, whether or not it unlocked anything new.
        discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Returning false makes the orb ignore all damage, and isAttackable below keeps players
        // from hitting it.
        return false;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Missing keys read back as null owner, null entry and age 0. A null owner or entry makes
        // the next tick discard the orb.
        owner = input.read("owner", UUIDUtil.CODEC).orElse(null);
        entry = input.read("entry", MorphEntry.CODEC).orElse(null);
        age = input.getIntOr("age", 0);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only non-null values are written, which matches the optional reads in
        // readAdditionalSaveData.
        if (owner != null) {
            output.store("owner", UUIDUtil.CODEC, owner);
        }
        if (entry != null) {
            output.store("entry", MorphEntry.CODEC, entry);
        }
        output.putInt("age", age);
    }
}
