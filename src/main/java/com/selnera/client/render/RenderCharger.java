/*
 * Draws a charger whose base turns with the block's facing and whose arms and slide follow its use
 * timer. `extract` turns facing and the interpolated `usingTicks` into `meta`, `extend` and
 * `swivel`. The pose lambdas from `setup` read those values through `carrier` and `swivel`. The
 * light part is tinted amber and drawn at full brightness.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.Charger;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityCharger;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Charger with animated arms and a full-bright light, bound to facing + usage state.
 */
public class RenderCharger extends GemBER<TileEntityCharger, RenderCharger.State> {

    /** Loaded in setup. */
    private WavefrontObj model;

    protected void setup(Gem.Model<State> m) {
        // The model is loaded here rather than at construction, so `model` stays null until
        // `setup` has run.
        model = WavefrontObj.load(Ids.of("hbm", "models/blocks/charger.obj"));
        Surface surface = Surface.cutout("hbm:textures/models/machines/charger.png");
        Surface white = Surface.cutoutNoCull("hbm:textures/models/misc/white.png");

        Gem.Part<State> base = m.joint().pose(s -> {
            Matrix4f p = new Matrix4f()
                    .translate(0.5f, 0f, 0.5f)
                    .rotateY((float) Math.toRadians(90));
            // On top of the base 90°, the total turn is: meta 2 gives 90°, 3 gives 270°, 4 gives
            // 180° and 5 gives 360°. Any other value, such as up or down, keeps just the base 90°.
            switch (s.meta) {
                case 3 -> p.rotateY((float) Math.toRadians(180));
                case 4 -> p.rotateY((float) Math.toRadians(90));
                case 5 -> p.rotateY((float) Math.toRadians(270));
            }
            return p;
        });
        base.child(model.part("Base"), surface);

        // the carrier (arms) and the slide move with the charge cycle
        Gem.Part<State> carrier = base.joint().pose(s -> carrier(s));
        // Both arms hang from the carrier and turn in opposite directions; at full swivel they sit
        // at +30° and -30°.
        carrier.joint().pose(s -> swivel(30f * s.swivel)).child(model.part("Left"), surface);
        carrier.joint().pose(s -> swivel(-30f * s.swivel)).child(model.part("Right"), surface);

        // 0xf000f0 packs the highest block and sky light, so the light looks lit even in the dark.
        base.child(model.part("Light"), white).tint(s -> 0xFFFFBF00).light(s -> 0xf000f0);
        // The slide uses the same carrier pose on its own joint, so it tilts and drops with the
        // arms but never swivels.
        base.joint().pose(s -> carrier(s)).child(model.part("Slide"), surface).light(s -> 0xf000f0);
    }

    private static Matrix4f carrier(State s) {
        // The carrier is tilted 10° about Z around the pivot (-0.34375, 0.25), then lowered by up
        // to 0.25 as `extend` goes from 0 to 1.
        return new Matrix4f()
                .translate(-0.34375f, 0.25f, 0f).rotateZ((float) Math.toRadians(10))
                .translate(0.34375f, -0.25f, 0f)
                .translate(0f, -0.25f * s.extend, 0f);
    }

    private static Matrix4f swivel(float degrees) {
        // Rotates about X around a pivot at height 0.28 rather than at the part's origin.
        return new Matrix4f()
                .translate(0f, 0.28f, 0f).rotateX((float) Math.toRadians(degrees))
                .translate(0f, -0.28f, 0f);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityCharger charger, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = charger.getBlockState();
        // A block state without FACING is treated as north, which gives `meta` 2.
        Direction facing = bs.hasProperty(Charger.FACING) ? bs.getValue(Charger.FACING) : Direction.NORTH;
        state.meta = facing.get3DDataValue();

        // Interpolated using-ticks divided by 20, so 20 ticks of use give a progress of 1.0.
        double progress = (charger.lastUsingTicks + (charger.usingTicks - charger.lastUsingTicks) * partialTicks) / 20.0;
        // `extend` reaches 1 at progress 0.5, and `swivel` starts there. For example, 15 ticks
        // give progress 0.75, so `extend` is 1 and `swivel` is 0.5, which puts the arms at ±15°.
        // `swivel` has no upper clamp.
        state.extend = (float) Math.min(1.0, progress * 2.0);
        state.swivel = (float) Math.max(0.0, (progress - 0.5) * 2.0);
    }

    public static class State extends CompatRenderState {
        /** 3D data value of the block's facing. */
        public int meta = 2;
        /** 0→1: carrier/slide placement (arms extend, then swivel in). */
        public float extend;
        /** 0→1: arm swivel amount. */
        public float swivel;
    }
}
