package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import org.joml.Matrix4fc;

/**
 * A head-slot armor piece whose OBJ sits flat on the head (goggles, hats) : one
 * mesh, whole, bolted to the head pivot. The per-slot renderers split a model
 * across the four slots; this is for the pieces that are just one head-worn part.
 */
public final class HeadModelArmorRenderer extends ArmorRenderer {

    private final String obj;
    private final String texture;

    public HeadModelArmorRenderer(String obj, String texture) {
        this.obj = obj;
        this.texture = texture;
    }

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        // Paths are built from the constructor names, e.g. "hat" loads models/armor/hat.obj and
        // textures/armor/hat.png.
        WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/armor/" + obj + ".obj"));
        // The whole mesh is one part; it shows only for the helmet slot and follows the head
        // pivot.
        declaration.part(model.all(), Surface.cutout("hbm:textures/armor/" + texture + ".png"))
                .visibleIf(state -> isHelmet(state))
                .pose(state -> headPose(state))
                .scale(0.0625f);
    }

    private static Matrix4fc headPose(ArmorPose state) {
        return ArmorRenderer.Pivot.HEAD.pose(state.wearer);
    }

    private static boolean isHelmet(ArmorPose state) {
        return state.slot == ArmorSlot.HELMET;
    }
}
