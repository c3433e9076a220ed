/*
 * Declares utility and tool items, lore items and guide books against a deferred item register in
 * the hbm namespace, along with the typed data components those items keep their state in. Every
 * item goes through reg(), which applies stack properties and a model preset, optionally places
 * the item in a creative tab, and appends its id to IDS. Several model presets are built here,
 * either layering a base texture with a tinted overlay or listing numbered frames chosen through a
 * selector. Static fields initialize top to bottom and the static block at the end runs last,
 * adding generated creative stacks for items registered without a tab.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemFluidIDMulti;
import com.selnera.items.special.ItemBookLore;
import com.selnera.items.special.ItemClayTablet;
import com.selnera.items.special.ItemHolotapeImage;
import com.selnera.items.special.ItemPolaroid;
import com.selnera.items.tool.ItemAnalysisTool;
import com.selnera.items.tool.ItemBookLemegeton;
import com.selnera.items.tool.ItemColtanCompass;
import com.selnera.items.tool.ItemDigammaDiagnostic;
import com.selnera.items.tool.ItemDyatlov;
import com.selnera.items.tool.ItemGuideBook;
import com.selnera.items.tool.ItemLeadBox;
import com.selnera.items.tool.ItemMeteorRemote;
import com.selnera.items.tool.ItemOreDensityScanner;
import com.selnera.items.tool.ItemPipette;
import com.selnera.items.tool.ItemPollutionDetector;
import com.selnera.items.tool.ItemPowerNetTool;
import com.selnera.items.tool.ItemRTTYDesignator;
import com.selnera.items.tool.ItemRTTYPager;
import com.selnera.items.tool.ItemSettingsTool;
import com.selnera.items.tool.ItemSurveyScanner;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Tints;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.Item;

/**
 * Scanners, survey tools, the pager, pipettes, and the {@code book_guide_*} collection
 * (one wrapper, book type constants as the suffix).
 */
public final class ModUtilityToolItems {

    private ModUtilityToolItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Filled by reg() in declaration order with every id this class registers, including each
     * guide book id.
     */
    public static final List<String> IDS = new ArrayList<>();

    /**
     * Applies the model preset through transform before the optional tab; a null tab skips tab
     * placement, which is how the fluid identifier, guide books, lore items and tablets stay out
     * of tabs here. The id is added to IDS only after the handle is built.
     */
    private static <I extends Item> RegistryObject<I> reg(String id, HbmTab tab,
                                                                         Function<Item.Properties, I> factory,
                                                                         UnaryOperator<Item.Properties> props,
                                                                         dev.golem.core.registry.Preset model) {
        Registrar.Handle<I> ro = REG.item(id, factory, props).transform(model);
        if (tab != null) ro.tab(tab);
        IDS.add(id);
        return ro;
    }

    /**
     * Properties for single-stack items; each call returns a new lambda.
     */
    private static UnaryOperator<Item.Properties> single() { return p -> p.stacksTo(1); }

    /**
     * Data components under the hbm namespace. Most hold a compound tag; CONTAINMENT stores item
     * contents through the ItemContents codec handed over as a supplier, PAGER_CHANNEL holds a
     * string and TABLET_SEED a long.
     */
    public static final dev.golem.core.data.GolemComponent<net.minecraft.nbt.CompoundTag> COLTASS =
            dev.golem.core.data.GolemComponent.compound("hbm", "coltass");

    public static final dev.golem.core.data.GolemComponent<dev.golem.core.data.ItemContents> CONTAINMENT =
            dev.golem.core.data.GolemComponent.of("hbm", "containment_box", () -> dev.golem.core.data.ItemContents.CODEC);

    public static final dev.golem.core.data.GolemComponent<net.minecraft.nbt.CompoundTag> PIPETTE =
            dev.golem.core.data.GolemComponent.compound("hbm", "pipette");

    public static final dev.golem.core.data.GolemComponent<net.minecraft.nbt.CompoundTag> FLUID_MULTI =
            dev.golem.core.data.GolemComponent.compound("hbm", "fluid_multi");

    public static final dev.golem.core.data.GolemComponent<net.minecraft.nbt.CompoundTag> SETTINGS =
            dev.golem.core.data.GolemComponent.compound("hbm", "settings_tool");

    public static final dev.golem.core.data.GolemComponent<String> PAGER_CHANNEL =
            dev.golem.core.data.GolemComponent.string("hbm", "pager_channel");

    public static final dev.golem.core.data.GolemComponent<net.minecraft.nbt.CompoundTag> BOOK_LORE =
            dev.golem.core.data.GolemComponent.compound("hbm", "book_lore");

    public static final dev.golem.core.data.GolemComponent<Long> TABLET_SEED =
            dev.golem.core.data.GolemComponent.longValue("hbm", "tablet_seed");

