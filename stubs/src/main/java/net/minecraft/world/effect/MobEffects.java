// Stand-in for the host: the status effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MobEffects {
    public static final Holder<MobEffect> POISON = of("poison");
    public static final Holder<MobEffect> WITHER = of("wither");
    public static final Holder<MobEffect> HUNGER = of("hunger");
    public static final Holder<MobEffect> SLOWNESS = of("slowness");
    public static final Holder<MobEffect> REGENERATION = of("regeneration");
    public static final Holder<MobEffect> NIGHT_VISION = of("night_vision");
    public static final Holder<MobEffect> SLOW_FALLING = of("slow_falling");
    public static final Holder<MobEffect> DOLPHINS_GRACE = of("dolphins_grace");
    public static final Holder<MobEffect> CONDUIT_POWER = of("conduit_power");
    public static final Holder<MobEffect> LEVITATION = of("levitation");

    private MobEffects() {
    }

    private static Holder<MobEffect> of(String name) {
        // Wraps a bare unregistered MobEffect; Minecraft registers each effect in its built-in
        // registry.
        return new Holder.Reference<>(ResourceKey.create(Registries.<MobEffect>key("mob_effect"),
                Identifier.withDefaultNamespace(name)), new MobEffect());
    }
}
