/*
 * Builds a floodlight model with a mount joint and a lamp joint. The mount joint is first posed so
 * its up axis faces the mounted face, then optionally spun a quarter turn about Y through the
 * block centre. The lamp sits on a child joint tilted about X. extract copies the block's facing
 * value and the block entity's rotation and on flag into State; the emissive Light part shows only
 * while on.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.FloodlightBlock;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityFloodlight;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The floodlight: its mount stands out of the face it is fixed to, the lamp on it tilted by the
 * light's rotation, glowing while it is on. Values 6 and 7 of the facing are the floor and
 * ceiling mounts turned a quarter.
 */
public final class FloodlightRenderer extends GemBER<TileEntityFloodlight, FloodlightRenderer.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/floodlight.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/floodlight.png");
    private final Surface lit = Surface.emissive("hbm:textures/models/machines/floodlight_lit.png");

    public static final class State extends CompatRenderState {
        Direction mount = Direction.UP;
        boolean turned;
        float tilt;
        boolean on;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var mount = declaration.joint()
                .pose(s -> DirectionPoses.upTo(s.mount))
                .spin(Gem.Axes.Y, 0.5F, 0F, 0.5F, s -> s.turned ? 90F : 0F);
        mount.child(model.part("Base"), surface);
        // The lamp pivots about the block centre inside the mount joint, so its tilt follows the
        // mount's orientation and quarter turn.
        var lamp = mount.joint().spin(Gem.Axes.X, 0.5F, 0.5F, 0.5F, s -> s.tilt);
        lamp.child(model.part("Lamp"), surface);
        lamp.child(model.part("Light"), lit).visibleIf(s -> s.on);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityFloodlight be, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        // A block without the facing property falls back to 1, giving UP with no turn. Values 0 to
        // 5 map directly to directions. Values 6 and 7 wrap by modulo 6 to 0 and 1 (DOWN and UP)
        // with turned set, e.g. 7 gives UP turned 90 degrees.
        int facing = block.hasProperty(FloodlightBlock.FACING) ? block.getValue(FloodlightBlock.FACING) : 1;
        state.mount = Direction.from3DDataValue(facing % 6);
        state.turned = facing >= 6;
        state.tilt = be.rotation;
        state.on = be.isOn;
    }
}
