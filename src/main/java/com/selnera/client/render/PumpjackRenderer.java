/*
 * Renders a pumpjack in two passes that share the PumpjackRenderState filled by extract. The
 * declared model tree animates the base, rotor, head and carriage from the interpolated rotation.
 * submitUndeclared adds flat-coloured bars and strips that are built per frame from the same
 * rotation and the same pivots, so they stay attached to the moving parts. Both passes apply the
 * same centring and BASE_YAW plus yaw turn, and they would drift apart if only one changed.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.oil.TileEntityMachinePumpjack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class PumpjackRenderer extends GemBER<TileEntityMachinePumpjack, PumpjackRenderState> {
    /**
     * Added to the facing yaw in both the joint angle and submitUndeclared, so the model and the
     * coloured geometry face the same way.
     */
    private static final float BASE_YAW = 90.0F;
    /**
     * Packed light value given to every coloured vertex, which is the usual full-light value, so
     * these bars ignore the world's lighting.
     */
    private static final int FULLBRIGHT = 0xF000F0;
    private final WavefrontObj model =
        WavefrontObj.load(Ids.of("hbm", "models/machines/pumpjack.obj"));
    private final Surface surface =
        Surface.cutout("hbm:textures/models/machines/pumpjack.png");
    /**
     * A plain texture sampled at a fixed UV, so the colour comes from each vertex's colour.
     */
    private final RenderType colorType =
        CompatRenderTypes.entitySolid(Ids.of("hbm", "textures/models/misc/white.png"));

    protected void setup(Gem.Model<PumpjackRenderState> declaration) {
        Gem.Part<PumpjackRenderState> machine = declaration
            .offScreen()
            .viewDistance(256)
            .joint()
            .translate(0.5F, 0.0F, 0.5F)
            .angle(Gem.Axes.Y, s -> BASE_YAW + s.yaw);
        machine.child(model.part("Base"), surface);
        // The pivot (0, 1.5, -5.5) is also the base of the crank point y1/z1 in drawColorGeometry.
        machine.child(model.part("Rotor"), surface)
            .spin(Gem.Axes.X, 0.0F, 1.5F, -5.5F, s -> s.rotation - 90.0F);
        // The head rocks about its pivot (0, 3.5, -3.5) by sin(rotation) times 0.25 radians, shown
        // in degrees; at rotation 90 that is about 14.3 degrees. drawColorGeometry uses the same
        // angle for backPos and pRot.
        machine
            .child(model.part("Head"), surface)
            .spin(
                Gem.Axes.X, 0.0F, 3.5F, -3.5F, s -> (float) (Math.toDegrees(Math.sin(Math.toRadians(s.rotation)))
                    * 0.25D));
        // The slide is -sin(rotation), so it stays in [-1, 1]: -1 at rotation 90 and +1 at 270.
        // This matches height in drawColorGeometry.
        machine
            .child(model.part("Carriage"), surface)
            .slide(
                Gem.Axes.Y, s -> (float) -Math.sin(Math.toRadians(s.rotation)));
    }

    @Override
    public PumpjackRenderState createRenderState() {
        return new PumpjackRenderState();
    }

    @Override
    public void extract(TileEntityMachinePumpjack be, PumpjackRenderState state, float partialTicks,
        Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        int meta = MachineCore.facingOrdinal(bs, 2);
        // Matches on the raw facing ordinal: 3 gives 180, 4 gives 90, 5 gives 270, and every other
        // value gives 0.
        float f = switch (meta) {
            case 3 -> 180.0F;
            case 4 -> 90.0F;
            case 5 -> 270.0F;
            default -> 0.0F;
        };
        state.yaw = f;
        state.rotation = be.prevRot + (be.rot - be.prevRot) * partialTicks;
    }

    // ── color geometry via submitCustomGeometry ──

    @Override
    protected void submitUndeclared(PumpjackRenderState s, PoseStack ps, SubmitSink col, CameraInfo camera) {
        // Copied into a local so the geometry callback closes over the angle itself.
        float rotation = s.rotation;
        // Repeats the joint's translate and yaw from setup inside a push/pop pair, so the
        // transform does not leak into later submissions.
        ps.pushPose();
        ps.translate(0.5F, 0.0F, 0.5F);
        ps.mulPose(Axis.YP.rotationDegrees(BASE_YAW + s.yaw));
        col.submitCustomGeometry(ps, colorType, (pose, buffer) -> drawColorGeometry(pose, buffer, rotation));
        ps.popPose();
    }

    private static void drawColorGeometry(PoseStack.Pose pose, VertexConsumer buf, float rotation) {
        // The point 2 units behind the head pivot, rotated by the head's rocking angle. The minus
        // sign fits the sign convention of rotateX.
        double[] backPos = rotateX(0, 0, -2, -(float) Math.sin(Math.toRadians(rotation)) * 0.25F);
        // A point 0.5 above the rotor pivot, turned with the rotor. At rotation 90 the angle is 0,
        // so y1 is 2.0 and z1 is -5.5.
        double[] rot = rotateX(0, 0.5D, 0, -(float) Math.toRadians(rotation - 90.0F));
        float la = 1.0F, lr = 0.5F, lg = 0.5F, lb = 0.5F;
        // Runs only for i = -1 and i = 1, which mirrors the two bars to x = ±0.53125.
        for (int i = -1; i <= 1; i += 2) {
            double xi = 0.53125D * i;
            double y1 = 1.5D + rot[1];
            double z1 = -5.5D + rot[2];
            double y2 = 3.5D + backPos[1];
            double z2 = -3.5D + backPos[2];
            // Each bar is 0.125 deep in z and joins the rotor point to the rocking back point of
            // the head.
            quad(pose, buf, lr, lg, lb, la,
                xi, y1, z1 - 0.0625D,
                xi, y1, z1 + 0.0625D,
                xi, y2, z2 + 0.0625D,
                xi, y2, z2 - 0.0625D);
        }
        float dr = 0.2F, dg = 0.2F, db = 0.2F;
        double pd = 0.03125D;
        double width = 0.25D;
        double height = -Math.sin(Math.toRadians(rotation));
        for (int i = -1; i <= 1; i += 2) {
            // The same rocking angle as the head, used so the arc below tilts with it.
            float pRot = -(float) (Math.sin(Math.toRadians(rotation)) * 0.25D);
            double[] frontPos = rotateX(0, 0, 1, pRot);
            double dist = 0.03125D;
            double cutlet = 11.25D;
            // The arc has radius 2.53125 around frontPos. It starts 33.75 degrees ahead (3 ×
            // cutlet) and the inner loop steps it by -11.25 degrees four times, ending 11.25
            // degrees past the start line.
            double[] frontRad = rotateX(0, 0, 2.5D + dist, pRot);
            frontRad = rotateX(frontRad[0], frontRad[1], frontRad[2], -(float) Math.toRadians(cutlet * -3.0D));
            for (int j = 0; j < 4; j++) {
                double sumY1 = frontPos[1] + frontRad[1];
                double sumZ1 = frontPos[2] + frontRad[2];
                // An end point whose rotated y is below zero has its z pinned to 3.515625, so the
                // strip's ends drop straight instead of following the arc.
                if (frontRad[1] < 0)
                    sumZ1 = 3.5D + dist * 0.5D;
                frontRad = rotateX(frontRad[0], frontRad[1], frontRad[2], -(float) Math.toRadians(cutlet));
                double sumY2 = frontPos[1] + frontRad[1];
                double sumZ2 = frontPos[2] + frontRad[2];
                if (frontRad[1] < 0)
                    sumZ2 = 3.5D + dist * 0.5D;
                // Each strip spans x from 0.21875 to 0.28125, with the side set by i.
                double xL = (width - pd) * i;
                double xR = (width + pd) * i;
                quad(pose, buf, dr, dg, db, 1.0F,
                    xL, 3.5D + sumY1, -3.5D + sumZ1,
                    xR, 3.5D + sumY1, -3.5D + sumZ1,
                    xR, 3.5D + sumY2, -3.5D + sumZ2,
                    xL, 3.5D + sumY2, -3.5D + sumZ2);
            }
            // After the loop, frontRad holds the arc's last end point. This quad joins it to the
            // line at y = 2 + height and z = 0, which moves with the carriage slide.
            double sumY = frontPos[1] + frontRad[1];
            double sumZ = frontPos[2] + frontRad[2];
            if (frontRad[1] < 0)
                sumZ = 3.5D + dist * 0.5D;
            double xR = (width + pd) * i;
            double xL = (width - pd) * i;
            quad(pose, buf, dr, dg, db, 1.0F,
                xR, 3.5D + sumY, -3.5D + sumZ,
                xL, 3.5D + sumY, -3.5D + sumZ,
                xL, 2.0D + height, 0,
                xR, 2.0D + height, 0);
        }
        // Two crossed quads along the diagonals of a 0.0625 square run from y = 0.75 to 1.5 +
        // height. The top therefore ranges over [0.5, 2.5] as height does.
        double p = 0.03125D;
        quad(pose, buf, dr, dg, db, 1.0F,
            p, height + 1.5D, p, -p, height + 1.5D, -p, -p, 0.75D, -p, p, 0.75D, p);
        quad(pose, buf, dr, dg, db, 1.0F,
            -p, height + 1.5D, p, p, height + 1.5D, -p, p, 0.75D, -p, -p, 0.75D, p);
    }

    /**
     * Emits the four corners and then the same four in reverse, so each face is written in both
     * windings and can be seen from either side.
     */
    private static void quad(PoseStack.Pose pose, VertexConsumer buf,
                             float r, float g, float b, float a,
                             double x1, double y1, double z1,
                             double x2, double y2, double z2,
                             double x3, double y3, double z3,
                             double x4, double y4, double z4) {
        vertex(pose, buf, r, g, b, a, x1, y1, z1);
        vertex(pose, buf, r, g, b, a, x2, y2, z2);
        vertex(pose, buf, r, g, b, a, x3, y3, z3);
        vertex(pose, buf, r, g, b, a, x4, y4, z4);
        vertex(pose, buf, r, g, b, a, x4, y4, z4);
        vertex(pose, buf, r, g, b, a, x3, y3, z3);
        vertex(pose, buf, r, g, b, a, x2, y2, z2);
        vertex(pose, buf, r, g, b, a, x1, y1, z1);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer buf,
                               float r, float g, float b, float a,
                               double x, double y, double z) {
        // Every vertex uses UV (0.5, 0.5) and the normal (0, 1, 0), so shading does not vary
        // across a face.
        Vertexes.vertex(buf, pose, (float) x, (float) y, (float) z,
            r, g, b, a, 0.5F, 0.5F,
            OverlayTexture.NO_OVERLAY, FULLBRIGHT, 0.0F, 1.0F, 0.0F);
    }

    /**
     * Rotates (y, z) about the X axis by angle radians and leaves x unchanged. For example, (0,
     * 0.5, 0) at π/2 becomes (0, 0, -0.5).
     */
    private static double[] rotateX(double x, double y, double z, float angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return new double[] { x, y*cos + z*sin, z*cos - y*sin };
    }
}
