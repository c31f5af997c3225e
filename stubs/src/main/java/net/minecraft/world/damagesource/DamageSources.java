// Stand-in for the host: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public class DamageSources {
    private static DamageSource of(String type, @Nullable Entity direct, @Nullable Entity credited) {
        // Makes a fresh unregistered source per call; Minecraft hands out cached sources backed by
        // the damage type registry.
        return new DamageSource(new DamageType(Identifier.withDefaultNamespace(type)), direct, credited);
    }

    public DamageSource generic() {
        return of("generic", null, null);
    }

    public DamageSource onFire() {
        return of("on_fire", null, null);
    }

    public DamageSource fall() {
        return of("fall", null, null);
    }

    public DamageSource drown() {
        return of("drown", null, null);
    }

    public DamageSource playerAttack(Player player) {
        return of("player_attack", player, player);
    }

    public DamageSource sonicBoom(Entity attacker) {
        return of("sonic_boom", attacker, attacker);
    }

    public DamageSource indirectMagic(Entity direct, @Nullable Entity credited) {
        return of("indirect_magic", direct, credited);
    }
}
