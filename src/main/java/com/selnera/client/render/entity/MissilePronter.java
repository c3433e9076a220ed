package com.selnera.client.render.entity;

import com.selnera.client.model.WavefrontObj;
import com.selnera.handler.MissileStruct;
import com.selnera.items.weapon.ItemCustomMissilePart;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Draws a custom missile from its parts, standing on its tail at the pose's origin: the thruster
 * at the bottom, then the fins, the fuselage and the warhead on top, each as tall as its part says
 * and in its part's skin.
 */
public final class MissilePronter {

    private final Map<String, WavefrontObj> meshes = new ConcurrentHashMap<>();

    /** Stacks the missile's parts up from the origin. */
    public void pront(MissileStruct missile, PoseStack pose, SubmitSink sink, int light) {
        pose.pushPose();
        for (ItemCustomMissilePart part : new ItemCustomMissilePart[] {missile.thruster(), missile.fins(), missile.fuselage(), missile.warhead()}) {
            if (part == null) continue;
            WavefrontObj mesh = meshes.computeIfAbsent(part.row.mesh(), path -> WavefrontObj.load(Ids.of("hbm", path)));
            sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutoutNoCull(Ids.of("hbm", part.row.skin())),
                    (entry, buffer) -> mesh.renderAll(entry, buffer, light, OverlayTexture.NO_OVERLAY));
            pose.translate(0F, part.height, 0F);
        }
        pose.popPose();
    }
}
