/*
 * Registers the mod's recipe serializers under the "hbm" namespace of the recipe serializer
 * registry. SERIALIZERS is the DeferredRegister that holds them, and REG wraps it to create each
 * entry. Every entry's supplier returns the static SERIALIZER instance of its recipe class, so the
 * registry and the class share one object. init() does not touch these entries; it only calls
 * FluidContainerRegistry.register().
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.FluidContainerRegistry;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ComponentShapedRecipe;
import dev.golem.core.world.ComponentSmeltingRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Registers the mod's recipe serializers.
 */
public final class ModRecipes {
    private ModRecipes() { }

    /**
     * Static fields initialize in textual order, so this and REG must stay above every
     * REG.register call below, or those calls would see null.
     */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "hbm");
    /**
     * Every RegistryObject below is created through this wrapper, so all of them land in
     * SERIALIZERS.
     */
    private static final Reg REG = Reg.of(SERIALIZERS);

    /**
     * Registers fluid containers only; the serializer fields are set up by class initialization,
     * not by this call.
     */
    public static void init() {
        FluidContainerRegistry.register();
    }

    /**
     * The string is the registry path within "hbm", so each path used here must be unique.
     */
    public static final RegistryObject<RecipeSerializer<RBMKFuelDisassemblyRecipe>> RBMK_FUEL_DISASSEMBLY =
            REG.register(Registries.RECIPE_SERIALIZER, "rbmk_fuel_disassembly", () -> RBMKFuelDisassemblyRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<ComponentCopyShapelessRecipe>> COMPONENT_COPY_SHAPELESS =
            REG.register(Registries.RECIPE_SERIALIZER, "component_copy_shapeless", () -> ComponentCopyShapelessRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<ComponentShapedRecipe>> COMPONENT_SHAPED =
            REG.register(Registries.RECIPE_SERIALIZER, "component_shaped", () -> ComponentShapedRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<ComponentSmeltingRecipe>> COMPONENT_SMELTING =
            REG.register(Registries.RECIPE_SERIALIZER, "component_smelting", () -> ComponentSmeltingRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<ComponentShapelessRecipe>> COMPONENT_SHAPELESS =
            REG.register(Registries.RECIPE_SERIALIZER, "component_shapeless", () -> ComponentShapelessRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<GrenadeCraftingRecipe>> GRENADE_UNIVERSAL =
            REG.register(Registries.RECIPE_SERIALIZER, "grenade_universal", () -> GrenadeCraftingRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<CargoShellCraftingRecipe>> AMMO_ARTY_CARGO =
            REG.register(Registries.RECIPE_SERIALIZER, "ammo_arty_cargo", () -> CargoShellCraftingRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<ScrapsCraftingRecipe>> SCRAPS_SPLIT =
            REG.register(Registries.RECIPE_SERIALIZER, "scraps_split", () -> ScrapsCraftingRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<ScrapsPowderRecipe>> SCRAPS_FROM_POWDERS =
            REG.register(Registries.RECIPE_SERIALIZER, "scraps_from_powders", () -> ScrapsPowderRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<MKUCraftingRecipe>> SYRINGE_MKUNICORN =
            REG.register(Registries.RECIPE_SERIALIZER, "syringe_mkunicorn", () -> MKUCraftingRecipe.SERIALIZER);

    /**
     * The fully qualified name is needed because StateShapelessRecipe is in the crafting
     * subpackage and is not imported.
     */
    public static final RegistryObject<RecipeSerializer<com.selnera.inventory.recipes.crafting.StateShapelessRecipe>> STATE_SHAPELESS =
            REG.register(Registries.RECIPE_SERIALIZER, "state_shapeless", () -> com.selnera.inventory.recipes.crafting.StateShapelessRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<ZirnoxWasteRecipe>> ZIRNOX_WASTE =
            REG.register(Registries.RECIPE_SERIALIZER, "zirnox_waste", () -> ZirnoxWasteRecipe.SERIALIZER);

    public static final RegistryObject<RecipeSerializer<FluidDuctRetypeRecipe>> FLUID_DUCT_RETYPE =
            REG.register(Registries.RECIPE_SERIALIZER, "fluid_duct_retype", () -> FluidDuctRetypeRecipe.SERIALIZER);
}
