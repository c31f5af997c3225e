// Stand-in for the host: a mob that attacks from range (skeletons, witches, llamas and the like).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class RangedMob extends Mob implements RangedAttackMob {
    public RangedMob(EntityType<? extends RangedMob> type, Level level) {
        super(type, level);
    }
}
