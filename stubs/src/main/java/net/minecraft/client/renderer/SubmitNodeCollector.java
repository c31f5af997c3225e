// Stand-in for the host: takes what renderers submit for a frame, running geometry callbacks into a consumer that records each vertex, and recording name tags.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;

import org.joml.Vector3f;

public class SubmitNodeCollector {
    public final List<Vertex> vertices = new ArrayList<>();
    public final List<Component> nameTags = new ArrayList<>();

    public static final class Vertex {
        public final RenderType renderType;
        public final Vector3f position;
        public int color;
        public float u;
        public float v;
        public int overlay;
        public int light;

        Vertex(RenderType renderType, Vector3f position) {
            this.renderType = renderType;
            this.position = position;
        }
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }

    /**
     * The callback runs at once against a consumer that records each vertex, whereas the game's
     * collector queues the submission and draws it later.
     */
    public void submitCustomGeometry(PoseStack pose, RenderType renderType, CustomGeometryRenderer renderer) {
        renderer.render(pose.last(), new VertexConsumer() {
            private Vertex last;

            @Override
            public VertexConsumer addVertex(PoseStack.Pose at, float x, float y, float z) {
                last = new Vertex(renderType, at.pose().transformPosition(x, y, z, new Vector3f()));
                vertices.add(last);
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                last.color = argb;
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                last.u = u;
                last.v = v;
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int overlay) {
                last.overlay = overlay;
                return this;
            }

            @Override
            public VertexConsumer setLight(int light) {
                last.light = light;
                return this;
            }

            // The normal is dropped, since the recorded vertex has no field for it.
            @Override
            public VertexConsumer setNormal(PoseStack.Pose at, float x, float y, float z) {
                return this;
            }
        });
    }

    /**
     * The pose is ignored and only the text is kept.
     */
    public void submitNameTag(PoseStack pose, Component text) {
        nameTags.add(text);
    }
}
