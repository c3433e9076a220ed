/*
 * Renders any block entity from an OBJ model and texture chosen through the constructor, so one
 * class can serve several machines. setup declares the model centred on the block and turned about
 * Y by the fixed baseYaw plus a per-frame yaw. extract derives that per-frame yaw from the raw
 * facing ordinal in the block state.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Generic OBJ + texture block-entity renderer on the shared {@link GemBER} rail.
 * <p>
 * Loads models/<i>obj</i>, renders it with the cutout surface <i>texture</i>,
 * translates to the block center and rotates around y by facing.
 */
public class GemMachineRenderer<T extends BlockEntity> extends GemBER<T, MachineRenderState> {

    private final WavefrontObj model;
    private final Surface surface;
    /**
     * Constant added in setup to the extracted yaw on every frame.
     */
    private final float baseYaw;

    /**
     * Both paths are relative, obj under the hbm models folder and texture under hbm
     * textures/models; no extension is appended, so each must carry its own.
     */
    public GemMachineRenderer(float baseYaw, String obj, String texture) {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/" + obj));
        this.surface = Surface.cutout("hbm:textures/models/" + texture);
        this.baseYaw = baseYaw;
    }

    protected void setup(Gem.Model<MachineRenderState> declaration) {
        declaration.offScreen().viewDistance(256)
                .part(model.all(), surface)
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> baseYaw + s.yaw);
    }

    @Override
    public MachineRenderState createRenderState() {
        return new MachineRenderState();
    }

    @Override
    public void extract(T be, MachineRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        int meta = MachineCore.facingOrdinal(bs, 2);
        // Ordinals 3, 4 and 5 map to 180, 90 and 270 degrees, and every other value, 2 included,
        // yields 0. Example: ordinal 5 with baseYaw 90 is drawn at 360 degrees.
        float yaw = switch (meta) {
            case 3 -> 180F;
            case 4 -> 90F;
            case 5 -> 270F;
            default -> 0F;
        };
        state.yaw = yaw;
    }
}
