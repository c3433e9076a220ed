/*
 * Tracks two per-player exposure counters, asbestos and black lung, as integer data attachments,
 * and turns them into symptoms. Breaking coal, lignite or asbestos ore on the server adds
 * short-lived dust clouds to a shared list. Each server player tick prunes expired clouds, checks
 * nearby clouds and asbestos items carried, then either wears the head item's filter or raises
 * exposure, and finally applies symptoms. Creative players are reset to zero and gain nothing.
 */
package com.selnera;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@EventBusSubscriber(modid = "hbm")
public final class HbmLungSystem {
    /**
     * Through playerTick alone asbestos rises at most 1 per 10 ticks and black lung 10 per 10
     * ticks, so reaching the asbestos cap takes at least 720000 ticks and the black lung cap
     * 144000.
     */
    public static final int MAX_ASBESTOS = 72000;
    public static final int MAX_BLACK_LUNG = 144000;
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "hbm");
    /**
     * Counters default to 0, are saved with the player and carried to the respawned player by
     * copyOnDeath.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> ASBESTOS = ATTACHMENTS.register(
            "asbestos_exposure",
            () -> AttachmentType.builder(() -> 0).serialize(Codec.INT).copyOnDeath().build()
    );
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> BLACK_LUNG = ATTACHMENTS.register(
            "black_lung_exposure",
            () -> AttachmentType.builder(() -> 0).serialize(Codec.INT).copyOnDeath().build()
    );
    /**
     * Clouds live only in memory, across all dimensions; copy-on-write lets playerTick iterate and
     * prune while block breaks add new ones.
     */
    private static final List<DustCloud> CLOUDS = new CopyOnWriteArrayList<>();

    private HbmLungSystem() {
    }

    public static void register(IEventBus bus) {
        ATTACHMENTS.register(bus);
    }

    public static void addAsbestos(Player player, int amount) {
        if (amount <= 0 || player.getAbilities().instabuild) {
            return;
        }
        player.setData(ASBESTOS.get(), Math.min(MAX_ASBESTOS, player.getData(ASBESTOS.get()) + amount));
    }

    public static void addBlackLung(Player player, int amount) {
        if (amount <= 0 || player.getAbilities().instabuild) {
            return;
        }
        player.setData(BLACK_LUNG.get(), Math.min(MAX_BLACK_LUNG, player.getData(BLACK_LUNG.get()) + amount));
    }

    @SubscribeEvent
    public static void blockBroken(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        DustType type = dustFor(event.getState());
        if (type == null) {
            return;
        }
        // Coal dust lasts 300 ticks and asbestos 600 from the moment of breaking.
        long end = level.getGameTime() + (type == DustType.COAL ? 300 : 600);
        addCloud(level, event.getPos(), type, end);
        // Three more clouds land at random offsets of -1..1 in X and Z and 0..1 in Y; they may
        // coincide with each other or the origin, and each counts separately toward filter cost.
        for (int i = 0; i < 3; i++) {
            int dx = level.random.nextInt(3) - 1;
            int dz = level.random.nextInt(3) - 1;
            addCloud(level, event.getPos().offset(dx, level.random.nextInt(2), dz), type, end);
        }
    }

    private static void addCloud(ServerLevel level, BlockPos pos, DustType type, long end) {
        CLOUDS.add(new DustCloud(level.dimension(), pos.immutable(), type, end));
        level.sendParticles(type == DustType.COAL ? ParticleTypes.SMOKE : ParticleTypes.ASH,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                type == DustType.COAL ? 18 : 24, 0.65, 0.45, 0.65, 0.015);
    }

    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        // Creative players are zeroed every tick and skip clouds and symptoms.
        if (player.getAbilities().instabuild) {
            player.setData(ASBESTOS.get(), 0);
            player.setData(BLACK_LUNG.get(), 0);
            return;
        }

        long now = level.getGameTime();
        // Pruning runs on every player's tick; a cloud survives while endTick is at least the
        // current game time.
        CLOUDS.removeIf(cloud -> cloud.endTick < now);
        // Protection comes from a head item passing HbmGasMaskItem.protectsFineParticles or
        // radiation protection of at least 0.7.
        boolean protectedByMask = hasWorkingMask(player.getItemBySlot(EquipmentSlot.HEAD)) || HbmRadiation.getProtection(player) >= 0.7F;
        boolean asbestosHit = false;
        boolean coalHit = false;
        int filterCost = 0;
        for (DustCloud cloud : CLOUDS) {
            if (!cloud.dimension.equals(level.dimension()) || cloud.pos.distSqr(player.blockPosition()) > 9.0) {
                continue;
            }
            if (player.tickCount % 5 == 0) {
                level.sendParticles(cloud.type == DustType.COAL ? ParticleTypes.SMOKE : ParticleTypes.ASH,
                        cloud.pos.getX() + 0.5, cloud.pos.getY() + 0.5, cloud.pos.getZ() + 0.5,
                        2, 0.55, 0.35, 0.55, 0.005);
            }
            // Every 10 ticks each cloud within 3 blocks costs 1 filter point for coal or 2 for
            // asbestos, while the hit flags stay booleans: four asbestos clouds in range cost 8
            // points but add only 1 exposure.
            if (player.tickCount % 10 == 0) {
                if (cloud.type == DustType.COAL) {
                    coalHit = true;
                } else {
                    asbestosHit = true;
                }
                filterCost += cloud.type == DustType.COAL ? 1 : 2;
            }
        }
        // Every 20 ticks only the first listed asbestos stack in the main inventory counts,
        // costing its size capped at 10, so a stack of 64 costs 10. These ticks are also multiples
        // of 10, so cloud and inventory costs add up.
        if (player.tickCount % 20 == 0) {
            for (var stack : player.getInventory().items) {
                String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                if (id.equals("hbm:ore_asbestos") || id.equals("hbm:powder_asbestos") || id.equals("hbm:ingot_asbestos")
                        || id.equals("hbm:powder_coltan_ore") || id.equals("hbm:brick_asbestos") || id.equals("hbm:asbestos_sheet")
                        || id.equals("hbm:tile_lab_broken")) {
                    asbestosHit = true;
                    filterCost += Math.min(stack.getCount(), 10);
                    break;
                }
            }
        }

        // A protected player gains no exposure while cost is positive; an unprotected one gains 1
        // asbestos or 10 black lung per hit tick.
        if (protectedByMask && filterCost > 0) {
            HbmGasMaskItem.damageFilter(player.getItemBySlot(EquipmentSlot.HEAD), filterCost);
        } else {
            if (asbestosHit) {
                increment(player, true, 1);
            }
            if (coalHit) {
                increment(player, false, 10);
            }
        }
        applySymptoms(player);
    }

    private static void increment(Player player, boolean asbestos, int amount) {
        if (asbestos) {
            player.setData(ASBESTOS.get(), Math.min(MAX_ASBESTOS, player.getData(ASBESTOS.get()) + amount));
        } else {
            player.setData(BLACK_LUNG.get(), Math.min(MAX_BLACK_LUNG, player.getData(BLACK_LUNG.get()) + amount));
        }
        // Multiples of 60 are also multiples of 10 and 20, so the action-bar warning can show on
        // every sixth exposure check.
        if (player.tickCount % 60 == 0) {
            player.displayClientMessage(Component.literal(asbestos ? "Ваши лёгкие горят!" : "Вы вдыхаете угольную пыль!")
                    .withStyle(ChatFormatting.RED), true);
        }
    }

    private static void applySymptoms(Player player) {
        double asbestosRatio = player.getData(ASBESTOS.get()) / (double) MAX_ASBESTOS;
        double blackLungRatio = player.getData(BLACK_LUNG.get()) / (double) MAX_BLACK_LUNG;
        // Combines both like independent probabilities: asbestos 0.6 and black lung 0.4 give 1 -
        // 0.4 × 0.6 = 0.76, enough for Weakness III (amplifier 2).
        double total = 1.0 - ((1.0 - asbestosRatio) * (1.0 - blackLungRatio));
        if (total > 0.75) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 2));
        }
        if (total > 0.95) {
            player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0));
        }
        // Cough interval shrinks with total: 0.5 gives 1000 - 475 = 525 ticks, 1.0 gives 50;
        // coughs start above 0.25, and either ratio over 0.75 adds 1 magic damage per cough.
        int frequency = Math.max((int) (1000.0 - (950.0 * total)), 20);
        if (total > 0.25 && player.tickCount % frequency == 0) {
            player.sendSystemMessage(Component.literal(blackLungRatio > 0.5 ? "*тяжёлый кашель с угольной пылью*" : "*кашель*")
                    .withStyle(ChatFormatting.DARK_RED));
            if (asbestosRatio > 0.75 || blackLungRatio > 0.75) {
                player.hurt(player.damageSources().magic(), 1.0F);
            }
        }
        // Either exposure at its cap deals lethal damage, and a fatal hit clears both exposures.
        if (asbestosRatio >= 1.0 || blackLungRatio >= 1.0) {
            player.hurt(player.damageSources().magic(), 1000.0F);
            if (player.isDeadOrDying()) {
                player.setData(ASBESTOS.get(), 0);
                player.setData(BLACK_LUNG.get(), 0);
            }
        }
    }

    private static boolean hasWorkingMask(ItemStack helmet) {
        return HbmGasMaskItem.protectsFineParticles(helmet);
    }

    private static DustType dustFor(BlockState state) {
        // Returns null for every other block, which blockBroken treats as no cloud.
        if (state.is(Blocks.COAL_ORE) || state.is(Blocks.DEEPSLATE_COAL_ORE) || state.is(HbmBlocks.ORE_LIGNITE.get())) {
            return DustType.COAL;
        }
        if (state.is(HbmBlocks.ORE_ASBESTOS.get()) || state.is(HbmBlocks.ORE_ASBESTOS_DEEPSLATE.get())) {
            return DustType.ASBESTOS;
        }
        return null;
    }

    private enum DustType {COAL, ASBESTOS}
    private record DustCloud(ResourceKey<Level> dimension, BlockPos pos, DustType type, long endTick) {}
}
