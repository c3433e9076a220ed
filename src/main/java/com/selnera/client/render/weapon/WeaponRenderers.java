package com.selnera.client.render.weapon;

import com.selnera.items.ModGunItems;

import dev.golem.core.Ids;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Item to {@link WeaponRenderer} dispatch table: weapons that have opted in to the new pipeline.
 */
public final class WeaponRenderers {

    /** Name-keyed by-name table. */
    private static final Map<String, WeaponRenderer> BY_NAME = new HashMap<>();

    /**
     * Registration-keyed by-item table. Items carry a deferred supplier so registration order
     * does not matter; the resolved form below is built lazily on first lookup.
     */
    private static final Map<Supplier<Item>, WeaponRenderer> DECLARED_BY_ITEM = new LinkedHashMap<>();

    /** Resolved item-keyed view, cleared whenever a mapping is added and rebuilt on demand. */
    private static Map<Item, WeaponRenderer> byItem;

    private WeaponRenderers() {}

    public static WeaponRenderer byName(String name) {
        WeaponRenderer renderer = BY_NAME.get(name);
        // Unlike the item lookups, an unknown name is a hard error rather than a null result.
        if (renderer == null) throw new IllegalArgumentException("Unknown weapon renderer: " + name);
        return renderer;
    }

    /**
     * The field of view routed through the weapon's renderer, or {@code fov} unchanged for a
     * weapon without a registered renderer.
     */
    public static float viewFov(ItemStack stack, float fov, float partialTick) {
        // An empty stack is not filtered out here. Its item is air, which the resolved view never
        // contains, so fov passes through unchanged.
        WeaponRenderer renderer = byItem().get(stack.getItem());
        return renderer == null ? fov : renderer.viewFov(stack, fov, partialTick);
    }

    /** The renderer for a stack's item, or {@code null} when the stack is empty or has none. */
    public static @Nullable WeaponRenderer forStack(ItemStack stack) {
        return stack.isEmpty() ? null : byItem().get(stack.getItem());
    }

    /** Whether a stack's item is owned by the new renderer pipeline. */
    public static boolean handles(ItemStack stack) {
        return !stack.isEmpty() && byItem().containsKey(stack.getItem());
    }

    /**
     * Built once on first lookup and reused until register sets the field back to null. Each
     * supplier is called at build time, not at registration, so an item registered after init
     * still resolves, as long as it exists before the first lookup.
     */
    private static Map<Item, WeaponRenderer> byItem() {
        if (byItem == null) {
            // Suppliers that yield null or air are skipped.
            Map<Item, WeaponRenderer> resolved = new HashMap<>();
            DECLARED_BY_ITEM.forEach((item, renderer) -> {
                Item value = item.get();
                // When two suppliers yield the same item, the one declared later wins, because the
                // LinkedHashMap iterates in declaration order.
                if (value != null && value != Items.AIR) resolved.put(value, renderer);
            });
            byItem = resolved;
        }
        return byItem;
    }

    public static void init() {
        // Calling init more than once repeats every registration, overwriting by-name entries and
        // adding duplicate supplier keys.
        register("debug", ModGunItems.gun_debug::get, new DebugWeaponRenderer());
        // light revolver.
        register("atlas", ModGunItems.gun_light_revolver::get, new AtlasWeaponRenderer());
        // .22 weapons.
        register("am180", ModGunItems.gun_am180::get, new Sedna22lrWeaponRenderer(Sedna22lrWeaponRenderer.Variant.AM180));
        register("star_f", ModGunItems.gun_star_f::get, new Sedna22lrWeaponRenderer(Sedna22lrWeaponRenderer.Variant.STAR_F));
        register("star_f_akimbo", ModGunItems.gun_star_f_akimbo::get, new Sedna22lrWeaponRenderer(Sedna22lrWeaponRenderer.Variant.STAR_F_AKIMBO));
        // SMGs.
        register("greasegun", ModGunItems.gun_greasegun::get, new Sedna9mmWeaponRenderer(Sedna9mmWeaponRenderer.Variant.GREASEGUN));
        register("lag", ModGunItems.gun_lag::get, new Sedna9mmWeaponRenderer(Sedna9mmWeaponRenderer.Variant.LAG));
        register("uzi", ModGunItems.gun_uzi::get, new Sedna9mmWeaponRenderer(Sedna9mmWeaponRenderer.Variant.UZI));
        register("uzi_akimbo", ModGunItems.gun_uzi_akimbo::get, new Sedna9mmWeaponRenderer(Sedna9mmWeaponRenderer.Variant.UZI_AKIMBO));
        // .44 weapons.
        register("henry", ModGunItems.gun_henry::get, new Sedna44WeaponRenderer(Sedna44WeaponRenderer.Variant.HENRY));
        register("henry_lincoln", ModGunItems.gun_henry_lincoln::get, new Sedna44WeaponRenderer(Sedna44WeaponRenderer.Variant.HENRY_LINCOLN));
        register("heavy_revolver", ModGunItems.gun_heavy_revolver::get, new Sedna44WeaponRenderer(Sedna44WeaponRenderer.Variant.HEAVY_REVOLVER));
        register("heavy_revolver_lilmac", ModGunItems.gun_heavy_revolver_lilmac::get, new Sedna44WeaponRenderer(Sedna44WeaponRenderer.Variant.LILMAC));
        register("heavy_revolver_protege", ModGunItems.gun_heavy_revolver_protege::get, new Sedna44WeaponRenderer(Sedna44WeaponRenderer.Variant.PROTEGE));
        register("hangman", ModGunItems.gun_hangman::get, new Sedna44WeaponRenderer(Sedna44WeaponRenderer.Variant.HANGMAN));
        // light revolver variants.
        register("atlas_variant", ModGunItems.gun_light_revolver_atlas::get, new AtlasWeaponRenderer("bio_revolver_atlas"));
        register("dani", ModGunItems.gun_light_revolver_dani::get, new DaniWeaponRenderer());
        // other single-weapon renderers.
        register("pepperbox", ModGunItems.gun_pepperbox::get, new PepperboxWeaponRenderer());
        register("g3", ModGunItems.gun_g3::get, new G3WeaponRenderer());
        register("b92", ModGunItems.gun_b92::get, new B92WeaponRenderer());
        // catalogue entries, resolved by registry id "hbm:gun_<name>".
        BallisticWeaponRenderers.register(WeaponRenderers::registerCatalogueEntry);
        SpecialWeaponRenderers.register(WeaponRenderers::registerCatalogueEntry);
    }

    private static void register(String name, Supplier<Item> item, WeaponRenderer renderer) {
        // A repeated name replaces the earlier renderer here. DECLARED_BY_ITEM keys on the
        // supplier instance, and each method reference or lambda makes a new one, so both item
        // declarations stay.
        BY_NAME.put(name, renderer);
        DECLARED_BY_ITEM.put(item, renderer);
        // Drops any resolved view so the next lookup rebuilds it with the new mapping.
        byItem = null;
    }

    private static void registerCatalogueEntry(String name, WeaponRenderer renderer) {
        // The registry id is built as "hbm:gun_" + name, so an entry named "m2" resolves the item
        // "hbm:gun_m2". An id with no registered item resolves to whatever the registry returns,
        // and null or air is skipped when the view is built.
        register(name, () -> BuiltInRegistries.ITEM.getValue(Ids.of("hbm", "gun_" + name)), renderer);
    }
}
