/*
 * Draws missile-carrying machines and launch pads as block-entity renderers. In each renderer,
 * extract copies the block entity's fields into a render state, and submit builds pose transforms
 * and hands Wavefront geometry to a SubmitSink. Each renderer loads its models and render types as
 * fields when it is constructed, using the static helpers that resolve paths under the "hbm"
 * namespace. The assembly, compact launcher and launch table share MissileState; the large and
 * rusted pads have their own states. Each submit wraps its work in one outer push/pop pair, so the
 * caller's pose is left as it was.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.MachineMissileAssembly;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.MissileModels.MissileModel;
import com.selnera.client.render.entity.MissilePronter;
import com.selnera.handler.MissileStruct;
import com.selnera.items.ModMissileItems;
import com.selnera.items.weapon.ItemCustomMissilePart.PartSize;
import com.selnera.items.weapon.ItemMissileStandard.MissileFormFactor;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.bomb.TileEntityCompactLauncher;
import com.selnera.tileentity.bomb.TileEntityLaunchPadLarge;
import com.selnera.tileentity.bomb.TileEntityLaunchPadRusted;
import com.selnera.tileentity.bomb.TileEntityLaunchTable;
import com.selnera.tileentity.machine.TileEntityMachineMissileAssembly;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Missile gantries and launch pads.*/
public final class CustomMissileRenderers {

    /**
     * Never instantiated; the class only groups the nested renderers and the static helpers.
     */
    private CustomMissileRenderers() {
    }

    /**
     * Resolves the name under "models/" in the "hbm" namespace. It runs during field
     * initialisation, so the model is loaded when each renderer is constructed.
     */
    private static WavefrontObj obj(final String path) {
        return WavefrontObj.load(Ids.of("hbm", "models/" + path));
    }

    /**
     * Builds a texture identifier under "textures/models/" in the "hbm" namespace; the callers
     * wrap it in a render type.
     */
    private static Identifier tex(final String path) {
        return Ids.of("hbm", "textures/models/" + path);
    }

    /**
     * Queues the whole model as custom geometry rather than drawing at once. The lambda captures
     * the light value and passes NO_OVERLAY, so no damage or hurt tint is applied.
     */
    private static void draw(final SubmitSink sink, final PoseStack pose, final WavefrontObj model, final RenderType type, final int light) {
        sink.submitCustomGeometry(pose, type, (p, buffer) -> model.renderAll(p, buffer, light, OverlayTexture.NO_OVERLAY));
    }

    /**
     * Like draw, but renders only the named group of the OBJ. The part string must match a group
     * name in the model file.
     */
    private static void drawPart(final SubmitSink sink, final PoseStack pose, final WavefrontObj model, final String part,
            final RenderType type, final int light) {
        sink.submitCustomGeometry(pose, type, (p, buffer) -> model.renderPart(part, p, buffer, light, OverlayTexture.NO_OVERLAY));
    }

    /** Shared state for the assembly, the compact launcher and the launch table, which all carry a missile. */
    public static class MissileState extends CompatRenderState {
        /**
         * Null means no missile is drawn. The Table renderer additionally needs a non-null
         * fuselage before it draws the missile.
         */
        public @Nullable MissileStruct load;
        public float yaw;
        /**
         * padSize and tableHeight are set only by Table.extract; the other renderers leave these
         * defaults untouched.
         */
        public PartSize padSize = PartSize.SIZE_10;
        public int tableHeight = 10;
    }

    /** The assembly gantry: the rail rack, its struts and the missile held on the rail. */
    public static final class Assembly implements CompatBER<TileEntityMachineMissileAssembly, MissileState> {

        private final WavefrontObj rack = obj("missile_assembly.obj");
        private final WavefrontObj strut = obj("strut.obj");
        private final RenderType rackSkin = CompatRenderTypes.entityCutoutNoCull(tex("missile_assembly.png"));
        private final RenderType strutSkin = CompatRenderTypes.entityCutoutNoCull(tex("strut.png"));
        /**
         * Draws the carried missile from its MissileStruct at whatever pose is current when pront
         * is called.
         */
        private final MissilePronter pronter = new MissilePronter();

        @Override
        public MissileState createRenderState() {
            return new MissileState();
        }

        /**
         * Keeps the renderer active when the block itself is outside the view, since the struts
         * and the missile reach past the block.
         */
        public boolean shouldRenderOffScreen() {
            return true;
        }

        /**
         * Lets the gantry be drawn from up to 256 blocks away instead of the default distance.
         */
        public int viewDistance() {
            return 256;
        }

