/*
 * Defines the HBM armor materials as static constants, each built once when the class initializes.
 * Every constant passes the namespace "hbm", a name, a fixed series of numbers and a "repairs/..."
 * string to GolemArmorMaterial. The five hazmat materials go through hazmat(), which fixes the
 * numbers and varies only the name and the repair suffix.
 */
package com.selnera.items;

import dev.golem.core.world.GolemArmorMaterial;

/**
 * Armor materials for the HBM armor items.
 */
public final class HbmArmorMaterials
{
    /**
     * Private so the class holds constants only and is never instantiated.
     */
    private HbmArmorMaterials()
    {
    }

    /**
     * Each hazmat line passes a material name and a repair ingredient; hazmat() adds the
     * "repairs/" prefix.
     */
    public static final GolemArmorMaterial HAZMAT = hazmat("hazmat", "hazmat_cloth");
    public static final GolemArmorMaterial HAZMAT_RED = hazmat("hazmat_red", "hazmat_cloth_red");
    public static final GolemArmorMaterial HAZMAT_GREY = hazmat("hazmat_grey", "hazmat_cloth_grey");
    /**
     * The hood variants take distinct names but reuse the repair cloth of their red and grey
     * suits.
     */
    public static final GolemArmorMaterial HAZMAT_RED_HOOD = hazmat("hazmat_red_hood", "hazmat_cloth_red");
    public static final GolemArmorMaterial HAZMAT_GREY_HOOD = hazmat("hazmat_grey_hood", "hazmat_cloth_grey");
    /**
     * Constructor arguments are positional: namespace, name, then the numbers in the order
     * GolemArmorMaterial expects, then the repair string.
     */
    public static final GolemArmorMaterial GAS_MASK = new GolemArmorMaterial(
            "hbm", "gas_mask", 15, 2, 6, 5, 2, 9, 0.0f, 0.0f, "repairs/infamy");
    public static final GolemArmorMaterial STEEL = new GolemArmorMaterial(
            "hbm", "steel", 30, 3, 8, 6, 3, 5, 0.0f, 0.0f, "repairs/steel");
    public static final GolemArmorMaterial ROBES = new GolemArmorMaterial(
            "hbm", "robes", 15, 2, 5, 4, 1, 12, 0.0f, 0.0f, "repairs/steel");
    public static final GolemArmorMaterial TITANIUM = new GolemArmorMaterial(
            "hbm", "titanium", 25, 3, 8, 6, 3, 9, 0.0f, 0.0f, "repairs/titanium");
    /**
     * T51, BJ, DNS, AJR, HEV, FAU and TRENCHMASTER pass identical numbers and differ only in name
     * and repair string.
     */
    public static final GolemArmorMaterial T51 = new GolemArmorMaterial(
            "hbm", "t51", 150, 3, 8, 6, 3, 0, 0.0f, 0.0f, "repairs/t51");
    public static final GolemArmorMaterial BJ = new GolemArmorMaterial(
            "hbm", "bj", 150, 3, 8, 6, 3, 0, 0.0f, 0.0f, "repairs/bj");
    public static final GolemArmorMaterial DNS = new GolemArmorMaterial(
            "hbm", "dns", 150, 3, 8, 6, 3, 0, 0.0f, 0.0f, "repairs/dns");
    public static final GolemArmorMaterial AJR = new GolemArmorMaterial(
            "hbm", "ajr", 150, 3, 8, 6, 3, 0, 0.0f, 0.0f, "repairs/ajr");
    /**
     * JETPACK passes 1 as its first number and zero for every number after it.
     */
    public static final GolemArmorMaterial JETPACK = new GolemArmorMaterial(
            "hbm", "jetpack", 1, 0, 0, 0, 0, 0, 0.0f, 0.0f, "repairs/steel");
    public static final GolemArmorMaterial COBALT = new GolemArmorMaterial(
            "hbm", "cobalt", 70, 3, 8, 6, 3, 60, 0.0f, 0.0f, "repairs/cobalt");
    public static final GolemArmorMaterial STARMETAL = new GolemArmorMaterial(
            "hbm", "starmetal", 150, 3, 8, 6, 3, 100, 0.0f, 0.0f, "repairs/starmetal");
    public static final GolemArmorMaterial SCHRABIDIUM = new GolemArmorMaterial(
            "hbm", "schrabidium", 100, 3, 8, 6, 3, 50, 0.0f, 0.0f, "repairs/schrabidium");
    public static final GolemArmorMaterial TAURUN = new GolemArmorMaterial(
            "hbm", "taurun", 150, 3, 8, 6, 3, 10, 0.0f, 0.0f, "repairs/taurun");
    public static final GolemArmorMaterial SECURITY = new GolemArmorMaterial(
            "hbm", "security", 100, 3, 8, 6, 3, 15, 0.0f, 0.0f, "repairs/security");
    public static final GolemArmorMaterial ASBESTOS = new GolemArmorMaterial(
            "hbm", "asbestos", 20, 1, 4, 3, 1, 5, 0.0f, 0.0f, "repairs/asbestos");
    public static final GolemArmorMaterial PAA = new GolemArmorMaterial(
            "hbm", "paa", 75, 3, 8, 6, 3, 25, 0.0f, 0.0f, "repairs/paa");
    public static final GolemArmorMaterial ALLOY = new GolemArmorMaterial(
            "hbm", "alloy", 40, 3, 8, 6, 3, 12, 0.0f, 0.0f, "repairs/alloy");
    public static final GolemArmorMaterial CMB = new GolemArmorMaterial(
            "hbm", "cmb", 60, 3, 8, 6, 3, 50, 0.0f, 0.0f, "repairs/cmb");
    public static final GolemArmorMaterial BISMUTH = new GolemArmorMaterial(
            "hbm", "bismuth", 100, 3, 8, 6, 3, 100, 0.0f, 0.0f, "repairs/bismuth_armor");
    /**
     * EUPHEMIUM's first number, 15000000, is far above any other material's; the rest of its
     * numbers match STARMETAL.
     */
    public static final GolemArmorMaterial EUPHEMIUM = new GolemArmorMaterial(
            "hbm", "euphemium", 15000000, 3, 8, 6, 3, 100, 0.0f, 0.0f, "repairs/euphemium");
    /**
     * ZIRCONIUM's series differs from the others, with 1000 in both its first and last integer
     * positions.
     */
    public static final GolemArmorMaterial ZIRCONIUM = new GolemArmorMaterial(
            "hbm", "zirconium", 1000, 2, 5, 3, 1, 1000, 0.0f, 0.0f, "repairs/zirconium");
    public static final GolemArmorMaterial DNT = new GolemArmorMaterial(
            "hbm", "dnt", 3, 1, 1, 1, 1, 0, 0.0f, 0.0f, "repairs/dnt");
    public static final GolemArmorMaterial HEV = new GolemArmorMaterial(
            "hbm", "hev", 150, 3, 8, 6, 3, 0, 0.0f, 0.0f, "repairs/hev");
    public static final GolemArmorMaterial FAU = new GolemArmorMaterial(
            "hbm", "fau", 150, 3, 8, 6, 3, 0, 0.0f, 0.0f, "repairs/fau");
    /**
     * TRENCHMASTER reuses the TAURUN repair string rather than one of its own.
     */
    public static final GolemArmorMaterial TRENCHMASTER = new GolemArmorMaterial(
            "hbm", "trenchmaster", 150, 3, 8, 6, 3, 0, 0.0f, 0.0f, "repairs/taurun");

    /**
     * Shared builder that keeps every hazmat material on one set of numbers, so changing them here
     * changes all five.
     */
    private static GolemArmorMaterial hazmat(String name, String repairIngredient)
    {
        // The repair string is "repairs/" plus the ingredient; for example, hazmat("hazmat_red",
        // "hazmat_cloth_red") yields "repairs/hazmat_cloth_red".
        return new GolemArmorMaterial("hbm", name, 60, 2, 5, 4, 1, 5, 0.0f, 0.0f, "repairs/" + repairIngredient);
    }
}
