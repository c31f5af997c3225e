// Stand-in for the host: the vanilla entity types the mod names, plus a bat, with their sizes and base attributes.
package net.minecraft.world.entity;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.wolf.WolfVariant;
import net.minecraft.world.entity.monster.RangedMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.DyeColor;
import net.neoforged.neoforge.common.NeoForgeMod;

/**
 * Each constant builds a type through a builder helper and registers it under the default
 * namespace when the class loads, so a lookup by id finds it. Each type carries its size, fire
 * immunity and base health, speed and other attribute values.
 */
public final class EntityTypes {
    public static final EntityType<Player> PLAYER = register("player", EntityType.Builder.<Player>of((type, level) -> null, MobCategory.MISC)
            .sized(0.6F, 1.8F).attribute(Attributes.ATTACK_DAMAGE, 1).attribute(Attributes.MOVEMENT_SPEED, 0.1)
            .attribute(NeoForgeMod.CREATIVE_FLIGHT, 0));
    public static final EntityType<Mob> PIG = register("pig", mob(0.9F, 0.9F, 10, 0.25));
    public static final EntityType<Mob> CHICKEN = register("chicken", mob(0.4F, 0.7F, 4, 0.25));
    public static final EntityType<Mob> SPIDER = register("spider", mob(1.4F, 0.9F, 16, 0.3).attribute(Attributes.ATTACK_DAMAGE, 2)
            .navigation(WallClimberNavigation::new));
    public static final EntityType<Mob> CAVE_SPIDER = register("cave_spider", mob(0.7F, 0.5F, 12, 0.3)
            .attribute(Attributes.ATTACK_DAMAGE, 2).navigation(WallClimberNavigation::new));
    public static final EntityType<Mob> WOLF = register("wolf", EntityType.Builder.<Mob>of((type, level) -> {
        Mob wolf = new Mob(type, level);
        wolf.setComponent(DataComponents.WOLF_VARIANT, WolfVariant.holder(Identifier.withDefaultNamespace("pale")));
        wolf.setComponent(DataComponents.WOLF_COLLAR, DyeColor.RED);
        return wolf;
    }, MobCategory.CREATURE).sized(0.6F, 0.85F).attribute(Attributes.MAX_HEALTH, 8).attribute(Attributes.MOVEMENT_SPEED, 0.3)
            .attribute(Attributes.ATTACK_DAMAGE, 4));
    public static final EntityType<Mob> SHEEP = register("sheep", EntityType.Builder.<Mob>of((type, level) -> {
        Mob sheep = new Mob(type, level);
        sheep.setComponent(DataComponents.SHEEP_COLOR, DyeColor.WHITE);
        return sheep;
    }, MobCategory.CREATURE).sized(0.9F, 1.3F).attribute(Attributes.MAX_HEALTH, 8).attribute(Attributes.MOVEMENT_SPEED, 0.23));
    public static final EntityType<Mob> ZOMBIE = register("zombie", mob(0.6F, 1.95F, 20, 0.23).attribute(Attributes.ATTACK_DAMAGE, 3)
            .attribute(Attributes.ARMOR, 2));
    public static final EntityType<Mob> HUSK = register("husk", mob(0.6F, 1.95F, 20, 0.23).attribute(Attributes.ATTACK_DAMAGE, 3)
            .attribute(Attributes.ARMOR, 2));
    public static final EntityType<RangedMob> DROWNED = register("drowned", ranged(0.6F, 1.95F, 20, 0.23)
            .attribute(Attributes.ATTACK_DAMAGE, 3).attribute(Attributes.ARMOR, 2));
    public static final EntityType<RangedMob> SKELETON = register("skeleton", ranged(0.6F, 1.99F, 20, 0.25));
    public static final EntityType<RangedMob> STRAY = register("stray", ranged(0.6F, 1.99F, 20, 0.25));
    public static final EntityType<RangedMob> BOGGED = register("bogged", ranged(0.6F, 1.99F, 16, 0.25));
    public static final EntityType<Mob> WITHER_SKELETON = register("wither_skeleton", mob(0.7F, 2.4F, 20, 0.25)
            .attribute(Attributes.ATTACK_DAMAGE, 4).fireImmune());
    public static final EntityType<Mob> CREEPER = register("creeper", mob(0.6F, 1.7F, 20, 0.25));
    public static final EntityType<Mob> BLAZE = register("blaze", mob(0.6F, 1.8F, 20, 0.23).attribute(Attributes.ATTACK_DAMAGE, 6)
            .fireImmune());
    public static final EntityType<Mob> GHAST = register("ghast", mob(4.0F, 4.0F, 10, 0.7).fireImmune());
    public static final EntityType<RangedMob> WITHER = register("wither", ranged(0.9F, 3.5F, 300, 0.6).attribute(Attributes.ARMOR, 4)
            .attribute(Attributes.FLYING_SPEED, 0.6).navigation(FlyingPathNavigation::new).fireImmune());
    public static final EntityType<Mob> ENDER_DRAGON = register("ender_dragon", mob(16.0F, 8.0F, 200, 0.7).fireImmune());
    public static final EntityType<Mob> BREEZE = register("breeze", mob(0.6F, 1.77F, 30, 0.63));
    public static final EntityType<RangedMob> SNOW_GOLEM = register("snow_golem", ranged(0.7F, 1.9F, 4, 0.2));
    public static final EntityType<RangedMob> LLAMA = register("llama", ranged(0.9F, 1.87F, 22, 0.175));
    public static final EntityType<RangedMob> TRADER_LLAMA = register("trader_llama", ranged(0.9F, 1.87F, 22, 0.175));
    public static final EntityType<RangedMob> PILLAGER = register("pillager", ranged(0.6F, 1.95F, 24, 0.35)
            .attribute(Attributes.ATTACK_DAMAGE, 5));
    public static final EntityType<RangedMob> ILLUSIONER = register("illusioner", ranged(0.6F, 1.95F, 32, 0.5));
    public static final EntityType<RangedMob> PIGLIN = register("piglin", ranged(0.6F, 1.95F, 16, 0.35)
            .attribute(Attributes.ATTACK_DAMAGE, 5));
    public static final EntityType<Mob> ENDERMAN = register("enderman", mob(0.6F, 2.9F, 40, 0.3).attribute(Attributes.ATTACK_DAMAGE, 7));
    public static final EntityType<Mob> ENDERMITE = register("endermite", mob(0.4F, 0.3F, 8, 0.25).attribute(Attributes.ATTACK_DAMAGE, 2));
    public static final EntityType<Mob> WARDEN = register("warden", mob(0.9F, 2.9F, 500, 0.3).attribute(Attributes.ATTACK_DAMAGE, 30)
            .attribute(Attributes.KNOCKBACK_RESISTANCE, 1));
    public static final EntityType<Mob> EVOKER = register("evoker", mob(0.6F, 1.95F, 24, 0.5));
    public static final EntityType<RangedMob> WITCH = register("witch", ranged(0.6F, 1.95F, 26, 0.25));
    public static final EntityType<Mob> SHULKER = register("shulker", mob(1.0F, 1.0F, 30, 0.7).fireImmune());
    public static final EntityType<Mob> RAVAGER = register("ravager", mob(1.95F, 2.2F, 100, 0.3).attribute(Attributes.ATTACK_DAMAGE, 12)
            .attribute(Attributes.KNOCKBACK_RESISTANCE, 0.75));
    public static final EntityType<Mob> GOAT = register("goat", mob(0.9F, 1.3F, 10, 0.2).attribute(Attributes.ATTACK_DAMAGE, 2));
    public static final EntityType<Mob> HOGLIN = register("hoglin", mob(1.3965F, 1.4F, 40, 0.3).attribute(Attributes.ATTACK_DAMAGE, 6));
    public static final EntityType<Mob> ZOGLIN = register("zoglin", mob(1.3965F, 1.4F, 40, 0.3).attribute(Attributes.ATTACK_DAMAGE, 6));
    public static final EntityType<Mob> GUARDIAN = register("guardian", mob(0.85F, 0.85F, 30, 0.5).attribute(Attributes.ATTACK_DAMAGE, 6));
    public static final EntityType<Mob> ELDER_GUARDIAN = register("elder_guardian", mob(1.9975F, 1.9975F, 80, 0.3)
            .attribute(Attributes.ATTACK_DAMAGE, 8));
    public static final EntityType<Mob> BEE = register("bee", mob(0.7F, 0.6F, 10, 0.3).attribute(Attributes.ATTACK_DAMAGE, 2)
            .attribute(Attributes.FLYING_SPEED, 0.6).navigation(FlyingPathNavigation::new));
    public static final EntityType<Mob> PUFFERFISH = register("pufferfish", mob(0.7F, 0.7F, 3, 0.7));
    public static final EntityType<Bat> BAT = register("bat", EntityType.Builder.of(Bat::new, MobCategory.AMBIENT).sized(0.5F, 0.9F)
            .attribute(Attributes.MAX_HEALTH, 6));
    public static final EntityType<Projectile> SMALL_FIREBALL = register("small_fireball", projectile(0.3125F));
    public static final EntityType<Projectile> FIREBALL = register("fireball", projectile(1.0F));
    public static final EntityType<Projectile> WITHER_SKULL = register("wither_skull", projectile(0.3125F));
    public static final EntityType<Projectile> DRAGON_FIREBALL = register("dragon_fireball", projectile(1.0F));
    public static final EntityType<Projectile> WIND_CHARGE = register("wind_charge", projectile(0.3125F));
    public static final EntityType<Projectile> SNOWBALL = register("snowball", projectile(0.25F));
    public static final EntityType<Projectile> LLAMA_SPIT = register("llama_spit", projectile(0.25F));
    public static final EntityType<AbstractArrow> ARROW = register("arrow", EntityType.Builder.of(AbstractArrow::new, MobCategory.MISC)
            .sized(0.5F, 0.5F));
    public static final EntityType<ThrownSplashPotion> SPLASH_POTION = register("splash_potion",
            EntityType.Builder.of(ThrownSplashPotion::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<EvokerFangs> EVOKER_FANGS = register("evoker_fangs",
            EntityType.Builder.of(EvokerFangs::new, MobCategory.MISC).sized(0.5F, 0.8F));

    private EntityTypes() {
    }

    /**
     * The empty body still has an effect: calling it loads the class, which runs every static
     * register above.
     */
    public static void bootstrap() {
    }

    /**
     * Most mob types here share the generic Mob or RangedMob class, unlike Minecraft, where each
     * has its own entity class and behaviour. Every type is also marked MONSTER, pig and chicken
     * included, though Builder.of drops the category anyway.
     */
    private static EntityType.Builder<Mob> mob(float width, float height, double health, double speed) {
        return EntityType.Builder.of(Mob::new, MobCategory.MONSTER).sized(width, height)
                .attribute(Attributes.MAX_HEALTH, health).attribute(Attributes.MOVEMENT_SPEED, speed);
    }

    private static EntityType.Builder<RangedMob> ranged(float width, float height, double health, double speed) {
        return EntityType.Builder.of(RangedMob::new, MobCategory.MONSTER).sized(width, height)
                .attribute(Attributes.MAX_HEALTH, health).attribute(Attributes.MOVEMENT_SPEED, speed);
    }

    /**
     * Fireballs, skulls, wind charges, snowballs and spit all share one generic Projectile class
     * with a square size, unlike Minecraft's separate classes.
     */
    private static EntityType.Builder<Projectile> projectile(float size) {
        return EntityType.Builder.of(Projectile::new, MobCategory.MISC).sized(size, size);
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        EntityType<T> type = builder.build();
        BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), type);
        return type;
    }
}
