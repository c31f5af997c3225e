// Stand-in for the host: finds each entity's renderer and draws entities as a frame does.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.common.NeoForge;

import org.jspecify.annotations.Nullable;

public class EntityRenderDispatcher {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    public static final List<AvatarRenderStateModifier> AVATAR_MODIFIERS = new ArrayList<>();

    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private final LivingEntityRenderer<LivingEntity, EntityRenderState> living = new LivingEntityRenderer<>(context, EntityRenderState::new);
    private final LivingEntityRenderer<LocalPlayer, AvatarRenderState> avatar = new LivingEntityRenderer<>(context, AvatarRenderState::new);

    /** The registered renderer of the entity's type, else the plain one for a living entity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Entity> @Nullable EntityRenderer<? super T, ?> getRenderer(T entity) {
        EntityRendererProvider<?> provider = PROVIDERS.get(entity.getType());
        if (provider != null) {
            return (EntityRenderer) renderers.computeIfAbsent(entity.getType(), type -> provider.create(context));
        }
        return entity instanceof LivingEntity ? (EntityRenderer) living : null;
    }

    /** Draws an entity; the local player also goes through the name tag event, the modifiers and RenderPlayerEvent.Pre. */
    public void submit(Entity entity, float partialTick, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (entity instanceof LocalPlayer player) {
            AvatarRenderState state = avatar.createRenderState(player, partialTick);
            RenderNameTagEvent.CanRender canRender = NeoForge.EVENT_BUS.post(new RenderNameTagEvent.CanRender(player));
            // With DEFAULT the player's own name is always used here, whereas the game hides the
            // name tag of the camera entity, which is usually the local player.
            state.nameTag = canRender.canRender() == TriState.FALSE ? null : player.getName();
            AVATAR_MODIFIERS.forEach(modifier -> modifier.accept(player, state));
            if (!NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre<LocalPlayer>(state, pose, collector)).isCanceled()) {
                avatar.submit(state, pose, collector, camera);
            }
            return;
        }
        EntityRenderer<? super Entity, ?> renderer = getRenderer(entity);
        if (renderer != null) {
            submitWith(renderer, entity, partialTick, pose, collector, camera);
        }
    }

    private static <T extends Entity, S extends EntityRenderState> void submitWith(EntityRenderer<T, S> renderer, T entity,
            float partialTick, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        renderer.submit(renderer.createRenderState(entity, partialTick), pose, collector, camera);
    }
}
