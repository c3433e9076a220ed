/*
 * Draws a radar screen model and overlays coloured blips for the linked radar's contacts. extract
 * sets the yaw from the block's facing. It then maps each contact's X and Z offset from the radar,
 * divided by the radar range, onto the screen face, dropping contacts outside the range square.
 * submitUndeclared copies the blips and emits one additive square per blip just in front of the
 * screen. The blips turn with the screen because both use the same yaw.
 */
package com.selnera.client.render;

import com.selnera.api.entity.RadarEntry;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineRadarScreen;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The radar screen: while linked to a radar it shows a blip for each contact the radar sees, laid
 * out round the radar in the middle of the screen to the edge of its range, players in green,
 * the rest by threat from yellow to red.
 */
public final class RenderRadarScreen extends GemBER<TileEntityMachineRadarScreen, RenderRadarScreen.State> {

    /** The screen's half size and its face's distance in front of the block's middle. */
    private static final float HALF = 0.875F, FRONT = 0.502F, BLIP = 0.03125F;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/radar_screen.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/radar_screen.png");

    public static final class State extends CompatRenderState {
        float yaw;
        /** Each blip as screen x, screen y, colour. */
        final List<float[]> blips = new ArrayList<>();
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen().part(model.all(), surface).translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityMachineRadarScreen be, State state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0);
        // Cleared first, so an unlinked screen shows no old blips.
        state.blips.clear();
        BlockPos radar = be.linked;
        // Also stops the division below when the range is zero or negative.
        if (!be.isLinked || radar == null || be.range <= 0) return;
        for (RadarEntry entry : be.entries) {
            // Offsets are scaled to −1..1: a contact 50 blocks east of the radar with range 100
            // gives x = 0.5.
            float x = (float) (entry.x() - radar.getX()) / be.range;
            float y = (float) (entry.z() - radar.getZ()) / be.range;
            // The cutoff is a square, so corner contacts up to √2 × range away still show.
            if (Math.abs(x) > 1F || Math.abs(y) > 1F) continue;
            // Colour by contact type: players, low tiers, middle tiers, and any other type in the
            // last colour.
            int color = switch (entry.type()) {
                case PLAYER -> 0x00FF00;
                case TIER0, TIER1, TIER2 -> 0xFFFF00;
                case TIER3, TIER4 -> 0xFF8000;
                default -> 0xFF0000;
            };
            // Y is negated so smaller Z appears higher, and offset by 1 to the screen's centre
            // height: y = 0.5 gives −0.4375 + 1 = 0.5625. Colours stay below 2²⁴, so a float holds
            // them exactly.
            state.blips.add(new float[] {x * HALF, -y * HALF + 1F, color});
        }
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (state.blips.isEmpty()) return;
        // A snapshot, so the geometry callback reads a fixed list regardless of when it runs.
        List<float[]> blips = List.copyOf(state.blips);
        pose.pushPose();
        pose.translate(0.5F, 0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // The additive type lets blips brighten the screen beneath rather than cover it.
        sink.submitCustomGeometry(pose, CompatRenderTypes.additive(), (entry, buffer) -> {
            for (float[] blip : blips) {
                // The alpha is forced to full, since the stored colour is RGB only.
                int color = 0xFF000000 | (int) blip[2];
                // Four corners of a square with sides 2 × BLIP, at z = −FRONT, just past the
                // screen face.
                Vertexes.color(buffer, entry, blip[0] - BLIP, blip[1] - BLIP, -FRONT, color);
                Vertexes.color(buffer, entry, blip[0] - BLIP, blip[1] + BLIP, -FRONT, color);
                Vertexes.color(buffer, entry, blip[0] + BLIP, blip[1] + BLIP, -FRONT, color);
                Vertexes.color(buffer, entry, blip[0] + BLIP, blip[1] - BLIP, -FRONT, color);
            }
        });
        pose.popPose();
    }
}
