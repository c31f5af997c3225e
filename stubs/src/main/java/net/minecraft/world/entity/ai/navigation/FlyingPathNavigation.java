// Stand-in for the host: how a mob finds its way (which kind is all that is read).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob) {
        super(mob);
    }
}
