/*
 * Draws the vending machine block entity from one OBJ model. extract copies the block's facing and
 * snack flag into a State, and the part tree declared in setup reads that State through its
 * lambdas to centre, turn and pick which object to show.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.BlockVendingMachine;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.deco.TileEntityVendingMachine;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The vending machine cabinet. The model holds two objects, Soda and
 * Obamna; the block's SNACKS property picks which one is shown.
 */
public final class RenderVendingMachine
        extends GemBER<TileEntityVendingMachine, RenderVendingMachine.State> {

    /**
     * Snapshot filled by extract: yaw is the turn in degrees about Y, and snacks selects which
     * model object is visible.
     */
    public static final class State extends CompatRenderState {
        public float yaw;
        public boolean snacks;
    }

    private final WavefrontObj model = WavefrontObj.load(
            Ids.of("hbm", "models/machines/vending_machine.obj"));
    private final Surface skin = Surface.cutoutNoCull(
            "hbm:textures/models/machines/vending_machine.png");

    /**
     * The joint moves to the block's centre first so the Y turn pivots in the middle of the block,
     * not at its corner. Both objects hang under it and share one skin.
     */
    protected void setup(Gem.Model<State> declaration) {
        Gem.Part<State> root = declaration.viewDistance(256).joint()
                .translate(0.5F, 0.0F, 0.5F)
                .angle(Gem.Axes.Y, state -> state.yaw);
        // The two visibility tests are complementary, so exactly one object draws for any state.
        // When snacks is false, including when the block has no SNACKS property, Soda shows.
        root.child(model.part("Soda"), skin).visibleIf(state -> !state.snacks);
        root.child(model.part("Obamna"), skin).visibleIf(state -> state.snacks);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityVendingMachine te, State state,
                        float partialTicks, Vec3 cameraPosition) {
        BlockState bs = te.getBlockState();
        // A block state without FACING falls back to EAST, which the switch maps to no turn.
        Direction dir = bs.hasProperty(BlockVendingMachine.FACING)
                ? bs.getValue(BlockVendingMachine.FACING) : Direction.EAST;
        // Facings map a quarter turn apart: EAST 0, NORTH 90, WEST 180, SOUTH 270. UP and DOWN
        // also reach the default of 0.
        state.yaw = switch (dir) {
            case NORTH -> 90.0F; case WEST -> 180.0F;
            case SOUTH -> 270.0F; default -> 0.0F;
        };
        // The && short-circuit skips getValue on a state lacking SNACKS, where getValue would
        // throw. Such states read as false.
        state.snacks = bs.hasProperty(BlockVendingMachine.SNACKS)
                && bs.getValue(BlockVendingMachine.SNACKS);
    }
}
