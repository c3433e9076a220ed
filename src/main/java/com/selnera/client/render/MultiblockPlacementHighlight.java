/*
 * Draws a wireframe preview each frame of where a held multiblock core would be built. init
 * registers submit with WorldEffects once, and hides the normal block outline while a core is in
 * the main hand. Each frame, submit rebuilds the layout from the player's yaw and the targeted
 * face. It stores the footprint cells in a list and also as packed positions in a hash set, then
 * hands a callback to WorldEffects. That callback draws the outer footprint edges, the AABB extra
 * boxes and the port squares, all through line. The footprint pulses green when the core's
 * placement check passes and red when it fails.
 */
package com.selnera.client.render;

import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.MultiblockHandlerXR;
import com.selnera.lib.ForgeDirection;
import com.selnera.util.EntityDamageUtil;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.client.Frames;
import dev.golem.core.render.BlockOutlines;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.LineRenderTypes;
import dev.golem.core.render.SubLevelPoses;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

/**
 * Client-side preview of multiblock-core placement while the player holds a multiblock core.
 * Shows the resolved footprint, AABB extras and ports, with a pulsing green (placeable) or
 * red (blocked) footprint.
 */
public final class MultiblockPlacementHighlight {

    /**
     * Used both for the line render type and for every vertex written by line.
     */
    private static final float LINE_WIDTH = 2.0F;

    /**
     * Guards init so that repeated calls don't register submit or the outline suppression a second
     * time.
     */
    private static boolean initialized;

    private MultiblockPlacementHighlight() {}

    /**
     * Registers the per-frame preview submission and suppresses the vanilla block outline while
     * a multiblock core is held.
     */
    public static void init() {
        if (initialized) return;
        initialized = true;
        WorldEffects.init();
        WorldEffects.onBegin(MultiblockPlacementHighlight::submit);
        BlockOutlines.suppressWhen(() -> {
            Player player = Minecraft.getInstance().player;
            return player != null && heldMultiblock(player) != null;
        });
    }

    /**
     * Only the main hand counts: the result is the block only when the item is a BlockItem whose
     * block is a BlockMultiblockCore, and null otherwise.
     */
    private static @Nullable BlockMultiblockCore heldMultiblock(Player player) {
        return player.getMainHandItem().getItem() instanceof BlockItem item
                && item.getBlock() instanceof BlockMultiblockCore block ? block : null;
    }

    /**
     * Returns without drawing when there is no player or level, the GUI is hidden, the camera
     * isn't a player, nothing is targeted, or no core is held.
     */
    private static void submit(CameraInfo camera) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (mc.options.hideGui || !(mc.getCameraEntity() instanceof Player)) return;
        if (mc.hitResult == null || mc.hitResult.getType() == HitResult.Type.MISS) return;

        BlockMultiblockCore block = heldMultiblock(mc.player);
        if (block == null) return;

        // Traces again from the player with a reach of 5 blocks, and stops unless that trace hits
        // a block.
        HitResult trace = EntityDamageUtil.getMouseOver(mc.player, 5.0D);
        if (!(trace instanceof BlockHitResult mop) || mop.getType() != HitResult.Type.BLOCK) return;

        // Maps yaw to a quarter-turn index: yaw 90 gives floor(1.5) = 1, which is EAST. Yaw -90
        // gives floor(-0.5) = -1, and & 3 turns that into 3, which is WEST. The mask also wraps
        // yaw values past a full turn.
        int rotation = (Mth.floor(mc.player.getYRot() * 4.0F / 360.0F + 0.5D)) & 3;
        // The negated core offset moves the origin along the facing; the port origin at
        // portX/portZ subtracts this shift again.
        int backOffset = -block.getOffset();
        BlockPos hit = mop.getBlockPos();

        // coordinates below are relative to the hit block; the pose places that block relative
        // to the camera
        PoseStack poseStack = new PoseStack();
        // The pose is placed around the hit block, so every vertex later subtracts dX, dY and dZ
        // to stay relative to that block.
        SubLevelPoses.around(poseStack, mc.level, hit, camera.pos, Frames.partialTick());
        double dX = hit.getX();
        double dY = hit.getY();
        double dZ = hit.getZ();

