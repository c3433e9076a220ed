package com.selnera.client.render;

import com.selnera.config.CustomMachineConfigJSON;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityCustomMachine;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/**
 * Renders ghost blocks of a custom machine's missing parts using
 * block-entity-like world geometry.
 */
public class RenderCustomMachine implements CompatBER<TileEntityCustomMachine, RenderCustomMachine.State> {

    public static class State extends CompatRenderState {
        public final List<Ghost> ghosts = new ArrayList<>();

        public record Ghost(BlockPos offset, Identifier top, Identifier side) {}
    }

    /** Full brightness - light data isn't meaningful for a ghost overlay. */
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Partial opacity marks the blocks as placement hints rather than real blocks.
     */
    private static final float ALPHA = 0.75F;

    /** Per-block texture cache - texture lookups hit the resource manager,
     * so a resolved block is looked up only once. Blocks without a usable
     * texture are not cached. */
    private static final Map<Block, Identifier[]> TEXTURES = new HashMap<>();

    @Override
    public State createRenderState() {
        return new State();
    }

    /**
     * The ghosts extend past the core block, so culling by the core's bounds alone would hide
     * them.
     */
    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public boolean shouldRender(TileEntityCustomMachine blockEntity, Vec3 cameraPosition) {
        return true;
    }

    @Override
    public void extract(TileEntityCustomMachine custom, State state, float partialTicks, Vec3 cameraPosition) {
        // The state object is reused between frames, so stale ghosts must be dropped before
        // refilling.
        state.ghosts.clear();

        CustomMachineConfigJSON.MachineConfiguration config = custom.config;
        // Ghosts are only drawn while the structure is incomplete; a formed machine or one without
        // a config keeps an empty list.
        if (config == null || custom.structureOK) return;

        // cycle ghost blocks through each component's alternate block variants
        ForgeDirection dir = custom.facing();
        BlockPos core = custom.getBlockPos();

        for (CustomMachineConfigJSON.MachineConfiguration.ComponentDefinition comp : config.components) {
            if (comp.metas.isEmpty()) continue;

            // Offsets are relative to the core so the geometry can be emitted in the block
            // entity's local pose.
            BlockPos offset = TileEntityCustomMachine.componentPos(core, dir, comp).subtract(core);
            // Advances one variant per wall-clock second, the same for every machine; e.g. 3
            // variants at 7s gives index 1. Assumes blocks() has at least as many entries as
            // metas, since the index comes from metas.size().
            int index = (int) ((System.currentTimeMillis() / 1000L) % comp.metas.size());

            Identifier[] textures = textures(comp.blocks().get(index));
            if (textures == null) continue;

            state.ghosts.add(new State.Ghost(offset, textures[0], textures[1]));
        }
    }

    /** Resolve a block's top/side textures, or null if no side texture exists.
     * A missing top texture falls back to the side texture. */
    private static Identifier[] textures(Block block) {
        // A null result from computeIfAbsent stores nothing, so a block without a side texture is
        // looked up again on every frame it is shown.
        return TEXTURES.computeIfAbsent(block, b -> {
            var id = BuiltInRegistries.BLOCK.getKey(b);
            String ns = id.getNamespace();
            String path = id.getPath();

            String top = path;
            String side = path;
            if ("hbm".equals(ns)) {
                switch (path) {
                    // These blocks have distinct top and side images; every other block uses one
                    // texture for all faces.
                    case "cm_flux", "cm_heat" -> {
                        top = path + "_top";
                        side = path + "_side";
                    }
                    case "custom_machine" -> top = side = "cm_terminal_side";
                    case "custom_machine_anchor" -> top = side = "cmt_terminal_side";
                    default -> {
                    }
                }
            }

            // ported blocks keep their textures under textures/blocks/,
            // everything else goes through the vanilla-style block texture dir
            String dir = "hbm".equals(ns) ? "textures/blocks/" : "textures/block/";
            Identifier topTex = Ids.of(ns, dir + top + ".png");
            Identifier sideTex = Ids.of(ns, dir + side + ".png");

            var resources = Minecraft.getInstance().getResourceManager();
            // The side texture decides whether a ghost is drawn at all; without it the component
            // is skipped entirely.
            if (resources.getResource(sideTex).isEmpty()) return null;
            if (resources.getResource(topTex).isEmpty()) topTex = sideTex;
            return new Identifier[]{topTex, sideTex};
        });
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        if (state.ghosts.isEmpty()) return;

        // batch all ghosts by texture so each texture opens exactly one submit callback per face group
        Map<Identifier, List<BlockPos>> sides = new LinkedHashMap<>();
        Map<Identifier, List<BlockPos>> ends = new LinkedHashMap<>();
        for (var ghost : state.ghosts) {
            sides.computeIfAbsent(ghost.side(), k -> new ArrayList<>()).add(ghost.offset());
            ends.computeIfAbsent(ghost.top(), k -> new ArrayList<>()).add(ghost.offset());
        }

        // Side and end faces are batched separately because a ghost's top and side texture may
        // differ.
        sides.forEach((texture, offsets) -> sink.submitCustomGeometry(poseStack,
                CompatRenderTypes.entityTranslucent(texture),
                (pose, buffer) -> {
                    for (BlockPos o : offsets)
                        SmallBlockPronter.sideFaces(pose, buffer, o.getX(), o.getY(), o.getZ(),
                                1F, 1F, 1F, ALPHA, FULL_BRIGHT);
                }));
        ends.forEach((texture, offsets) -> sink.submitCustomGeometry(poseStack,
                CompatRenderTypes.entityTranslucent(texture),
                (pose, buffer) -> {
                    for (BlockPos o : offsets)
                        SmallBlockPronter.endFaces(pose, buffer, o.getX(), o.getY(), o.getZ(),
                                1F, 1F, 1F, ALPHA, FULL_BRIGHT);
                }));
    }
}
