/*
 * Declares the item data components of the "hbm" namespace as static fields, each pairing an id
 * with a codec, some given directly and some through a supplier. Loading the class, which init
 * triggers, creates every component in field order, and two fields, SCRAP and MATERIAL, point at
 * the same component object. The accessors at the end wrap getOr, set, has and remove so that
 * callers get a fixed default (NONE, 0, false, an empty stack or ZERO) instead of handling absence
 * themselves. Battery power is the exception: its accessors read and write a component held by
 * ModEnergyNetContent, not one declared here.
 */
package com.selnera.items;

import com.selnera.blockentity.machine.storage.LockedContents;
import com.selnera.blockentity.machine.storage.TransferMode;
import com.selnera.blocks.ModEnergyNetContent;
import com.selnera.inventory.BlockItemContents;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.items.machine.FluidIdentifierData;
import com.selnera.items.machine.ItemRBMKPellet;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.items.machine.ScrapsItem;
import com.selnera.items.tool.ItemModMinecart;
import com.selnera.items.weapon.ItemCustomMissile;
import com.selnera.items.weapon.sedna.GunStateData;
import com.mojang.serialization.Codec;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.data.ItemContents;
import dev.golem.core.data.ModelData;

import java.math.BigInteger;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * The item data components of the "hbm" namespace that items, blocks, menus and recipes share, with
 * accessors for the ones read in many places. Each is registered when this class is loaded.
 */
public final class ModDataComponents {

    private ModDataComponents() {}

    /**
     * Stores a BigInteger as its decimal string, so values beyond the long range survive a round
     * trip. For example, 2^64 is written as "18446744073709551616" and read back through new
     * BigInteger, which throws NumberFormatException on a non-numeric string.
     */
    private static final Codec<BigInteger> BIG_INTEGER = Codec.STRING.xmap(BigInteger::new, BigInteger::toString);

    // ---- fluids ----
    public static final GolemComponent<FluidType> FLUID = GolemComponent.of("hbm", "fluid", () -> GenericRecipeCodec.FLUID);
    /**
     * Read through fluidAmount, which returns 0 when the component is absent, so an absent amount
     * and a stored zero look the same to callers.
     */
    public static final GolemComponent<Integer> FLUID_AMOUNT = GolemComponent.integer("hbm", "fluid_amount");
    public static final GolemComponent<Integer> FLUID_PRESSURE = GolemComponent.integer("hbm", "fluid_pressure");
    public static final GolemComponent<FluidStackNTM> FLUID_CONTENT = GolemComponent.of("hbm", "fluid_content", () -> FluidStackNTM.CODEC);
    /**
     * Uses the same fluid stack codec as FLUID_CONTENT, lifted with listOf, so each list entry is
     * encoded exactly as a single fluid content would be.
     */
    public static final GolemComponent<List<FluidStackNTM>> TANK_CONTENTS = GolemComponent.of("hbm", "tank_contents", () -> FluidStackNTM.CODEC.listOf());
    public static final GolemComponent<FluidIdentifierData> FLUID_IDENTIFIER = GolemComponent.of("hbm", "fluid_identifier", () -> FluidIdentifierData.CODEC);
    public static final GolemComponent<Integer> GIANT_TANK_MODE = GolemComponent.integer("hbm", "giant_tank_mode");
    public static final GolemComponent<TransferMode> TRANSFER_MODE = GolemComponent.of("hbm", "transfer_mode", () -> TransferMode.CODEC);

