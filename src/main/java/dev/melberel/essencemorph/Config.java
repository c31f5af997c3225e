/*
 * Builds one config spec from a shared builder. Each static field adds its option when the class
 * initializes, in declaration order, and SPEC is built last from everything defined before it.
 */
package dev.melberel.essencemorph;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ALLOW_BOSSES = BUILDER
            .comment("Allow boss mobs (Wither, Ender Dragon, etc.) to drop essence.")
            .define("allowBosses", true);

    public static final ModConfigSpec.BooleanValue COPY_ATTACK = BUILDER
            .comment("Morphed players deal the mob's attack damage.")
            .define("copyAttackDamage", true);

    public static final ModConfigSpec.BooleanValue SCALE_PLAYER = BUILDER
            .comment("Resize the player's hitbox and eye height to roughly match the mob.")
            .define("scalePlayer", true);

    public static final ModConfigSpec.BooleanValue ABILITY_GRIEFING = BUILDER
            .comment("Whether explosive abilities (creeper, ghast, wither) can break blocks. Also requires the mobGriefing game rule.")
            .define("abilityGriefing", false);

    /**
     * The range rejects values below 1.0 or above 4096.0, and the default is 1024.0.
     */
    public static final ModConfigSpec.DoubleValue MAX_HEALTH_CAP = BUILDER
            .comment("Upper limit on the max health a form can give you.")
            .defineInRange("maxHealthCap", 1024.0, 1.0, 4096.0);

    /**
     * An empty list is allowed. The supplier gives an empty string as the starting value for a new
     * element, and the validator accepts only String entries.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST = BUILDER
            .comment("Entity ids that never drop essence, e.g. [\"minecraft:giant\"]. The tag #essencemorph:cannot_morph also works.")
            .defineListAllowEmpty("blacklist", List.of(), () -> "", o -> o instanceof String);

    /**
     * This must stay the last field, because static initializers run top to bottom and an option
     * declared after it would not be part of the built spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {
    }
}
