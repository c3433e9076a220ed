/*
 * Registers one mold item per casting definition under the "hbm" namespace. Each public field
 * passes an ItemMold.Mold to mold(), which registers an ItemMold that stacks to 64, applies the
 * sprite preset, appends it to MOLDS in declaration order and puts it in the templates tab. The
 * definitions come in four forms: shape molds built from a MaterialShapes entry, multi molds
 * listing material-to-output pairs, a block mold with per-material overrides, and a single-output
 * pipes mold. All of this runs during static initialization, which init() exists to trigger.
 */
package com.selnera.items.machine;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.items.ItemEnums;
import com.selnera.items.ModCasingItems;
import com.selnera.items.ModItems;
import com.selnera.items.ModMachineItems;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/** Mold items: plain mold base plus every {@link ItemMold.Mold} type. */
public final class ModMoldItems {
    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModMoldItems() {}

    /**
     * Every mold below is registered into this register through REG.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Must stay above the mold fields because static initializers run in textual order; if it came
     * after them, mold() would read a null REG.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Filled by mold() in field declaration order, so its order follows the fields below rather
     * than the numeric first argument of each definition. It is declared above them for the same
     * initialization-order reason as REG.
     */
    public static final List<RegistryObject<ItemMold>> MOLDS = new ArrayList<>();

    /** Plain "mold_base" item — see {@link com.selnera.items.ModItems#mold_base}. */
    public static final RegistryObject<Item> mold_base = ModItems.mold_base;

    private static final int S = 0; // small mold size
    private static final int L = 1; // large mold size

    /**
     * Builds the registry name as "mold_" plus the definition's name field and registers an
     * ItemMold wrapping that definition with a stack size of 64. The sprite preset is applied
     * before the result is recorded. Each call also adds to MOLDS and the templates tab, so a mold
     * registered outside this helper would be missing from both.
     */
    private static RegistryObject<ItemMold> mold(ItemMold.Mold mold) {
        RegistryObject<ItemMold> ro = REG.item("mold_" + mold.name, p -> new ItemMold(p, mold), p -> p.stacksTo(64))
                .transform(Presets.sprite());
        // Stores the transformed handle, which is the same object returned to the caller and held
        // in the public field.
        MOLDS.add(ro);
        ModTabs.addTo(HbmTab.TEMPLATES, ro);
        return ro;
    }