    /**
     * Builds a two-state pipette model: the default model puts pipette_empty as a second layer
     * over the item's own texture, the _filled model puts the given overlay there instead, and
     * hbm:model_state picks between them. The first layer has the constant tint -1; the second
     * layer is tinted from custom model data slot 0.
     */
    private static dev.golem.core.registry.Preset pipette(String overlay) {
        return handle -> handle.icon(d -> d
                .models(Models.group()
                        .and("", Models.generated("hbm:items/" + handle.path(), "hbm:items/pipette_empty"))
                        .and("_filled", Models.generated("hbm:items/" + handle.path(), "hbm:items/" + overlay)))
                .selects("hbm:model_state")
                .tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));
    }

    /**
     * Declares 32 single-texture frames chosen through hbm:coltass. Frame 0 gets the empty suffix
     * and texture coltass_00; any other frame i gets a two-digit suffix, e.g. i = 7 gives suffix
     * _07 and texture hbm:items/coltass_07, up to _31.
     */
    private static dev.golem.core.registry.Preset coltassFrames() {
        return handle -> handle.icon(d -> {
            var frames = Models.group();
            for (int i = 0; i < 32; i++) {
                frames = frames.and(i == 0 ? "" : String.format("_%02d", i),
                        Models.generated(String.format("hbm:items/coltass_%02d", i)));
            }
            return d.models(frames).selects("hbm:coltass");
        });
    }

    /**
     * Counts shots from 1 and without zero padding, unlike the compass frames: shot 1 is the
     * default model with texture polaroid_1, and shot 12 gets suffix _12 and texture
     * hbm:items/polaroid_12.
     */
    private static dev.golem.core.registry.Preset polaroids() {
        return handle -> handle.icon(d -> {
            var shots = Models.group();
            for (int i = 1; i <= 18; i++) {
                shots = shots.and(i == 1 ? "" : "_" + i, Models.generated("hbm:items/polaroid_" + i));
            }
            return d.models(shots).selects("hbm:polaroid");
        });
    }

    public static final RegistryObject<ItemLeadBox>
            containment_box = reg("containment_box", HbmTab.CONSUMABLES, ItemLeadBox::new, single(), Presets.sprite());

    public static final RegistryObject<ItemDyatlov> meltdown_tool    = reg("meltdown_tool",   HbmTab.CONTROL, ItemDyatlov::new,  single(), Presets.sprite());
    /**
     * Besides the single stack, durability(3) gives the remote a maximum damage of 3, and it uses
     * the handheld model instead of a plain sprite.
     */
    public static final RegistryObject<ItemMeteorRemote> meteor_remote = reg("meteor_remote", HbmTab.CONSUMABLES, ItemMeteorRemote::new, p -> p.stacksTo(1).durability(3), Presets.handheld());
    public static final RegistryObject<ItemDigammaDiagnostic> digamma_diagnostic = reg("digamma_diagnostic", HbmTab.CONSUMABLES, ItemDigammaDiagnostic::new, single(), Presets.sprite());
    public static final RegistryObject<ItemPollutionDetector> pollution_detector = reg("pollution_detector", HbmTab.CONSUMABLES, ItemPollutionDetector::new, single(), Presets.sprite());
    public static final RegistryObject<ItemOreDensityScanner> ore_density_scanner = reg("ore_density_scanner", HbmTab.CONSUMABLES, ItemOreDensityScanner::new, single(), Presets.sprite());
    public static final RegistryObject<ItemSurveyScanner>     survey_scanner   = reg("survey_scanner",     HbmTab.CONSUMABLES, ItemSurveyScanner::new, single(), Presets.sprite());
    /**
     * Uses the 32-frame compass model instead of a plain sprite.
     */
    public static final RegistryObject<ItemColtanCompass>     coltan_tool      = reg("coltan_tool",        HbmTab.CONSUMABLES, ItemColtanCompass::new,  single(), coltassFrames());
    public static final RegistryObject<ItemPowerNetTool>   power_net_tool   = reg("power_net_tool",        HbmTab.CONSUMABLES, ItemPowerNetTool::new, single(), Presets.sprite());
    public static final RegistryObject<ItemAnalysisTool>   analysis_tool    = reg("analysis_tool",         HbmTab.CONSUMABLES, ItemAnalysisTool::new,  single(), Presets.sprite());
    public static final RegistryObject<ItemSettingsTool>   settings_tool    = reg("settings_tool",         HbmTab.CONSUMABLES, ItemSettingsTool::new,  single(), Presets.sprite());
    public static final RegistryObject<ItemRTTYPager>  rtty_pager  = reg("rtty_pager",  HbmTab.CONSUMABLES, ItemRTTYPager::new,  single(), Presets.sprite());
    public static final RegistryObject<ItemRTTYDesignator>  rtty_designator  = reg("rtty_designator",  HbmTab.CONSUMABLES, ItemRTTYDesignator::new,  single(), Presets.sprite());

    /**
     * Registered without a tab; its creative stacks come from ItemFluidIDMulti.creativeStacks in
     * the TEMPLATES tab through the static block. Its base and overlay layers use the same tint
     * pair as the pipettes.
     */
    public static final RegistryObject<ItemFluidIDMulti> fluid_identifier_multi = reg("fluid_identifier_multi", null, ItemFluidIDMulti::new, single(), Presets.sprite("hbm:items/fluid_identifier_multi", "hbm:items/fluid_identifier_overlay").tints(Tints.constant(-1), Tints.customModelData(0, 0xFFFFFF)));

    /**
     * pipette and pipette_boron share one overlay texture, so the three pipettes differ here only
     * in id and overlay.
     */
    public static final RegistryObject<ItemPipette> pipette = reg("pipette", HbmTab.CONTROL,    ItemPipette::new, single(), pipette("pipette_overlay"));
    public static final RegistryObject<ItemPipette> pipette_boron = reg("pipette_boron", HbmTab.CONTROL, ItemPipette::new, single(), pipette("pipette_overlay"));
    public static final RegistryObject<ItemPipette> pipette_laboratory = reg("pipette_laboratory", HbmTab.CONTROL, ItemPipette::new, single(), pipette("pipette_laboratory_overlay"));

    /**
     * Must stay below REG and IDS: guideBooks() calls reg(), and static fields initialize in
     * textual order, so moving this above them would reach a null REG.
     */
    public static final java.util.List<RegistryObject<ItemGuideBook>> book_guide = guideBooks();

    /**
     * Pairs paths with BookType constants by index, so paths[i] must sit at the position of its
     * constant: i = 1 registers book_guide_rbmk with BookType.values()[1]. With fewer than four
     * constants the factory throws ArrayIndexOutOfBoundsException when it runs. ord is a final
     * copy of i so the lambda can capture it.
     */
    private static java.util.List<RegistryObject<ItemGuideBook>> guideBooks() {
        var raw = new java.util.ArrayList<RegistryObject<ItemGuideBook>>();
        String[] paths = {"test", "rbmk", "hadron", "starter"};
        for (int i = 0; i < paths.length; i++) {
            final int ord = i;
            raw.add(reg("book_guide_" + paths[i], null,
                    p -> new ItemGuideBook(p, ItemGuideBook.BookType.values()[ord]),
                    single(), Presets.sprite("hbm:items/book_guide")));
        }
        // List.copyOf returns an unmodifiable list, so book_guide cannot change after class
        // initialization.
        return java.util.List.copyOf(raw);
    }

    /**
     * Three layers: the pages take the constant tint, the cover is tinted from custom model data
     * slot 0 and the title from slot 1, with 0x303030 and 0xFFFFFF passed for those slots.
     */
    public static final RegistryObject<ItemBookLore> book_lore = reg("book_lore", null, ItemBookLore::new, single(),
            Presets.sprite("hbm:items/book_pages", "hbm:items/book_cover", "hbm:items/book_title")
                    .tints(Tints.constant(-1), Tints.customModelData(0, 0x303030), Tints.customModelData(1, 0xFFFFFF)));

    // One holotape item per image enum constant, all sharing the holotape texture.
    public static final ItemFamily<ItemHolotapeImage.EnumHoloImage, ItemHolotapeImage> holotape_image = ItemFamily.of(
            ItemHolotapeImage.EnumHoloImage.class, type -> reg("holotape_image_" + type.name().toLowerCase(java.util.Locale.ROOT), null,
            p -> new ItemHolotapeImage(p, type), single(), Presets.sprite("hbm:items/holotape")));

    /**
     * Both tablets are ItemClayTablet and differ by the int argument; clay_tablet_1 names the
     * hbm:items/clay_tablet texture explicitly instead of taking the preset default.
     */
    public static final RegistryObject<ItemClayTablet> clay_tablet = reg("clay_tablet", null, p -> new ItemClayTablet(p, 0), single(), Presets.sprite());
    public static final RegistryObject<ItemClayTablet> clay_tablet_1 = reg("clay_tablet_1", null, p -> new ItemClayTablet(p, 1), single(), Presets.sprite("hbm:items/clay_tablet"));

    // 18 photo models on one item, selected through hbm:polaroid.
    public static final RegistryObject<ItemPolaroid> polaroid = reg("polaroid", HbmTab.CONSUMABLES, ItemPolaroid::new, single(), polaroids());

    /**
     * Registered with no tab, and no creative stacks are added for it in this class.
     */
    public static final RegistryObject<ItemBookLemegeton> book_lemegeton = reg("book_lemegeton", null, ItemBookLemegeton::new, single(), Presets.sprite());

    /**
     * Has no body; calling it forces class initialization, which runs the field initializers and
     * then the static block.
     */
    public static void init() {}

    static {
        // Extra creative entries for the fluid identifier and the guide books.
        com.selnera.creativetabs.ModTabs.addStacksTo(HbmTab.TEMPLATES, ItemFluidIDMulti::creativeStacks);
        // The block comes after every field, so it runs once all registrations above exist; the
        // guide books, registered with a null tab, reach CONSUMABLES only through
        // ItemGuideBook.creativeStacks.
        com.selnera.creativetabs.ModTabs.addStacksTo(HbmTab.CONSUMABLES, ItemGuideBook::creativeStacks);
    }
}
