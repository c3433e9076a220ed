package com.selnera.blockentity.machine;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.inventory.container.LaunchpadSoyuzMenu;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.saveddata.SoyuzRenderSavedData;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The Soyuz launchpad. The rocket stands in pad slot 0 (slots 1 to 3 hold its further parts),
 * slots 4 to 8 serve the pad and slots 9 to 26 hold the cargo. A launch first swings the seven
 * service arms away (pose values 1 to 7) and then lifts the rocket (pose value 0); once it is out of
 * sight the rocket and its cargo are gone. Pose, skin and status are sync unit 0 and are copied to
 * the level's saved render data, so the render anchors can draw the rocket while this core is not
 * loaded.
 */
public final class LaunchpadSoyuzBlockEntity extends MachineBlockEntity implements MenuProvider, SoyuzRenderSource, SyncUnitSchema {

    public enum SoyuzStatus {
        /** No rocket on the pad. */
        ABSENT,
        /** A rocket stands ready. */
        READY,
        /** A launch is under way. */
        LAUNCHING
    }

    public static final int SLOT_COUNT = 27;
    public static final int POSE_COUNT = 8;
    public static final int CARGO_START = 9;
    /** Height the rocket is gone at. */
    public static final float LAUNCH_HEIGHT = 200F;
    private static final float ARM_SPEED = 0.05F;

    public final float[] positions = new float[POSE_COUNT];
    private final float[] previousPositions = new float[POSE_COUNT];
    public boolean cargoMode;
    private boolean launching;
    private float climb;

    public LaunchpadSoyuzBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LAUNCHPAD_SOYUZ.get(), pos, state, SLOT_COUNT);
    }

    public void setCargoMode(boolean cargo) {
        if (cargoMode == cargo) return;
        cargoMode = cargo;
        setChanged();
    }

    /** Starts the launch of a rocket that stands ready. */
    public void launchFromControl() {
        if (launching || renderStatus() != SoyuzStatus.READY) return;
        launching = true;
        climb = 0F;
        syncUnitsChanged(3, 1L);
        setChanged();
    }

    @Override
    public void tickServer() {
        System.arraycopy(positions, 0, previousPositions, 0, POSE_COUNT);
        if (launching) {
            boolean armsClear = true;
            for (int i = 1; i < POSE_COUNT; i++) {
                positions[i] = Math.min(1F, positions[i] + ARM_SPEED);
                armsClear &= positions[i] >= 1F;
            }
            if (armsClear) {
                climb += 0.05F;
                positions[0] += climb;
            }
            if (positions[0] >= LAUNCH_HEIGHT) finishLaunch();
            syncUnitsChanged(3, 1L);
            setChanged();
        }
        if (level instanceof ServerLevel server) {
            SoyuzRenderSavedData.get(server).update(worldPosition.asLong(), positions, renderSkin(), renderStatus(),
                    server.getBrightness(LightLayer.BLOCK, worldPosition.above()), server.getBrightness(LightLayer.SKY, worldPosition.above()));
        }
        networkPackNT(250);
    }

    @Override
    public void tickClient() {
        System.arraycopy(positions, 0, previousPositions, 0, POSE_COUNT);
    }

    /** The rocket has left: it and its cargo are used up and the pad resets. */
    private void finishLaunch() {
        launching = false;
        for (int slot = 0; slot < 4; slot++) inventory.set(slot, ItemStack.EMPTY);
        for (int slot = CARGO_START; slot < SLOT_COUNT; slot++) inventory.set(slot, ItemStack.EMPTY);
        Arrays.fill(positions, 0F);
    }

    @Override
    public BlockPos renderCorePos() {
        return worldPosition;
    }

    @Override
    public float renderPosition(int index, float partialTick) {
        return previousPositions[index] + (positions[index] - previousPositions[index]) * partialTick;
    }

    @Override
    public int renderSkin() {
        return 0;
    }

    @Override
    public SoyuzStatus renderStatus() {
        if (launching) return SoyuzStatus.LAUNCHING;
        return inventory.get(0).isEmpty() ? SoyuzStatus.ABSENT : SoyuzStatus.READY;
    }

    @Override
    public boolean renderSelected() {
        return true;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.soyuzLauncher");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new LaunchpadSoyuzMenu(containerId, playerInventory, this);
    }

    // The rocket and its parts stay put during a launch.
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return !launching || slot >= 4 && slot < CARGO_START;
    }

    @Override
    public long syncUnitMask() {
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        for (float position : positions) buffer.writeFloat(position);
        buffer.writeBoolean(launching);
        buffer.writeBoolean(cargoMode);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        for (int i = 0; i < POSE_COUNT; i++) positions[i] = buffer.readFloat();
        launching = buffer.readBoolean();
        cargoMode = buffer.readBoolean();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        cargoMode = input.getBooleanOr("cargo", false);
        launching = input.getBooleanOr("launching", false);
        climb = input.getFloatOr("climb", 0F);
        for (int i = 0; i < POSE_COUNT; i++) positions[i] = previousPositions[i] = input.getFloatOr("p" + i, 0F);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("cargo", cargoMode);
        output.putBoolean("launching", launching);
        output.putFloat("climb", climb);
        for (int i = 0; i < POSE_COUNT; i++) output.putFloat("p" + i, positions[i]);
    }
}
