/*
 * Registers four client-to-server payload handlers under one protocol version: V2 launch pad
 * control, RBMK automatic settings, RBMK terminal commands and RBMK crane keys. Each handler
 * defers its body with enqueueWork so it runs on the game thread rather than the network thread.
 * Each handler checks the sender's distance, the target block or the open menu before acting.
 * Launch pad actions 2 and 3 spawn a missile entity; actions 0 and 1 act on the missile already at
 * the pad.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class HbmNetworking {

    private HbmNetworking() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register with the same version string for these payloads to be
        // accepted.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                HbmV2PadPayload.TYPE,
                HbmV2PadPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    Player player = context.player();
                    // 36 is 6 squared, so the sender must be within 6 blocks of the pad's centre.
                    if (player.distanceToSqr(payload.pad().getCenter()) > 36.0D) {
                        return;
                    }
                    // A position that no longer holds a V2 launch pad is ignored.
                    if (!player.level().getBlockState(payload.pad()).is(HbmBlocks.V2_LAUNCH_PAD.get())) {
                        return;
                    }
                    // Actions 2 and 3 load a missile; 0 sets the target and 1 launches.
                    if (payload.action() == 2 || payload.action() == 3) {
                        if (HbmV2LaunchPadBlock.loaded(player.level(), payload.pad()) != null) {
                            player.displayClientMessage(Component.literal("V2 already loaded"), true);
                            return;
                        }

                        // Action 3 selects the nuclear missile and action 2 the generic one.
                        Item selectedMissile = payload.action() == 3 ? HbmMissiles.NUCLEAR.get() : HbmMissiles.GENERIC.get();
                        int slot = -1;
                        // The first matching slot in inventory order is the one consumed later.
                        for (int index = 0; index < player.getInventory().getContainerSize(); index++) {
                            if (player.getInventory().getItem(index).is(selectedMissile)) {
                                slot = index;
                                break;
                            }
                        }
                        // Players with instabuild may load without carrying a missile. Their slot
                        // stays -1, but it is never read because the shrink is skipped for them.
                        if (slot < 0 && !player.getAbilities().instabuild) {
                            player.displayClientMessage(Component.literal(payload.action() == 3 ? "Nuclear Missile required" : "High Explosive Missile required"), true);
                            return;
                        }

                        if (player.level() instanceof ServerLevel level) {
                            Direction facing = player.level().getBlockState(payload.pad()).getValue(HbmV2LaunchPadBlock.FACING);
                            // The default target is 64 blocks ahead of the pad, one block below
                            // the surface height there. For a pad at (0,70,0) facing north, with
                            // surface height 80 at (0,-64), the target is (0,79,-64).
                            BlockPos far = payload.pad().relative(facing, 64);
                            BlockPos target = new BlockPos(far.getX(), level.getHeight(Heightmap.Types.WORLD_SURFACE, far.getX(), far.getZ()) - 1, far.getZ());
                            HbmV2MissileEntity missile = new HbmV2MissileEntity(level, payload.pad(), target, new ItemStack(selectedMissile));
                            // The missile is taken from the inventory only if the entity was
                            // actually added to the level.
                            if (level.addFreshEntity(missile)) {
                                if (!player.getAbilities().instabuild) {
                                    player.getInventory().getItem(slot).shrink(1);
                                }
                                player.displayClientMessage(Component.literal("V2 loaded"), true);
                            }
                        }
                        return;
                    }

                    // Every action other than 2 and 3 reaches here. Values other than 0 or 1 pass
                    // the missile check and then do nothing.
                    HbmV2MissileEntity missile = HbmV2LaunchPadBlock.loaded(player.level(), payload.pad());
                    if (missile == null) {
                        player.displayClientMessage(Component.literal("Load a V2 missile first"), true);
                        return;
                    }
                    if (payload.action() == 0) {
                        // The long casts keep the subtraction from overflowing when coordinates
                        // are near the int limits.
                        long dx = Math.abs((long) payload.target().getX() - payload.pad().getX());
                        long dz = Math.abs((long) payload.target().getZ() - payload.pad().getZ());
                        // Each horizontal axis is checked on its own, so (128, y, -128) from a pad
                        // at the origin passes and (129, y, 0) fails. Y must lie in [min build
                        // height, max build height).
                        if (dx > 128 || dz > 128 || payload.target().getY() < player.level().getMinBuildHeight() || payload.target().getY() >= player.level().getMaxBuildHeight()) {
                            player.displayClientMessage(Component.literal("Target must be within 128 blocks and world height"), true);
                            return;
                        }
                        missile.setTarget(payload.target());
                        player.displayClientMessage(Component.literal("V2 target set: " + payload.target().getX() + ", " + payload.target().getY() + ", " + payload.target().getZ()), true);
                    } else if (payload.action() == 1) {
                        // Launch is handed straight to the missile with the sending player; no
                        // further checks happen here.
                        missile.launch(player);
                    }
                })
        );
        registrar.playToServer(
                HbmRbmkAutoSettingsPayload.TYPE,
                HbmRbmkAutoSettingsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Acts only while the sender has an RBMK menu open, and passes the four values
                    // on as received.
                    if (context.player().containerMenu instanceof HbmRbmkMenu menu) {
                        menu.submitAutomaticSettings(payload.levelUpper(), payload.levelLower(), payload.heatUpper(), payload.heatLower());
                    }
                })
        );
        registrar.playToServer(
                HbmRttyCommandPayload.TYPE,
                HbmRttyCommandPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player().containerMenu instanceof HbmRbmkMenu menu) {
                        menu.submitTerminalCommand(payload.command());
                    }
                })
        );
        registrar.playToServer(
                HbmRbmkCraneKeyPayload.TYPE,
                HbmRbmkCraneKeyPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Only actions 4 to 8 are handled, and the sender must be within 4 blocks of
                    // the console (16 is 4 squared).
                    if (payload.action() < 4 || payload.action() > 8 || context.player().distanceToSqr(payload.pos().getCenter()) > 16.0D) {
                        return;
                    }
                    // The block entity at the position must be the crane console; anything else is
                    // ignored.
                    if (!(context.player().level().getBlockEntity(payload.pos()) instanceof HbmRbmkCraneConsoleBlockEntity crane)) {
                        return;
                    }
                    // Actions 4 and 5 move one step either way along the first axis, 6 and 7 along
                    // the second, and 8 cycles.
                    switch (payload.action()) {
                        case 4 -> crane.move(1, 0);
                        case 5 -> crane.move(-1, 0);
                        case 6 -> crane.move(0, 1);
                        case 7 -> crane.move(0, -1);
                        case 8 -> crane.cycle();
                        // Never reached, because the range check above already rejects every other
                        // action.
                        default -> {
                        }
                    }
                })
        );
    }
}
