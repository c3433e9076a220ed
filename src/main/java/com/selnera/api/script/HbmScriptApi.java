/*
 * Gives scripts one shared, stateless entry point to live hazard data: entity values are read and
 * written through HbmLivingProps, chunk radiation through ChunkRadiationManager.proxy, and fluid,
 * material and item-hazard facts through their registries. Every entity write first passes the
 * server check, so on the client it does nothing and raises no error. Every chunk radiation call
 * goes through onServerThread, which runs the work in place on the server thread or on a client
 * level, and otherwise hands it to the server. Lookups build fresh unmodifiable lists and maps on
 * each call and answer unknown input with null, an empty collection or zero rather than throwing.
 */
package com.selnera.api.script;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnera.capability.HbmLivingProps;
import com.selnera.handler.HazmatRegistry;
import com.selnera.handler.radiation.ChunkRadiationManager;
import com.selnera.hazard.HazardEntry;
import com.selnera.hazard.HazardRegistry;
import com.selnera.hazard.HazardSystem;
import com.selnera.hazard.modifier.IHazardModifier;
import com.selnera.hazard.type.IHazardType;
import com.selnera.inventory.fluid.FluidHazard;
import com.selnera.inventory.fluid.FluidProperties;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.util.ContaminationUtil;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.DoubleSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Typed gateway for scripts into live mod state: entity hazard data, chunk
 * radiation, fluids, materials and item hazards.
 *
 * <p>Entity writes only take effect on the server side. Chunk radiation work
 * that arrives off the server thread is handed to the server thread; reads
 * wait for the result.
 */
public final class HbmScriptApi {

    /**
     * The one shared instance; the class has no fields, so calls carry no state between them.
     */
    public static final HbmScriptApi INSTANCE = new HbmScriptApi();

    /**
     * Private so INSTANCE stays the only instance.
     */
    private HbmScriptApi() {
    }

    // ───────────────────── HBM living-entity capability data ─────────────────────

    public double getRadiation(LivingEntity entity) { return HbmLivingProps.getRadiation(entity); }

    /**
     * Like every setter and adder here, this returns quietly without writing when the entity is
     * null or lives in a client level.
     */
    public void setRadiation(LivingEntity entity, double rad) {
        if (server(entity)) HbmLivingProps.setRadiation(entity, rad);
    }

    /** Add (negative to remove) rad dose. */
    public void addRadiation(LivingEntity entity, double rad) {
        // Goes through incrementRadiation rather than a read then a set, so the change is applied
        // to the stored dose in one call.
        if (server(entity)) HbmLivingProps.incrementRadiation(entity, rad);
    }

    /**
     * Getters have no side check and read whatever the entity holds on the calling side.
     */
    public double getNeutron(LivingEntity entity) { return HbmLivingProps.getNeutron(entity); }

    public void setNeutron(LivingEntity entity, double rad) {
        if (server(entity)) HbmLivingProps.setNeutron(entity, rad);
    }

    public double getDigamma(LivingEntity entity) { return HbmLivingProps.getDigamma(entity); }

    public void setDigamma(LivingEntity entity, double digamma) {
        if (server(entity)) HbmLivingProps.setDigamma(entity, digamma);
    }

    public void addDigamma(LivingEntity entity, double digamma) {
        if (server(entity)) HbmLivingProps.incrementDigamma(entity, digamma);
    }

    public int getAsbestos(LivingEntity entity) { return HbmLivingProps.getAsbestos(entity); }

    public void setAsbestos(LivingEntity entity, int asbestos) {
        if (server(entity)) HbmLivingProps.setAsbestos(entity, asbestos);
    }

    public void addAsbestos(LivingEntity entity, int asbestos) {
        if (server(entity)) HbmLivingProps.incrementAsbestos(entity, asbestos);
    }

    /** The maximum asbestos value, in ticks (1 hour). */
    public int getMaxAsbestos() { return 72000; }

    public int getBlackLung(LivingEntity entity) { return HbmLivingProps.getBlackLung(entity); }

    public void setBlackLung(LivingEntity entity, int blackLung) {
        if (server(entity)) HbmLivingProps.setBlackLung(entity, blackLung);
    }

