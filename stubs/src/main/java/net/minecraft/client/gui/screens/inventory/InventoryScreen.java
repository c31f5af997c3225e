// Stand-in for the host: draws an entity inside a GUI box, through its renderer, and paints its silhouette.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {
    }

    /**
     * The yOffset and both angles are ignored. Instead of the turned model, a flat box the size of
     * the submitted vertices' bounds is painted, with a colour taken from the texture's hash.
     */
    public static void renderEntityInInventoryFollowsAngle(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1,
                                                           int size, float yOffset, float angleX, float angleY,
                                                           LivingEntity entity) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        Minecraft.getInstance().getEntityRenderDispatcher().submit(entity, 1.0F, new PoseStack(), collector, new CameraRenderState());
        if (collector.vertices.isEmpty()) {
            return;
        }
        // The silhouette of what was drawn: its box, scaled, standing on the middle of the slot.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (SubmitNodeCollector.Vertex vertex : collector.vertices) {
            minX = Math.min(minX, vertex.position.x);
            maxX = Math.max(maxX, vertex.position.x);
            minY = Math.min(minY, vertex.position.y);
            maxY = Math.max(maxY, vertex.position.y);
        }
        int width = Math.max(1, Math.round((maxX - minX) * size));
        int height = Math.max(1, Math.round((maxY - minY) * size));
        int centreX = (x0 + x1) / 2;
        int bottom = (y0 + y1) / 2 + height / 2;
        int colour = 0xFF404040 | (collector.vertices.get(0).renderType.texture().hashCode() & 0xBFBFBF);
        graphics.fill(centreX - width / 2, bottom - height, centreX + (width + 1) / 2, bottom, colour);
    }
}
