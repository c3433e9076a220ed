/*
 * Base for the pylon renderers that draws the wires between connected pylons. Each subclass's
 * extract calls extractWires. For every connected pylon and each mount pair, it stores the half of
 * the wire from this pylon's mount to the midpoint, along with light samples along it.
 * submitUndeclared then draws all the halves in one custom-geometry submission, as two crossed
 * quads per segment. Each pylon draws only its own half, so the half from the other side is drawn
 * by the connected pylon.
 */
package com.selnera.client.render;

import com.selnera.tileentity.network.TileEntityPylonBase;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.GemBER;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public abstract class RenderPylonBase<T extends TileEntityPylonBase> extends GemBER<T, PylonRenderState> {

    /**
     * A global switch. When it is false, wires are drawn straight as one segment lit with the
     * pylon's own light, and extract stores no sag.
     */
    public static boolean RENDER_CABLE_HANG = true;

    private static final Identifier WIRE = Ids.of("hbm", "textures/models/network/wire.png");
    private static final Identifier WIRE_GREYSCALE = Ids.of("hbm", "textures/models/network/wire_greyscale.png");
    private static final int COUNT = 10; // segments per wire strip
    public static final int LINE_COLOR = 0xBB3311;

    @Override
    public PylonRenderState createRenderState() {
        return new PylonRenderState();
    }

    /** Snapshot the connected-wire geometry + per-segment light for this frame. */
    protected void extractWires(T pyl, PylonRenderState state) {
        // Clears last frame's halves so a pylon that lost its connections draws none; if there is
        // no level, the method returns with the list empty.
        state.wires.clear();
        state.color = pyl.color;

        final Level level = pyl.getLevel();
        if (level == null) return;
        final BlockPos at = pyl.getBlockPos();

        for (BlockPos wire : pyl.getConnected()) {
            final BlockEntity te = level.getBlockEntity(wire);
            // Connections whose block entity is missing or is not a pylon are skipped.
            if (!(te instanceof TileEntityPylonBase pylon)) continue;

            final Vec3[] m1 = pyl.getMountPos();
            final Vec3[] m2 = pylon.getMountPos();
            // Mounts are paired by index up to the shorter array, so any extra mounts on the
            // larger pylon get no wire.
            final int mCount = Math.min(m1.length, m2.length);

            for (int o = 0; o < mCount; o++) {
                final Vec3 off0 = m1[o % m1.length];
                int m2Offset = o % m2.length;
                // For four-mount pylons whose facings are 5 and 2 (either way round), the target
                // index is shifted by 2 modulo the length; for example, mount 1 pairs with 3 and
                // mount 3 with 1.
                if (mCount == 4 && (pyl.facingMeta() == 5 && pylon.facingMeta() == 2 || pyl.facingMeta() == 2 && pylon.facingMeta() == 5)) {
                    m2Offset += 2;
                    m2Offset %= m2.length;
                }
                final Vec3 off1 = m2[m2Offset];

                // The far mount is converted into this pylon's local coordinates by adding the
                // block position difference.
                final double x1 = off1.x + wire.getX() - at.getX();
                final double y1 = off1.y + wire.getY() - at.getY();
                final double z1 = off1.z + wire.getZ() - at.getZ();

                final double x0 = off0.x;
                final double y0 = off0.y;
                final double z0 = off0.z;

                // Midpoint of the whole wire; for example, mounts at (0,5,0) and (10,5,0) give
                // (5,5,0). Only the half up to this point is stored.
                final double dx = x0 + (x1 - x0) * 0.5;
                final double dy = y0 + (y1 - y0) * 0.5;
                final double dz = z0 + (z1 - z0) * 0.5;

                final int[] light = new int[COUNT];
                // Sag depth is the half-length divided by 15, capped at 2.5; for example, a
                // 15-block half sags 1 block. renderLine recomputes the same value from the stored
                // half.
                final double d = RENDER_CABLE_HANG
                        ? Math.min(Math.sqrt(sq(x0 - dx) + sq(y0 - dy) + sq(z0 - dz)) / 15.0, 2.5)
                        : 0.0;

                // Samples world light at each segment's middle. The drop used is the average of
                // the sag at the segment's two ends, matching where renderLine draws that segment.
                for (int j = 0; j < COUNT; j++) {
                    final double sj = Math.sin((double) j / COUNT * Math.PI * .5) * d;
                    final double sk = Math.sin((double) (j + 1) / COUNT * Math.PI * .5) * d;
                    final double ix = at.getX() + x0 + (dx - x0) / COUNT * (j + .5);
                    final double iy = at.getY() + y0 + (dy - y0) / COUNT * (j + .5) + (-sj - sk) / 2;
                    final double iz = at.getZ() + z0 + (dz - z0) / COUNT * (j + .5);
                    light[j] = Renderers.lightAt(level, new BlockPos(Mth.floor(ix), Mth.floor(iy), Mth.floor(iz)));
                }
                state.wires.add(new PylonRenderState.WireHalf(x0, y0, z0, dx, dy, dz, light));
            }
        }
    }

    private static double sq(double v) {
        return v * v;
    }

    @Override
    protected void submitUndeclared(PylonRenderState state, PoseStack ps, SubmitSink sink, CameraInfo camera) {
        if (state.wires.isEmpty()) return;
        // Color 0 uses the plain wire texture tinted white; any other color tints the greyscale
        // texture. The alpha byte is always forced to opaque.
        final Identifier texture = state.color == 0 ? WIRE : WIRE_GREYSCALE;
        final int color = 0xFF000000 | (state.color == 0 ? 0xFFFFFF : state.color);
        final int ownLight = state.lightCoords;

        sink.submitCustomGeometry(ps, CompatRenderTypes.flatCutout(texture), (pose, buffer) -> {
            for (PylonRenderState.WireHalf w : state.wires) {
                renderLine(pose, buffer, w, color, ownLight);
            }
        });
    }

    /**
     * Finds the wire's yaw ry and pitch rx, then two width offsets of girth 1/32 (so the wire is
     * 1/16 wide). The i offset is tilted by pitch plus 90 degrees, and the j offset lies
     * horizontal at yaw plus 90 degrees.
     */
    private static void renderLine(PoseStack.Pose pose, VertexConsumer buffer, PylonRenderState.WireHalf w,
                                   int color, int ownLight) {
        final double x0 = w.x0(), y0 = w.y0(), z0 = w.z0();
        final double x1 = w.x1(), y1 = w.y1(), z1 = w.z1();
        final double dx0 = x0 - x1, dy0 = y0 - y1, dz0 = z0 - z1;

        final double girth = 0.03125D;
        final double hyp = Math.sqrt(dx0 * dx0 + dz0 * dz0);
        final double ry = Math.atan2(dx0, dz0);
        final double rx = Math.atan2(dy0, hyp);
        final double rotator = Math.PI / 2.0;
        final double rx1 = rx + rotator;
        final double ry1 = ry + rotator;
        final double iX0 = Math.sin(ry) * Math.cos(rx1) * girth;
        final double iZ0 = Math.cos(ry) * Math.cos(rx1) * girth;
        final double iY0 = Math.sin(rx1) * girth;
        final double jX0 = Math.sin(ry1) * girth;
        final double jZ0 = Math.cos(ry1) * girth;

        if (!RENDER_CABLE_HANG) {
            drawLineSegment(pose, buffer, x0, y0, z0, x1, y1, z1,
                    iX0, iY0, iZ0, jX0, jZ0, ownLight, color);
            return;
        }

        // The drop is sin(j/10 · π/2)·d: 0 at the mount, rising to d at the midpoint. The curve is
        // flat at the midpoint, so the two halves meet at the lowest point without a kink.
        final double d = Math.min(Math.sqrt(dx0 * dx0 + dy0 * dy0 + dz0 * dz0) / 15.0, 5.0 / 2.0);
        for (int j = 0; j < COUNT; ++j) {
            final int k = j + 1;
            final double sj = Math.sin((double) j / COUNT * Math.PI * .5) * d;
            final double sk = Math.sin((double) k / COUNT * Math.PI * .5) * d;
            final double deltaX = x1 - x0;
            final double deltaY = y1 - y0;
            final double deltaZ = z1 - z0;
            drawLineSegment(pose, buffer,
                    x0 + deltaX * j / COUNT, y0 + deltaY * j / COUNT - sj, z0 + deltaZ * j / COUNT,
                    x0 + deltaX * k / COUNT, y0 + deltaY * k / COUNT - sk, z0 + deltaZ * k / COUNT,
                    iX0, iY0, iZ0, jX0, jZ0, w.light()[j], color);
        }
    }

    private static void drawLineSegment(PoseStack.Pose pose, VertexConsumer buffer, double x0, double y0, double z0,
                                        double x1, double y1, double z1,
                                        double iX, double iY, double iZ, double jX, double jZ, int light, int color) {
        final double deltaX = x1 - x0;
        final double deltaY = y1 - y0;
        final double deltaZ = z1 - z0;
        final double length = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

        // The texture u coordinate repeats 8 times per block, rounded up; for example, a length of
        // 0.3 gives ceil(2.4) = 3.
        int wrap = (int) Math.ceil(length * 8.0);

        // For segments heading toward negative x + z, this negates both the u extent and the
        // horizontal offset, which flips the texture direction and corner order of that segment's
        // quads.
        if (deltaX + deltaZ < 0.0) {
            wrap *= -1;
            jX *= -1.0;
            jZ *= -1.0;
        }

        vertex(buffer, pose, x0 + iX, y0 + iY, z0 + iZ, 0, 0, light, color);
        vertex(buffer, pose, x0 - iX, y0 - iY, z0 - iZ, 0, 1, light, color);
        vertex(buffer, pose, x1 - iX, y1 - iY, z1 - iZ, wrap, 1, light, color);
        vertex(buffer, pose, x1 + iX, y1 + iY, z1 + iZ, wrap, 0, light, color);

        vertex(buffer, pose, x0 + jX, y0, z0 + jZ, 0, 0, light, color);
        vertex(buffer, pose, x0 - jX, y0, z0 - jZ, 0, 1, light, color);
        vertex(buffer, pose, x1 - jX, y1, z1 - jZ, wrap, 1, light, color);
        vertex(buffer, pose, x1 + jX, y1, z1 + jZ, wrap, 0, light, color);
    }

    /**
     * Every vertex gets the fixed up-facing normal (0, 1, 0) and no overlay.
     */
    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, double x, double y, double z, float u, float v, int light, int color) {
        Vertexes.vertex(buffer, pose, (float) x, (float) y, (float) z, color, u, v, OverlayTexture.NO_OVERLAY, light, 0.0f, 1.0f, 0.0f);
    }
}
