/*
 * Tracks radiation for players: it adds up what their carried items, nearby blocks and the stored
 * world value give off, stores the total as a dose and applies sickness effects once the dose
 * passes set thresholds. getItemEmission turns an item's registry path into a rad/s rate by
 * checking four sources in turn: a hardcoded switch, an exact map, the RBMK fuel table, then a
 * substring heuristic. Every 20 ticks onPlayerTick counts down the Rad-X timer. It then scales
 * inventory plus world exposure by armourProtection and adds the result to the dose, or else
 * lowers the dose by 0.02; effects are checked every tick. The dose and the Rad-X timer live in
 * attachments, and register must attach ATTACHMENTS to the mod bus before DOSE or RAD_X_TICKS is
 * read.
 */
package com.selnera;

import com.mojang.brigadier.arguments.FloatArgumentType;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Radiation core: item and block emission, player dose and protection.
 *
 * The player dose and the Rad-X timer are stored as NeoForge attachments on the player.
 */
@EventBusSubscriber(modid = "hbm")
public final class HbmRadiation {
    /**
     * Static holder; never instantiated.
     */
    private HbmRadiation() {}

    /**
     * Upper clamp in setDose and the upper bound of the player set command; applyDoseEffects
     * resets players not in creative mode at 1000, well below this.
     */
    public static final float MAX_DOSE = 2500.0f;

    /**
     * Item emission in rad/s for exactly one item.
     */
    private static final Map<String, Float> INVENTORY_EMISSION = Map.ofEntries(
        Map.entry("nuclear_waste", 0.06f),
        Map.entry("nuclear_waste_tiny", 0.01f),
        Map.entry("nuclear_waste_vitrified", 0.015f),
        Map.entry("nuclear_waste_vitrified_tiny", 0.002f),
        Map.entry("nuclear_waste_long", 0.08f),
        Map.entry("nuclear_waste_long_tiny", 0.008f),
        Map.entry("nuclear_waste_long_depleted", 0.04f),
        Map.entry("nuclear_waste_long_depleted_tiny", 0.004f),
        Map.entry("nuclear_waste_short", 0.12f),
        Map.entry("nuclear_waste_short_tiny", 0.012f),
        Map.entry("nuclear_waste_short_depleted", 0.02f),
        Map.entry("nuclear_waste_short_depleted_tiny", 0.002f),
        Map.entry("nuclear_waste_depleted", 0.015f),
        Map.entry("pwr_fuel_hot", 0.12f),
        Map.entry("pellet_antimatter", 0.03f),
        Map.entry("cell_antimatter", 0.08f),
        Map.entry("cell_anti_schrabidium", 0.12f),
        Map.entry("crystal_xen", 0.04f),
        Map.entry("cell_tritium", 0.001f),
        Map.entry("cell_balefire", 50.0f),
        Map.entry("demon_core_closed", 1000.0f),
        Map.entry("powder_balefire", 500.0f),
        Map.entry("solid_fuel_bf", 1000.0f),
        Map.entry("solid_fuel_presto_bf", 2000.0f),
        Map.entry("solid_fuel_presto_triplet", 6000.0f),
        Map.entry("egg_balefire_shard", 20.0f),
        Map.entry("egg_balefire", 200.0f),
        Map.entry("ingot_uranium_fuel", 0.1f),
        Map.entry("ingot_thorium_fuel", 0.07f),
        Map.entry("ingot_plutonium_fuel", 0.16f),
        Map.entry("ingot_mox_fuel", 0.13f),
        Map.entry("ingot_neptunium_fuel", 0.14f),
        Map.entry("ingot_americium_fuel", 0.18f),
        Map.entry("ingot_schrabidium_fuel", 0.30f),
        Map.entry("waste_uranium", 0.12f),
        Map.entry("waste_thorium", 0.09f),
        Map.entry("waste_mox", 0.15f),
        Map.entry("waste_plutonium", 0.18f),
        Map.entry("waste_u233", 0.14f),
        Map.entry("waste_u235", 0.16f),
        Map.entry("waste_schrabidium", 0.35f),
        Map.entry("ore_uranium", 0.02f),
        Map.entry("ore_uranium_deepslate", 0.02f),
        Map.entry("ore_thorium", 0.01f),
        Map.entry("ore_schrabidium", 0.15f),
        Map.entry("ingot_uranium", 0.35f),
        Map.entry("ingot_th232", 0.10f),
        Map.entry("ingot_u233", 5.0f),
        Map.entry("ingot_u235", 1.0f),
        Map.entry("ingot_u238", 0.25f),
        Map.entry("ingot_plutonium", 7.5f),
        Map.entry("ingot_neptunium", 2.5f),
        Map.entry("ingot_polonium", 75.0f),
        Map.entry("ingot_schrabidium", 15.0f),
        Map.entry("powder_uranium", 0.35f),
        Map.entry("powder_thorium", 0.10f),
        Map.entry("powder_plutonium", 7.5f),
        Map.entry("powder_schrabidium", 15.0f)
    );