    public void addBlackLung(LivingEntity entity, int blackLung) {
        if (server(entity)) HbmLivingProps.incrementBlackLung(entity, blackLung);
    }

    /** The maximum black lung value, in ticks (2 hours). */
    public int getMaxBlackLung() { return 144000; }

    // ───────────────────── Contamination & hazard queries ─────────────────────

    /**
     * Contaminate an entity through ContaminationUtil. The enum arguments
     * accept their names, case-insensitively. Returns false if either name
     * is unknown, off the server, or if the contamination did not take effect.
     */
    public boolean contaminate(LivingEntity entity, String hazardType, String contaminationType, double amount) {
        // The side check comes first, so on the client the names are never parsed and false is
        // returned.
        if (!server(entity)) return false;
        // Names are trimmed and upper-cased before lookup, so " radiation " would be tried as
        // "RADIATION".
        final ContaminationUtil.HazardType hazard = enumOrNull(ContaminationUtil.HazardType.class, hazardType);
        final ContaminationUtil.ContaminationType stage =
                enumOrNull(ContaminationUtil.ContaminationType.class, contaminationType);
        // An unknown name in either argument ends here, before ContaminationUtil is reached.
        if (hazard == null || stage == null) return false;
        return ContaminationUtil.contaminate(entity, hazard, stage, amount);
    }

    public boolean isRadImmune(Entity entity) { return ContaminationUtil.isRadImmune(entity); }

    /** Total rad resistance of the entity (HazmatRegistry). */
    public double getRadiationResistance(LivingEntity entity) {
        // Java picks this overload or the ItemStack one by the argument's declared type; this one
        // rates the whole entity.
        return HazmatRegistry.getResistance(entity);
    }

    /** The computed rad exposure multiplier. */
    public double getRadiationMultiplier(LivingEntity entity) {
        return ContaminationUtil.calculateRadiationMod(entity);
    }

    /** Rad resistance a stack grants (HazmatRegistry). */
    public double getRadiationResistance(ItemStack stack) {
        return HazmatRegistry.getResistance(stack);
    }

    // ───────────────────── Chunk radiation (ChunkRadiationManager proxy) ─────────────────────

    public double getChunkRadiation(Level level, BlockPos pos) {
        // Off the server thread, the calling thread blocks until the server thread has run the
        // read and returned its value.
        return onServerThread(level, () -> ChunkRadiationManager.proxy.getRadiation(level, pos));
    }

    public double getChunkRadiation(Level level, double x, double y, double z) {
        // BlockPos.containing floors each coordinate, so (1.7, 64.2, -0.5) becomes (1, 64, -1).
        return getChunkRadiation(level, BlockPos.containing(x, y, z));
    }

    public void setChunkRadiation(Level level, BlockPos pos, double rad) {
        // Off the server thread, the write is only queued, and this method returns before it has
        // run.
        onServerThread(level, () -> {
            ChunkRadiationManager.proxy.setRadiation(level, pos, rad);
        });
    }

    public void setChunkRadiation(Level level, double x, double y, double z, double rad) {
        setChunkRadiation(level, BlockPos.containing(x, y, z), rad);
    }

    public void addChunkRadiation(Level level, BlockPos pos, double rad) {
        onServerThread(level, () -> {
            ChunkRadiationManager.proxy.incrementRad(level, pos, rad);
        });
    }

    public void addChunkRadiation(Level level, double x, double y, double z, double rad) {
        addChunkRadiation(level, BlockPos.containing(x, y, z), rad);
    }

    /** Add up to a cap. */
    public void addChunkRadiationCapped(Level level, BlockPos pos, double rad, double max) {
        onServerThread(level, () -> {
            // The cap is passed on as incrementRad's extra argument; the other adders use the
            // uncapped form.
            ChunkRadiationManager.proxy.incrementRad(level, pos, rad, max);
        });
    }

    public void removeChunkRadiation(Level level, BlockPos pos, double rad) {
        onServerThread(level, () -> {
            // Removal uses the proxy's own decrementRad rather than a negative increment.
            ChunkRadiationManager.proxy.decrementRad(level, pos, rad);
        });
    }

