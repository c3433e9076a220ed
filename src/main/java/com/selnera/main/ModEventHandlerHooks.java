/*
 * Registers, once, a set of gameplay listeners with the Golem platform hooks and implements their
 * callbacks: food effects when an item use finishes, coal gas and lead poisoning on block break,
 * sleep and spawn callbacks passed on to PollutionHandler, an exploding-block reaction to clicks
 * on AE2 blocks, and a per-tick pollution sync to clients. The sync and the server-stopping
 * callback share the SENT_POLLUTION cache, which holds the last array sent to each player's UUID.
 * Every callback reads level state and config flags at call time, so init only has to run once.
 */
package com.selnera.main;

import com.selnera.config.GeneralConfig;
import com.selnera.config.RadiationConfig;
import com.selnera.items.ModDataComponents;
import com.selnera.lib.ModDamageSources;
import com.selnera.util.ArmorRegistry;

import dev.golem.core.net.GolemNetwork;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.world.BlockBreaks;
import dev.golem.core.world.Compat;
import dev.golem.core.world.Effects;
import dev.golem.core.world.ItemFirstUse;
import dev.golem.core.world.ItemStacks;
import dev.golem.core.world.ItemUses;
import dev.golem.core.world.Sleeps;
import dev.golem.core.world.Spawns;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/**
 * General gameplay hooks.
 *
 * Hooked here:
 *   - Food effects (cyanide / red pill) on item-use finish
 *   - Coal-ore gas spread on block break
 *   - Heavy-metal lead effect on block break
 *   - Pollution-driven sleep targeting and scout spawning
 *   - 528 explosive energistics block click
 *   - Pollution sync to clients
 */
public final class ModEventHandlerHooks {
    /**
     * Read and set only inside the synchronized init, so repeated or concurrent calls register
     * each listener exactly once.
     */
    private static boolean installed;

    private ModEventHandlerHooks() {}

    /** Installs the hooks; later calls do nothing. */
    public static synchronized void init() {
        if (installed) return;
        installed = true;

        ItemUses.onFinish(ModEventHandlerHooks::onFoodEaten);
        BlockBreaks.onBreak(ModEventHandlerHooks::onBlockBreak);
        // The sleep hook passes only the bed position on, and the spawn hook drops the mob
        // category.
        Sleeps.onSleepAttempt((player, pos) -> com.selnera.handler.pollution.PollutionHandler.rampantTargetSetter(pos));
        Spawns.onPotentialSpawns((level, category, pos) -> com.selnera.handler.pollution.PollutionHandler.rampantScoutPopulator(level, pos));
        ItemFirstUse.registerBlockClick(ModEventHandlerHooks::explosiveEnergistics);

        // Mirror every online player's pollution reading to the client. Change-detected so
        // steady state sends nothing. Cache cleared on server stop.
        Lifecycle.onServerTick(ModEventHandlerHooks::syncPollution);
        Lifecycle.onServerStopping(server -> SENT_POLLUTION.clear());
    }

    /** Last pollution values synced to each player. */
    private static final java.util.Map<java.util.UUID, float[]> SENT_POLLUTION = new java.util.HashMap<>();

    /**
     * Send the player a PollutionSyncPayload iff any reading moved since the last send.
     */
    private static void syncPollution(net.minecraft.server.MinecraftServer server) {
        // Drop entries of players who are no longer online, so a returning player gets a fresh sync.
        SENT_POLLUTION.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
        // The stale-entry purge above runs first, so a player who relogs has no entry and is sent
        // a fresh reading.
        for (net.minecraft.server.level.ServerPlayer player : server.getPlayerList().getPlayers()) {
            com.selnera.handler.pollution.PollutionSavedData.PollutionData data =
                    com.selnera.handler.pollution.PollutionHandler.getPollutionData(player.level(), player.blockPosition());
            // A fresh array per player, sized to PollutionType.VALUES.length, so the cached
            // snapshot is never the live data array; when there is no data at the position it
            // stays all zeros.
            float[] now = new float[com.selnera.handler.pollution.PollutionType.VALUES.length];
            if (data != null) System.arraycopy(data.pollution, 0, now, 0, now.length);
            float[] last = SENT_POLLUTION.get(player.getUUID());
            // Arrays.equals compares element by element; a player with no cached entry is always
            // sent a payload.
            if (last != null && java.util.Arrays.equals(last, now)) continue;
            SENT_POLLUTION.put(player.getUUID(), now);
            // The payload reads indices 0 to 3, so this needs at least four pollution types or it
            // throws ArrayIndexOutOfBoundsException.
            GolemNetwork.sendToPlayer(player, com.selnera.packet.PollutionSyncPayload.CODEC,
                    new com.selnera.packet.PollutionSyncPayload(now[0], now[1], now[2], now[3]));
        }
    }

    /* ------------------------------ 528 explosive AE2 blocks ------------------------------
     * Clicking any AE2 block destroys it and sets off an explosion in its place. */

