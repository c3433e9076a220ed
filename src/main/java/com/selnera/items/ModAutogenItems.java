package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.special.ItemAutogen;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * Registry for the shape×material autogen items. For each shape's base name, every
 * material in {@link Mats#orderedList} whose autogen set carries that shape gets an
 * item with the id {@code base_material}.
 *
 * <p>Every item gets a {@code materials} tab membership via {@link ModTabs}.
 */
public final class ModAutogenItems {
    /**
     * Holder of static registries only; the private constructor keeps it from being instantiated.
     */
    private ModAutogenItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Every item from the static block goes through this wrapper into ITEMS, not into the register
     * handed to registerAutogen.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Per-shape lists of the materials that have their own sprite for that shape. A material
     * listed here gets {@link Presets#sprite()} as its model.
     */
    private static final Map<String, String[]> REMAPPED_SHAPES = new LinkedHashMap<>();

    static {
        // Each list gives the materials whose sprite for this base is named after the item id;
        // other materials of a shape keep the default model.
        REMAPPED_SHAPES.put("shell", new String[] {"titanium", "aluminium", "steel", "copper",
                "weaponsteel", "saturnite"});
        REMAPPED_SHAPES.put("pipe", new String[] {"iron", "aluminium", "steel", "lead", "copper",
                "dura_steel", "rubber"});
        REMAPPED_SHAPES.put("ingot_raw", new String[] {"neodymium", "sodium", "strontium",
                "borax", "slag", "redstone"});
        REMAPPED_SHAPES.put("nugget_raw", new String[] {"titanium", "aluminium", "copper",
                "tungsten", "boron", "sodium", "strontium", "lithium"});
        REMAPPED_SHAPES.put("plate_cast", new String[] {"iron", "gold", "titanium", "aluminium",
                "steel", "lead", "copper", "weaponsteel", "combine_steel", "dura_steel",
                "saturnite", "schrabidium", "desh", "tungsten", "zirconium", "schrabidate",
                "osmiridium", "starmetal", "ferrouranium", "tcalloy", "cdalloy", "bismuth_bronze",
                "arsenic_bronze"});
        REMAPPED_SHAPES.put("plate_welded", new String[] {"iron", "titanium", "aluminium", "steel",
                "copper", "combine_steel", "tungsten", "zirconium", "osmiridium", "tcalloy",
                "cdalloy"});
        REMAPPED_SHAPES.put("wire_fine", new String[] {"steel", "lead", "zirconium"});
        REMAPPED_SHAPES.put("wire_dense", new String[] {"gold", "titanium", "copper",
                "schrabidium", "red_copper", "magnetized_tungsten", "tungsten", "niobium",
                "neodymium", "schrabidate", "starmetal", "bscco", "dineutronium"});
        REMAPPED_SHAPES.put("bolt", new String[] {"steel", "lead", "dura_steel", "tungsten"});
        REMAPPED_SHAPES.put("part_barrel_light", new String[] {"steel", "gunmetal", "weaponsteel",
                "dura_steel", "saturnite", "desh", "tcalloy", "cdalloy", "bismuth_bronze", "arsenic_bronze"});
        REMAPPED_SHAPES.put("part_barrel_heavy", new String[] {"steel", "gunmetal", "weaponsteel",
                "dura_steel", "saturnite", "desh", "ferrouranium", "tcalloy", "cdalloy"});
        REMAPPED_SHAPES.put("part_receiver_light", new String[] {"steel", "gunmetal", "weaponsteel",
                "dura_steel", "saturnite", "desh", "tcalloy", "cdalloy", "bismuth_bronze", "arsenic_bronze"});
        REMAPPED_SHAPES.put("part_receiver_heavy", new String[] {"gunmetal", "weaponsteel",
                "dura_steel", "saturnite", "ferrouranium", "tcalloy", "cdalloy", "bismuth_bronze",
                "arsenic_bronze"});
        REMAPPED_SHAPES.put("part_mechanism", new String[] {"gunmetal", "weaponsteel", "saturnite"});
        REMAPPED_SHAPES.put("part_stock", new String[] {"wood", "gunmetal", "weaponsteel",
                "saturnite", "desh", "polymer", "bakelite", "pc", "pvc"});
        REMAPPED_SHAPES.put("part_grip", new String[] {"wood", "steel", "gunmetal", "weaponsteel",
                "dura_steel", "saturnite", "desh", "polymer", "bakelite", "rubber", "pc", "pvc", "bone"});
        // The order inside a list does not matter, since remapped only checks membership.
        REMAPPED_SHAPES.put("bedrock_ore_fragment", new String[] {"iron", "gold", "titanium", "aluminium", "lead",
                "copper", "tungsten", "beryllium", "cobalt", "niobium", "zirconium", "boron", "neodymium",
                "lanthanium", "asbestos", "uranium", "thorium", "polonium", "u238", "technetium", "ra226",
                "tantalium", "silicon", "sodium", "strontium", "lithium", "sulfur", "fluorite", "red_phosphorus",
                "chlorocalcite", "molysite", "cinnabar", "borax", "sodalite", "redstone", "coal", "lignite",
                "diamond", "bauxite", "cryolite", "ilmenite", "emerald", "niter", "rare"});
        // declare the generated sprites "<base>_<material>" for every remapped base
        REMAPPED_SHAPES.forEach((art, materials) -> Dejson.generatedSprites("hbm:items/" + art, "_", List.of(materials)));
    }

    /**
     * Per-material sprite overrides for items with a hand-drawn variant, keyed by the
     * autogen item id.
     */
    private static final Map<String, String> AUTHORED = Map.of(
            "wire_fine_aluminium", "wire_aluminium",
            "wire_fine_copper", "wire_copper",
            "wire_fine_red_copper", "wire_red_copper",
            "wire_fine_gold", "wire_gold",
            "wire_fine_tungsten", "wire_tungsten",
            "wire_fine_carbon", "wire_carbon",
            "wire_fine_schrabidium", "wire_schrabidium",
            "wire_fine_magnetized_tungsten", "wire_magnetized_tungsten");

    /** Base id per shape. */
    private static final Map<MaterialShapes, String> SHAPES = new LinkedHashMap<>();
    /**
     * Keyed by shape name plus material name, not by item id, so a shape is found by enum and not
     * by the base string. Holds items from both the static block and registerAutogen.
     */
    private static final Map<String, RegistryObject<ItemAutogen>> BY_KEY = new LinkedHashMap<>();

    static {
        // Insertion order here sets both the registration order and the order returned by
        // shapeOrder. HEAVY_COMPONENT has no REMAPPED_SHAPES entry, so its items never get a
        // sprite preset.
        SHAPES.put(MaterialShapes.SHELL, "shell");
        SHAPES.put(MaterialShapes.PIPE, "pipe");
        SHAPES.put(MaterialShapes.INGOT, "ingot_raw");
        SHAPES.put(MaterialShapes.NUGGET, "nugget_raw");
        SHAPES.put(MaterialShapes.CASTPLATE, "plate_cast");
        SHAPES.put(MaterialShapes.WELDEDPLATE, "plate_welded");
        SHAPES.put(MaterialShapes.HEAVY_COMPONENT, "heavy_component");
        SHAPES.put(MaterialShapes.WIRE, "wire_fine");
        SHAPES.put(MaterialShapes.DENSEWIRE, "wire_dense");
        SHAPES.put(MaterialShapes.BOLT, "bolt");
        SHAPES.put(MaterialShapes.LIGHTBARREL, "part_barrel_light");
        SHAPES.put(MaterialShapes.HEAVYBARREL, "part_barrel_heavy");
        SHAPES.put(MaterialShapes.LIGHTRECEIVER, "part_receiver_light");
        SHAPES.put(MaterialShapes.HEAVYRECEIVER, "part_receiver_heavy");
        SHAPES.put(MaterialShapes.MECHANISM, "part_mechanism");
        SHAPES.put(MaterialShapes.STOCK, "part_stock");
        SHAPES.put(MaterialShapes.GRIP, "part_grip");
        SHAPES.put(MaterialShapes.FRAGMENT, "bedrock_ore_fragment");

        // Shapes form the outer loop, so tab entries are grouped by shape and then follow
        // Mats.orderedList within each shape.
        for (Map.Entry<MaterialShapes, String> e : SHAPES.entrySet()) {
            MaterialShapes shape = e.getKey();
            String base = e.getValue();
            for (NTMMaterial mat : Mats.orderedList) {
                if (!mat.autogen.contains(shape)) continue;
                // The id joins base and material name with an underscore, for example SHELL of
                // "steel" gives "shell_steel".
                Registrar.Handle<ItemAutogen> item = REG.item(base + "_" + mat.name,
                        p -> new ItemAutogen(p, shape, mat), p -> p.stacksTo(64));
                // An authored override takes precedence over the remapped sprite. As an example,
                // "wire_fine_copper" uses the sprite "hbm:items/wire_copper" even though "copper"
                // is not listed for wire_fine.
                String authored = AUTHORED.get(base + "_" + mat.name);
                if (authored != null) {
                    item.transform(Presets.sprite("hbm:items/" + authored));
                } else if (remapped(base, mat.name)) {
                    item.transform(Presets.sprite());
                }
                // A material whose autogen set has no shape from SHAPES gets no item and no key
                // here.
                BY_KEY.put(key(shape, mat.name), item);
                ModTabs.addTo(HbmTab.MATERIALS, item);
            }
        }
    }

    /** @return whether {@code sprite} is an autogen item id with a hand-drawn override. */
    public static boolean authored(String sprite) {
        // This takes an item id, such as "wire_fine_gold", and not a sprite name.
        return AUTHORED.containsKey(sprite);
    }

    /** @return the sprite an autogen item id resolves to: its override, if any, else its id. */
    public static String spriteOf(String id) {
        // For an id without an override the id itself comes back, so this never returns null for a
        // non-null id.
        return AUTHORED.getOrDefault(id, id);
    }

    /** Whether {@code material} has its own sprite for {@code base}. */
    private static boolean remapped(String base, String material) {
        String[] materials = REMAPPED_SHAPES.get(base);
        // A base with no REMAPPED_SHAPES entry gives false and does not throw.
        return materials != null && Arrays.asList(materials).contains(material);
    }

    private static String key(MaterialShapes shape, String materialName) {
        // Uses the enum constant name, for example SHELL with "steel" gives "SHELL/steel".
        return shape.name() + "/" + materialName;
    }

    /**
     * Registers the autogen items of {@code mat} for the given shapes into {@code items},
     * skipping those already registered.
     */
    public static void registerAutogen(DeferredRegister.Items items, NTMMaterial mat, MaterialShapes... shapes) {
        // A fresh wrapper is made for each call, so items land in the caller's register and not in
        // ITEMS.
        Reg reg = Reg.of(items);
        for (MaterialShapes shape : shapes) {
            String base = SHAPES.get(shape);
            // This throws on the first shape missing from SHAPES, and shapes before it in the
            // arguments have already been registered.
            if (base == null) throw new IllegalArgumentException(shape + " is not an autogen shape");
            synchronized (BY_KEY) {
                // If the key already exists, that shape is skipped, so calling this twice for the
                // same material and shape registers only once.
                if (BY_KEY.containsKey(key(shape, mat.name))) continue;
            String id = base + "_" + mat.name;
            // Unlike the static block, this path ignores AUTHORED and REMAPPED_SHAPES and always
            // uses the sprite named after the id.
            Registrar.Handle<ItemAutogen> item = reg.item(id, p -> new ItemAutogen(p, shape, mat),
                    p -> p.stacksTo(64))
                    // the texture is the item id
                    .transform(Presets.sprite("hbm:items/" + base + "_" + mat.name));
            BY_KEY.put(key(shape, mat.name), item);
            ModTabs.addTo(HbmTab.MATERIALS, item);
            }
        }
    }

    /** The autogen item for {@code shape} of {@code material}, or null if not registered. */
    public static @Nullable ItemAutogen get(MaterialShapes shape, NTMMaterial material) {
        // Returns null both for an unregistered pair and when the stored handle's get returns
        // null.
        RegistryObject<ItemAutogen> ro = BY_KEY.get(key(shape, material.name));
        return ro == null ? null : ro.get();
    }

    /** Count of registered autogen items. */
    public static int registeredCount() {
        // This counts items from the static block and from registerAutogen together.
        return BY_KEY.size();
    }

    /** The registered shapes, in the {@code SHAPES} declaration order. */
    public static List<MaterialShapes> shapeOrder() {
        // Returns an unmodifiable copy, so callers cannot reorder SHAPES.
        return List.copyOf(SHAPES.keySet());
    }

    /** The base id prefix for {@code shape} (e.g. SHELL → "shell"). */
    public static @Nullable String base(MaterialShapes shape) {
        // Returns null for a shape without an autogen base.
        return SHAPES.get(shape);
    }

    /** Forces class-load (registers the autogen items into {@link #ITEMS}). */
    public static void init() {
    }
}
