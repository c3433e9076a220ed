package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.entity.SoyuzMesh;
import com.selnera.items.special.ItemSoyuz;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityLaunchpadSoyuz;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The Soyuz launch pad: the pad and its seven service arms, which swing away when a launch begins,
 * and the rocket standing on it in its skin, rising once the arms are clear.
 */
public final class LaunchpadSoyuzRenderer extends GemBER<TileEntityLaunchpadSoyuz, LaunchpadSoyuzRenderer.State> {

    private static final int ARMS = TileEntityLaunchpadSoyuz.POSE_COUNT - 1;
    /** How far an arm swings back when clear, in degrees. */
    private static final float ARM_SWING = 60F;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/launchpad_soyuz.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/launchpad_soyuz.png");

    public static final class State extends CompatRenderState {
        float yaw;
        /** The rocket's skin type, -1 without one. */
        int rocket = -1;
        float height;
        final float[] arms = new float[ARMS];
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var pad = declaration.offScreen().viewDistance(512).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        pad.child(model.part("Base"), surface);
        for (int i = 0; i < ARMS; i++) {
            int arm = i;
            // The arms stand round the rocket, each hinged at its foot on the pad's edge.
            pad.joint().rotate(Gem.Axes.Y, 360F / ARMS * i)
                    .child(model.part("Arm"), surface).spin(Gem.Axes.X, 0F, 1F, 4F, s -> s.arms[arm] * ARM_SWING);
        }
        SoyuzMesh.declare(pad.joint().translate(0F, 1F, 0F).slide(Gem.Axes.Y, s -> s.height), s -> s.rocket);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityLaunchpadSoyuz be, State state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0);
        ItemStack rocket = be.inventory.getStackInSlot(0);
        state.rocket = rocket.getItem() instanceof ItemSoyuz soyuz ? soyuz.skin.ordinal() : -1;
        state.height = be.prevPositions[0] + (be.positions[0] - be.prevPositions[0]) * partialTicks;
        for (int i = 0; i < ARMS; i++) {
            state.arms[i] = be.prevPositions[i + 1] + (be.positions[i + 1] - be.prevPositions[i + 1]) * partialTicks;
        }
    }
}
