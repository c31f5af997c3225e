/*
 * Draws the morph essence entity as a single translucent textured quad that always faces the
 * camera. The quad bobs, pulses in size and shifts colour over the entity's age. Lighting is fixed
 * at full brightness, and super.submit adds the base renderer's output, including the small shadow
 * configured in the constructor.
 */
package dev.melberel.essencemorph.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.melberel.essencemorph.EssenceMorph;
import dev.melberel.essencemorph.entity.MorphEssenceEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class MorphEssenceRenderer extends EntityRenderer<MorphEssenceEntity, EntityRenderState> {
    private static final Identifier TEXTURE = EssenceMorph.id("textures/entity/morph_essence.png");
    private static final RenderType RENDER_TYPE = RenderTypes.entityTranslucent(TEXTURE);
    /**
     * Packed light with block and sky light both at maximum, so the quad ignores world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public MorphEssenceRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.15F;
        this.shadowStrength = 0.75F;
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }

    @Override
    public void submit(EntityRenderState state, PoseStack pose, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        float time = state.ageInTicks;

        pose.pushPose();
        // Bobs between 0.10 and 0.20 blocks above the origin, with a period of about 52 ticks (2π
        // / 0.12).
        pose.translate(0.0F, 0.15F + Mth.sin(time * 0.12F) * 0.05F, 0.0F);
        // Rotating by the camera orientation turns the quad toward the viewer each frame.
        pose.rotate(camera.orientation);

        // Scale pulses between 0.28 and 0.36, with a period of about 18 ticks.
        float size = 0.32F + Mth.sin(time * 0.35F) * 0.04F;
        pose.scale(size, size, size);

        // Maps the sine from -1..1 to 0..1. At 0 the colour is (70, 230, 190); at 1 it is (170,
        // 250, 255).
        float colorMix = (Mth.sin(time * 0.25F) + 1.0F) * 0.5F;
        int r = (int) Mth.lerp(colorMix, 70.0F, 170.0F);
        int g = (int) Mth.lerp(colorMix, 230.0F, 250.0F);
        int b = (int) Mth.lerp(colorMix, 190.0F, 255.0F);
        // Alpha byte 0xE0 gives about 88% opacity.
        int color = 0xE0_000000 | (r << 16) | (g << 8) | b;

        submitNodeCollector.submitCustomGeometry(pose, RENDER_TYPE, (entry, buffer) -> {
            // A unit quad centred on the origin, with corners listed counterclockwise from
            // bottom-left. V is flipped so the texture's top edge sits at the top of the quad.
            vertex(buffer, entry, -0.5F, -0.5F, color, 0.0F, 1.0F);
            vertex(buffer, entry, 0.5F, -0.5F, color, 1.0F, 1.0F);
            vertex(buffer, entry, 0.5F, 0.5F, color, 1.0F, 0.0F);
            vertex(buffer, entry, -0.5F, 0.5F, color, 0.0F, 0.0F);
        });

        // The pose is popped before super.submit, so the base rendering is not shifted, rotated or
        // scaled by the quad transform.
        pose.popPose();
        super.submit(state, pose, submitNodeCollector, camera);
    }

    /**
     * The normal always points up in pose space. At full brightness it does not change the quad's
     * lighting.
     */
    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, int color, float u, float v) {
        buffer.addVertex(pose, x, y, 0.0F)
                .setColor(color)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(FULL_BRIGHT)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