        @Override
        public void extract(final TileEntityMachineMissileAssembly te, final MissileState state, final float partialTicks, final Vec3 camera) {
            state.load = te.load;
            // Maps the block's facing to a yaw around Y. SOUTH, and any other value, falls to the
            // default of 0 degrees.
            state.yaw = switch (te.getBlockState().getValue(MachineMissileAssembly.FACING)) {
                case NORTH -> 180F;
                case WEST -> 270F;
                case EAST -> 90F;
                default -> 0F;
            };
        }

        @Override
        public void submit(final MissileState state, final PoseStack pose, final SubmitSink sink, final CameraInfo camera) {
            pose.pushPose();
            // Moves to the block centre so the yaw rotation turns the model in place instead of
            // around a corner.
            pose.translate(0.5, 0, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
            draw(sink, pose, rack, rackSkin, state.lightCoords);

            final MissileStruct missile = state.load;
            if (missile != null) {
                // Half the missile height minus one, truncated to an int, sets how far struts
                // reach either side of the centre. For example, a height of 10 gives 4, and a
                // height below 2 gives a range of 0 or less, so no struts are drawn.
                final int range = (int) (missile.height() / 2 - 1);
                // Long missiles get a strut every second block, short ones every block. With range
                // 4 the loop visits -4, -2, 0, 2 and 4, and skips 0, which gives four struts; with
                // range 1 it gives struts at -1 and 1.
                final int step = range >= 2 ? 2 : 1;
                for (int i = -range; i <= range; i += step) {
                    // No strut is placed at the centre offset.
                    if (i != 0) {
                        pose.translate(i, 0, 0);
                        draw(sink, pose, strut, strutSkin, state.lightCoords);
                        // Undoes the offset by hand instead of push/pop, so the next strut and the
                        // missile start from the rack's frame.
                        pose.translate(-i, 0, 0);
                    }
                }
                // Lifts the missile 1.5 blocks above the rack and flips it 180 degrees about Z.
                pose.translate(0, 1.5, 0);
                pose.mulPose(Axis.ZP.rotationDegrees(180));
                // Shifts by half the missile length so the missile ends up centred on the rack.
                // The two rotations after it turn the missile so it lies along the rail.
                pose.translate(-missile.height() / 2, 0, 0);
                pose.mulPose(Axis.XP.rotationDegrees(-90));
                pose.mulPose(Axis.ZP.rotationDegrees(-90));
                pronter.pront(missile, pose, sink, state.lightCoords);
            }
            pose.popPose();
        }
    }

    /** The compact launcher: a simple base carrying the loaded missile. */
    public static final class Compact implements CompatBER<TileEntityCompactLauncher, MissileState> {

        private final WavefrontObj base = obj("compact_launcher.obj");
        private final RenderType skin = CompatRenderTypes.entityCutoutCull(tex("compact_launcher.png"));
        private final MissilePronter pronter = new MissilePronter();

        @Override
        public MissileState createRenderState() {
            return new MissileState();
        }

        public boolean shouldRenderOffScreen() {
            return true;
        }

        public int viewDistance() {
            return 256;
        }

        @Override
        public void extract(final TileEntityCompactLauncher te, final MissileState state, final float partialTicks, final Vec3 camera) {
            // Only the missile is copied; yaw is not set, and submit does not rotate, so the
            // launcher is drawn in one fixed orientation.
            state.load = te.load;
        }

        @Override
        public void submit(final MissileState state, final PoseStack pose, final SubmitSink sink, final CameraInfo camera) {
            pose.pushPose();
            pose.translate(0.5, 0, 0.5);
            draw(sink, pose, base, skin, state.lightCoords);
            // Raises the missile 1.0625 blocks so it stands on top of the base model.
            pose.translate(0, 1.0625, 0);
            if (state.load != null)
                pronter.pront(state.load, pose, sink, state.lightCoords);
            pose.popPose();
        }
    }

    /** The launch table: base, pad, stacked scaffolding pieces and the missile if it fits the pad. */
    public static final class Table implements CompatBER<TileEntityLaunchTable, MissileState> {