    /**
     * The first argument numbers the definitions. It skips 14 and 18, so it cannot serve as an
     * index into MOLDS. The second argument is one of the S/L sizes above.
     */
    public static final RegistryObject<ItemMold> mold_nugget = mold(new ItemMold.MoldShape(0, S, "nugget", MaterialShapes.NUGGET));
    public static final RegistryObject<ItemMold> mold_billet = mold(new ItemMold.MoldShape(1, S, "billet", MaterialShapes.BILLET));
    public static final RegistryObject<ItemMold> mold_ingot = mold(new ItemMold.MoldShape(2, S, "ingot", MaterialShapes.INGOT));
    public static final RegistryObject<ItemMold> mold_plate = mold(new ItemMold.MoldShape(3, S, "plate", MaterialShapes.PLATE));
    /**
     * The trailing 8 is an extra MoldShape argument; shape molds that omit it use the shorter
     * constructor.
     */
    public static final RegistryObject<ItemMold> mold_wire = mold(new ItemMold.MoldShape(4, S, "wire", MaterialShapes.WIRE, 8));
    /**
     * The amount is three ingots' worth of material. Outputs are wrapped in suppliers so that
     * .get() on the other registry objects runs only when a stack is requested, not while this
     * class initializes.
     */
    public static final RegistryObject<ItemMold> mold_blade = mold(new ItemMold.MoldMulti(5, S, "blade", MaterialShapes.INGOT.quantity * 3)
            .add(Mats.MAT_TITANIUM, () -> new ItemStack((ItemLike) ModItems.blade_titanium.get()))
            .add(Mats.MAT_TUNGSTEN, () -> new ItemStack((ItemLike) ModItems.blade_tungsten.get())));
    public static final RegistryObject<ItemMold> mold_blades = mold(new ItemMold.MoldMulti(6, S, "blades", MaterialShapes.INGOT.quantity * 4)
            .add(Mats.MAT_STEEL, () -> new ItemStack((ItemLike) ModMachineItems.blades_steel.get()))
            .add(Mats.MAT_TITANIUM, () -> new ItemStack((ItemLike) ModMachineItems.blades_titanium.get())));
    /**
     * Its outputs are the flat stamps of ModStampItems. Because they sit inside lambdas,
     * initializing this class does not initialize ModStampItems.
     */
    public static final RegistryObject<ItemMold> mold_stamp = mold(new ItemMold.MoldMulti(7, S, "stamp", MaterialShapes.INGOT.quantity * 4)
            .add(Mats.MAT_STONE, () -> new ItemStack((ItemLike) ModStampItems.stamp_stone_flat.get()))
            .add(Mats.MAT_IRON, () -> new ItemStack((ItemLike) ModStampItems.stamp_iron_flat.get()))
            .add(Mats.MAT_STEEL, () -> new ItemStack((ItemLike) ModStampItems.stamp_steel_flat.get()))
            .add(Mats.MAT_TITANIUM, () -> new ItemStack((ItemLike) ModStampItems.stamp_titanium_flat.get()))
            .add(Mats.MAT_OBSIDIAN, () -> new ItemStack((ItemLike) ModStampItems.stamp_obsidian_flat.get())));
    public static final RegistryObject<ItemMold> mold_shell = mold(new ItemMold.MoldShape(8, S, "shell", MaterialShapes.SHELL));
    public static final RegistryObject<ItemMold> mold_pipe = mold(new ItemMold.MoldShape(9, S, "pipe", MaterialShapes.PIPE));
    public static final RegistryObject<ItemMold> mold_ingots = mold(new ItemMold.MoldShape(10, L, "ingots", MaterialShapes.INGOT, 9));
    public static final RegistryObject<ItemMold> mold_plates = mold(new ItemMold.MoldShape(11, L, "plates", MaterialShapes.PLATE, 9));
    /**
     * For stone and obsidian, override fixes the output to the vanilla stone and obsidian blocks.
     */
    public static final RegistryObject<ItemMold> mold_block = mold(new ItemMold.MoldBlock(12, L, "block", MaterialShapes.BLOCK)
            .override(Mats.MAT_STONE, () -> new ItemStack(Items.STONE))
            .override(Mats.MAT_OBSIDIAN, () -> new ItemStack(Items.OBSIDIAN)));
    /**
     * Unlike the other forms, this takes the output supplier first, then its single material, then
     * an amount of three blocks' worth.
     */
    public static final RegistryObject<ItemMold> mold_pipes = mold(new ItemMold.MoldSingle(13, L, "pipes",
            () -> new ItemStack((ItemLike) ModItems.pipes_steel.get()), Mats.MAT_STEEL, MaterialShapes.BLOCK.quantity * 3));
    public static final RegistryObject<ItemMold> mold_plates_cast = mold(new ItemMold.MoldShape(15, L, "plates_cast", MaterialShapes.CASTPLATE, 3));
    /**
     * Integer division makes the amount a quarter of a plate's quantity, rounded down if that
     * quantity is not a multiple of 4. The c50 mold below uses half.
     */
    public static final RegistryObject<ItemMold> mold_c9 = mold(new ItemMold.MoldMulti(16, S, "c9", MaterialShapes.PLATE.quantity / 4)
            .add(Mats.MAT_GUNMETAL, () -> new ItemStack(ModCasingItems.casing(ItemEnums.EnumCasingType.SMALL)))
            .add(Mats.MAT_WEAPONSTEEL, () -> new ItemStack(ModCasingItems.casing(ItemEnums.EnumCasingType.SMALL_STEEL))));
    public static final RegistryObject<ItemMold> mold_c50 = mold(new ItemMold.MoldMulti(17, S, "c50", MaterialShapes.PLATE.quantity / 2)
            .add(Mats.MAT_GUNMETAL, () -> new ItemStack(ModCasingItems.casing(ItemEnums.EnumCasingType.LARGE)))
            .add(Mats.MAT_WEAPONSTEEL, () -> new ItemStack(ModCasingItems.casing(ItemEnums.EnumCasingType.LARGE_STEEL))));
    public static final RegistryObject<ItemMold> mold_plate_cast = mold(new ItemMold.MoldShape(19, S, "plate_cast", MaterialShapes.CASTPLATE));
    public static final RegistryObject<ItemMold> mold_wire_dense = mold(new ItemMold.MoldShape(20, S, "wire_dense", MaterialShapes.DENSEWIRE));
    public static final RegistryObject<ItemMold> mold_wires_dense = mold(new ItemMold.MoldShape(21, L, "wires_dense", MaterialShapes.DENSEWIRE, 9));
    public static final RegistryObject<ItemMold> mold_barrel_light = mold(new ItemMold.MoldShape(22, S, "barrel_light", MaterialShapes.LIGHTBARREL));
    public static final RegistryObject<ItemMold> mold_barrel_heavy = mold(new ItemMold.MoldShape(23, S, "barrel_heavy", MaterialShapes.HEAVYBARREL));
    public static final RegistryObject<ItemMold> mold_receiver_light = mold(new ItemMold.MoldShape(24, S, "receiver_light", MaterialShapes.LIGHTRECEIVER));
    public static final RegistryObject<ItemMold> mold_receiver_heavy = mold(new ItemMold.MoldShape(25, S, "receiver_heavy", MaterialShapes.HEAVYRECEIVER));
    public static final RegistryObject<ItemMold> mold_mechanism = mold(new ItemMold.MoldShape(26, S, "mechanism", MaterialShapes.MECHANISM));
    public static final RegistryObject<ItemMold> mold_stock = mold(new ItemMold.MoldShape(27, S, "stock", MaterialShapes.STOCK));
    public static final RegistryObject<ItemMold> mold_grip = mold(new ItemMold.MoldShape(28, S, "grip", MaterialShapes.GRIP));

    /**
     * Calling it more than once is harmless, since a class is initialized only once.
     */
    public static void init() {
        // Triggers static field initialization; registration collected via ITEMS.
    }
}
