/*
 * Draws spotlights and decorative model blocks through a joint tree that setup builds after build
 * has loaded every OBJ model and texture into Skin pairs. Each joint shows only when the frame's
 * block matches it. Mesh, texture and light can be chosen per frame from the render state. extract
 * copies the block and a yaw derived from facing into that state. Spotlights go through
 * extractSpotlight instead, which also sets a pivot offset, pitch, roll and a part name based on
 * neighbour connections.
 */
package com.selnera.client.render;

import com.selnera.blocks.ModDecoContent;
import com.selnera.blocks.generic.DecoModelBlock;
import com.selnera.blocks.machine.Spotlight;
import com.selnera.blocks.machine.SpotlightModular;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.deco.TileEntityDecoModel;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/**
 * Renders spotlights and the {@link DecoModelBlock} families (steel pole, tape recorder, top mounts,
 * toasters, CRTs, computer), differentiated by a {@link DecoModelBlock.Kind Kind}. The block and its
 * facing select the model, the skin and the orientation.
 */
public class DecoModelRenderer extends GemBER<TileEntityDecoModel, DecoModelRenderState> {

    /**
     * Pairs a loaded model with its texture surface; a lamp's on and off variants load the same
     * OBJ path but use different surfaces.
     */
    private record Skin(WavefrontObj model, Surface surface) {}

    // ─── spotlights ─────────────────────────────────────────────────────────────────────────────
    private final Map<Block, Skin> spotlights = new HashMap<>();
    /**
     * Geometry keyed by part name; the spotlight joint's mesh lambda looks up the render state's
     * part here each frame.
     */
    private final Map<String, Geometry> spotlightParts = new HashMap<>();

    // ─── poles / tape / tops ─────────────────────────────────────────────────────────────────────
    private Skin pole, antenna, tape, satellite, computer;

    // ─── toaster / CRT variants + their parts ────────────────────────────────────────────────────
    private final Map<Block, Skin> variants = new HashMap<>();
    /**
     * Whole toaster mesh, taken from the iron skin's model; the steel and wood skins contribute
     * only their surfaces.
     */
    private Geometry toaster;
    /**
     * Monitor and Screen parts of the clean CRT model, kept apart so the screen child can get its
     * own light.
     */
    private Geometry crtMonitor, crtScreen;

    /**
     * Every model and texture path is resolved under the hbm namespace, and each surface is cutout
     * with no back-face culling.
     */
    private static Skin skin(String obj, String texture) {
        return new Skin(WavefrontObj.load(Ids.of("hbm", obj)),
                Surface.cutoutNoCull("hbm:" + texture));
    }

    /**
     * Fills every skin field and map; it must run before any joint reads them, and each call puts
     * fresh entries into the maps.
     */
    private void build() {
        // Spotlights
        Skin cage = skin("models/lights/cage_lamp.obj", "textures/blocks/cage_lamp.png");
        Skin cageOff = skin("models/lights/cage_lamp.obj", "textures/blocks/cage_lamp_off.png");
        Skin fluoro = skin("models/lights/fluorescent_lamp.obj", "textures/blocks/fluorescent_lamp.png");
        Skin fluoroOff = skin("models/lights/fluorescent_lamp.obj", "textures/blocks/fluorescent_lamp_off.png");
        Skin flood = skin("models/lights/flood_lamp.obj", "textures/blocks/flood_lamp.png");
        Skin floodOff = skin("models/lights/flood_lamp.obj", "textures/blocks/flood_lamp_off.png");
        spotlights.put(ModDecoContent.spotlight_incandescent.get(), cage);
        spotlights.put(ModDecoContent.spotlight_incandescent_off.get(), cageOff);
        spotlights.put(ModDecoContent.spotlight_fluoro.get(), fluoro);
        spotlights.put(ModDecoContent.spotlight_fluoro_off.get(), fluoroOff);
        spotlights.put(ModDecoContent.spotlight_halogen.get(), flood);
        spotlights.put(ModDecoContent.spotlight_halogen_off.get(), floodOff);
        // Only these five part names are registered, so any other name falls back to CageLamp in
        // the mesh lambda.
        spotlightParts.put("CageLamp", cage.model().part("CageLamp"));
        spotlightParts.put("FloodLamp", flood.model().part("FloodLamp"));
        for (String p : new String[]{"FluoroSingle", "FluoroCap", "FluoroMid"}) {
            spotlightParts.put(p, fluoro.model().part(p));
        }

        // Poles / tape / tops
        pole = skin("models/blocks/pole.obj", "textures/blocks/steel_beam.png");
        tape = skin("models/blocks/taperecorder.obj", "textures/blocks/deco_tape_recorder.png");
        antenna = skin("models/blocks/antenna_top.obj", "textures/blocks/deco_pole_top.png");
        satellite = skin("models/deco/pole_satellite_receiver.obj",
                "textures/models/deco/polesatellitereceiver.png");
        computer = skin("models/blocks/puter.obj", "textures/blocks/deco_computer.png");

        // Toasters — one textured model, three skins
        Skin toasterSkin = skin("models/blocks/toaster.obj", "textures/blocks/toaster_iron.png");
        toaster = toasterSkin.model().all();
        variants.put(ModDecoContent.deco_toaster_iron.get(), toasterSkin);
        variants.put(ModDecoContent.deco_toaster_steel.get(), skin("models/blocks/toaster.obj", "textures/blocks/toaster_steel.png"));
        variants.put(ModDecoContent.deco_toaster_wood.get(), skin("models/blocks/toaster.obj", "textures/blocks/toaster_wood.png"));

        // CRTs — monitor part + screen part
        Skin crtSkin = skin("models/blocks/crt.obj", "textures/blocks/crt_clean.png"); // monitor + screen share this atlas
        // All CRT geometry comes from the clean model; the other CRT skins are looked up by block
        // only for their surfaces.
        crtMonitor = crtSkin.model().part("Monitor");
        crtScreen = crtSkin.model().part("Screen");
        variants.put(ModDecoContent.deco_crt_clean.get(), crtSkin);
        variants.put(ModDecoContent.deco_crt_broken.get(), skin("models/blocks/crt.obj", "textures/blocks/crt_broken.png"));
        variants.put(ModDecoContent.deco_crt_blinking.get(), skin("models/blocks/crt.obj", "textures/blocks/crt_blinking.png"));
        variants.put(ModDecoContent.deco_crt_bsod.get(), skin("models/blocks/crt.obj", "textures/blocks/crt_bsod.png"));
    }

