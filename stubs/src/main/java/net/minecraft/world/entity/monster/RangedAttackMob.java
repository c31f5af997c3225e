// Stand-in for the host: marks a mob that attacks from range.
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
