// Stand-in for the host: evoker fangs, which snap for a moment and go.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Projectile {
    private static final int LIFETIME = 22;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        // No warmup and no bite here; the fangs only expire.
        if (++tickCount >= LIFETIME) {
            discard();
        }
    }
}
