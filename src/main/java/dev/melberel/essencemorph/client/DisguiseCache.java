package dev.melberel.essencemorph.client;

import dev.melberel.essencemorph.EssenceMorph;
import dev.melberel.essencemorph.morph.MorphCapture;
import dev.melberel.essencemorph.morph.MorphEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Keeps one live mob instance per morphed player so its animations, hurt flash, death tilt and
 * walk cycle carry over from tick to tick. Instances are dropped when the player leaves the level
 * or changes form.
 */
public final class DisguiseCache {
    private record Disguise(String key, LivingEntity mob) {
    }

    /**
     * Keyed by entity id, which is only unique within one level, so entries are checked against
     * the player's level.
     */
    private static final Map<Integer, Disguise> DISGUISES = new HashMap<>();

    // Form keys whose mob failed to build or draw. Once a form breaks we stop trying it and the
    // player renders normally instead.
    private static final Set<String> BROKEN = new HashSet<>();

    private DisguiseCache() {
    }

    /** The mob to draw in place of {@code player}, or {@code null} to draw the player normally. */
    public static @Nullable LivingEntity get(Player player) {
        MorphEntry current = EssenceMorph.current(player);
        if (current == null || BROKEN.contains(current.key())) {
            DISGUISES.remove(player.getId());
            return null;
        }
        Disguise disguise = DISGUISES.get(player.getId());
        // Rebuild when the form changed or the player moved to another level, since the old mob
        // belongs to the previous level.
        if (disguise == null || !disguise.key().equals(current.key())
                || disguise.mob().level() != player.level()) {
            // An empty result counts as a broken form, so the build is not tried again every
            // frame.
            LivingEntity mob = MorphCapture.instantiate(current, player.level()).orElse(null);
            if (mob == null) {
                markBroken(current.key(), null);
                return null;
            }
            prepare(mob);
            disguise = new Disguise(current.key(), mob);
            DISGUISES.put(player.getId(), disguise);
            // Copying the pose right away keeps the new mob from drawing one frame at the origin.
            copyPose(mob, player);
        }
        return disguise.mob();
    }

    static void markBroken(String key, @Nullable Throwable cause) {
        // Logs only the first failure of each key; later calls just prune instances.
        if (BROKEN.add(key)) {
            EssenceMorph.LOGGER.warn("Cannot draw form {}; showing the player normally instead", key, cause);
        }
        // Drop any instance we already built so no further work happens for this form.
        DISGUISES.values().removeIf(d -> d.key().equals(key));
    }

    /** Settings applied to a disguise mob so it displays as a plain, floating copy of the form. */
    public static void prepare(LivingEntity mob) {
        if (mob instanceof Bat bat) {
            bat.setResting(false);
        }
        mob.setNoGravity(true);
        mob.setCustomName(null);
        mob.setCustomNameVisible(false);
    }

    /**
     * Runs once per client tick and keeps each disguise in step with its player.
     */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            DISGUISES.clear();
            return;
        }
        // Drops disguises of players that left or are no longer loaded.
        DISGUISES.keySet().removeIf(id -> !(mc.level.getEntity(id) instanceof Player));

        for (Player player : mc.level.players()) {
            LivingEntity mob;
            try {
                // Errors while building are caught so one bad form does not stop the other players
                // from updating.
                mob = get(player);
            } catch (Exception | LinkageError e) {
                // Building the mob failed; stop trying this form.
                MorphEntry current = EssenceMorph.current(player);
                if (current != null) {
                    markBroken(current.key(), e);
                }
                continue;
            }
            if (mob == null) continue;
            copyPose(mob, player);
            mob.tickCount = player.tickCount;

            // Drive the walk animation from the player's horizontal movement and mirror hurt/death state.
            double dx = player.getX() - player.xo;
            double dz = player.getZ() - player.zo;
            // Horizontal distance per tick times 4, capped at 1; moving 0.1 blocks a tick gives a
            // speed of 0.4.
            float speed = Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4f, 1f);
            mob.walkAnimation.update(speed, 0.4f, 1f);
            mob.hurtTime = player.hurtTime;
            mob.deathTime = player.deathTime;
        }
    }

    public static void copyPose(LivingEntity mob, Player player) {
        mob.setPos(player.getX(), player.getY(), player.getZ());
        // The previous positions and rotations are copied too, so frame interpolation matches the
        // player's and the mob does not jitter.
        mob.xo = player.xo;
        mob.yo = player.yo;
        mob.zo = player.zo;
        mob.xOld = player.xOld;
        mob.yOld = player.yOld;
        mob.zOld = player.zOld;
        mob.setYRot(player.getYRot());
        mob.yRotO = player.yRotO;
        // Limit the pitch so the mob is not drawn at extreme angles.
        mob.setXRot(Mth.clamp(player.getXRot(), -60f, 60f));
        mob.xRotO = Mth.clamp(player.xRotO, -60f, 60f);
        mob.yBodyRot = player.yBodyRot;
        mob.yBodyRotO = player.yBodyRotO;
        mob.yHeadRot = player.yHeadRot;
        mob.yHeadRotO = player.yHeadRotO;
        mob.setOnGround(player.onGround());
        mob.setShiftKeyDown(player.isShiftKeyDown());
        mob.setSprinting(player.isSprinting());
        mob.setInvisible(player.isInvisible());
        // Only the sleeping pose carries over; everything else renders standing.
        mob.setPose(player.getPose() == Pose.SLEEPING ? Pose.SLEEPING : Pose.STANDING);
    }

    static Set<String> brokenForms() {
        return Set.copyOf(BROKEN);
    }

    /**
     * Also forgets broken forms, so each one is tried again after a reset.
     */
    public static void clear() {
        DISGUISES.clear();
        BROKEN.clear();
    }
}
