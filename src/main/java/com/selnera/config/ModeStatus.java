/*
 * Works out on the server which gameplay modes are fully enabled, packs them as a badge bitmask
 * with two RTG fuel flags, and sends the result to one player or to all. Mode checks draw on
 * balance config, world and mob data, the coltan placed feature and the loaded precision assembler
 * recipes. On the client, accept stores the received values in volatile statics and disconnected
 * puts them back to their defaults. The MODE_328 bit is stripped before sending and rebuilt from
 * the other three on receipt.
 */
package com.selnera.config;

import com.google.gson.JsonElement;
import com.selnera.data.MobData;
import com.selnera.data.WorldData;
import com.selnera.inventory.recipes.PrecAssRecipes;
import com.selnera.items.machine.RtgFuelHandler;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ModeSettingsLayout;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.world.HbmPlacedFeatures;
import com.mojang.serialization.JsonOps;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

public final class ModeStatus {

    /**
     * Single-bit flags; MODE_328 is only ever set alongside the other three.
     */
    public static final int MODE_528 = 1;
    public static final int EXPENSIVE = 1 << 1;
    public static final int RAMPANT = 1 << 2;
    public static final int MODE_328 = 1 << 3;

    /**
     * Client-side copies, written by accept and reset by disconnected; volatile so readers on
     * other threads see the latest values.
     */
    public static volatile int clientBadges;
    public static volatile boolean clientRtgDecay = true;
    public static volatile boolean clientRtgScalePower;

    /** The id the precision assembler's recipes are kept under ({@link PrecAssRecipes}). */
    private static final Identifier PRECISION_ASSEMBLER = Identifier.fromNamespaceAndPath("hbm", "precision_assembler");

    private ModeStatus() {}

    public static void sendTo(ServerPlayer player) {
        PacketWire.sendTo(encoded(player.level().getServer()), player);
    }

    public static void broadcast(MinecraftServer server) {
        PacketWire.sendToAll(encoded(server));
    }

    private static EncodedPayload encoded(MinecraftServer server) {
        // Every condition must hold, COLTAN_SPAWN being the one that must be off; because &&
        // short-circuits, the registry lookup and coltan check run only if all earlier flags pass.
        boolean mode528 = BalanceConfig.enable528
                && BalanceConfig.enable528ReasimBoilers
                && !WorldData.COLTAN_SPAWN.get()
                && BalanceConfig.enable528BosniaSimulator
                && WorldData.NETHER_BURN.get()
                && BalanceConfig.enable528PressurizedRecipes
                && WorldData.EXPLOSIVE_ENERGISTICS.get()
                && BalanceConfig.enable528MachineGravity
                && coltanRateAtMostTwo(server.registryAccess()
                        .lookupOrThrow(Registries.PLACED_FEATURE)
                        .getValueOrThrow(HbmPlacedFeatures.ORE_COLTAN));
        // The recipe scan runs only when expensive mode is enabled in config.
        boolean expensive = BalanceConfig.enableExpensiveMode
                && !precisionAssemblerModified(server.getResourceManager(), server.getRecipeManager().getRecipes());
        boolean rampant = MobData.RAMPANT_MODE.get()
                && MobData.rampantNaturalScoutSpawn()
                && MobData.scoutThreshold() <= 0.1
                && MobData.rampantExtendedTargetting()
                && MobData.rampantDig()
                && MobData.rampantGlyphidGuidance();
        RtgFuelHandler handler = RtgFuelHandler.current();
        // the combined bit is not sent; the client derives it in accept
        return ModeSettingsLayout.encode(
                badgeMask(mode528, expensive, rampant) & ~MODE_328,
                handler.decays(),
                handler.scalesPower());
    }

    /**
     * All three true gives 1|2|4|8 = 15; mode528 and rampant alone give 1|4 = 5.
     */
    public static int badgeMask(boolean mode528, boolean expensive, boolean rampant) {
        return (mode528 ? MODE_528 : 0)
                | (expensive ? EXPENSIVE : 0)
                | (rampant ? RAMPANT : 0)
                | (mode528 && expensive && rampant ? MODE_328 : 0);
    }

