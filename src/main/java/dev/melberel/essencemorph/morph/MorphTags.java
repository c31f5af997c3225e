package dev.melberel.essencemorph.morph;

import dev.melberel.essencemorph.EssenceMorph;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/**
 * Entity tags Essence Morph reads; datapacks can change them.
 */
public final class MorphTags {
    /** Entity types that can never be morphed into. */
    public static final TagKey<EntityType<?>> CANNOT_MORPH = tag("cannot_morph");

    /** Grants flight regardless of the mob's navigation. */
    public static final TagKey<EntityType<?>> FLYERS = tag("flyers");
    /** Never grants flight, even to mobs with flying navigation. */
    public static final TagKey<EntityType<?>> NOT_FLYERS = tag("not_flyers");
    /** Grants climbing regardless of the mob's navigation. */
    public static final TagKey<EntityType<?>> CLIMBERS = tag("climbers");
    /** Grants night vision. */
    public static final TagKey<EntityType<?>> NIGHT_VISION = tag("night_vision");
    /** Grants slow falling, which also makes the morph immune to fall damage. */
    public static final TagKey<EntityType<?>> SLOW_FALL = tag("slow_fall");

    /** Gain a swim advantage while underwater (aquatic mobs are auto-detected as well). */
    public static final TagKey<EntityType<?>> SWIMMERS = tag("swimmers");
    /** Grants a jump boost. */
    public static final TagKey<EntityType<?>> JUMPERS = tag("jumpers");

    private static TagKey<EntityType<?>> tag(String name) {
        // Tags are namespaced to the mod, so a datapack defines them under that namespace.
        return TagKey.create(Registries.ENTITY_TYPE, EssenceMorph.id(name));
    }

    private MorphTags() {
    }
}
