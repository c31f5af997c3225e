// Stand-in for the host: a named render pipeline marker.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