        // Used for the non-wall origin and for the position handed to canPlaceAt.
        int metaY = hit.getY() + block.getHeightOffset();

        Direction facing = switch (rotation) {
            case 1 -> Direction.EAST;
            case 2 -> Direction.SOUTH;
            case 3 -> Direction.WEST;
            default -> Direction.NORTH;
        };

        Direction sideHit = mop.getDirection();
        // The block may change the yaw-derived facing; fd and lateral follow the changed value.
        facing = block.getDirModified(facing);

        ForgeDirection fd = ForgeDirection.getOrientation(facing);
        // The sideways axis, used for the lateral offsets of the footprint and for the left and
        // right bounds of the extras.
        ForgeDirection lateral = fd.getRotation(ForgeDirection.UP);

        // the core anchor next to the hit side
        int originX = hit.getX() + fd.offsetX * backOffset + sideHit.getStepX();
        int originY = metaY + sideHit.getStepY();
        int originZ = hit.getZ() + fd.offsetZ * backOffset + sideHit.getStepZ();

        boolean canPlace;
        // With wall placement on, the block's own placement replaces the yaw-based facing, fd,
        // lateral and origin, and canPlace checks that layout. Otherwise canPlaceAt checks the
        // cell next to the hit face, without the backOffset shift.
        if (BlockMultiblockCore.wallPlacement) {
            BlockMultiblockCore.Placement layout = block.placement(hit.relative(sideHit), sideHit, mc.player.getYRot());
            facing = layout.facing();
            fd = ForgeDirection.getOrientation(facing);
            lateral = fd.getRotation(ForgeDirection.UP);
            originX = layout.core().getX();
            originY = layout.core().getY();
            originZ = layout.core().getZ();
            canPlace = block.canPlace(mc.level, layout);
        } else {
            canPlace = block.canPlaceAt(mc.level,
                    new BlockPos(hit.getX() + sideHit.getStepX(), metaY + sideHit.getStepY(), hit.getZ() + sideHit.getStepZ()),
                    facing);
        }

        // pulsing brightness
        double timer = (System.currentTimeMillis() % 3141.592653589793D) / 250.0D;
        // The millisecond counter wraps near 1000π, and dividing by 250 gives 0 to about 4π, so
        // there are two sine periods per cycle. The colour ranges from 255 × 0.5 = 127 when sin is
        // -1 up to 255 when sin is 1.
        double sine = Math.sin(timer);
        int color = (int) (255.0D * (sine * 0.25D + 0.75D));

        // Opaque ARGB: shifting by 8 fills green for placeable, and shifting by 16 fills red for
        // blocked. Extras use blue, and ports use red plus green.
        int footprintColor = canPlace ? (0xff000000 | (color << 8)) : (0xff000000 | (color << 16));
        int extraColor = 0xff000000 | color;
        int portColor = 0xff000000 | (color << 16) | (color << 8);

        // Build the world-absolute footprint membership up front.
        List<BlockPos> blocks = new ArrayList<>();
        // The list keeps every generated cell, including repeats from overlapping dimension
        // entries, which are then drawn again. The set of packed longs answers the neighbour
        // lookups in the draw loop.
        LongOpenHashSet set = new LongOpenHashSet();

