// Stand-in for the host: posted on the mod bus for mods to add render state modifiers.
package net.neoforged.neoforge.client.renderstate;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.neoforged.bus.api.Event;

public class RegisterRenderStateModifiersEvent extends Event {
    public void registerAvatarEntityModifier(AvatarRenderStateModifier modifier) {
        EntityRenderDispatcher.AVATAR_MODIFIERS.add(modifier);
    }
}
