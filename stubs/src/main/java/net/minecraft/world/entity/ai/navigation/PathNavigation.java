// Stand-in for the host: how a mob finds its way (which kind is all that is read).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class PathNavigation {
    public PathNavigation(Mob mob) {

    }
}
