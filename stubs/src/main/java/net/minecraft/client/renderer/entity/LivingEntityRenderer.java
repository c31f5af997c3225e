// Stand-in for the host: the plain renderer of any living entity, a textured box of its size.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Supplier;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

/**
 * No model is drawn. Instead, a unit cube scaled to the bounding box is drawn, textured by a path
 * built from the type's id, with every vertex white and given an upward normal.
 */
public class LivingEntityRenderer<T extends LivingEntity, S extends EntityRenderState> extends EntityRenderer<T, S> {
    private static final float[][] CORNERS = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}};
    private static final int[][] FACES = {{0, 1, 2, 3}, {5, 4, 7, 6}, {4, 0, 3, 7}, {1, 5, 6, 2}, {3, 2, 6, 7}, {4, 5, 1, 0}};
    private final Supplier<S> stateFactory;

    public LivingEntityRenderer(EntityRendererProvider.Context context, Supplier<S> stateFactory) {
        super(context);
        this.stateFactory = stateFactory;
        this.shadowRadius = 0.5F;
    }

    @Override
    public S createRenderState() {
        return stateFactory.get();
    }

    @Override
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        Identifier type = state.entityType.id();
        RenderType renderType = RenderTypes.entityCutout(
                Identifier.fromNamespaceAndPath(type.getNamespace(), "textures/entity/" + type.getPath() + ".png"));
        pose.pushPose();
        pose.scale(state.boundingBoxWidth, state.boundingBoxHeight, state.boundingBoxWidth);
        pose.translate(-0.5F, 0.0F, -0.5F);
        collector.submitCustomGeometry(pose, renderType, (entry, buffer) -> {
            for (int[] face : FACES) {
                for (int corner : face) {
                    float[] c = CORNERS[corner];
                    buffer.addVertex(entry, c[0], c[1], c[2]).setColor(0xFFFFFFFF).setUv(c[0], c[1])
                            .setOverlay(OverlayTexture.NO_OVERLAY).setLight(state.lightCoords).setNormal(entry, 0, 1, 0);
                }
            }
        });
        pose.popPose();
        super.submit(state, pose, collector, camera);
    }
}