        // Indices 0–5 of each entry are extents passed through MultiblockHandlerXR.rotate. The
        // optional indices 6–8 are forward, up and lateral offsets, and they default to 0 when the
        // array is shorter.
        for (int[] dims : block.getAllDimensions()) {
            int offFwd = dims.length > 6 ? dims[6] : 0;
            int offUp = dims.length > 7 ? dims[7] : 0;
            int offLat = dims.length > 8 ? dims[8] : 0;

            int worldOffY = offUp;
            // The forward offset moves along fd and the lateral offset along lateral; the up
            // offset is used directly as Y.
            int worldOffX = fd.offsetX * offFwd + lateral.offsetX * offLat;
            int worldOffZ = fd.offsetZ * offFwd + lateral.offsetZ * offLat;

            int[] rot = MultiblockHandlerXR.rotate(dims, facing);

            // All ranges are inclusive. For example rot = {2,0,1,1,1,1} with no offsets gives Y
            // 0..2, Z -1..1 and X -1..1, which is 27 cells.
            for (int bx = -rot[4] + worldOffX; bx <= rot[5] + worldOffX; bx++) {
                for (int by = -rot[1] + worldOffY; by <= rot[0] + worldOffY; by++) {
                    for (int bz = -rot[2] + worldOffZ; bz <= rot[3] + worldOffZ; bz++) {
                        BlockPos bp = new BlockPos(originX + bx, originY + by, originZ + bz);
                        blocks.add(bp);
                        set.add(bp.asLong());
                    }
                }
            }
        }

        // Effectively final copies, so that the callback can capture fd and lateral after the
        // wall-placement reassignment.
        ForgeDirection fdFinal = fd;
        ForgeDirection lateralFinal = lateral;
        double[][] extras = block.getAABBExtras();
        int[][] ports = block.getAllPorts(fd);
        // The port origin is the core origin with the backOffset shift along fd removed.
        int portX = originX - (fd.offsetX * backOffset);
        int portY = originY;
        int portZ = originZ - (fd.offsetZ * backOffset);
        // The horizontal centre of the core cell at its bottom face, relative to the hit block;
        // the extras are measured from here.
        double cX = originX - dX + 0.5D;
        double cY = originY - dY;
        double cZ = originZ - dZ + 0.5D;

