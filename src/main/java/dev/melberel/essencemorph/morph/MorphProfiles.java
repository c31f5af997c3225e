package dev.melberel.essencemorph.morph;

import dev.melberel.essencemorph.EssenceMorph;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Profiles are derived objects: instantiate-and-read-and-discard, cached on both sides.
 */
public final class MorphProfiles {
    /**
     * The key is stored with the profile so a change of morph misses the cache; a null profile is
     * cached too, so a failed build is not retried until the key changes or the entry is
     * invalidated.
     */
    private record Cached(String key, @Nullable MorphProfile profile) {
    }

    /**
     * Server and client are cached apart because both sides can run in one process and must not
     * share entries.
     */
    private static final Map<UUID, Cached> SERVER = new ConcurrentHashMap<>();
    private static final Map<UUID, Cached> CLIENT = new ConcurrentHashMap<>();

    private MorphProfiles() {
    }

    public static @Nullable MorphProfile get(Player player) {
        MorphEntry entry = EssenceMorph.current(player);
        Map<UUID, Cached> cache = player.level().isClientSide() ? CLIENT : SERVER;
        if (entry == null) {
            // A player with no morph also has any stale entry cleared.
            cache.remove(player.getUUID());
            return null;
        }
        Cached cached = cache.get(player.getUUID());
        if (cached != null && cached.key().equals(entry.key())) {
            return cached.profile();
        }
        // Build the profile from a throwaway instance of the morph's mob.
        MorphProfile profile = MorphCapture.instantiate(entry, player.level()).map(MorphProfiles::profileOf).orElse(null);
        cache.put(player.getUUID(), new Cached(entry.key(), profile));
        return profile;
    }

    @Nullable
    public static MorphProfile profileOf(LivingEntity mob) {
        try {
            // Exception and LinkageError are caught so a mob whose profile cannot be built gives
            // null instead of an error.
            return MorphProfile.of(mob);
        } catch (Exception | LinkageError e) {
            // A mob whose abilities cannot be read yields no profile instead of a crash.
            EssenceMorph.LOGGER.warn("Could not read abilities of {}", mob.getType(), e);
            return null;
        } finally {
            // The mob is discarded in every case, including a failed read.
            mob.discard();
        }
    }

    public static void invalidate(Player player) {
        (player.level().isClientSide() ? CLIENT : SERVER).remove(player.getUUID());
    }

    /** Drops every profile cached on the client. */
    public static void clearClient() {
        // The server cache is left untouched.
        CLIENT.clear();
    }
}