    /**
     * Returns false for any block that is not a DecoModelBlock, spotlights included.
     */
    private static boolean is(DecoModelRenderState s, DecoModelBlock.Kind kind) {
        return s.block instanceof DecoModelBlock m && m.kind == kind;
    }

    /**
     * Every joint tests the block in visibleIf, so only the matching family draws for a given
     * state; build runs first because the child calls read the loaded geometry and surfaces
     * immediately.
     */
    protected void setup(Gem.Model<DecoModelRenderState> model) {
        build();
        model.viewDistance(256);

        // ── spotlights ─────────────────────────────────────────────────────────────────────────
        var spot = model.joint().visibleIf(s -> spotlights.containsKey(s.block))
                .pose(s -> new Matrix4f()
                        .translate(s.offX, s.offY, s.offZ)
                        .rotateY((float) Math.toRadians(s.yaw))
                        .rotateZ((float) Math.toRadians(s.pitch))
                        .rotateX((float) Math.toRadians(s.roll)));
        // The parent pose translates to the mount offset and, because JOML multiplies on the
        // right, applies roll about X first, then pitch about Z, then yaw about Y. The mesh
        // follows s.part and the surface follows the block, and both fall back to the incandescent
        // cage lamp when the key is missing, as with the empty part.
        spot.child(spotlightParts.get("CageLamp"),
                spotlights.get(ModDecoContent.spotlight_incandescent.get()).surface())
                .mesh(s -> spotlightParts.getOrDefault(s.part, spotlightParts.get("CageLamp")))
                .skin(s -> spotlights.getOrDefault(s.block, spotlights.get(ModDecoContent.spotlight_incandescent.get())).surface());

        // ── steel pole (yaw) ───────────────────────────────────────────────────────────────────
        model.joint().visibleIf(s -> s.block == ModDecoContent.steel_poles.get())
                .translate(0.5f, 0f, 0.5f).angle(Gem.Axes.Y, s -> s.yaw)
                .child(pole.model().all(), pole.surface());

        // ── tape recorder (yaw) ────────────────────────────────────────────────────────────────
        model.joint().visibleIf(s -> s.block == ModDecoContent.tape_recorder.get())
                .translate(0.5f, 0f, 0.5f).angle(Gem.Axes.Y, s -> s.yaw)
                .child(tape.model().all(), tape.surface());

        // ── top mounts ─────────────────────────────────────────────────────────────────────────
        model.joint().visibleIf(s -> s.block == ModDecoContent.pole_top.get())
                .translate(0.5f, 0f, 0.5f)
                .child(antenna.model().all(), antenna.surface());
        // Placed 1.5 blocks up, flipped 180° about Z, turned by yaw and shrunk by a factor of 16
        // (0.0625).
        model.joint().visibleIf(s -> s.block == ModDecoContent.pole_satellite_receiver.get())
                .translate(0.5f, 1.5f, 0.5f).rotate(Gem.Axes.Z, 180f)
                .angle(Gem.Axes.Y, s -> s.yaw).scale(0.0625f)
                .child(satellite.model().all(), satellite.surface());

        // ── toasters (one model, skin switch) ──────────────────────────────────────────────────
        model.joint().visibleIf(s -> s.block instanceof DecoModelBlock m && m.kind.toaster())
                .translate(0.5f, 0f, 0.5f).angle(Gem.Axes.Y, s -> s.yaw)
                .child(toaster, variants.get(ModDecoContent.deco_toaster_iron.get()).surface())
                .skin(s -> variants.getOrDefault(s.block, variants.get(ModDecoContent.deco_toaster_iron.get())).surface());

        // ── CRTs (monitor + screen, skin switched by block) ────────────────────────────────────
        var crt = model.joint().visibleIf(s -> s.block instanceof DecoModelBlock m && m.kind.crt())
                .translate(0.5f, 0f, 0.5f).angle(Gem.Axes.Y, s -> s.yaw);
        // Both CRT children pick their surface from variants by block, so the monitor and screen
        // always share one texture.
        crt.child(crtMonitor, variants.get(ModDecoContent.deco_crt_clean.get()).surface())
                .skin(s -> variants.getOrDefault(s.block, variants.get(ModDecoContent.deco_toaster_iron.get())).surface());
        // Only the screen overrides light; the monitor always uses the state's lightCoords.
        crt.child(crtScreen, variants.get(ModDecoContent.deco_crt_clean.get()).surface())
                .skin(s -> variants.getOrDefault(s.block, variants.get(ModDecoContent.deco_toaster_iron.get())).surface())
                // Blinking and BSOD screens render at full brightness.
                .light(s -> (is(s, DecoModelBlock.Kind.CRT_BLINKING) || is(s, DecoModelBlock.Kind.CRT_BSOD))
                        ? 15728880 : s.lightCoords);

        // ── desk computer (yaw) ────────────────────────────────────────────────────────────────
        model.joint().visibleIf(s -> is(s, DecoModelBlock.Kind.COMPUTER))
                .translate(0.5f, 0.5f, 0.5f).angle(Gem.Axes.Y, s -> s.yaw)
                .child(computer.model().all(), computer.surface());
    }

