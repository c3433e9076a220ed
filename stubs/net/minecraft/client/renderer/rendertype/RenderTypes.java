// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.RenderTypes, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
    private static final RenderType WATER_MASK = RenderType.create("water_mask",
            RenderSetup.builder(RenderPipelines.WATER_MASK).createRenderSetup());

    private RenderTypes() {
    }

    private static RenderType entity(String name, RenderPipeline pipeline, Identifier texture, boolean outline, boolean sort) {
        return CACHE.computeIfAbsent(name + "/" + texture, key -> {
            RenderSetup.RenderSetupBuilder builder = RenderSetup.builder(pipeline).withTexture("Sampler0", texture)
                    .useLightmap().useOverlay().affectsCrumbling()
                    .setOutline(outline ? RenderSetup.OutlineProperty.AFFECTS_OUTLINE : RenderSetup.OutlineProperty.NONE);
            if (sort) builder.sortOnUpload();
            return RenderType.create(name, builder.createRenderSetup());
        });
    }

    public static RenderType entitySolid(Identifier texture) {
        return entity("entity_solid", RenderPipelines.ENTITY_SOLID, texture, true, false);
    }

    public static RenderType entityCutout(Identifier texture) {
        return entity("entity_cutout", RenderPipelines.ENTITY_CUTOUT, texture, true, false);
    }

    public static RenderType entityCutoutCull(Identifier texture) {
        return entity("entity_cutout_cull", RenderPipelines.ENTITY_CUTOUT_CULL, texture, true, false);
    }

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return entity("entity_cutout_no_cull", RenderPipelines.ENTITY_CUTOUT_NO_CULL, texture, true, false);
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return entity("entity_translucent", RenderPipelines.ENTITY_TRANSLUCENT, texture, true, true);
    }

    public static RenderType itemEntityTranslucentCull(Identifier texture) {
        return entity("item_entity_translucent_cull", RenderPipelines.ITEM_ENTITY_TRANSLUCENT_CULL, texture, true, true);
    }

    public static RenderType waterMask() {
        return WATER_MASK;
    }
}
