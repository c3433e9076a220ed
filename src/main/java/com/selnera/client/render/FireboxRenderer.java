package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityFireboxBase;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * Fireboxes and heating ovens: the shell, a door that swings open on its hinge (or slides, for
 * the oven) and an interior that glows while fuel burns.
 */
public final class FireboxRenderer<T extends TileEntityFireboxBase> extends GemBER<T, FireboxRenderState> {

    private final WavefrontObj model;
    private final Surface surface;
    private final String inner;
    private final boolean slidingDoor;

    public FireboxRenderer() {
        this("models/machines/firebox.obj", "textures/models/machines/firebox.png", "Inner", false);
    }

    /**
     * @param inner       the interior part; the lit one is named the same with "Burning" added
     * @param slidingDoor whether the door slides aside instead of swinging
     */
    public FireboxRenderer(String model, String texture, String inner, boolean slidingDoor) {
        this.model = WavefrontObj.load(Ids.of("hbm", model));
        this.surface = Surface.cutout("hbm:" + texture);
        this.inner = inner;
        this.slidingDoor = slidingDoor;
    }

    @Override
    protected void setup(Gem.Model<FireboxRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(96).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Main"), surface);
        var door = machine.child(model.part("Door"), surface);
        if (slidingDoor) door.slide(Gem.Axes.Z, s -> s.doorAngle * 0.75F / 135F);
        else door.spin(Gem.Axes.Y, 1.375F, 0F, 0.375F, s -> -s.doorAngle);
        machine.child(model.part(inner + "Burning"), surface).visibleIf(s -> s.burning);
        machine.child(model.part(inner), surface).visibleIf(s -> !s.burning);
    }

    @Override
    public FireboxRenderState createRenderState() {
        return new FireboxRenderState();
    }

    @Override
    public void extract(T be, FireboxRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        state.doorAngle = be.prevDoorAngle + (be.doorAngle - be.prevDoorAngle) * partialTicks;
        state.burning = be.wasOn;
    }
}