    // ---- stored contents ----
    public static final GolemComponent<BlockItemContents> BLOCK_INVENTORY = GolemComponent.of("hbm", "block_inventory", () -> BlockItemContents.CODEC);
    public static final GolemComponent<LockedContents> LOCKED_CONTENTS = GolemComponent.of("hbm", "locked_contents", () -> LockedContents.CODEC);
    public static final GolemComponent<Integer> MASS_STOCKPILE = GolemComponent.integer("hbm", "mass_stockpile");
    public static final GolemComponent<Integer> COLUMNS_TAKEN = GolemComponent.integer("hbm", "columns_taken");
    public static final GolemComponent<ItemStackTemplate> ARTY_CARGO = GolemComponent.of("hbm", "arty_cargo", () -> ItemStackTemplate.CODEC);
    /** The stacks of a kit as the contents walker reads them; the kit item itself keeps ModMeleeKitItems.KIT_CONTENTS. */
    public static final GolemComponent<List<ItemStackTemplate>> KIT_CONTENTS = GolemComponent.of("hbm", "kit_stacks", () -> ItemStackTemplate.CODEC.listOf());
    /**
     * The ammo, casing and plastic bags share ItemContents.CODEC but have three separate ids, so a
     * stack carrying one of them does not count as carrying either of the others.
     */
    public static final GolemComponent<ItemContents> AMMO_BAG = GolemComponent.of("hbm", "ammo_bag", () -> ItemContents.CODEC);
    public static final GolemComponent<ItemContents> CASING_BAG = GolemComponent.of("hbm", "casing_bag", () -> ItemContents.CODEC);
    public static final GolemComponent<ItemContents> PLASTIC_BAG = GolemComponent.of("hbm", "plastic_bag", () -> ItemContents.CODEC);

    // ---- heat, fuel and decay ----
    /** Ticks a hot item stays hot; turned into HOT_UNTIL on its first inventory tick. */
    public static final GolemComponent<Integer> HOT_ITEM_HEAT = GolemComponent.integer("hbm", "heat");
    /** The game time until which a hot item stays hot. */
    public static final GolemComponent<Long> HOT_UNTIL = GolemComponent.longValue("hbm", "hot_until");
    public static final GolemComponent<Double> WATZ_YIELD = GolemComponent.of("hbm", "watz_yield", Codec.DOUBLE);
    public static final GolemComponent<Integer> ZIRNOX_LIFE = GolemComponent.integer("hbm", "zirnox_life");
    public static final GolemComponent<Boolean> FUEL_WASTE_HOT = GolemComponent.of("hbm", "fuel_waste_hot", Codec.BOOL);
    public static final GolemComponent<ItemRBMKPellet.Stage> RBMK_PELLET = GolemComponent.of("hbm", "rbmk_pellet", () -> ItemRBMKPellet.Stage.CODEC);
    /**
     * The field name and the stored id differ; saved data and commands see "unstable_timer", not
     * the field name.
     */
    public static final GolemComponent<Long> UNSTABLE_AT = GolemComponent.longValue("hbm", "unstable_timer");
    public static final GolemComponent<Float> HAZARD_RADIATION = GolemComponent.of("hbm", "hazard_radiation", Codec.FLOAT);
    /** The HE an item battery holds. */
    public static final GolemComponent<Long> BATTERY_CHARGE = GolemComponent.longValue("hbm", "battery_charge");
    /**
     * Goes through the string codec above, and batteryReddPower falls back to BigInteger.ZERO when
     * it is absent.
     */
    public static final GolemComponent<BigInteger> BATTERY_REDD_POWER = GolemComponent.of("hbm", "battery_redd_power", () -> BIG_INTEGER);
    public static final GolemComponent<Boolean> BATTERY_REDD_MUFFLED = GolemComponent.of("hbm", "battery_redd_muffled", Codec.BOOL);

