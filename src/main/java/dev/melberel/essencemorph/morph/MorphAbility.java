/*
 * Lists each morph ability with its cooldown in ticks and a description, and maps entity types to
 * abilities. forType builds the type-to-ability table on its first call and reuses it afterward,
 * returning NONE for any type not in the table. MorphAbilities.use adds the cooldown to the
 * current game time to get the tick at which the player may fire next. Several entity types share
 * one ability, such as all the archer-like mobs mapping to ARROW.
 */
package dev.melberel.essencemorph.morph;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

/**
 * A type-themed primary ability granted by a player's morph. Each has a cooldown in ticks (gated in
 * {@link MorphAbilities}); {@link MorphAbilities} applies the effects.
 */
public enum MorphAbility {
    /**
     * NONE never reaches the cooldown step, because use returns before gating when the ability is
     * NONE.
     */
    NONE(0, "none"),
    /**
     * Cooldowns are in game ticks. At the standard 20 ticks per second, 20 ticks is one second, so
     * small fireballs fire once a second and snowballs, at 8, two and a half times a second.
     */
    SMALL_FIREBALL(20, "Shoot fireballs"),
    LARGE_FIREBALL(60, "Shoot an explosive fireball"),
    WITHER_SKULL(30, "Launch wither skulls"),
    DRAGON_FIREBALL(80, "Spit dragon's breath"),
    WIND_CHARGE(20, "Fire a wind charge"),
    SNOWBALL(8, "Throw snowballs"),
    LLAMA_SPIT(20, "Spit"),
    ARROW(15, "Shoot arrows"),
    EXPLODE(100, "Explode (you survive)"),
    TELEPORT(40, "Teleport where you look"),
    SONIC_BOOM(80, "Sonic boom"),
    FANGS(60, "Summon evoker fangs"),
    POTION(40, "Throw harming potions"),
    LEVITATE(60, "Levitate your target"),
    ROAR(100, "Roar, knocking enemies back"),
    RAM(50, "Charge forward"),
    BEAM(60, "Guardian laser at your target");

    public final int cooldown;
    public final String description;

    /**
     * Stays null until the first forType call and is never changed after it is built.
     */
    private static Map<EntityType<?>, MorphAbility> byType;

    MorphAbility(int cooldown, String description) {
        this.cooldown = cooldown;
        this.description = description;
    }

    /** The ability for a morph of the given type, or {@link #NONE} if it has none. */
    public static MorphAbility forType(EntityType<?> type) {
        if (byType == null) {
            // Map.ofEntries builds an immutable map and throws at build time if a type is listed
            // twice, so each entity type can carry only one ability.
            byType = Map.ofEntries(
                    Map.entry(EntityTypes.BLAZE, SMALL_FIREBALL),
                    Map.entry(EntityTypes.GHAST, LARGE_FIREBALL),
                    Map.entry(EntityTypes.WITHER, WITHER_SKULL),
                    Map.entry(EntityTypes.ENDER_DRAGON, DRAGON_FIREBALL),
                    Map.entry(EntityTypes.BREEZE, WIND_CHARGE),
                    Map.entry(EntityTypes.SNOW_GOLEM, SNOWBALL),
                    Map.entry(EntityTypes.LLAMA, LLAMA_SPIT),
                    Map.entry(EntityTypes.TRADER_LLAMA, LLAMA_SPIT),
                    Map.entry(EntityTypes.SKELETON, ARROW),
                    Map.entry(EntityTypes.STRAY, ARROW),
                    Map.entry(EntityTypes.BOGGED, ARROW),
                    Map.entry(EntityTypes.PILLAGER, ARROW),
                    Map.entry(EntityTypes.ILLUSIONER, ARROW),
                    Map.entry(EntityTypes.PIGLIN, ARROW),
                    Map.entry(EntityTypes.CREEPER, EXPLODE),
                    Map.entry(EntityTypes.ENDERMAN, TELEPORT),
                    Map.entry(EntityTypes.ENDERMITE, TELEPORT),
                    Map.entry(EntityTypes.WARDEN, SONIC_BOOM),
                    Map.entry(EntityTypes.EVOKER, FANGS),
                    Map.entry(EntityTypes.WITCH, POTION),
                    Map.entry(EntityTypes.SHULKER, LEVITATE),
                    Map.entry(EntityTypes.RAVAGER, ROAR),
                    Map.entry(EntityTypes.GOAT, RAM),
                    Map.entry(EntityTypes.HOGLIN, RAM),
                    Map.entry(EntityTypes.ZOGLIN, RAM),
                    Map.entry(EntityTypes.GUARDIAN, BEAM),
                    Map.entry(EntityTypes.ELDER_GUARDIAN, BEAM));
        }
        // Any entity type missing from the table, such as most passive mobs, gets NONE.
        return byType.getOrDefault(type, NONE);
    }
}
