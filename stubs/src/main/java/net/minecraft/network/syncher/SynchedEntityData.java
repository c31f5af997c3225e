// Stand-in for the host: an entity's synced data, which the mod's entity leaves empty.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {
    }
}