        // The callback draws later with the data captured here; blocks, set, extras and ports are
        // not read again after this point.
        WorldEffects.submit(poseStack, LineRenderTypes.lines(LINE_WIDTH), 2, (pose, buffer) -> {

            for (BlockPos pos : blocks) {
                // check if neighbors are present
                boolean xPos = set.contains(BlockPos.asLong(pos.getX() + 1, pos.getY(), pos.getZ()));
                boolean xNeg = set.contains(BlockPos.asLong(pos.getX() - 1, pos.getY(), pos.getZ()));
                boolean yPos = set.contains(BlockPos.asLong(pos.getX(), pos.getY() + 1, pos.getZ()));
                boolean yNeg = set.contains(BlockPos.asLong(pos.getX(), pos.getY() - 1, pos.getZ()));
                boolean zPos = set.contains(BlockPos.asLong(pos.getX(), pos.getY(), pos.getZ() + 1));
                boolean zNeg = set.contains(BlockPos.asLong(pos.getX(), pos.getY(), pos.getZ() - 1));

                // render non-colliding box, remove wireframes where neighbors are present
                float minX = (float) (pos.getX() - dX);
                float maxX = (float) (pos.getX() + 1 - dX);
                float minY = (float) (pos.getY() - dY);
                float maxY = (float) (pos.getY() + 1 - dY);
                float minZ = (float) (pos.getZ() - dZ);
                float maxZ = (float) (pos.getZ() + 1 - dZ);

                int c = footprintColor;

                // An edge is drawn only when both faces it joins are exposed. For example, the
                // top-west edge needs no cell above and none to the west. Such an edge is emitted
                // from both face blocks, so it is drawn twice.
                if(!yPos) { // yPos
                    if(!xNeg) line(pose, buffer, minX, maxY, minZ, minX, maxY, maxZ, c);
                    if(!zPos) line(pose, buffer, minX, maxY, maxZ, maxX, maxY, maxZ, c);
                    if(!xPos) line(pose, buffer, maxX, maxY, maxZ, maxX, maxY, minZ, c);
                    if(!zNeg) line(pose, buffer, maxX, maxY, minZ, minX, maxY, minZ, c);
                }

                if(!yNeg) { // yNeg
                    if(!xNeg) line(pose, buffer, minX, minY, minZ, minX, minY, maxZ, c);
                    if(!zPos) line(pose, buffer, minX, minY, maxZ, maxX, minY, maxZ, c);
                    if(!xPos) line(pose, buffer, maxX, minY, maxZ, maxX, minY, minZ, c);
                    if(!zNeg) line(pose, buffer, maxX, minY, minZ, minX, minY, minZ, c);
                }

                if(!zNeg) { // zNeg
                    if(!xNeg) line(pose, buffer, minX, minY, minZ, minX, maxY, minZ, c);
                    if(!yPos) line(pose, buffer, minX, maxY, minZ, maxX, maxY, minZ, c);
                    if(!xPos) line(pose, buffer, maxX, maxY, minZ, maxX, minY, minZ, c);
                    if(!yNeg) line(pose, buffer, maxX, minY, minZ, minX, minY, minZ, c);
                }

                if(!zPos) { // zPos
                    if(!xNeg) line(pose, buffer, minX, minY, maxZ, minX, maxY, maxZ, c);
                    if(!yPos) line(pose, buffer, minX, maxY, maxZ, maxX, maxY, maxZ, c);
                    if(!xPos) line(pose, buffer, maxX, maxY, maxZ, maxX, minY, maxZ, c);
                    if(!yNeg) line(pose, buffer, maxX, minY, maxZ, minX, minY, maxZ, c);
                }

                if(!xNeg) { // xNeg
                    if(!zNeg) line(pose, buffer, minX, minY, minZ, minX, maxY, minZ, c);
                    if(!yPos) line(pose, buffer, minX, maxY, minZ, minX, maxY, maxZ, c);
                    if(!zPos) line(pose, buffer, minX, maxY, maxZ, minX, minY, maxZ, c);
                    if(!yNeg) line(pose, buffer, minX, minY, maxZ, minX, minY, minZ, c);
                }

                if(!xPos) { // xPos
                    if(!zNeg) line(pose, buffer, maxX, minY, minZ, maxX, maxY, minZ, c);
                    if(!yPos) line(pose, buffer, maxX, maxY, minZ, maxX, maxY, maxZ, c);
                    if(!zPos) line(pose, buffer, maxX, maxY, maxZ, maxX, minY, maxZ, c);
                    if(!yNeg) line(pose, buffer, maxX, minY, maxZ, maxX, minY, minZ, c);
                }
            }

            // Each extra holds upper, lower, forward, backward, left and right bounds around the
            // core centre, plus an optional colour.
            for (double[] extra : extras) {
                double upr = extra[0];
                double lwr = extra[1];
                double fwd = extra[2];
                double bwd = extra[3];
                double lft = extra[4];
                double rgt = extra[5];

                // The x0 and z0 values combine the forward and left bounds, while x1 and z1
                // combine the backward and right bounds, projected through fd and lateral.
                float x0 = (float) (cX + fwd * fdFinal.offsetX + lft * lateralFinal.offsetX);
                float x1 = (float) (cX + bwd * fdFinal.offsetX + rgt * lateralFinal.offsetX);
                float y0 = (float) (cY + lwr);
                float y1 = (float) (cY + upr);
                float z0 = (float) (cZ + fwd * fdFinal.offsetZ + lft * lateralFinal.offsetZ);
                float z1 = (float) (cZ + bwd * fdFinal.offsetZ + rgt * lateralFinal.offsetZ);

                // With no seventh value the box pulses blue. A value of exactly 1.0 selects fixed
                // orange, and any other value is rounded and used as RGB with alpha forced to
                // opaque.
                int c = extra.length <= 6 ? extraColor : (extra[6] == 1.0D ? 0xffffa500 : (0xff000000 | (int) Math.round(extra[6])));

                // horrible wireframe
                line(pose, buffer, x0, y0, z0, x0, y0, z1, c);
                line(pose, buffer, x1, y0, z0, x1, y0, z1, c);
                line(pose, buffer, x0, y0, z0, x1, y0, z0, c);
                line(pose, buffer, x0, y0, z1, x1, y0, z1, c);
                line(pose, buffer, x0, y1, z0, x0, y1, z1, c);
                line(pose, buffer, x1, y1, z0, x1, y1, z1, c);
                line(pose, buffer, x0, y1, z0, x1, y1, z0, c);
                line(pose, buffer, x0, y1, z1, x1, y1, z1, c);
                line(pose, buffer, x0, y0, z0, x0, y1, z0, c);
                line(pose, buffer, x1, y0, z0, x1, y1, z0, c);
                line(pose, buffer, x0, y0, z1, x0, y1, z1, c);
                line(pose, buffer, x1, y0, z1, x1, y1, z1, c);
            }

            // Entries 0–2 offset the port's cell from the port origin, and entry 3 is passed to
            // ForgeDirection.getOrientation to give the side.
            for (int[] port : ports) {
                float jX = (float) (portX + port[0] - dX);
                float jY = (float) (portY + port[1] - dY);
                float jZ = (float) (portZ + port[2] - dZ);
                ForgeDirection dir = ForgeDirection.getOrientation(port[3]);

                // The square sits on the cell face that dir points to, adding 1 for a positive
                // direction to reach the far face, and is centred at +0.5 on the other two axes.
                // Any direction other than up, down, east or west uses the Z branch.
                if(dir == ForgeDirection.UP || dir == ForgeDirection.DOWN) {
                    float y = jY + (dir.offsetY > 0 ? 1 : 0);
                    square(pose, buffer, jX + 0.5F, y, jZ + 0.5F, Direction.Axis.Y, portColor);
                } else if(dir == ForgeDirection.EAST || dir == ForgeDirection.WEST) {
                    float x = jX + (dir.offsetX > 0 ? 1 : 0);
                    square(pose, buffer, x, jY + 0.5F, jZ + 0.5F, Direction.Axis.X, portColor);
                } else {
                    float z = jZ + (dir.offsetZ > 0 ? 1 : 0);
                    square(pose, buffer, jX + 0.5F, jY + 0.5F, z, Direction.Axis.Z, portColor);
                }
            }
        });
    }

    /**
     * Outlines a square 0.6 wide (half-side s) centred on x, y, z, lying in the plane
     * perpendicular to axis.
     */
    private static void square(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float z, Direction.Axis axis, int color) {
        float s = 0.3F;
        float[][] c = switch(axis) {
            case Y -> new float[][] {
                    {x - s, y, z - s},
                    {x + s, y, z - s},
                    {x + s, y, z + s},
                    {x - s, y, z + s}};
            case X -> new float[][] {
                    {x, y - s, z - s},
                    {x, y + s, z - s},
                    {x, y + s, z + s},
                    {x, y - s, z + s}};
            case Z -> new float[][] {
                    {x - s, y - s, z},
                    {x + s, y - s, z},
                    {x + s, y + s, z},
                    {x - s, y + s, z}};
        };

        for(int i = 0; i < 4; i++) {
            float[] a = c[i];
            // Wrapping with (i + 1) % 4 joins the last corner back to the first, which closes the
            // outline.
            float[] b = c[(i + 1) % 4];
            line(pose, buffer, a[0], a[1], a[2], b[0], b[1], b[2], color);
        }
    }

    /**
     * A single line segment with its normalized direction as the vertex normal; zero-length
     * segments are skipped.
     */
    private static void line(PoseStack.Pose pose, VertexConsumer buffer,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             int color) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dz = z2 - z1;
        // The length check below keeps the normal division from dividing by zero.
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length < 1.0E-6F) return;
        float nx = dx / length;
        float ny = dy / length;
        float nz = dz / length;
        // Both endpoints carry the same unit direction as their normal.
        Vertexes.line(buffer, pose, x1, y1, z1, color, nx, ny, nz, LINE_WIDTH);
        Vertexes.line(buffer, pose, x2, y2, z2, color, nx, ny, nz, LINE_WIDTH);
    }
}