    public void removeChunkRadiation(Level level, double x, double y, double z, double rad) {
        removeChunkRadiation(level, BlockPos.containing(x, y, z), rad);
    }

    // ───────────────────── Fluid inspection ─────────────────────

    /** Every registered (non-none) HBM fluid id ("hbm:acid"). */
    public List<String> fluids() {
        final List<String> ids = new ArrayList<>();
        // Follows the order given by Fluids.getInNiceOrder, not registration order.
        for (final FluidType fluid : Fluids.getInNiceOrder()) {
            // NONE is left out, matching lookupFluid, which also treats it as unknown.
            if (fluid != Fluids.NONE) ids.add(fluid.getRegistryName());
        }
        return Collections.unmodifiableList(ids);
    }

    public boolean hasFluid(String id) { return lookupFluid(id) != null; }

    /**
     * The fluid's facts as a map: id, name, displayName, color, tint,
     * temperature, hot, foreign, traits, hazard, properties (as JSON text).
     * Null if unknown.
     */
    public @Nullable Map<String, Object> fluid(String id) {
        // lookupFluid accepts bare or namespaced ids and returns null for NONE, so NONE is
        // reported as unknown.
        final FluidType fluid = lookupFluid(id);
        if (fluid == null) return null;
        final Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", fluid.getRegistryName());
        info.put("name", fluid.getName());
        info.put("displayName", fluid.getDisplayNameString());
        info.put("color", fluid.getColor());
        info.put("tint", fluid.getTint());
        info.put("temperature", fluid.temperature);
        info.put("hot", fluid.isHot());
        info.put("foreign", fluid.isForeign());
        info.put("traits", traits(fluid));
        info.put("hazard", hazard(fluid));
        // Stored as JSON text; if FluidProperties.write throws, this is the text of an empty JSON
        // object.
        info.put("properties", properties(fluid).toString());
        return Collections.unmodifiableMap(info);
    }

    /** The fluid's phases, flags and trait names; empty if unknown. */
    public List<String> fluidTraits(String id) {
        final FluidType fluid = lookupFluid(id);
        // An unknown fluid gives an empty list, so fluidHasTrait is false for any trait of it.
        return fluid == null ? List.of() : traits(fluid);
    }

    public boolean fluidHasTrait(String id, String trait) {
        // The match is exact and case-sensitive against phase, flag and trait-key names.
        return fluidTraits(id).contains(trait);
    }

    /** poison / flammability / reactivity / symbol; null if unknown fluid. */
    public @Nullable Map<String, Object> fluidHazard(String id) {
        final FluidType fluid = lookupFluid(id);
        return fluid == null ? null : hazard(fluid);
    }

    public int fluidTemperature(String id) {
        final FluidType fluid = lookupFluid(id);
        // An unknown fluid reads as 0; hasFluid tells that apart from a fluid whose temperature is
        // 0.
        return fluid == null ? 0 : fluid.temperature;
    }

    public int fluidColor(String id) {
        final FluidType fluid = lookupFluid(id);
        return fluid == null ? 0 : fluid.getColor();
    }

    // ───────────────────── Material inspection ─────────────────────

    /** Every material name in registry order. */
    public List<String> materials() {
        final List<String> names = new ArrayList<>();
        // Uses Mats.orderedList, so the order matches that list.
        for (final NTMMaterial material : Mats.orderedList) names.add(material.name);
        return Collections.unmodifiableList(names);
    }