    public static InteractionResult explosiveEnergistics(Player player, InteractionHand hand, BlockHitResult hit) {
        // Each early exit returns TRY_WITH_EMPTY_HAND, so the click is not consumed and normal
        // handling continues.
        if (!GeneralConfig.enable528ExplosiveEnergistics) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // On the client side nothing happens, and only the server destroys the block and explodes.
        if (!(player.level() instanceof ServerLevel level)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        BlockPos pos = hit.getBlockPos();
        // Matching uses only the registry namespace, so every block registered under "ae2"
        // qualifies, whatever its path.
        String ns = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                .getKey(level.getBlockState(pos).getBlock()).getNamespace();
        if (!ns.equals("ae2")) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // With the drop flag false the block leaves no items, and it is removed before the
        // explosion is built at its centre (+0.5 on each axis) with strength 5.
        level.destroyBlock(pos, false);
        com.selnera.explosion.vanillant.ExplosionVNT vnt =
                new com.selnera.explosion.vanillant.ExplosionVNT(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 5.0F, null);
        vnt.setEntityProcessor(new com.selnera.explosion.vanillant.standard.EntityProcessorCrossSmooth(1.0, 20.0F).setupPiercing(5.0F, 0.2F));
        vnt.setPlayerProcessor(new com.selnera.explosion.vanillant.standard.PlayerProcessorStandard());
        vnt.setSFX(new com.selnera.explosion.vanillant.standard.ExplosionEffectWeapon(10, 2.5F, 1.0F));
        vnt.explode();
        // SUCCESS consumes the click once the explosion has gone off.
        return InteractionResult.SUCCESS;
    }

    /* ------------------------------ Food effects ------------------------------ */

    public static void onFoodEaten(net.minecraft.world.entity.LivingEntity entity, ItemStack stack) {
        // Only players on the server side, eating a stack that has food properties, get any
        // effect.
        if (!(entity instanceof Player player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        if (ItemStacks.foodProperties(stack) == null) return;

        // Each of the ten hits deals 1000 damage and picks one of the two self-euthanasia damage
        // sources on a coin flip.
        if (ModDataComponents.NTM_CYANIDE.getOr(stack, false)) {
            for (int i = 0; i < 10; i++) Compat.hurt(player, level, level.getRandom().nextBoolean()
                    ? ModDamageSources.euthanizedSelf(level)
                    : ModDamageSources.euthanizedSelf2(level), 1000F);
        }
        if (ModDataComponents.NTM_RED_PILL.getOr(stack, false)) {
            // Applies the DEATH effect ten times at amplifier 0 for 72000 ticks, one hour at 20
            // ticks per second.
            for (int i = 0; i < 10; i++) Effects.addRegistered(player, com.selnera.potion.ModEffects.DEATH.get(), 72000, 0);
        }
    }

    /* ------------------------------ Block break: coal-ore gas spread, heavy-metal lead ------------------------------ */

    public static void onBlockBreak(net.minecraft.server.level.ServerPlayer player, ServerLevel level,
                                    BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        net.minecraft.world.level.block.Block block = state.getBlock();

        // Vanilla coal ore, deepslate coal ore, the coal block and lignite ore all release gas.
        if (block == Blocks.COAL_ORE || block == Blocks.DEEPSLATE_COAL_ORE || block == Blocks.COAL_BLOCK
                || block == com.selnera.blocks.ModBlocks.ore_lignite.get()) {
            for (Direction dir : Direction.values()) {
                BlockPos side = pos.relative(dir);
                // Each of the six neighbours has an independent 50% chance and is filled with coal
                // gas only if it is air, so on average three of six open sides get gas.
                if (level.getRandom().nextInt(2) == 0 && level.getBlockState(side).isAir()) {
                    level.setBlockAndUpdate(side, com.selnera.blocks.ModTerrainBlocks.gas_coal.get().defaultBlockState());
                }
            }
        }

        if (RadiationConfig.enablePollution && RadiationConfig.enableLeadFromBlocks) {
            // Players whose head slot protects against fine particles are skipped entirely.
            if (!ArmorRegistry.hasProtection(player, EquipmentSlot.HEAD, ArmorRegistry.HazardClass.PARTICLE_FINE)) {
                float metal = com.selnera.handler.pollution.PollutionHandler.getPollution(level, pos,
                        com.selnera.handler.pollution.PollutionType.HEAVYMETAL);
                if (metal < 5F) return;
                // Heavy-metal pollution under 5 gives no effect; 5 to under 10 gives amplifier 0,
                // 10 to under 25 gives 1, and 25 or more gives 2. For example, 12 gives LEAD at
                // amplifier 1 for 100 ticks.
                int amplifier = metal < 10F ? 0 : metal < 25F ? 1 : 2;
                Effects.addRegistered(player, com.selnera.potion.ModEffects.LEAD.get(), 100, amplifier);
            }
        }
    }
}
