/*
 * Draws two kinds of barrel. For a decorative barrel, the whole model is drawn in a skin named by
 * its block; the model is hidden when there is no skin. For a fluid barrel, submitUndeclared adds
 * two flat icons of the tank's fluid texture. extract sets both fields each frame, so a state that
 * carried an old barrel's data is fully overwritten.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockBarrelDeco;
import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.machine.storage.TileEntityBarrel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Barrels: a decorative barrel, which has no block model, is drawn from the barrel model in its
 * block's skin; a fluid barrel shows the icon of the fluid it holds on two opposite sides.
 */
public final class BarrelRenderer<T extends BlockEntity> extends GemBER<T, BarrelRenderer.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/barrel.obj"));
    /**
     * Surfaces are built lazily, one per skin name, and reused; computeIfAbsent on the concurrent
     * map keeps each name's entry stable once stored.
     */
    private final Map<String, Surface> skins = new ConcurrentHashMap<>();

    public static final class State extends CompatRenderState {
        /** The decorative barrel's skin, null for a fluid barrel. */
        @Nullable String skin;
        /** The held fluid's icon, null when empty. */
        @Nullable Identifier fluid;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // The skin lambda checks for null itself as well, so it never builds a texture path from a
        // null name.
        declaration.part(model.all(), null).translate(0.5F, 0F, 0.5F)
                .visibleIf(s -> s.skin != null)
                .skin(s -> s.skin == null ? null : skins.computeIfAbsent(s.skin, n -> Surface.cutout("hbm:textures/models/barrels/" + n + ".png")));
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(T be, State state, float partialTicks, Vec3 cameraPosition) {
        // Only a block that is a BlockBarrelDeco yields a skin; any other block gives null, which
        // hides the model.
        state.skin = be.getBlockState().getBlock() instanceof BlockBarrelDeco deco ? deco.barrelTexture() : null;
        // A block entity that is not a TileEntityBarrel counts as empty.
        FluidType type = be instanceof TileEntityBarrel barrel ? barrel.tank.getTankType() : Fluids.NONE;
        state.fluid = type == Fluids.NONE ? null : type.getTexture();
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // An empty barrel gets no icons, and the pose is left untouched.
        if (state.fluid == null) return;
        // The light is copied to a local so that the geometry lambda can use it.
        int light = state.lightCoords;
        pose.pushPose();
        pose.translate(0.5F, 0.5F, 0.5F);
        for (int side = 0; side < 2; side++) {
            // The rotations add up because the pose is not reset inside the loop: side 0 turns by
            // 0 degrees and side 1 by 180 more, which puts the second icon on the opposite face.
            pose.mulPose(Axis.YP.rotationDegrees(180F * side));
            // A quarter-block icon just off the barrel's side.
            sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutout(state.fluid), (entry, buffer) -> {
                // The offset is 0.376 from the block centre. h is half the icon's edge, so the
                // four corners span ±0.25 in Y and Z.
                float x = 0.375F + 0.001F, h = 0.25F;
                // These four corners map the whole texture, UV (0,0) to (1,1), onto a quad in the
                // plane x = 0.376 with its normal along +X.
                Vertexes.vertex(buffer, entry, x, h, h, -1, 0F, 0F, OverlayTexture.NO_OVERLAY, light, 1F, 0F, 0F);
                Vertexes.vertex(buffer, entry, x, -h, h, -1, 0F, 1F, OverlayTexture.NO_OVERLAY, light, 1F, 0F, 0F);
                Vertexes.vertex(buffer, entry, x, -h, -h, -1, 1F, 1F, OverlayTexture.NO_OVERLAY, light, 1F, 0F, 0F);
                Vertexes.vertex(buffer, entry, x, h, -h, -1, 1F, 0F, OverlayTexture.NO_OVERLAY, light, 1F, 0F, 0F);
            });
        }
        // This matches the pushPose above, so both rotations and the centring are undone for later
        // draws.
        pose.popPose();
    }
}