    @Override
    public DecoModelRenderState createRenderState() {
        return new DecoModelRenderState();
    }

    /** Fill per-frame inputs: the block, then either the spotlight mount transform or the model yaw. */
    @Override
    public void extract(TileEntityDecoModel be, DecoModelRenderState s, float partialTick, Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        s.block = bs.getBlock();
        // Every field is reset first because the DecoModelBlock path never sets the offsets or
        // part. Blocks from neither family set nothing, so they render with zero angles, zero
        // offsets and an empty part.
        s.yaw = 0;
        s.pitch = 0;
        s.roll = 0;
        s.offX = 0;
        s.offY = 0;
        s.offZ = 0;
        s.part = "";

        // Returning early keeps the facing-based yaw below from overwriting the angles set by
        // extractSpotlight.
        if (s.block instanceof Spotlight spot) {
            extractSpotlight(spot, bs, be.getLevel(), be.getBlockPos(), s);
            return;
        }
        if (s.block instanceof DecoModelBlock m) {
            // Base yaw table used by most kinds: SOUTH 90, WEST 0, NORTH 270, and any other facing
            // 180.
            Direction f = bs.getValue(DecoModelBlock.FACING);
            float yawDeg = switch (f) {
                case SOUTH -> 90f;
                case WEST -> 0f;
                case NORTH -> 270f;
                default -> 180f; // EAST
            };
            switch (m.kind) {
                // The pole sits a quarter turn behind the base table, e.g. facing SOUTH gives 90 −
                // 90 = 0 and WEST gives −90.
                case POLE -> s.yaw = yawDeg - 90f;
                case TAPE_RECORDER, TOASTER_IRON, TOASTER_STEEL, TOASTER_WOOD,
                     CRT_CLEAN, CRT_BROKEN, CRT_BLINKING, CRT_BSOD -> s.yaw = yawDeg;
                case SATELLITE -> // NORTH→180, EAST→270, SOUTH→0, WEST→90
                        s.yaw = switch (f) {
                            case WEST -> 90f;
                            case NORTH -> 180f;
                            case EAST -> 270f;
                            default -> 0f; // SOUTH
                        };
                // Equals base yaw plus 90, modulo 360: NORTH 270 + 90 → 0, SOUTH 90 + 90 → 180.
                case COMPUTER -> s.yaw = switch (f) {
                    case SOUTH -> 180f;
                    case WEST -> 90f;
                    case EAST -> 270f;
                    default -> 0f; // NORTH
                };
                // Kinds not listed above get no rotation.
                default -> s.yaw = 0f;
            }
        }
    }

