package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityAshpit;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * Ash pit: the oven shell with a sliding door and an interior that switches
 * between the burning and the plain look depending on whether it is full.
 */
public final class AshpitRenderer extends GemBER<TileEntityAshpit, AshpitRenderState> {

    private final WavefrontObj model = WavefrontObj.load(
            Ids.of("hbm", "models/machines/heating_oven.obj"));
    private final Surface surface = Surface.cutout(
            "hbm:textures/models/machines/ashpit.png");

    @Override
    protected void setup(Gem.Model<AshpitRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(256)
                .joint()
                .translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(this.model.part("Main"), this.surface);
        // door slides along Z in proportion to its open angle
        machine.child(this.model.part("Door"), this.surface)
                .slide(Gem.Axes.Z, s -> s.doorAngle * 0.75f / 135f);
        // burning interior when full, the plain one otherwise
        machine.child(this.model.part("InnerBurning"), this.surface)
                .visibleIf(s -> s.full);
        machine.child(this.model.part("Inner"), this.surface)
                .visibleIf(s -> !s.full);
    }

    @Override
    public AshpitRenderState createRenderState() {
        return new AshpitRenderState();
    }

    @Override
    public void extract(TileEntityAshpit ashpit, AshpitRenderState s,
                        float partialTick, Vec3 cameraPos) {
        // The 2 passed here is the fallback facing ordinal; the switch maps it to 180 degrees like
        // north.
        int fi = MachineCore.facingOrdinal(ashpit.getBlockState(), 2);
        float yaw = switch (fi) {
            case 2 -> 180f;   // north
            case 4 -> 270f;   // west
            case 5 -> 90f;    // east
            default -> 0f;
        };
        // offset for the model's own orientation
        s.yaw = -90f + yaw;
        // Interpolate between the last two ticks so the door moves smoothly between them;
        // partialTick 0 gives the previous angle and 1 the current one.
        s.doorAngle = ashpit.prevDoorAngle
                + (ashpit.doorAngle - ashpit.prevDoorAngle) * partialTick;
        s.full = ashpit.isFull;
    }
}