        private final WavefrontObj base = obj("launch_table/launch_table_base.obj");
        /**
         * Two pad models and two scaffold families; submit chooses between them by the pad size.
         */
        private final WavefrontObj smallPad = obj("launch_table/launch_table_small_pad.obj");
        private final WavefrontObj largePad = obj("launch_table/launch_table_large_pad.obj");
        private final WavefrontObj largeBase = obj("launch_table/launch_table_large_scaffold_base.obj");
        private final WavefrontObj largeConnector = obj("launch_table/launch_table_large_scaffold_connector.obj");
        private final WavefrontObj largeEmpty = obj("launch_table/launch_table_large_scaffold_empty.obj");
        private final WavefrontObj smallBase = obj("launch_table/launch_table_small_scaffold_base.obj");
        private final WavefrontObj smallConnector = obj("launch_table/launch_table_small_scaffold_connector.obj");
        private final WavefrontObj smallEmpty = obj("launch_table/launch_table_small_scaffold_empty.obj");
        private final RenderType baseSkin = CompatRenderTypes.entityCutoutCull(tex("missile_parts/launch_table.png"));
        private final RenderType smallPadSkin = CompatRenderTypes.entityCutoutCull(tex("missile_parts/launch_table_small_pad.png"));
        private final RenderType largePadSkin = CompatRenderTypes.entityCutoutCull(tex("missile_parts/launch_table_large_pad.png"));
        private final RenderType largeBaseSkin = CompatRenderTypes.entityCutoutCull(tex("missile_parts/launch_table_large_scaffold_base.png"));
        private final RenderType largeConnectorSkin = CompatRenderTypes.entityCutoutCull(tex("missile_parts/launch_table_large_scaffold_connector.png"));
        private final RenderType smallBaseSkin = CompatRenderTypes.entityCutoutCull(tex("missile_parts/launch_table_small_scaffold_base.png"));
        private final RenderType smallConnectorSkin = CompatRenderTypes.entityCutoutCull(tex("missile_parts/launch_table_small_scaffold_connector.png"));
        private final MissilePronter pronter = new MissilePronter();

        @Override
        public MissileState createRenderState() {
            return new MissileState();
        }

        public boolean shouldRenderOffScreen() {
            return true;
        }

        public int viewDistance() {
            return 256;
        }

        @Override
        public void extract(final TileEntityLaunchTable te, final MissileState state, final float partialTicks, final Vec3 camera) {
            state.load = te.load;
            // extract also writes the missile's truncated height into the block entity's height
            // when a missile with a fuselage is loaded. Because that field is not reset here, the
            // scaffold keeps the last height after the missile is removed.
            state.padSize = te.padSize;
            if (te.load != null && te.load.fuselage() != null)
                te.height = (int) te.load.height();
            state.tableHeight = te.height;
            final Direction facing = te.getBlockState().getValue(BlockMultiblockCore.FACING);
            // Uses the multiblock core's FACING property; the yaw mapping is the same as the
            // assembly's.
            state.yaw = switch (facing) {
                case NORTH -> 180F;
                case WEST -> 270F;
                case EAST -> 90F;
                default -> 0F;
            };
        }

        @Override
        public void submit(final MissileState state, final PoseStack pose, final SubmitSink sink, final CameraInfo camera) {
            final int light = state.lightCoords;
            pose.pushPose();
            pose.translate(0.5, 0, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
            draw(sink, pose, base, baseSkin, light);
            // SIZE_10 and SIZE_15 share the small pad and SIZE_20 uses the large one; any other
            // size draws no pad.
            if (state.padSize == PartSize.SIZE_10 || state.padSize == PartSize.SIZE_15)
                draw(sink, pose, smallPad, smallPadSkin, light);
            if (state.padSize == PartSize.SIZE_20)
                draw(sink, pose, largePad, largePadSkin, light);

            // A nested push so the scaffold's offsets can be dropped before the missile is placed.
            pose.pushPose();
            // The scaffold row that gets the connector is three quarters of the table height,
            // truncated; a table height of 10 gives row 7.
            final int height = (int) (state.tableHeight * 0.75);
            RenderType baseT = largeBaseSkin;
            RenderType connectorT = largeConnectorSkin;
            WavefrontObj baseM = largeBase;
            WavefrontObj connectorM = largeConnector;
            WavefrontObj emptyM = largeEmpty;
            // Small pads use the small scaffold family, placed one block closer along Z than the
            // large one.
            if (state.padSize == PartSize.SIZE_10) {
                baseT = smallBaseSkin;
                connectorT = smallConnectorSkin;
                baseM = smallBase;
                connectorM = smallConnector;
                emptyM = smallEmpty;
                pose.translate(0, 0, -1);
            }
            // Moves to the first scaffold row, one block up and 3.5 blocks out along Z in the
            // rotated frame.
            pose.translate(0, 1, 3.5);
            // The missile counts as fitting only when its fuselage top size equals the pad size.
            // This decides both the connector row and whether the missile is drawn.
            final boolean fits = state.load != null && state.load.fuselage() != null && state.load.fuselage().top == state.padSize;
            // Draws tableHeight + 1 pieces, one block apart. With height 10, rows 0 to 6 are base
            // pieces, row 7 is the connector if the missile fits and a base piece otherwise, and
            // rows 8 to 10 are empty frames drawn with the base texture.
            for (int i = 0; i < state.tableHeight + 1; i++) {
                if (i < height)
                    draw(sink, pose, baseM, baseT, light);
                else if (i > height)
                    draw(sink, pose, emptyM, baseT, light);
                else if (fits)
                    draw(sink, pose, connectorM, connectorT, light);
                else
                    draw(sink, pose, baseM, baseT, light);
                pose.translate(0, 1, 0);
            }
            // Restores the frame from before the scaffold translations, so the missile is
            // positioned relative to the table centre.
            pose.popPose();

            // Places the missile 2.0625 blocks up, on the pad. A missile that does not fit is not
            // drawn at all.
            pose.translate(0, 2.0625, 0);
            if (fits)
                pronter.pront(state.load, pose, sink, light);
            pose.popPose();
        }
    }

