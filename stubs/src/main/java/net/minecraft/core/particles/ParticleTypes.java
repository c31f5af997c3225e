// Stand-in for the host: the particles the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final ParticleOptions POOF = of("poof");
    public static final ParticleOptions END_ROD = of("end_rod");
    public static final ParticleOptions PORTAL = of("portal");
    public static final ParticleOptions SONIC_BOOM = of("sonic_boom");
    public static final ParticleOptions BUBBLE = of("bubble");

    private ParticleTypes() {
    }

    private static ParticleOptions of(String name) {
        return new ParticleOptions(Identifier.withDefaultNamespace(name));
    }
}
