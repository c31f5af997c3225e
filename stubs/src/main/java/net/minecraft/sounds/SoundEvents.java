// Stand-in for the host: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = of("entity.illusioner.mirror_move");
    public static final SoundEvent BLAZE_SHOOT = of("entity.blaze.shoot");
    public static final SoundEvent GHAST_SHOOT = of("entity.ghast.shoot");
    public static final SoundEvent WITHER_SHOOT = of("entity.wither.shoot");
    public static final SoundEvent ENDER_DRAGON_SHOOT = of("entity.ender_dragon.shoot");
    public static final SoundEvent BREEZE_SHOOT = of("entity.breeze.shoot");
    public static final SoundEvent SNOW_GOLEM_SHOOT = of("entity.snow_golem.shoot");
    public static final SoundEvent LLAMA_SPIT = of("entity.llama.spit");
    public static final SoundEvent SKELETON_SHOOT = of("entity.skeleton.shoot");
    public static final SoundEvent WITCH_THROW = of("entity.witch.throw");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent WARDEN_SONIC_BOOM = of("entity.warden.sonic_boom");
    public static final SoundEvent EVOKER_CAST_SPELL = of("entity.evoker.cast_spell");
    public static final SoundEvent SHULKER_SHOOT = of("entity.shulker.shoot");
    public static final SoundEvent RAVAGER_ROAR = of("entity.ravager.roar");
    public static final SoundEvent GOAT_RAM_IMPACT = of("entity.goat.ram_impact");
    public static final SoundEvent GUARDIAN_ATTACK = of("entity.guardian.attack");

    private SoundEvents() {
    }

    private static SoundEvent of(String name) {
        // Builds an unregistered SoundEvent holding only an id; Minecraft's SoundEvent also has an
        // optional fixed range, and its entries are registered.
        return new SoundEvent(Identifier.withDefaultNamespace(name));
    }
}
