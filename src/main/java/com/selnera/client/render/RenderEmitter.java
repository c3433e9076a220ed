/*
 * Draws the emitter's beam with no declared model parts, only through submitUndeclared. extract
 * copies facing, beam length, girth, effect and game time from the block entity, and derives a
 * cycling hue from game time when the colour is 0. submitUndeclared rotates the pose so up points
 * along the facing, moves to the face, and hands the beam to BeamPronter with a wave type chosen
 * by effect.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockEmitter;
import com.selnera.tileentity.deco.TileEntityEmitter;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Poses;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.GemBER;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The emitter's beam: out of its face for as long as the beam reaches, as wide as its girth, in
 * its colour, or cycling through the hues with colour 0. Effects 1 to 3 make the beam waver,
 * spiral or flicker; effect 4 pulses plasma along it, which the block sends as particles.
 */
public final class RenderEmitter extends GemBER<TileEntityEmitter, RenderEmitter.State> {

    public static final class State extends CompatRenderState {
        Direction facing = Direction.UP;
        int length;
        int color;
        float girth;
        int effect;
        long time;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // Returning true keeps the beam drawn when the block itself is off screen, since the beam
        // can reach far past it.
        return true;
    }

    @Override
    public void extract(TileEntityEmitter be, State state, float partialTicks, Vec3 cameraPosition) {
        // Falls back to UP when the block state has no FACING property.
        state.facing = be.getBlockState().hasProperty(BlockEmitter.FACING) ? be.getBlockState().getValue(BlockEmitter.FACING) : Direction.UP;
        state.length = be.beam;
        // Time is 0 when there is no level, which also holds the cycling hue at its start.
        state.time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        // A colour of 0 selects a hue of (time mod 360 + partialTicks) / 360, giving one full
        // cycle every 360 ticks. At time 1090 and partialTicks 0.5, the hue is 10.5 / 360, about
        // 0.029.
        state.color = be.color != 0 ? be.color
                : Mth.hsvToRgb((state.time % 360L + partialTicks) / 360F, 1F, 1F);
        state.girth = be.girth;
        state.effect = be.effect;
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // A length of zero or less draws nothing and returns before the push, so push and pop stay
        // paired.
        if (state.length <= 0) return;
        pose.pushPose();
        Poses.mulPose(pose, DirectionPoses.upTo(state.facing));
        // This translate runs after the rotation, so the (0.5, 1, 0.5) offset is taken along the
        // rotated axes.
        pose.translate(0.5F, 1F, 0.5F);
        Vec3 beam = new Vec3(0D, state.length, 0D);
        // Only effects 1 and 2 change the wave. Every other value, 3 and 4 included, draws
        // STRAIGHT.
        BeamPronter.EnumWaveType wave = switch (state.effect) {
            case 1 -> BeamPronter.EnumWaveType.RANDOM;
            case 2 -> BeamPronter.EnumWaveType.SPIRAL;
            default -> BeamPronter.EnumWaveType.STRAIGHT;
        };
        // Effect 3 skips drawing whenever time mod 4 is 0 or 1, so the beam shows for two ticks
        // out of every four.
        boolean flicker = state.effect == 3 && state.time % 4L < 2L;
        if (!flicker) {
            // Both widths come from girth. With girth 3, the values passed are 0.75 and 0.5.
            BeamPronter.prontBeam(pose, sink, beam, wave, BeamPronter.EnumBeamType.SOLID, (int) (state.time % 360L),
                    Math.max(1, state.length), state.girth * 0.25F, state.color, 0xFFFFFF, 3, state.girth / 6F);
        }
        pose.popPose();
    }
}
