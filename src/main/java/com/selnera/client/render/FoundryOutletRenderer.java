/*
 * Renders a foundry outlet. setup declares a body model that is turned about the block centre by a
 * yaw taken from the horizontal facing. Each frame, extract stores the yaw, the facing's 3D data
 * value and the block entity's pour colour and length in State. submitUndeclared turns those into
 * a solid-textured pour stream through FoundryRenderHelper.pourStream.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityFoundryOutlet;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * Foundry outlet: the body model rotated by the facing yaw, plus the animated molten pour stream,
 * drawn as custom geometry in the {@code submitUndeclared} phase from the outlet's pour state.
 */
public class FoundryOutletRenderer<T extends TileEntityFoundryOutlet> extends GemBER<T, FoundryOutletRenderer.State> {

    private final WavefrontObj body;
    private final Map<String, Surface> materials = new LinkedHashMap<>();
    private final RenderType streamType;

    public FoundryOutletRenderer(String objPath) {
        body = WavefrontObj.load(Ids.of("hbm", objPath));
        // Each ".obj" in the path becomes ".mtl". Materials without a texture entry get no part
        // and are not drawn.
        Map<String, Identifier> mtl = WavefrontObj.loadMtl(Ids.of("hbm", objPath.replace(".obj", ".mtl")));
        for (String mat : body.materialNames()) {
            Identifier tex = mtl.get(mat);
            if (tex != null) materials.put(mat, Surface.cutout(tex.toString()));
        }
        // Opaque pour stream.
        this.streamType = CompatRenderTypes.entitySolid(Ids.of("hbm", "textures/models/machines/lava_gray.png"));
    }

    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen().viewDistance(128);
        // Rotate each body part about the block centre by the facing yaw.
        for (Map.Entry<String, Surface> e : materials.entrySet())
            declaration.part(body.material(e.getKey()), e.getValue())
                    .translate(0.5f, 0.0f, 0.5f)
                    .angle(Gem.Axes.Y, s -> -s.yaw)
                    .translate(-0.5f, 0.0f, -0.5f);
    }

    public static class State extends CompatRenderState {
        public float yaw;
        /**
         * The defaults are facing value 2, which is north's 3D data value, and pourColor -1, which
         * submitUndeclared treats as no stream.
         */
        public int facingOrdinal = 2;
        public int pourColor = -1;
        public float pourLen;
    }

    @Override public State createRenderState() { return new State(); }

    @Override
    public void extract(T be, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState blockState = be.getBlockState();
        // Falls back to north when the block state lacks a horizontal facing.
        Direction facing = blockState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? blockState.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.NORTH;
        // submitUndeclared turns this index back into a ForgeDirection, so both must use the same
        // index order.
        state.facingOrdinal = facing.get3DDataValue();
        // For example, east gives 180, which setup negates to a -180° Y rotation; north and any
        // other value give 90.
        state.yaw = switch (facing) {
            case SOUTH -> 270.0F;
            case WEST -> 0.0F;
            case EAST -> 180.0F;
            default -> 90.0F;
        };

        // Pour stream, drawn in the undeclared phase below.
        state.pourColor = be.pourColor;
        state.pourLen = be.pourLen;
    }

    @Override
    protected void submitUndeclared(State state, PoseStack ps, SubmitSink col, CameraInfo camera) {
        // Skips a negative colour or a length that is not positive; the !(len > 0) form also
        // rejects NaN.
        if (state.pourColor < 0 || !(state.pourLen > 0.0F)) return;
        ForgeDirection facing = ForgeDirection.getOrientation(state.facingOrdinal);
        float len = state.pourLen;
        int rgb = state.pourColor;

        ps.pushPose();
        // Starts the stream an eighth of a block back from centre against the facing and 0.125 up;
        // an offsetX of 1 gives x = 0.375.
        ps.translate(0.5F - facing.offsetX * 0.125F, 0.125F, 0.5F - facing.offsetZ * 0.125F);
        // With base 0 and offset 0.375, the horizontal run stays level and reaches 0.375 back
        // along the facing.
        col.submitCustomGeometry(ps, streamType, (pose, buffer) ->
                FoundryRenderHelper.pourStream(pose, buffer, facing, len, 0.0F, 0.375F, rgb));
        ps.popPose();
    }
}