    /**
     * Emission in rad/s of blocks placed in the world.
     * Used by the local block scan around the player.
     */
    private static final Map<String, Float> WORLD_EMISSION = Map.ofEntries(
        Map.entry("block_thorium", 0.01f),
        Map.entry("block_u233", 0.03f),
        Map.entry("block_u235", 0.05f),
        Map.entry("block_u238", 0.02f),
        Map.entry("block_neptunium", 0.04f),
        Map.entry("block_polonium", 0.08f),
        Map.entry("block_pu238", 0.06f),
        Map.entry("block_pu239", 0.05f),
        Map.entry("block_pu240", 0.04f),
        Map.entry("block_uranium_fuel", 0.25f),
        Map.entry("block_thorium_fuel", 0.16f),
        Map.entry("block_plutonium_fuel", 0.40f),
        Map.entry("block_mox_fuel", 0.32f),
        Map.entry("pribris_radiating", 1_000_000.0f)
    );


    /**
     * Returns 0 for paths not in WORLD_EMISSION; unlike the local scan in getWorldExposureRate, it
     * does not fall back to a tenth of the item emission.
     */
    public static float getWorldBlockEmission(String path) {
        return WORLD_EMISSION.getOrDefault(path, 0.0f);
    }

    // Player data: radiation dose and Rad-X timer
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "hbm");

    /**
     * Defaults to 0, is saved with a float codec, survives death through copyOnDeath and is synced
     * to the client; RAD_X_TICKS has neither copyOnDeath nor sync.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Float>> DOSE =
        ATTACHMENTS.register("radiation_dose", () ->
            AttachmentType.builder(() -> 0.0f)
                .serialize(com.mojang.serialization.Codec.FLOAT)
                .copyOnDeath()
                .sync(net.minecraft.network.codec.ByteBufCodecs.FLOAT)
                .build());

    /**
     * Remaining Rad-X time in ticks; onPlayerTick lowers it by 20 each second, and while it is
     * positive armourProtection adds 0.20.
     */
    private static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> RAD_X_TICKS =
        ATTACHMENTS.register("radx_ticks", () ->
            AttachmentType.builder(() -> 0)
                .serialize(com.mojang.serialization.Codec.INT)
                .build());

    /**
     * The cast selects the LivingEntity overload; without it this method would call itself.
     */
    public static float getDose(Player player) {
        return getDose((LivingEntity) player);
    }

    public static float getDose(LivingEntity player) {
        return player.getData(DOSE.get());
    }

    /**
     * The cast selects the LivingEntity overload rather than recursing.
     */
    public static void setDose(Player player, float rem) {
        setDose((LivingEntity) player, rem);
    }

    /**
     * Every write goes through this clamp, so decay stops at 0 and large additions stop at 2500.
     */
    public static void setDose(LivingEntity player, float rem) {
        player.setData(DOSE.get(), Math.clamp(rem, 0.0f, MAX_DOSE));
    }

    /**
     * Adds the current dose and rem and stores the sum through setDose, so the clamp still
     * applies; e.g. a dose of 2490 plus 30 is stored as 2500.
     */
    public static void addDose(Player player, float rem) {
        if (player.getAbilities().instabuild) return; // creative players take no dose

        // Zero and negative amounts are ignored, so addDose can never lower a dose; the decay in
        // onPlayerTick calls setDose directly.
        if (rem > 0.0f) {
            setDose(player, getDose(player) + rem);
        }
    }

    /**
     * Emission of one item by its registry path:
     *  - special hardcoded values;
     *  - exact map;
     *  - RBMK fuel and pellet values;
     *  - fallback item/block id heuristics.
     */
    public static float getItemEmission(String path) {
        // specialEmission returns -1 when the path has no case, so a negative value means "not
        // listed". Because it is checked first, its value wins over INVENTORY_EMISSION:
        // "nuclear_waste" yields 15, not 0.06.
        float special = specialEmission(path);
        if (special >= 0.0f) return special;

        Float exact = INVENTORY_EMISSION.get(path);
        if (exact != null) return exact;

        // RBMK fuel lookup.
        float rbmk = rbmkFuelEmission(path);
        // rbmkFuelEmission returns 0 for unknown paths, so only a positive result ends the lookup
        // here.
        if (rbmk > 0.0f) return rbmk;

        // RBMK pellets emit an eighth of the matching fuel rod.
        if (path.startsWith("rbmk_pellet_")) {
            // For example "rbmk_pellet_meu" is looked up as "rbmk_fuel_meu" = 2.0, so the pellet
            // gives 2.0 / 8 = 0.25.
            rbmk = rbmkFuelEmission(path.replace("rbmk_pellet_", "rbmk_fuel_"));
            if (rbmk > 0.0f) return rbmk / 8.0f;
        }

        // Generic fallback by isotope/material and form.
        float base = isotopeBase(path);
        // A path with no isotope keyword gets 0 at once, and the form multipliers below are
        // skipped.
        if (base <= 0.0f) return 0.0f;

        float shape = 1.0f;
        // The first matching form wins, and "tiny" is tested before any prefix, so
        // "powder_u235_tiny" gets 0.1, not 3.0, and scores 1.0 × 0.1 = 0.1.
        if (path.contains("tiny") || path.startsWith("nugget_")) shape = 0.1f;
        else if (path.startsWith("powder_")) shape = 3.0f;
        else if (path.startsWith("billet_") || path.startsWith("rod_") || path.startsWith("pellet_")) shape = 0.5f;
        else if (path.startsWith("block_") || path.startsWith("crystal_")) shape = 10.0f;

        // Dual rods are *0.5 of quad rods.
        if (path.startsWith("rod_dual_")) shape = 1.0f;
        // rod_dual_ and rod_quad_ paths also start with rod_, so these assignments replace the 0.5
        // set above.
        if (path.startsWith("rod_quad_")) shape = 2.0f;

        // Depleted fuel and waste get a minimum base of 15.
        if (path.contains("_fuel_depleted") || path.startsWith("waste_")) {
            // Raises a low isotope base before the form multiplier. For example "waste_u238_tiny"
            // has base 0.25, which is raised to 15, and form 0.1, giving 1.5.
            base = Math.max(base, 15.0f);
        }

        // For example "billet_pu239" gives 5.0 × 0.5 = 2.5 and "powder_pu239" gives 5.0 × 3.0 =
        // 15.
        return base * shape;
    }


    /**
     * True when this item, if dropped/destroyed in the world, should contaminate terrain.
     */
    public static boolean contaminatesWorld(String path) {
        // Matches whole families by prefix and a few single names exactly; here it decides whether
        // the tooltip adds its warning lines.
        return path.startsWith("powder_")
            || path.startsWith("ore_")
            || path.startsWith("cluster_")
            || path.startsWith("crystal_")
            || path.startsWith("debris_")
            || path.startsWith("nuclear_waste")
            || path.startsWith("waste_")
            || path.equals("fallout")
            || path.equals("scrap_nuclear")
            || path.equals("trinitite")
            || path.equals("ancient_scrap")
            || path.equals("block_fallout")
            || path.equals("block_corium")
            || path.equals("block_corium_cobble");
    }

    /**
     * Hardcoded rates checked before every other source; each listed value is positive, and -1
     * marks a missing entry so the caller can tell it apart from a rate.
     */
    private static float specialEmission(String path) {
        return switch (path) {
            case "insert_polonium" -> 100.0f;

            // demon core
            case "demon_core_closed", "lamp_demon" -> 100000.0f;
            case "demon_core_open" -> 5.0f;
            case "cell_tritium" -> 0.001f;
            case "cell_balefire" -> 50.0f;
            case "powder_balefire" -> 500.0f;
            case "solid_fuel_bf" -> 1000.0f;
            case "solid_fuel_presto_bf" -> 2000.0f;
            case "solid_fuel_presto_triplet", "solid_fuel_presto_triplet_bf" -> 6000.0f;
            case "egg_balefire_shard" -> 30000.0f;
            case "egg_balefire" -> 300000.0f;
            case "cell_sas3" -> 5.0f;

            // Waste, scrap and debris
            case "nuclear_waste_long" -> 5.0f;
            case "nuclear_waste_long_tiny" -> 0.5f;
            case "nuclear_waste_short" -> 30.0f;
            case "nuclear_waste_short_tiny" -> 3.0f;
            case "nuclear_waste_long_depleted" -> 0.5f;
            case "nuclear_waste_long_depleted_tiny" -> 0.05f;
            case "nuclear_waste_short_depleted" -> 3.0f;
            case "nuclear_waste_short_depleted_tiny" -> 0.3f;
            case "nuclear_waste_vitrified" -> 7.5f;
            case "nuclear_waste_vitrified_tiny" -> 0.75f;
            case "nuclear_waste_pearl" -> 15.0f;
            case "nuclear_waste" -> 15.0f;
            case "nuclear_waste_tiny" -> 1.5f;
            case "billet_nuclear_waste" -> 7.5f;
            case "pwr_fuel" -> 5.0f;
            case "pwr_fuel_hot", "pwr_fuel_depleted" -> 50.0f;
            case "scrap_nuclear" -> 1.0f;
            case "trinitite" -> 0.1f;
            case "ancient_scrap" -> 150.0f;
            case "gem_rad" -> 25.0f;
            case "fallout" -> 30.0f;
            case "block_fallout" -> 10.5f;
            case "block_corium", "block_corium_cobble" -> 150.0f;
            case "debris_graphite" -> 70.0f;
            case "debris_metal" -> 5.0f;
            case "debris_fuel" -> 500.0f;
            case "debris_concrete" -> 30.0f;
            case "debris_exchanger" -> 25.0f;
            case "debris_shrapnel" -> 2.5f;
            case "debris_element" -> 100.0f;
            case "powder_yellowcake" -> 1.05f;

            // Nukes/weapons
            case "gadget_core", "man_core" -> 5.0f;
            case "boy_target" -> 2.0f;
            case "mike_core", "boy_bullet" -> 1.0f;
            case "tsar_core" -> 7.5f;
            case "fleija_propellant" -> 15.0f;
            case "fleija_core" -> 10.0f;
            case "solinium_core" -> 14.0f;

            // RTG pellets
            case "pellet_rtg" -> 15.0f;
            // RTG pellet rates are multiples of the base 15: weak gives 4.125, americium 12.75 and
            // gold 750.
            case "pellet_rtg_weak" -> 15.0f * 0.275f;
            case "pellet_rtg_radium" -> 15.0f * 0.75f;
            case "pellet_rtg_strontium" -> 15.0f * 1.5f;
            case "pellet_rtg_cobalt", "pellet_rtg_actinium" -> 15.0f * 3.0f;
            case "pellet_rtg_polonium" -> 15.0f * 7.5f;
            case "pellet_rtg_lead" -> 15.0f * 1000.0f;
            case "pellet_rtg_gold" -> 15.0f * 50.0f;
            case "pellet_rtg_americium" -> 15.0f * 0.85f;

            default -> -1.0f;
        };
    }

    /**
     * Most rod rates are a tenth of the written figure, e.g. meu gives 20 / 10 = 2.0; les, mes and
     * hes share a fixed 23.4. Unknown paths give 0, which getItemEmission treats as no match.
     */
    private static float rbmkFuelEmission(String path) {
        return switch (path) {
            case "rbmk_fuel_ueu" -> 14.0f / 10.0f;
            case "rbmk_fuel_meu" -> 20.0f / 10.0f;
            case "rbmk_fuel_heu233" -> 200.0f / 10.0f;
            case "rbmk_fuel_heu235" -> 40.0f / 10.0f;
            case "rbmk_fuel_mep" -> 250.0f / 10.0f;
            case "rbmk_fuel_hep" -> 200.0f / 10.0f;
            case "rbmk_fuel_hep241" -> 1000.0f / 10.0f;
            case "rbmk_fuel_lep" -> 170.0f / 10.0f;
            case "rbmk_fuel_thmeu" -> 70.0f / 10.0f;
            case "rbmk_fuel_mox" -> 100.0f / 10.0f;
            case "rbmk_fuel_les", "rbmk_fuel_mes", "rbmk_fuel_hes" -> 23.4f;
            case "rbmk_fuel_uzh" -> 5.0f / 10.0f;
            case "rbmk_fuel_lea" -> 190.0f / 10.0f;
            case "rbmk_fuel_mea" -> 360.0f / 10.0f;
            case "rbmk_fuel_hea241" -> 340.0f / 10.0f;
            case "rbmk_fuel_hea242" -> 380.0f / 10.0f;
            case "rbmk_fuel_men" -> 60.0f / 10.0f;
            case "rbmk_fuel_hen" -> 100.0f / 10.0f;
            case "rbmk_fuel_po210be" -> 9000.0f / 10.0f;
            case "rbmk_fuel_ra226be" -> 900.0f / 10.0f;
            case "rbmk_fuel_pu238be" -> 1200.0f / 10.0f;
            case "rbmk_fuel_balefire_gold" -> 20000.0f / 10.0f;
            case "rbmk_fuel_flashlead" -> 500000.0f / 10.0f;
            case "rbmk_fuel_balefire" -> 12_000_000.0f / 10.0f;
            case "rbmk_fuel_drx" -> 12_000_000.0f / 10.0f;
            case "rbmk_fuel_zfb_bismuth" -> 100.0f / 10.0f;
            case "rbmk_fuel_zfb_pu241" -> 20.0f / 10.0f;
            case "rbmk_fuel_zfb_am_mix" -> 100.0f / 10.0f;
            default -> 0.0f;
        };
    }

    /**
     * The path is checked against keywords in this order, and the first substring found decides
     * the base. So a path holding both "pu238" and "pu239" gets 10, and "balefire_gold" is caught
     * at 500 before the balefire fallback.
     */
    private static float isotopeBase(String p) {
        if (p.contains("pb209") || p.contains("flashlead")) return 10_000.0f;
        if (p.contains("at209")) return 7_500.0f;
        if (p.contains("xe135")) return 1_250.0f;
        if (p.contains("au198") || p.contains("balefire_gold")) return 500.0f;
        if (p.contains("i131")) return 150.0f;

        if (p.contains("polonium") || p.contains("po210")) return 75.0f;
        if (p.contains("co60") || p.contains("actinium") || p.contains("ac227")) return 30.0f;
        if (p.contains("cs137")) return 20.0f;
        if (p.contains("sr90")) return 15.0f;
        if (p.contains("schrabidium") || p.contains("sa326")) return 15.0f;
        if (p.contains("hes") || p.contains("les") || p.contains("mes")) return 5.85f;
        if (p.contains("pu241")) return 25.0f;
        if (p.contains("pu238")) return 10.0f;
        if (p.contains("am242")) return 9.5f;
        if (p.contains("am241")) return 8.5f;
        if (p.contains("americium") || p.contains("am_mix")) return 9.0f;
        if (p.contains("ra226")) return 7.5f;
        if (p.contains("pu240")) return 7.5f;
        if (p.contains("pu239")) return 5.0f;
        // Plutonium fuel gets 17 / 4 = 4.25, while other plutonium gets 7.5; the uranium and
        // thorium lines below split the same way.
        if (p.contains("plutonium")) return p.contains("fuel") ? 17.0f / 4.0f : 7.5f;
        if (p.contains("u233")) return 5.0f;
        if (p.contains("neptunium") || p.contains("np237") || p.contains("hen")) return 2.5f;
        if (p.contains("technetium") || p.contains("tc99")) return 2.75f;
        if (p.contains("u235")) return 1.0f;
        if (p.contains("u238")) return 0.25f;
        if (p.contains("uranium") || p.contains("ferrouranium")) return p.contains("fuel") ? 2.0f / 4.0f : 0.35f;
        if (p.contains("thorium") || p.contains("th232")) return p.contains("fuel") ? 7.0f / 4.0f : 0.1f;
        if (p.contains("mox")) return 10.0f / 4.0f;

        // Balefire fallback.
        if (p.contains("balefire")) return 12_000_000.0f / 40.0f;

        return 0.0f;
    }

    /**
     * Inventory and world exposure after protection.
     * Includes gas mask, hazmat and RadX.
     */
    public static float getExposureRate(Player player) {
        // Raw rad/s from the main inventory plus the stored world value and the nearby blocks,
        // before any protection.
        float rawExposure = getInventoryExposureRate(player) + getWorldExposureRate(player);
        float protection = armourProtection(player);
        // protection is the fraction blocked, so e.g. 10 rad/s with protection 0.9 becomes 1.0
        // rad/s.
        return rawExposure * (1.0f - protection);
    }

    /**
     * The same fraction that getExposureRate applies, including the Rad-X bonus.
     */
    public static float getProtection(Player player) {
        return armourProtection(player);
    }

    /**
     * With the timer at 0, the next protection calculation no longer adds the Rad-X bonus.
     */
    public static void deactivateRadX(Player player) {
        player.setData(RAD_X_TICKS.get(), 0);
    }

    /**
     * Keeps the longer of the current and new durations instead of adding them: 600 remaining and
     * a new 400 stays 600.
     */
    public static void activateRadX(Player player, int ticks) {
        player.setData(RAD_X_TICKS.get(), Math.max(player.getData(RAD_X_TICKS.get()), ticks));
    }

    /**
     * Must be given the mod event bus so the attachment types exist before DOSE.get() or
     * RAD_X_TICKS.get() is called.
     */
    public static void register(net.neoforged.bus.api.IEventBus modEventBus) {
        ATTACHMENTS.register(modEventBus);
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        // Items from other namespaces are skipped even if their path matches a key here.
        if (!"hbm".equals(id.getNamespace())) return;

        float singleRad = getItemEmission(id.getPath());
        if (singleRad <= 0.0f) return;

        // Stack rate is the single rate times the count, e.g. 16 ore_uranium at 0.02 gives 0.32
        // rad/s.
        float totalRad = singleRad * event.getItemStack().getCount();
        event.getToolTip().add(Component.literal(String.format("☢ Радиация (1 шт.): %.3f RAD/s", singleRad)).withStyle(ChatFormatting.YELLOW));
        event.getToolTip().add(Component.literal(String.format("☢ Текущий стак (%d): %.3f RAD/s", event.getItemStack().getCount(), totalRad)).withStyle(ChatFormatting.GOLD));

        if (contaminatesWorld(id.getPath())) {
            event.getToolTip().add(Component.literal("⚠ Не выбрасывать: загрязняет местность радиацией").withStyle(ChatFormatting.RED));
            // The extra line depends on the whole stack's rate, so a single fallout item at 30
            // already shows it.
            if (totalRad >= 30.0f) {
                event.getToolTip().add(Component.literal("☢ Сильное долговременное заражение").withStyle(ChatFormatting.DARK_RED));
            }
        }
    }

    // Server-side player update; Rad-X and dose change once per second, effects every tick
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Dose and timer are changed only on the server; the DOSE attachment's sync carries the
        // value to the client.
        if (player.level().isClientSide) return;

        // Once every 20 ticks, so adding a rad/s rate once here counts one second of exposure.
        if (player.tickCount % 20 == 0) {
            int radx = player.getData(RAD_X_TICKS.get());
            if (radx > 0) {
                // Counts down in steps of 20 with a floor of 0, e.g. 30, then 10, then 0.
                player.setData(RAD_X_TICKS.get(), Math.max(0, radx - 20));
            }

            // The rate is computed after the countdown, so a timer that just reached 0 no longer
            // protects during this second.
            float rate = getExposureRate(player);
            if (rate > 0.0f) {
                addDose(player, rate);
            } else {
                // With no exposure the dose falls by 0.02 per second; setDose keeps it at 0 or
                // above, so 100 rad takes 5000 seconds to clear.
                setDose(player, getDose(player) - 0.02f);
            }
        }
        // Runs every tick with the freshly read dose, so the per-tick chances in applyDoseEffects
        // apply 20 times a second.
        applyDoseEffects(player, getDose(player));
    }

    /**
     * Protection values add as powers of ten, and the fraction blocked is 1 − 10^−p. Hazmat 1.0
     * plus Rad-X 0.2 gives 1 − 10^−1.2 ≈ 0.937, and p = 0 gives 0. The cap of 0.999999 always
     * leaves a tiny fraction of exposure.
     */
    private static float armourProtection(Player player) {
        float protection = 0.0f;
        // Only armour slots are checked; a gas mask's resistance is read from its stack, a hazmat
        // piece's from its item.
        for (ItemStack stack : player.getInventory().armor) {
            if (stack.getItem() instanceof HbmHazmatArmorItem hazmat) {
                protection += hazmat.radiationResistance();
            }
            if (stack.getItem() instanceof HbmGasMaskItem mask) {
                protection += mask.radiationResistance(stack);
            }
        }
        if (player.getData(RAD_X_TICKS.get()) > 0) {
            protection += 0.20f;
        }
        return Math.clamp(1.0f - (float) Math.pow(10.0, -protection), 0.0f, 0.999999f);
    }

    public static float getInventoryExposureRate(Player player) {
        float rate = 0.0f;

        // Main inventory only. Armor gives protection separately.
        for (ItemStack stack : player.getInventory().items) {
            // Empty slots, items from other namespaces and items with no emission all add nothing;
            // e.g. 64 ore_uranium adds 64 × 0.02 = 1.28.
            if (stack.isEmpty()) continue;

            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (!"hbm".equals(id.getNamespace())) continue;

            float itemEmission = getItemEmission(id.getPath());
            if (itemEmission <= 0.0f) continue;

            rate += itemEmission * stack.getCount();
        }

        return rate;
    }

    public static float getWorldExposureRate(Player player) {
        float rate = 0.0f;

        BlockPos origin = player.blockPosition();
        // The stored world value at the player's x and z is scaled by the enclosure factor for the
        // player's position; this step is skipped on a client level.
        if (player.level() instanceof net.minecraft.server.level.ServerLevel server) {
            float chunkRate = HbmWorldRadiation.get(server).get(origin.getX(), origin.getZ());
            rate += chunkRate * com.selnera.HbmRadiationShielding.enclosure(player.level(), origin);
        }

        // Small local scan around player.
        for (int x = -4; x <= 4; x++) {
            // Scans a 9×9×9 cube, 729 blocks, centred on the player's block.
            for (int y = -4; y <= 4; y++) {
                for (int z = -4; z <= 4; z++) {
                    BlockPos p = origin.offset(x, y, z);
                    var block = player.level().getBlockState(p).getBlock();
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
                    if (!"hbm".equals(id.getNamespace())) continue;

                    Float persistent = WORLD_EMISSION.get(id.getPath());
                    // Blocks without a WORLD_EMISSION entry count at a tenth of their item rate;
                    // block_fallout, for example, gives 10.5 × 0.1 = 1.05.
                    float value = persistent != null ? persistent : getItemEmission(id.getPath()) * 0.1f;
                    if (value <= 0.0f) continue;

                    // Emission falls off with squared distance.
                    rate += value / (1.0f + (x * x + y * y + z * z) * 0.75f);
                }
            }
        }

        return rate;
    }

    @SubscribeEvent
    public static void registerCommands(net.neoforged.neoforge.event.RegisterCommandsEvent event) {
        // Registers /ntmrad, which needs permission level 2; the player subcommands act on whoever
        // runs them.
        event.getDispatcher().register(
            Commands.literal("ntmrad")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("status")
                    .executes(ctx -> {
                        // Throws a command error when the source is not a player, such as the
                        // console.
                        ServerPlayer player = ctx.getSource().getPlayerOrException();
                        float world = com.selnera.HbmWorldRadiation
                            .get(player.serverLevel())
                            .get(player.getBlockX(), player.getBlockZ());

                        // false sends the reply only to the caller; the clear and set commands
                        // pass true and also notify other operators.
                        ctx.getSource().sendSuccess(
                            () -> Component.literal(String.format(
                                "World: %.1f RAD; dose: %.1f / %.0f RAD; exposure: %.2f RAD/s",
                                world,
                                getDose(player),
                                MAX_DOSE,
                                getExposureRate(player)
                            ))
                        , false);
                        return 1;
                    }))
                .then(Commands.literal("clear")
                    .executes(ctx -> {
                        ServerLevel level = ctx.getSource().getLevel();
                        // Clears only the level the command was run in.
                        HbmWorldRadiation.get(level).clear();
                        ctx.getSource().sendSuccess(() -> Component.literal("Cleared radiation data!"), true);
                        return 1;
                    }))
                .then(Commands.literal("set")
                    .then(Commands.argument("amount", FloatArgumentType.floatArg(0.0f, 100000.0f))
                        .executes(ctx -> {
                            ServerLevel level = ctx.getSource().getLevel();
                            Vec3 pos = ctx.getSource().getPosition();
                            float amount = FloatArgumentType.getFloat(ctx, "amount");
                            // Floor gives block coordinates: x = -0.5 becomes -1, whereas a plain
                            // int cast would give 0.
                            com.selnera.HbmWorldRadiation.get(level).set((int) Math.floor(pos.x), (int) Math.floor(pos.z), amount);
                            ctx.getSource().sendSuccess(() -> Component.literal("Radiation set."), true);
                            return 1;
                        })))
                .then(Commands.literal("player")
                    .then(Commands.literal("clear")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            setDose(player, 0.0f);
                            ctx.getSource().sendSuccess(() -> Component.literal("Player radiation dose cleared."), false);
                            return 1;
                        }))
                    .then(Commands.literal("set")
                        .then(Commands.argument("amount", FloatArgumentType.floatArg(0.0f, MAX_DOSE))
                            .executes(ctx -> {
                                ServerPlayer player = ctx.getSource().getPlayerOrException();
                                float amount = FloatArgumentType.getFloat(ctx, "amount");
                                // The argument range already matches MAX_DOSE, so setDose's clamp
                                // only keeps the lower bound.
                                setDose(player, amount);
                                ctx.getSource().sendSuccess(() -> Component.literal(String.format("Player dose set to %.1f RAD.", amount)), false);
                                return 1;
                            }))))
        );
    }

    /**
     * Applies radiation sickness effects by dose thresholds.
     * A dose of 1000 RAD or more resets the dose and kills the entity.
     */
    static void applyDoseEffects(LivingEntity entity, float dose) {
        // Below 200 rad nothing happens, and only one of the bands below runs per call.
        if (dose < 200.0f) return;

        // Creative players get no effects, but their stored dose is left as it is.
        if (entity instanceof Player player && player.getAbilities().instabuild) return;

        RandomSource random = entity.getRandom();

        // The dose is reset before the lethal hit: DOSE is copied on death, so without the reset
        // the player would respawn at 1000 or more and be killed again.
        if (dose >= 1000.0f) {
            setDose(entity, 0.0f);
            entity.hurt(entity.damageSources().magic(), Float.MAX_VALUE);
        } else if (dose >= 800.0f) {
            // Each 1/300 roll succeeds about once every 15 seconds at 20 ticks per second;
            // amplifier 2 means effect level III.
            if (random.nextInt(300) == 0) entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 150, 0));
            if (random.nextInt(300) == 0) entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 2));
            if (random.nextInt(300) == 0) entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 2));
            if (random.nextInt(500) == 0) entity.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 2));
            if (random.nextInt(700) == 0) entity.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 1));
        } else if (dose >= 600.0f) {
            if (random.nextInt(300) == 0) entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 150, 0));
            if (random.nextInt(300) == 0) entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 2));
            if (random.nextInt(300) == 0) entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 2));
            if (random.nextInt(500) == 0) entity.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 1));
        } else if (dose >= 400.0f) {
            if (random.nextInt(300) == 0) entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 150, 0));
            if (random.nextInt(500) == 0) entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0));
            if (random.nextInt(300) == 0) entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 1));
        } else {
            if (random.nextInt(300) == 0) entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0));
            if (random.nextInt(500) == 0) entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
        }
    }

    private static void emitVomit(Player player, boolean blood) {
        // Particles can only be sent from a server level, so the method does nothing on the
        // client.
        if (!(player.level() instanceof ServerLevel level)) return;

        // Spawns 25 damage-indicator particles when blood is true and 15 splash particles
        // otherwise, just below eye height, spread 0.25 sideways and 0.15 vertically.
        level.sendParticles(
            blood ? ParticleTypes.DAMAGE_INDICATOR : ParticleTypes.SPLASH,
            player.getX(),
            player.getEyeY() - 0.35,
            player.getZ(),
            blood ? 25 : 15,
            0.25,
            0.15,
            0.25,
            0.04
        );
        // Hunger for 60 ticks at amplifier 19, which is level 20.
        player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 60, 19));
    }
}
