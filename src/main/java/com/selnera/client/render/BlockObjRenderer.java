package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * A block drawn whole from one OBJ model under models/ and a texture given from the namespace
 * root, centred in its block and, if asked, turned to the block's facing.
 */
public class BlockObjRenderer<T extends BlockEntity> extends GemBER<T, MachineRenderState> {

    private final WavefrontObj model;
    private final Surface surface;
    private final boolean faces;

    public BlockObjRenderer(String obj, String texture) {
        this(obj, texture, false);
    }

    /** @param faces whether the model turns to the block's facing */
    public BlockObjRenderer(String obj, String texture, boolean faces) {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/" + obj));
        this.surface = Surface.cutout("hbm:" + texture);
        this.faces = faces;
    }

    @Override
    protected void setup(Gem.Model<MachineRenderState> declaration) {
        declaration.part(model.all(), surface)
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public MachineRenderState createRenderState() {
        return new MachineRenderState();
    }

    @Override
    public void extract(T be, MachineRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = faces ? Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0) : 0F;
    }
}