    // ---- item states ----
    public static final GolemComponent<CompoundTag> PERSISTENT_DATA = GolemComponent.compound("hbm", "persistent_data");
    /**
     * The id is "material", not "scrap", which is what the MATERIAL alias below reflects.
     */
    public static final GolemComponent<ScrapsItem.ScrapData> SCRAP = GolemComponent.of("hbm", "material", () -> ScrapsItem.ScrapData.CODEC);
    /** The material a scrap stack is made of: the scrap data itself. */
    public static final GolemComponent<ScrapsItem.ScrapData> MATERIAL = SCRAP;
    public static final GolemComponent<String> BROKEN_ITEM = GolemComponent.string("hbm", "broken_item");
    public static final GolemComponent<String> BLUEPRINT_POOL = GolemComponent.string("hbm", "blueprint_pool");
    public static final GolemComponent<Boolean> HAS_COG = GolemComponent.of("hbm", "has_cog", Codec.BOOL);
    public static final GolemComponent<Boolean> HAS_BLADE = GolemComponent.of("hbm", "has_blade", Codec.BOOL);
    public static final GolemComponent<Integer> FORGE_COUNT = GolemComponent.integer("hbm", "forge_count");
    /** The index in the custom machine list of the machine a terminal item stands for. */
    public static final GolemComponent<Integer> CUSTOM_MACHINE = GolemComponent.integer("hbm", "custom_machine");
    public static final GolemComponent<CompoundTag> GRENADE = GolemComponent.compound("hbm", "grenade");
    public static final GolemComponent<ItemStack> GAS_MASK_FILTER = GolemComponent.itemStack("hbm", "gas_mask_filter");
    public static final GolemComponent<com.selnera.items.armor.ArmorMods> ARMOR_MODS = GolemComponent.of("hbm", "armor_mods", () -> com.selnera.items.armor.ArmorMods.CODEC);
    public static final GolemComponent<Boolean> NTM_RED_PILL = GolemComponent.of("hbm", "ntm_red_pill", Codec.BOOL);
    public static final GolemComponent<Boolean> NTM_CYANIDE = GolemComponent.of("hbm", "ntm_cyanide", Codec.BOOL);
    public static final GolemComponent<GunStateData> GUN_STATE = GolemComponent.of("hbm", "gun_state", () -> GunStateData.CODEC);

    // ---- designators ----
    public static final GolemComponent<Long> TARGET_DESIGNATOR = GolemComponent.longValue("hbm", "arty_designator_target");
    /**
     * X and Z are kept as two separate integers, so a stack can carry one without the other; code
     * that reads them has to handle each being absent.
     */
    public static final GolemComponent<Integer> DESIGNATOR_X = GolemComponent.integer("hbm", "designator_x");
    public static final GolemComponent<Integer> DESIGNATOR_Z = GolemComponent.integer("hbm", "designator_z");

    // ---- declared here for the items whose classes load only when the item registry is filled ----
    public static final GolemComponent<Long> AMS_LENS_DAMAGE = GolemComponent.longValue("hbm", "ams_lens_damage");
    public static final GolemComponent<Boolean> INFINITE_FLUID_OFF = GolemComponent.of("hbm", "infinite_fluid_off", Codec.BOOL);
    public static final GolemComponent<ItemRBMKRod.State> RBMK_FUEL = GolemComponent.of("hbm", "rbmk_fuel", () -> ItemRBMKRod.State.CODEC);
    public static final GolemComponent<ItemCustomMissile.Parts> MISSILE_CUSTOM_PARTS = GolemComponent.of("hbm", "missile_custom_parts", () -> ItemCustomMissile.Parts.CODEC);
    public static final GolemComponent<Integer> B92_ENERGY = GolemComponent.integer("hbm", "b92_energy");
    public static final GolemComponent<ItemModMinecart.EnumCartBase> CART_BASE = GolemComponent.of("hbm", "cart_base", () -> ItemModMinecart.EnumCartBase.CODEC);
    public static final GolemComponent<Integer> TORCH_UNSATURATEDS = GolemComponent.integer("hbm", "torch_unsaturateds");
    public static final GolemComponent<Integer> TORCH_OXYGEN = GolemComponent.integer("hbm", "torch_oxygen");

    /** Class-init trigger: calling it registers the components above. */
    public static void init() {
    }

    // ---- accessors ----

