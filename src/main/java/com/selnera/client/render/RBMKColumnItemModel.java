/*
 * Builds a four-section column item model. Each unit-high section has a shell of side faces plus
 * the OBJ Inner, Cap and rod meshes centred at (0.5, section, 0.5), with the rods tinted by
 * ROD_TINT. normalize and skin turn texture ids into cutout surfaces and are reused by
 * RBMKBlockColumnItemModel. submit draws inside a push/pop after the shared column transform, and
 * extents applies the same transform to a fresh stack.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

import org.joml.Vector3fc;

public final class RBMKColumnItemModel {
    private static final WavefrontObj ELEMENT = WavefrontObj.load(Ids.of("hbm", "models/rbmk/rbmk_element.obj"));
    private static final WavefrontObj RODS = WavefrontObj.load(Ids.of("hbm", "models/rbmk/rbmk_element_rods.obj"));
    private static final int SECTIONS = 4;
    private static final int ROD_TINT = 0xFF304825;

    private final float scale;
    private final float yaw;
    private final float lift;
    private final ItemGem body;

    public RBMKColumnItemModel(Identifier side, Identifier top, Identifier inner, Identifier fuel,
                               float scale, float yaw, float lift) {
        this.scale = scale;
        this.yaw = yaw;
        this.lift = lift;
        body = declare(skin(side), skin(top), skin(inner), skin(fuel));
    }

    /**
     * Null passes through as null. Ids already shaped like a texture file come back unchanged;
     * other ids are wrapped, so hbm:block/x becomes hbm:textures/block/x.png.
     */
    public static Identifier normalize(Identifier id) {
        if (id == null) {
            return null;
        }
        String path = id.getPath();
        return path.startsWith("textures/") && path.endsWith(".png")
            ? id
            : Ids.of(id.getNamespace(), "textures/" + path + ".png");
    }

    /**
     * The texture must be non-null: normalize returns null for null, and toString on that result
     * would throw.
     */
    static Surface skin(Identifier texture) {
        return Surface.cutout(normalize(texture).toString());
    }

    private static ItemGem declare(Surface side, Surface top, Surface inner, Surface fuel) {
        var builder = ItemGem.builder();
        for (int section = 0; section < SECTIONS; section++) {
            // Only section 0 reports the shell bounds, which cover all of 0..4, so they are
            // counted once.
            builder.part(shell(section), side,
                section == 0 ? RBMKColumnGeometry.bounds(0F, 0F, 0F, 1F, SECTIONS, 1F) : null);
            builder.part(ELEMENT.part("Inner"), inner, ELEMENT.boundsIncluding(Set.of("Inner")))
                .translate(0.5F, section, 0.5F);
            builder.part(ELEMENT.part("Cap"), top, ELEMENT.boundsIncluding(Set.of("Cap")))
                .translate(0.5F, section, 0.5F);
            builder.part(RODS.all(), fuel, null)
                .translate(0.5F, section, 0.5F)
                .tint(state -> ROD_TINT);
        }
        return builder.build();
    }

    private static Geometry shell(int section) {
        return RBMKColumnGeometry.sides(
            Quads.named("hbm:rbmk_fuel_shell_" + section),
            0F, section, 0F, 1F, section + 1F, 1F
        ).build();
    }

    public void submit(PoseStack pose, SubmitSink sink, int light, int overlay) {
        pose.pushPose();
        RBMKItemModelBounds.applyColumnTransform(pose, scale, yaw, lift);
        body.submit(pose, sink, light, overlay);
        pose.popPose();
    }

    public void extents(Consumer<Vector3fc> output) {
        PoseStack pose = new PoseStack();
        RBMKItemModelBounds.applyColumnTransform(pose, scale, yaw, lift);
        body.extents(pose, 0F, output);
    }
}