    /**
     * A material's facts as a map: name, displayName, solidColorLight/Dark,
     * moltenColor, smelting, smeltsInto, convIn, convOut, autogen (shape names),
     * tags (shape -> "namespace:path"). Null if unknown.
     */
    public @Nullable Map<String, Object> material(String name) {
        // A null name returns null without calling Mats.byName.
        final NTMMaterial material = name == null ? null : Mats.byName(name);
        if (material == null) return null;
        final Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", material.name);
        info.put("displayName", material.getDisplayName());
        info.put("solidColorLight", material.solidColorLight);
        info.put("solidColorDark", material.solidColorDark);
        info.put("moltenColor", material.moltenColor);
        info.put("smelting", material.smeltable.name());
        // With no smeltsInto target, the material is reported as smelting into itself.
        info.put("smeltsInto", material.smeltsInto == null ? material.name : material.smeltsInto.name);
        info.put("convIn", material.convIn);
        info.put("convOut", material.convOut);
        final List<String> autogen = new ArrayList<>();
        for (final MaterialShapes shape : material.autogen) autogen.add(shape.name());
        info.put("autogen", Collections.unmodifiableList(autogen));
        final Map<String, String> tags = new LinkedHashMap<>();
        // Walks every shape, not only the autogen ones, so the tag map can name shapes this
        // material never generates.
        for (final MaterialShapes shape : MaterialShapes.values()) {
            // Only shapes with a positive quantity get a tag entry.
            if (shape.quantity > 0) tags.put(shape.name(), material.tag(shape).location().toString());
        }
        info.put("tags", Collections.unmodifiableMap(tags));
        return Collections.unmodifiableMap(info);
    }

    // ───────────────────── Item hazards ─────────────────────

    /**
     * The hazards an item carries. Each entry is {type, level} with
     * modifiers evaluated without an entity. Empty for a null or empty stack.
     */
    public List<Map<String, Object>> itemHazards(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return List.of();
        final List<Map<String, Object>> hazards = new ArrayList<>();
        for (final HazardEntry entry : HazardSystem.getHazardsFromStack(stack)) {
            final Map<String, Object> hazard = new LinkedHashMap<>();
            // A type missing from HazardRegistry is shown by its class's simple name instead of an
            // id.
            hazard.put("type", hazardId(entry.type));
            // The entity argument is null, so each modifier works from the stack and base level
            // alone.
            hazard.put("level", IHazardModifier.evalAllModifiers(stack, null, entry.baseLevel, entry.mods));
            hazards.add(Collections.unmodifiableMap(hazard));
        }
        return Collections.unmodifiableList(hazards);
    }

    /** The evaluated level of one hazard type (bare path or namespaced id), modifiers included. */
    public double itemHazardLevel(ItemStack stack, String type) {
        if (stack == null || stack.isEmpty() || type == null) return 0.0;
        final IHazardType hazard;
        try {
            // A bare path gets the "hbm:" prefix, so "radiation" is looked up as "hbm:radiation";
            // unlike fluid ids it is not lower-cased.
            hazard = HazardRegistry.getType(Ids.parse(type.indexOf(':') < 0 ? "hbm:" + type : type));
        } catch (final RuntimeException invalid) {
            // Ids.parse throwing means the text is not a valid id; this is reported as level 0
            // instead of an error.
            return 0.0; // not an identifier at all
        }
        // A well-formed but unregistered type also gives 0, the same as a stack without that
        // hazard.
        return hazard == null ? 0.0 : HazardSystem.getHazardLevelFromStack(stack, hazard);
    }

    /** The total raw rads an item carries. */
    public double itemRadiation(ItemStack stack) {
        return stack == null || stack.isEmpty() ? 0.0 : HazardSystem.getRawRadsFromStack(stack);
    }

    /** The registered hazard type ids. */
    public List<String> hazardTypes() {
        final List<String> ids = new ArrayList<>();
        // Order follows the key set of HazardRegistry.types().
        for (final Identifier id : HazardRegistry.types().keySet()) ids.add(id.toString());
        return Collections.unmodifiableList(ids);
    }

    // ───────────────────── helpers ─────────────────────

    private static boolean server(Entity entity) {
        // A null entity counts as not on the server, so callers need no null check of their own.
        return entity != null && !entity.level().isClientSide();
    }

    private static <E extends Enum<E>> @Nullable E enumOrNull(Class<E> type, @Nullable String name) {
        if (name == null) return null;
        try {
            // Locale.ROOT keeps upper-casing the same under every default locale, so names still
            // match in locales with other casing rules.
            return Enum.valueOf(type, name.trim().toUpperCase(Locale.ROOT));
        } catch (final IllegalArgumentException unknown) {
            return null;
        }
    }