    /** The stack's fluid, NONE where it has none. */
    public static FluidType fluid(ItemStack stack) { return FLUID.getOr(stack, Fluids.NONE); }
    /**
     * Overwrites any fluid already stored; to clear it use removeFluid, after which fluid returns
     * Fluids.NONE.
     */
    public static void fluid(ItemStack stack, FluidType type) { FLUID.set(stack, type); }
    public static void removeFluid(ItemStack stack) { FLUID.remove(stack); }

    /**
     * Defaults to 0 when absent, so an empty container and one whose component is missing cannot
     * be told apart here.
     */
    public static int fluidAmount(ItemStack stack) { return FLUID_AMOUNT.getOr(stack, 0); }
    public static void fluidAmount(ItemStack stack, int amount) { FLUID_AMOUNT.set(stack, amount); }
    public static void removeFluidAmount(ItemStack stack) { FLUID_AMOUNT.remove(stack); }

    /**
     * Also defaults to 0, so an absent pressure reads the same as a stored pressure of zero.
     */
    public static int fluidPressure(ItemStack stack) { return FLUID_PRESSURE.getOr(stack, 0); }
    public static void fluidPressure(ItemStack stack, int pressure) { FLUID_PRESSURE.set(stack, pressure); }

    /**
     * An absent life reads as 0, the same as a fully used value, so the setter must run before the
     * first read of a new item.
     */
    public static int zirnoxLife(ItemStack stack) { return ZIRNOX_LIFE.getOr(stack, 0); }
    public static void zirnoxLife(ItemStack stack, int life) { ZIRNOX_LIFE.set(stack, life); }

    /**
     * Returns false both when the flag is false and when it is missing; hasWasteHot below is the
     * only accessor here that tells these two cases apart.
     */
    public static boolean wasteHot(ItemStack stack) { return FUEL_WASTE_HOT.getOr(stack, false); }
    public static void wasteHot(ItemStack stack, boolean hot) { FUEL_WASTE_HOT.set(stack, hot); }
    public static boolean hasWasteHot(ItemStack stack) { return FUEL_WASTE_HOT.has(stack); }
    public static void removeWasteHot(ItemStack stack) { FUEL_WASTE_HOT.remove(stack); }

    /**
     * Delegates to ModelData.clear instead of a component declared in this class.
     */
    public static void removeCustomModelData(ItemStack stack) { ModelData.clear(stack); }

    /** The installed filter, empty where there is none. */
    public static ItemStack gasMaskFilter(ItemStack stack) { return GAS_MASK_FILTER.getOr(stack, ItemStack.EMPTY); }
    /**
     * Stores a copy, so later changes to the caller's filter stack, such as shrinking its count,
     * do not change the installed filter.
     */
    public static void gasMaskFilter(ItemStack stack, ItemStack filter) { GAS_MASK_FILTER.set(stack, filter.copy()); }
    public static void removeGasMaskFilter(ItemStack stack) { GAS_MASK_FILTER.remove(stack); }

    /**
     * Missing charge reads as 0L; the value lives on ModEnergyNetContent.BATTERY_POWER, shared
     * with code outside this class.
     */
    public static long batteryPower(ItemStack stack) { return ModEnergyNetContent.BATTERY_POWER.getOr(stack, 0L); }
    public static void setBatteryPower(ItemStack stack, long power) { ModEnergyNetContent.BATTERY_POWER.set(stack, power); }

    public static BigInteger batteryReddPower(ItemStack stack) { return BATTERY_REDD_POWER.getOr(stack, BigInteger.ZERO); }
    public static void setBatteryReddPower(ItemStack stack, BigInteger power) { BATTERY_REDD_POWER.set(stack, power); }
    /**
     * Absent reads as false, so a battery is treated as not muffled until the flag is set
     * explicitly.
     */
    public static boolean batteryReddMuffled(ItemStack stack) { return BATTERY_REDD_MUFFLED.getOr(stack, false); }
    public static void setBatteryReddMuffled(ItemStack stack, boolean muffled) { BATTERY_REDD_MUFFLED.set(stack, muffled); }
}
