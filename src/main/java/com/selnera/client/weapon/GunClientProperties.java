/*
 * Maps each gun item to its per-config HUD widget lists; register fills the concurrent map and
 * getHudWidgets reads from it.
 */
package com.selnera.client.weapon;

import com.selnera.items.weapon.sedna.GunBaseNTItem;
import com.selnera.items.weapon.sedna.hud.GunHudWidget;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

/** Registry-shaped client gun rules. */
public final class GunClientProperties {

    private static final ConcurrentHashMap<Item, GunClientProperties> SPECS = new ConcurrentHashMap<>();
    private final List<List<GunHudWidget>> hud;

    private GunClientProperties(List<List<GunHudWidget>> hud) {
        this.hud = hud;
    }

    /** Registers declarative HUD, one widget list per gun config. */
    @SafeVarargs
    public static void register(GunBaseNTItem gun, List<GunHudWidget>... hud) {
        // Fewer lists than configs is allowed; getHudWidgets returns null for configs past the
        // end, so two lists on a three-config gun leave config 2 without a HUD.
        if (hud.length > gun.getConfigCount())
            throw new IllegalArgumentException(hud.length + " HUD lists for " + gun.getConfigCount() + " configs");
        // Registering the same gun again replaces its earlier lists.
        SPECS.put(gun, new GunClientProperties(List.of(hud)));
    }

    /** HUD widgets for a configuration, or null. */
    public static @Nullable List<GunHudWidget> getHudWidgets(Item gun, int config) {
        GunClientProperties spec = SPECS.get(gun);
        return spec != null && config < spec.hud.size() ? spec.hud.get(config) : null;
    }
}