    /** State of the large launch pad: the erector pose plus an optional missile to show. */
    public static final class PadLargeState extends CompatRenderState {
        public float yaw;
        /**
         * -1 means no form factor; submit then draws only the pad and skips every erector part.
         */
        public int formFactor = -1;
        public float erector;
        /**
         * lift raises the erector part after the pivot rotation; erector is the tilt angle in
         * degrees.
         */
        public float lift;
        public boolean erected;
        public boolean readyToLoad;
        public @Nullable ItemStack toRender;
    }

    /** The large launch pad: an erector whose angle, lift and missile follow the pad's animation. */
    public static final class PadLarge implements CompatBER<TileEntityLaunchPadLarge, PadLargeState> {

        private final WavefrontObj erector = obj("weapons/launch_pad_erector.obj");
        private final RenderType padSkin = CompatRenderTypes.entityCutoutCull(tex("launchpad/pad.png"));
        /**
         * Render types for the per-form-factor erector textures, keyed by file name and created on
         * first use.
         */
        private final Map<String, RenderType> skins = new HashMap<>();

        @Override
        public PadLargeState createRenderState() {
            return new PadLargeState();
        }

        public boolean shouldRenderOffScreen() {
            return true;
        }

        public int viewDistance() {
            return 256;
        }

        @Override
        public void extract(final TileEntityLaunchPadLarge pad, final PadLargeState state, final float partialTicks, final Vec3 camera) {
            // Maps the facing ordinal read from the block state to a yaw; ordinals 2, 3 and 4 get
            // 90, 270 and 180, and anything else gets 0.
            state.yaw = switch (MachineCore.facingOrdinal(pad.getBlockState(), 5)) {
                case 2 -> 90F;
                case 3 -> 270F;
                case 4 -> 180F;
                default -> 0F;
            };
            state.formFactor = pad.formFactor;
            // Blends the previous and current tick values by partialTicks for smooth motion; for
            // example, prev 30, current 40 and partial 0.5 give 35.
            state.erector = pad.prevErector + (pad.erector - pad.prevErector) * partialTicks;
            state.lift = pad.prevLift + (pad.lift - pad.prevLift) * partialTicks;
            state.erected = pad.erected;
            state.readyToLoad = pad.readyToLoad;
            state.toRender = pad.toRender;
        }

