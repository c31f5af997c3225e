// Stand-in for the host: a player, on either side.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends Avatar {
    private final String name;
    private final Abilities abilities = new Abilities();

    protected Player(Level level, String name, UUID uuid) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
        setUUID(uuid);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    @Override
    public float getEyeHeight() {
        // One ratio for all poses; Minecraft's player has its eyes at 1.62 of 1.8 standing but
        // 1.27 of 1.5 crouching.
        return getBbHeight() * 0.9F;
    }

    @Override
    protected boolean hasGravity() {
        return super.hasGravity() && !abilities.flying;
    }

    @Override
    public void tick() {
        abilities.mayfly = getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) > 0;
        abilities.flying &= abilities.mayfly;
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** A melee hit with the player's attack damage. */
    public void attack(Entity target) {
        if (level() instanceof ServerLevel server) {
            // Only flat damage; Minecraft's player attack also applies the attack cooldown,
            // critical hits, sweeps and knockback.
            target.hurtServer(server, server.damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("flying", abilities.flying);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        abilities.flying = input.getBooleanOr("flying", false);
    }

    @Override
    public void copyStateFrom(Entity source) {
        super.copyStateFrom(source);
        if (source instanceof Player player) {
            abilities.flying = player.abilities.flying;
            abilities.mayfly = player.abilities.mayfly;
        }
    }
}
