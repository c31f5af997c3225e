// Stand-in for the host: a mob, whose type gives its size, attributes and navigation.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = type.createNavigation(this);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }
}