    /**
     * Sets the spotlight pose: a pivot offset plus yaw and pitch from facing, and for modular
     * lamps a roll and a connection count from neighbours.
     */
    private static void extractSpotlight(Spotlight spot, BlockState bs, Level level,
                                         BlockPos pos, DecoModelRenderState s) {
        Direction f = bs.getValue(Spotlight.FACING);
        // Places the pivot at the centre of the face opposite the facing; facing UP gives (0.5, 0,
        // 0.5) and facing NORTH (stepZ −1) gives (0.5, 0.5, 1).
        s.offX = 0.5f - f.getStepX() * 0.5f;
        s.offY = 0.5f - f.getStepY() * 0.5f;
        s.offZ = 0.5f - f.getStepZ() * 0.5f;

        float yaw = getYaw(f);
        float pitch = getPitch(f);
        float roll = 0f;
        int connections = 0;

        // Without a level no neighbours are checked, so connections stays 0 and roll stays 0.
        if (spot instanceof SpotlightModular ms && level != null) {
            Direction dir2 = null;
            // Scans only the four directions perpendicular to the facing axis and stops at the
            // first connectable neighbour in enum order. Only that direction's opposite is checked
            // afterwards, so connections never exceeds 2 and counts a single straight line through
            // the block.
            for (Direction a : Direction.values()) {
                if (a != f && a != f.getOpposite() && ms.canConnectTo(level, pos.relative(a))) {
                    connections++;
                    dir2 = a;
                    break;
                }
            }
            if (dir2 != null) {
                if (ms.canConnectTo(level, pos.relative(dir2.getOpposite()))) connections++;
                roll = getRotation(dir2, f);
            }
        }

        // The part name chosen from the connection count decides which mesh the spotlight joint
        // draws.
        s.part = spot.getPartName(connections);
        // Angles are radians here but degrees in the state, with pitch and roll negated; facing UP
        // (pitch −π/2) stores pitch 90.
        s.yaw = (float) Math.toDegrees(yaw);
        s.pitch = -(float) Math.toDegrees(pitch);
        s.roll = -(float) Math.toDegrees(roll);
    }

    // ── spotlight mount/connection math ─────────────────────────────────────────────────────────

    private static float getPitch(Direction dir) {
        // Only vertical facings tilt; horizontal facings return 0 and are oriented by yaw alone.
        if (dir == Direction.UP) return -(float) (Math.PI / 2);
        if (dir == Direction.DOWN) return (float) (Math.PI / 2);
        return 0;
    }

    /**
     * EAST, UP and DOWN all return 0, so UP and DOWN differ only through pitch.
     */
    private static float getYaw(Direction dir) {
        if (dir == Direction.NORTH) return (float) (Math.PI / 2);
        if (dir == Direction.SOUTH) return (float) -(Math.PI / 2);
        if (dir == Direction.WEST) return (float) Math.PI;
        return 0;
    }

    /**
     * Roll in radians for a connection in conDir. With facing NORTH, offset and axisOffset are
     * both −0.5, so an EAST connection gives π·(−1) = −π and WEST gives π·0 = 0. With facing UP,
     * offset is 0.5 and axisOffset 0, so EAST gives π/2.
     */
    private static float getRotation(Direction conDir, Direction fDir) {
        float offset = (fDir == Direction.DOWN || fDir == Direction.NORTH || fDir == Direction.WEST) ? -0.5f : 0.5f;
        float axisOffset = (fDir == Direction.NORTH || fDir == Direction.SOUTH) ? -0.5f : 0f;
        boolean westAxis = fDir == Direction.WEST;
        // All six directions are covered, so the switch needs no default; the double result is
        // narrowed to float.
        return (float) switch (conDir) {
            case NORTH -> westAxis ? Math.PI : 0;
            case SOUTH -> westAxis ? 0 : Math.PI;
            case EAST -> Math.PI * (offset + axisOffset);
            case WEST -> Math.PI * (-offset + axisOffset);
            case UP -> -Math.PI / 2;
            case DOWN -> Math.PI / 2;
        };
    }
}