    /** The fluid registered under an id ("acid" or "hbm:acid"), or null if that id is unregistered. */
    private static @Nullable FluidType lookupFluid(@Nullable String id) {
        if (id == null || id.isBlank()) return null;
        // Only bare ids are lower-cased and prefixed: "Acid" becomes "hbm:acid", while "HBM:Acid"
        // is used exactly as given.
        final String full = id.indexOf(':') < 0 ? "hbm:" + id.toLowerCase(Locale.ROOT) : id;
        // Match HBM fluids by registry name or namespace:key first.
        for (final FluidType fluid : Fluids.getAll()) {
            // Either the registry name or namespace plus key may match, so both spellings of a
            // fluid resolve to the same entry.
            if (fluid.getRegistryName().equals(full) || (fluid.getNamespace() + ":" + fluid.getKey()).equals(full)) {
                // NONE found by name is still reported as unknown.
                return fluid == Fluids.NONE ? null : fluid;
            }
        }
        try {
            // Fallback only for ids the built-in fluid registry holds; an unregistered id stops
            // here with null.
            if (!BuiltInRegistries.FLUID.containsKey(Ids.parse(full))) return null;
        } catch (final RuntimeException invalid) {
            return null; // not an identifier at all
        }
        // Fluids.byRegistryName may still give NONE, which is mapped to null like the other paths.
        final FluidType fluid = Fluids.byRegistryName(full);
        return fluid == Fluids.NONE ? null : fluid;
    }

    private static JsonObject properties(FluidType fluid) {
        try {
            // A fluid whose properties cannot be written yields an empty object, so traits and
            // fluid still return results.
            return FluidProperties.write(fluid);
        } catch (final RuntimeException unreadable) {
            return new JsonObject();
        }
    }

    /** The fluid's names as one flat list: phases, flags, and trait keys. */
    private static List<String> traits(FluidType fluid) {
        final JsonObject json = properties(fluid);
        final List<String> names = new ArrayList<>();
        final JsonElement type = json.get("type");
        // "type" may be a single phase or an array of phases; both end up as flat names.
        if (type != null && type.isJsonArray()) {
            for (final JsonElement phase : type.getAsJsonArray()) names.add(phase.getAsString());
        } else if (type != null) {
            names.add(type.getAsString());
        }
        // Flags follow the phases, then the trait keys, so the list order is phases, flags,
        // traits.
        if (json.has("flags")) for (final JsonElement flag : json.getAsJsonArray("flags")) names.add(flag.getAsString());
        if (json.has("traits")) names.addAll(json.getAsJsonObject("traits").keySet());
        return Collections.unmodifiableList(names);
    }

    private static Map<String, Object> hazard(FluidType fluid) {
        final FluidHazard hazard = fluid.getHazard();
        final FluidHazard facts =
                hazard == null ? FluidHazard.NONE : hazard;
        final Map<String, Object> info = new LinkedHashMap<>();
        info.put("poison", facts.poison());
        info.put("flammability", facts.flammability());
        info.put("reactivity", facts.reactivity());
        // Reports the symbol's file name rather than the symbol object.
        info.put("symbol", facts.symbol().fileName());
        return Collections.unmodifiableMap(info);
    }

    private static String hazardId(IHazardType type) {
        final Identifier id = HazardRegistry.getTypeId(type);
        return id == null ? type.getClass().getSimpleName() : id.toString();
    }

    private static void onServerThread(Level level, Runnable work) {
        // On the server thread, or for a client level, the work runs right away; otherwise it is
        // queued on the server and not awaited.
        if (level instanceof ServerLevel server && !server.getServer().isSameThread()) {
            server.getServer().execute(work);
        } else {
            work.run();
        }
    }

    private static double onServerThread(Level level, DoubleSupplier read) {
        if (level instanceof ServerLevel server && !server.getServer().isSameThread()) {
            // submit gives a future that join waits on; an exception thrown by the read comes back
            // out of join wrapped in a CompletionException.
            return server.getServer().submit(read::getAsDouble).join();
        }
        // The client-level and server-thread case: the read runs directly on the calling thread.
        return read.getAsDouble();
    }
}