    /**
     * Multiplies the upper bound of each count modifier, starting at 1. Counts 1 and 2 give 2, so
     * true; counts 2 and 2 give min(3, 4) = 3, so false; no count modifier leaves 1. The count is
     * encoded to JSON and parsed back as an IntProvider limited to 0..4096 to read maxInclusive,
     * and getOrThrow throws if either step fails.
     */
    public static boolean coltanRateAtMostTwo(PlacedFeature coltan) {
        long maxRepeats = 1;
        for (PlacementModifier modifier : coltan.placement()) {
            if (modifier instanceof CountPlacement count) {
                JsonElement element = CountPlacement.CODEC.codec()
                        .encodeStart(JsonOps.INSTANCE, count)
                        .getOrThrow();
                IntProvider provider = IntProviders.codec(0, 4096)
                        .parse(JsonOps.INSTANCE, element.getAsJsonObject().get("count"))
                        .getOrThrow();
                // Capping at 3 keeps the product from growing without bound while still separating
                // "at most two" from "more".
                maxRepeats = Math.min(3, maxRepeats * provider.maxInclusive());
            }
        }
        return maxRepeats <= 2;
    }

    /**
     * Returns true as soon as any of three checks finds a sign of change, false only when all
     * pass.
     */
    public static boolean precisionAssemblerModified(ResourceManager resources, Collection<RecipeHolder<?>> recipes) {
        // collect the recipe files the mod's own pack ships
        Set<Identifier> shipped = new HashSet<>();
        resources.listPacks()
                .filter(ModeStatus::ownPack)
                .forEach(pack -> pack.listResources(
                        PackType.SERVER_DATA, "hbm", "recipe/precision_assembler", (id, stream) -> {
                            if (id.getPath().endsWith(".json")) shipped.add(id);
                        }));
        // a removed or overridden file is modification
        for (Identifier id : shipped) {
            var resource = resources.getResource(id);
            // getResource yields the winning copy, so a file now served from another pack counts
            // as overridden.
            if (resource.isEmpty() || !ownPack(resource.get().source())) return true;
        }
        // a foreign file is modification even when it is a byte-identical copy
        Map<Identifier, Resource> onDisk =
                resources.listResources("recipe/precision_assembler", id -> id.getPath().endsWith(".json"));
        for (Resource resource : onDisk.values()) {
            if (!ownPack(resource.source())) return true;
        }
        // a recipe not backed by one of the mod's own files is modification
        for (RecipeHolder<?> holder : recipes) {
            // Recipes whose type is not the precision assembler are skipped.
            if (!PRECISION_ASSEMBLER.equals(BuiltInRegistries.RECIPE_TYPE.getKey(holder.value().getType()))) continue;
            // Maps a recipe id such as hbm:foo to the file hbm:recipe/foo.json, keeping the
            // recipe's namespace.
            Identifier file = holder.id().identifier().withPath(path -> "recipe/" + path + ".json");
            var resource = resources.getResource(file);
            if (resource.isEmpty() || !ownPack(resource.get().source())) return true;
        }
        return false;
    }

    private static boolean ownPack(PackResources pack) {
        // Accepts either of two pack ids for the mod's own data.
        return pack.packId().equals("hbm") || pack.packId().equals("mod/hbm");
    }

    public static void accept(int badges, boolean rtgDecay, boolean rtgScalePower) {
        // the combined bit is restored when all three modes are set
        clientBadges = badges | (badges == (MODE_528 | EXPENSIVE | RAMPANT) ? MODE_328 : 0);
        clientRtgDecay = rtgDecay;
        clientRtgScalePower = rtgScalePower;
    }

    /**
     * Restores the field defaults so a later connection starts from no badges.
     */
    public static void disconnected() {
        clientBadges = 0;
        clientRtgDecay = true;
        clientRtgScalePower = false;
    }
}
