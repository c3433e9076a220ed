package com.selnera.client.render;

import com.selnera.blocks.machine.BlastDoor;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityBlastDoor;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The blast door: its frame across the axis it is set on and the slab of the door, which rises
 * into the frame over the door's travel when it opens and drops back when it shuts.
 */
public final class RenderBlastDoor extends GemBER<TileEntityBlastDoor, RenderBlastDoor.State> {

    /** How far the door rises, in blocks. */
    private static final float RISE = 4F;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/doors/blast_door.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/doors/blast_door.png");

    public static final class State extends CompatRenderState {
        boolean alongX;
        /** How far open, 0 to 1. */
        float open;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var door = declaration.offScreen().viewDistance(128).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.alongX ? 0F : 90F);
        door.child(model.part("Frame"), surface);
        door.child(model.part("Door"), surface).slide(Gem.Axes.Y, s -> s.open * RISE);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityBlastDoor be, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        state.alongX = !block.hasProperty(BlastDoor.AXIS) || block.getValue(BlastDoor.AXIS) == Direction.Axis.X;
        float travel = be.isMoving ? Math.min(1F, (be.timer + partialTicks) / TileEntityBlastDoor.TRAVEL_TICKS) : 0F;
        // A moving door runs from where it was toward the other end.
        state.open = be.isOpen ? 1F - travel : travel;
    }
}