        @Override
        public void submit(final PadLargeState state, final PoseStack pose, final SubmitSink sink, final CameraInfo camera) {
            final int light = state.lightCoords;
            pose.pushPose();
            pose.translate(0.5, 0, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
            // The shared "Pad" group is always drawn, whatever the form factor.
            drawPart(sink, pose, erector, "Pad", padSkin, light);

            // Range check so the form factor can index MissileFormFactor.values() without going
            // out of bounds.
            if (state.formFactor >= 0 && state.formFactor < MissileFormFactor.values().length) {
                String prefix;
                double[] offset;
                String skin;
                // Each form factor selects an OBJ group prefix, a pivot offset as {z, y} and a
                // texture. Any value not listed, including ABM, takes the default ABM parts.
                switch (MissileFormFactor.values()[state.formFactor]) {
                    case MICRO -> {
                        prefix = "Micro";
                        offset = new double[]{1.5, 1.25};
                        skin = "erector_micro.png";
                    }
                    case V2 -> {
                        prefix = "V2";
                        offset = new double[]{1.75, 1.25};
                        skin = "erector_v2.png";
                    }
                    case STRONG -> {
                        prefix = "Strong";
                        offset = new double[]{3.0, 1.5};
                        skin = "erector_strong.png";
                    }
                    case HUGE -> {
                        prefix = "Huge";
                        offset = new double[]{3.0, 1.5};
                        skin = "erector_huge.png";
                    }
                    case ATLAS -> {
                        prefix = "Atlas";
                        offset = new double[]{4.0, 1.5};
                        skin = "erector_atlas.png";
                    }
                    default -> {
                        prefix = "ABM";
                        offset = new double[]{1.5, 1.25};
                        skin = "erector_abm.png";
                    }
                }
                final RenderType erectorSkin = skins.computeIfAbsent(skin,
                        k -> CompatRenderTypes.entityCutoutCull(tex("launchpad/" + k)));
                pose.pushPose();
                drawPart(sink, pose, erector, prefix + "_Pad", erectorSkin, light);
                if (state.toRender != null && state.erected)
                    drawPart(sink, pose, erector, prefix + "_Rope", erectorSkin, light);
                // Rotates the erector about its pivot. The code translates to the pivot point,
                // rotates by minus the erector angle about X, then translates back; for STRONG the
                // pivot is 3 blocks back and 1.5 up.
                pose.translate(0, offset[1], -offset[0]);
                pose.mulPose(Axis.XP.rotationDegrees(-state.erector));
                pose.translate(0, -offset[1], offset[0]);
                drawPart(sink, pose, erector, prefix + "_Pivot", erectorSkin, light);
                // Lift is applied after the tilt, so the erector slides along its own tilted axis.
                pose.translate(0, state.lift, 0);
                drawPart(sink, pose, erector, prefix + "_Erector", erectorSkin, light);

                // When erected, the pose is reset to the pad frame, so the missile stands upright
                // over the pad instead of following the tilted erector.
                if (state.erected) {
                    pose.popPose();
                    pose.pushPose();
                }
                // The missile is drawn only while erected or ready to load; otherwise the erector
                // appears empty.
                if (state.toRender != null && (state.erected || state.readyToLoad)) {
                    final MissileModel body = MissileModels.get(state.toRender.getItem());
                    // Items without a registered missile model are skipped instead of drawn.
                    if (body != null) {
                        // Raises the missile two blocks and scales it uniformly by the model's own
                        // scale factor.
                        pose.translate(0, 2, 0);
                        pose.scale(body.scale(), body.scale(), body.scale());
                        draw(sink, pose, body.model(), body.surface().renderType(), light);
                    }
                }
                // Pops the erector push, or the re-push made for an erected pad, so that only the
                // outer pad frame remains.
                pose.popPose();
            }
            pose.popPose();
        }
    }

    /** State of the rusted silo: facing plus whether the doomsday missile is visible. */
    public static final class PadRustedState extends CompatRenderState {
        public float yaw;
        /**
         * The only missile flag used; submit does not read which item is loaded.
         */
        public boolean missileLoaded;
    }

    /** The rusted silo, with the doomsday missile shown when it is loaded. */
    public static final class PadRusted implements CompatBER<TileEntityLaunchPadRusted, PadRustedState> {

        private final WavefrontObj silo = obj("weapons/launch_pad_silo.obj");
        private final RenderType siloSkin = CompatRenderTypes.entityCutoutCull(tex("launchpad/silo_rusted.png"));

        @Override
        public PadRustedState createRenderState() {
            return new PadRustedState();
        }

        public boolean shouldRenderOffScreen() {
            return true;
        }

        public int viewDistance() {
            return 256;
        }

        @Override
        public void extract(final TileEntityLaunchPadRusted pad, final PadRustedState state, final float partialTicks, final Vec3 camera) {
            // Uses the same ordinal-to-yaw mapping as the large pad.
            state.yaw = switch (MachineCore.facingOrdinal(pad.getBlockState(), 5)) {
                case 2 -> 90F;
                case 3 -> 270F;
                case 4 -> 180F;
                default -> 0F;
            };
            state.missileLoaded = pad.missileLoaded;
        }

        @Override
        public void submit(final PadRustedState state, final PoseStack pose, final SubmitSink sink, final CameraInfo camera) {
            final int light = state.lightCoords;
            pose.pushPose();
            pose.translate(0.5, 0, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
            draw(sink, pose, silo, siloSkin, light);
            if (state.missileLoaded) {
                // Always shows the rusted doomsday missile model when loaded. If no model is
                // registered for that item, the silo is drawn empty.
                final MissileModel body = MissileModels.get(ModMissileItems.missile_doomsday_rusted.get());
                if (body != null) {
                    // Lifts the missile one block above the silo origin before scaling it by the
                    // model's own factor.
                    pose.translate(0, 1, 0);
                    pose.scale(body.scale(), body.scale(), body.scale());
                    draw(sink, pose, body.model(), body.surface().renderType(), light);
                }
            }
            pose.popPose();
        }
    }
}
