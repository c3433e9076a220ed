/*
 * An arc welder that runs the inherited fabrication cycle on every server tick. It picks the first
 * recipe whose item group matches slots 0–2, reports that recipe's fluid and output, and consumes
 * the matched inputs. The base class calls these hooks and holds the current selection in recipe.
 * The effect hook alternates sparks with a broadcast effect packet. Automation reaches the slots
 * through three colour-coded ports mapped onto cells of the multiblock, and the fluid tank syncs
 * to clients as its own unit.
 */
package com.selnera.blockentity.processing;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.port.CapabilityPortProvider;
import com.selnera.capability.port.ItemPort;
import com.selnera.handler.threading.TargetPoint;
import com.selnera.inventory.container.ArcWelderMenu;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.recipes.ArcWelderRecipe;
import com.selnera.inventory.recipes.ArcWelderRecipes;
import com.selnera.inventory.recipes.ingredient.IngredientGroup;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.EffectHadronLayout;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.particle.helper.ParticleCreators;
import com.selnera.util.TickPhase;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Arc welder - fabrication over three input slots and a fluid supply. */
public class ArcWelderBlockEntity extends FabricationBlockEntity implements CapabilityPortProvider {

    /**
     * Slot layout: 0–2 inputs, 3 output, 4 battery, 5 fluid identifier, 6–7 upgrades, 8 slots in
     * total.
     */
    public static final int SLOT_OUTPUT = 3;
    public static final int SLOT_BATTERY = 4;
    public static final int SLOT_FLUID_ID = 5;
    public static final int SLOT_UPGRADE_START = 6;
    public static final int SLOT_UPGRADE_END = 7;
    public static final int SLOT_COUNT = 8;

    public ArcWelderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ARC_WELDER.get(), pos, state, SLOT_COUNT,
                24_000, RECIPE_SLOTS, SLOT_BATTERY, SLOT_FLUID_ID, SLOT_OUTPUT,
                SLOT_UPGRADE_START);
    }

    @Override
    public void tickServer() {
        tickFabrication();
    }

    @Override protected List<ArcWelderRecipe> recipes() { return ArcWelderRecipes.INSTANCE.recipes(); }
    /**
     * Recipes are scanned in list order, so when two recipes would match the same inputs the
     * earlier one wins; returns null when none match.
     */
    @Override protected @Nullable GenericRecipe selectRecipe() {
        for (ArcWelderRecipe recipe : ArcWelderRecipes.INSTANCE.recipes()) {
            if (IngredientGroup.matches(recipe.inputItem, this, INPUTS)) return recipe;
        }
        return null;
    }
    /**
     * These casts assume recipe was set by selectRecipe above and is still non-null.
     */
    @Override protected @Nullable FluidStackNTM recipeFluid() { return ((ArcWelderRecipe) recipe).fluid(); }
    @Override protected Item previewItem() { return ((ArcWelderRecipe) recipe).output().getItem(); }
    @Override protected ItemStack craftProduct() { return ((ArcWelderRecipe) recipe).output(); }
    @Override protected void consumeIngredients() { consumeGroup(recipe.inputItem, INPUTS); }

    @Override
    protected void emitWorkEffects() {
        Direction facing = MultiblockCoreBlock.coreFacing(getBlockState());
        // The effect point sits half a block against the facing, e.g. facing north (stepZ -1)
        // gives z = pos.z + 0.5 + 0.5 = pos.z + 1.0.
        double x = worldPosition.getX() + 0.5 - facing.getStepX() * 0.5;
        double y = worldPosition.getY() + 1.25D;
        double z = worldPosition.getZ() + 0.5 - facing.getStepZ() * 0.5;
        // Because of the else, a tick that passes the 20-tick check emits only sparks and sends no
        // packet.
        if (TickPhase.every(this, 20)) ParticleCreators.sparks(level, x, y, z, 5, false, 25);
        else if (TickPhase.every(this, 2)) {
            EncodedPayload effect = EffectHadronLayout.encode(x, y, z);
            // The cast requires a server level, which holds because this is reached from
            // tickServer.
            PacketWire.sendToAllAround(effect,
                    new TargetPoint((ServerLevel) level, x, y, z, 25.0));
        }
    }

    /**
     * Only the three input slots accept items, whatever the stack.
     */
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return slot >= 0 && slot < 3; }
    /**
     * Every face exposes the yellow port's slots, middle input 1 plus the output.
     */
    @Override public int[] getSlotsForFace(Direction side) { return YELLOW.slots(); }
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return slot == 3;
    }

    /** Maps a multiblock cell on the core's layer to its colour-coded input port. */
    @Override
    public @Nullable ItemPort itemAccess(BlockPos cell, Direction side) {
        // The core cell yields null, while cells on other layers yield an empty port.
        if (cell.equals(worldPosition)) return null;
        if (cell.getY() != worldPosition.getY()) return ItemPort.none();
        Direction facing = MultiblockCoreBlock.coreFacing(getBlockState());
        Direction right = facing.getClockWise();
        int dx = cell.getX() - worldPosition.getX();
        int dz = cell.getZ() - worldPosition.getZ();
        // front projects the offset onto the facing and side2 onto its clockwise right. Facing
        // north, the cell at dx=1, dz=0 gives front 0, side2 1, so RED.
        int front = dx * facing.getStepX() + dz * facing.getStepZ();
        int side2 = dx * right.getStepX() + dz * right.getStepZ();
        if (front == 0) return switch (side2) {
            case -1 -> GREEN;
            case 0 -> YELLOW;
            case 1 -> RED;
            default -> ItemPort.none();
        };
        // The back row mirrors the front, swapping red and green. Facing north, dx=-1, dz=1 gives
        // front -1, side2 -1, so RED.
        if (front == -1) return switch (side2) {
            case -1 -> RED;
            case 0 -> YELLOW;
            case 1 -> GREEN;
            default -> ItemPort.none();
        };
        return ItemPort.none();
    }

    @Override protected Component getDefaultName() {
        return Component.translatable("container.machineArcWelder");
    }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new ArcWelderMenu(id, inventory, this);
    }

    /**
     * Adds sync units 0–6 to the inherited mask, including unit 5 handled below.
     */
    @Override public long syncUnitMask() { return super.syncUnitMask() | 0x7FL; }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // Unit 5 carries the tank contents; every other unit falls back to the parent encoding,
        // and readSyncUnit must mirror this choice.
        if (unit == SLOT_FLUID_ID) tank.packetSerialize(output);
        else super.writeSyncUnit(unit, output);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit == SLOT_FLUID_ID) tank.packetDeserialize(input);
        else super.readSyncUnit(unit, input);
    }

    /**
     * INPUTS drives both recipe matching and consumption, so both see the same three slots.
     */
    private static final int[] INPUTS = {0, 1, 2};
    private static final int[] RECIPE_SLOTS = {0, 1, 2, 5, 6, 7};
    /**
     * Each port exposes one input plus the output, inserting only into its input and extracting
     * only from slot 3.
     */
    private static final ItemPort RED = new ItemPort(new int[]{0, SLOT_OUTPUT},
            (slot, stack) -> slot == 0, (slot, stack) -> slot == SLOT_OUTPUT);
    private static final ItemPort YELLOW = new ItemPort(new int[]{1, SLOT_OUTPUT},
            (slot, stack) -> slot == 1, (slot, stack) -> slot == SLOT_OUTPUT);
    private static final ItemPort GREEN = new ItemPort(new int[]{2, SLOT_OUTPUT},
            (slot, stack) -> slot == 2, (slot, stack) -> slot == SLOT_OUTPUT);
}
