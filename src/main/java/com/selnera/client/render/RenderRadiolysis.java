/*
 * Renders the radiolysis machine as one unanimated model through MachineObjRenderer. Its only
 * per-frame work is picking a yaw from the block's facing.
 */
package com.selnera.client.render;

import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineRadiolysis;

import dev.golem.core.Ids;

import net.minecraft.world.phys.Vec3;

/** The radiolysis column: a static model turned to its facing, no animation. */
public final class RenderRadiolysis extends MachineObjRenderer<TileEntityMachineRadiolysis> {

    public RenderRadiolysis() {
        super(0F, 1F, new ModelDef(Ids.of("hbm", "models/machines/radiolysis.obj"),
                Ids.of("hbm", "textures/models/machines/radiolysis.png"), true));
    }

    @Override
    public void extract(TileEntityMachineRadiolysis be, MachineRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The base extract runs first, and yaw is assigned after it, so this switch decides the
        // value the state ends up with.
        super.extract(be, state, partialTicks, cameraPosition);
        // Maps facing ordinal 4 to 90°, 5 to 270° and 2 to 180°. Any other value, including 3,
        // gets 0°.
        state.yaw = switch (MachineCore.facingOrdinal(be.getBlockState(), 2)) {
            case 4 -> 90F;
            case 5 -> 270F;
            case 2 -> 180F;
            default -> 0F;
        };
    }
}
