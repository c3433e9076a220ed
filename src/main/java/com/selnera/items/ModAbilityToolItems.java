/*
 * Registers the ability tools and their sounds into the "hbm" item and sound registers, together
 * with the material tiers those tools share. Java runs static initializers in source order, so the
 * registers, REG, the sounds, the tiers, IDS, the tab constant and the pose arrays all exist
 * before the first item field asks for them. Each item goes through reg, which applies rarity, a
 * model and tag Preset, records the id in IDS and optionally adds the item to a creative tab. The
 * Presets are composed from small helpers: a vanilla tool tag, a handheld sprite, transformer
 * poses, and renderer or over-sprite declarations. Calling init loads the class, which runs every
 * registration above, and then prepares the ability, fuel, crucible and cutter holders and the two
 * network payloads.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.handler.ability.IToolAreaAbility;
import com.selnera.handler.ability.IToolHarvestAbility;
import com.selnera.handler.ability.IWeaponAbility;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.special.ItemHot;
import com.selnera.items.tool.HoeSchrabidium;
import com.selnera.items.tool.ItemChainsaw;
import com.selnera.items.tool.ItemSwordAbility;
import com.selnera.items.tool.ItemSwordAbilityPower;
import com.selnera.items.tool.ItemSwordMeteorite;
import com.selnera.items.tool.ItemToolAbility;
import com.selnera.items.tool.ItemToolAbilityFueled;
import com.selnera.items.tool.ItemToolAbilityPower;
import com.selnera.items.tool.ModHoe;
import com.selnera.items.tool.RedstoneSword;
import com.selnera.items.weapon.CrucibleNetwork;
import com.selnera.items.weapon.ItemCrucible;
import com.selnera.items.weapon.ItemSwordCutter;
import com.selnera.packet.PlayerInformPayload;
import com.selnera.packet.ToolAbilityControlPayload;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.dejson.Models;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.ItemTag;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ToolTier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * The ability tools: the tiered swords, pickaxes, axes, shovels and hoes with their shared {@link ToolTier}s, the
 * single tools, the {@code mese_gavel}, the chainsaw, the redstone sword, the crucible and the meteorite sword line.
 */
public final class ModAbilityToolItems {

    /**
     * The private constructor prevents instances, since every member is static and is reached
     * through the class itself.
     */
    private ModAbilityToolItems() {}

    /**
     * Item register for the "hbm" namespace; every item field below ends up here through REG,
     * never through ITEMS directly.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Sound register for the same namespace; the three sound fields below reach it through
     * REG.sound.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.createSounds("hbm");
    /** The registry context for this file's items and sounds. */
    private static final Reg REG = Reg.of(ITEMS, SOUNDS);

    /**
     * These sound fields call into REG, so they must stay below the REG declaration, or REG would
     * still be null when they run. The chainsaw and crucible items read them at run time, not
     * while they are built here.
     */
    public static final RegistryObject<SoundEvent> CHAINSAW_SOUND = sound("weapon.chainsaw");
    public static final RegistryObject<SoundEvent> CRUCIBLE_DEPLOY = sound("weapon.cdeploy");
    public static final RegistryObject<SoundEvent> CRUCIBLE_SWING = sound("weapon.crucible_swing");

    /**
     * Thin wrapper so sound fields read as one call; the id is the bare path, for example
     * "weapon.chainsaw", with the namespace coming from the register behind REG.
     */
    private static RegistryObject<SoundEvent> sound(String id) {
        return REG.sound(id);
    }

    /** The per-material repair tag {@code hbm:repairs/<name>}. */
    private static TagKey<Item> repairs(String name) {
        // Builds the tag inside the "hbm" namespace by prefixing the path, so
        // repairs("cobalt_ingot") gives hbm:repairs/cobalt_ingot. Each call creates a new TagKey
        // value; nothing is cached here.
        return TagKey.create(Registries.ITEM,
                Ids.of("hbm", "repairs/" + name));
    }

    /**
     * Every tier made with ToolTier.of wraps its repairs call in a lambda, so the tag is only
     * built when ToolTier calls the supplier. It is not built while this field initializes. This
     * tier is shared by all five schrabidium tools, sword to hoe.
     */
    public static final ToolTier tMatSchrab = ToolTier.of(3, 10000, 50.0F, 100.0F, 200,
            () -> repairs("schrabidium"));
    /**
     * Only the chainsaw uses this tier. It shares the steel repair tag with tMatSteel and
     * tMatSteelHammer, but each call of its supplier creates its own TagKey.
     */
    public static final ToolTier tMatChainsaw = ToolTier.of(3, 1500, 50.0F, 22.0F, 0,
            () -> repairs("steel"));
    /**
     * Shared by the five steel tools: sword, pickaxe, axe, shovel and hoe.
     */
    public static final ToolTier tMatSteel = ToolTier.of(3, 750, 8.0F, 2.0F, 10,
            () -> repairs("steel"));
    public static final ToolTier tMatTitan = ToolTier.of(3, 1000, 9.0F, 2.5F, 15,
            () -> repairs("titanium"));
    /**
     * One of five tiers in this file built with the ToolTier constructor and a null last argument
     * instead of a repair-tag supplier. The others are tMatElec, tMatCobalt, tMatElecStick and
     * matCrucible. Used by the five alloy tools.
     */
    public static final ToolTier tMatAlloy = new ToolTier(3, 2000, 15.0F, 5.0F, 5, null);
    public static final ToolTier tMatCMB = ToolTier.of(3, 8500, 40.0F, 55.0F, 100,
            () -> repairs("cmb"));
    /**
     * Shared by the four elec_ tools, which add their own three integer arguments on top of this
     * tier.
     */
    public static final ToolTier tMatElec = new ToolTier(3, 0, 30.0F, 12.0F, 2, null);
    /**
     * The only tier here whose first argument is 2 besides matDwarf. It is used by the five desh
     * tools.
     */
    public static final ToolTier tMatDesh = ToolTier.of(2, 0, 7.5F, 2.0F, 10,
            () -> repairs("desh"));

    /* COBALT */
    public static final ToolTier tMatCobalt = new ToolTier(3, 750, 9.0F, 2.5F, 60, null);
    /**
     * Tier for the cobalt_decorated line; the plain cobalt line uses tMatCobalt just above, which
     * has no repair supplier.
     */
    public static final ToolTier matDecCobalt = ToolTier.of(3, 2500, 15.0F, 2.5F, 75,
            () -> repairs("cobalt_ingot"));

    /**
     * Tier for the five starmetal tools, repaired through hbm:repairs/starmetal_ingot.
     */
    public static final ToolTier matStarmetal = ToolTier.of(3, 3000, 20.0F, 2.5F, 100,
            () -> repairs("starmetal_ingot"));

    /**
     * Tier for bismuth_pickaxe and bismuth_axe.
     */
    public static final ToolTier matBismuth = ToolTier.of(4, 0, 50.0F, 0.0F, 200,
            () -> repairs("bismuth"));

    /**
     * Same arguments and same bismuth repair tag as matBismuth, but a separate object, so
     * volcanic_pickaxe and volcanic_axe can diverge from the bismuth pair by editing only this
     * line.
     */
    public static final ToolTier matVolcano = ToolTier.of(4, 0, 50.0F, 0.0F, 200,
            () -> repairs("bismuth"));

    /**
     * Used only by chlorophyte_pickaxe and chlorophyte_axe.
     */
    public static final ToolTier matChlorophyte = ToolTier.of(4, 0, 75.0F, 0.0F, 200,
            () -> repairs("chlorophyte"));

    /**
     * Used by mese_pickaxe and mese_axe, and also by dnt_sword, which has no tier of its own.
     */
    public static final ToolTier matMese = ToolTier.of(4, 0, 100.0F, 0.0F, 200,
            () -> repairs("paa"));

    /**
     * Used only by dwarven_pickaxe.
     */
    public static final ToolTier matDwarf = ToolTier.of(2, 250, 4.0F, 0.0F, 10,
            () -> repairs("copper"));

    /**
     * Every meteorite sword stage uses this tier, including meteorite_sword_baleful, which is
     * registered separately. The stages differ only in the damage float passed to meteorite.
     */
    public static final ToolTier matMeteorite = ToolTier.of(4, 0, 50.0F, 0.0F, 200,
            () -> repairs("paa"));

    /**
     * Identical arguments and repair tag to matMeteorite, kept as its own object for mese_gavel.
     */
    public static final ToolTier matMeseGavel = ToolTier.of(4, 0, 50.0F, 0.0F, 200,
            () -> repairs("paa"));

    /**
     * Matches tMatElec except for its second argument, 50 instead of 0. Used only by centri_stick.
     */
    public static final ToolTier tMatElecStick = new ToolTier(3, 50, 30.0F, 12.0F, 2, null);
    /**
     * Matches tMatSteel except for its second argument, 2500 instead of 750. Used only by
     * smashing_hammer.
     */
    public static final ToolTier tMatSteelHammer = ToolTier.of(3, 2500, 8.0F, 2.0F, 10,
            () -> repairs("steel"));

    /**
     * Same first five arguments as tMatSchrab, but built with the constructor and a null supplier.
     * Used only by the crucible.
     */
    public static final ToolTier matCrucible = new ToolTier(3, 10000, 50.0F, 100.0F, 200, null);

    /**
     * Receives every id passed to reg, in registration order, which follows field order. reg never
     * checks for duplicates. The list must stay declared above the first item field, because reg
     * adds to it during static initialization.
     */
    public static final List<String> IDS = new ArrayList<>();

    /**
     * Convenience overload: passes Rarity.COMMON, which the five-argument reg treats as "leave the
     * properties unchanged".
     */
    private static <I extends Item> RegistryObject<I> reg(String id, HbmTab tab, Function<Item.Properties, I> factory,
            Preset model) {
        return reg(id, tab, factory, Rarity.COMMON, model);
    }

    /**
     * Central registration path for every item in this file, including the meteorite helper.
     * Create a new item through here so that it gets its model, tag, id entry and tab in one
     * place.
     */
    private static <I extends Item> RegistryObject<I> reg(String id, HbmTab tab, Function<Item.Properties, I> factory,
            net.minecraft.world.item.Rarity rarity, Preset model) {
        // The properties lambda returns p untouched for COMMON and otherwise calls p.rarity. The
        // enum constant is compared with ==, which is exact for enums. The Preset is applied
        // through transform, and that call's result is what gets recorded and returned.
        RegistryObject<I> ro = REG.item(id, factory,
                p -> rarity == net.minecraft.world.item.Rarity.COMMON ? p : p.rarity(rarity)).transform(model);
        // Runs once per reg call, so IDS grows while the class initializes; code reading IDS
        // before this class is loaded sees an empty list.
        IDS.add(id);
        // A null tab skips tab listing entirely. The crucible and meteorite_sword_baleful take
        // this route, and the crucible is listed separately in the static block.
        if (tab != null) ModTabs.addTo(tab, ro);
        return ro;
    }

    /** The creative tab for most items in this file. */
    private static final HbmTab T = HbmTab.CONSUMABLES;

    /** The vanilla tool-family tag. */
    private static Preset tag(String kind) {
        // Prefixes the vanilla namespace, so tag("pickaxes") tags the item with
        // minecraft:pickaxes. The tag is only applied when the Preset is run against an item
        // holder.
        return h -> h.tag(ItemTag.of("minecraft:" + kind));
    }

    /** Default handheld sprite (item-path) + the vanilla tool tag. */
    private static Preset tool(String kind) {
        // Combines the default handheld preset, which uses the item's own path as its sprite, with
        // the tool tag; tool("axes") on titanium_axe yields a handheld model plus minecraft:axes.
        return Presets.handheld().and(tag(kind));
    }

    /** Explicit handheld sprite + the vanilla tool tag. */
    private static Preset tool(String texture, String kind) {
        // The sprite path is built as "hbm:items/" plus the texture, so tool("elec_drill_anim",
        // "pickaxes") points elec_pickaxe at hbm:items/elec_drill_anim and tags it
        // minecraft:pickaxes.
        return Presets.handheld("hbm:items/" + texture).and(tag(kind));
    }

    /** A full-3D transformer handheld on the item-path sprite + the vanilla tool tag. */
    private static Preset transformer(String kind, float[] ttp, float[] sfp) {
        // Passes null as the texture so transformerSprite falls back to the item's own path, then
        // appends the tool tag.
        return transformerSprite(null, ttp, sfp).and(tag(kind));
    }

    /** A full-3D transformer handheld on an explicit sprite, or the item-path sprite when none is given. */
    private static Preset transformerSprite(String texture, float[] ttp, float[] sfp) {
        // Wraps a handheld model in display poses built from the two float arrays. A null texture
        // becomes "hbm:items/" plus h.path(), so titanium_sword without an explicit texture
        // resolves to hbm:items/titanium_sword. The lambda runs per item, so h.path() is that
        // item's path.
        return h -> h.icon(d -> d.models(Models.display(ItemRenderTransformerPoses.poses(ttp, sfp),
                Models.handheld(texture != null ? texture : "hbm:items/" + h.path()))));
    }

    // TTP_HIGH/LOW, SFP_SWORD/DEFAULT poses live in ItemRenderTransformerPoses.
    private static final float[] TTP_HIGH = ItemRenderTransformerPoses.TTP_HIGH;
    /**
     * TTP_LOW is used only by desh_sword; every other transformer item here uses TTP_HIGH, or
     * TTP_METEOR for the meteorite stages.
     */
    private static final float[] TTP_LOW = ItemRenderTransformerPoses.TTP_LOW;
    /**
     * SFP_SWORD is paired with every transformer sword and every meteorite stage past the first.
     */
    private static final float[] SFP_SWORD = ItemRenderTransformerPoses.SFP_SWORD;
    /**
     * SFP_DEFAULT is used by the transformer pickaxes and axes of the bismuth, volcanic,
     * chlorophyte and mese lines.
     */
    private static final float[] SFP_DEFAULT = ItemRenderTransformerPoses.SFP_DEFAULT;

    /** Declare an {@code ItemRendererDeclarations.model(renderer, frame)} for the item. */
    private static Preset rendered(String renderer, String frame) {
        // The Preset ignores the holder's model builder and only declares a renderer model keyed
        // by h.path(); the chainsaw uses ("chainsaw", "weapon_full3d") and the crucible
        // ("crucible", "teisr").
        return h -> ItemRendererDeclarations.model(h.path(), renderer, frame);
    }

    /** Declare an {@code ItemRendererDeclarations.heldModel(sprite, renderer)} held override. */
    private static Preset held(String sprite, String flyTag) {
        // Like rendered, this only makes a declaration keyed by h.path(), with "weapon_full3d"
        // fixed as the last argument. Callers supply the sprite and the tag name, for example
        // ("mese_gavel", "gavel").
        return h -> ItemRendererDeclarations.heldModel(h.path(), sprite, flyTag, "weapon_full3d");
    }

    /** The meteorite-line sword look, tagged {@code swords}. */
    private static Preset meteoriteSword() {
        // The branch is chosen per item at apply time by comparing h.path(), so one Preset object
        // serves all twelve meteorite_sword* items.
        Preset model = h -> {
            // The first stage gets a plain handheld model on its own sprite, with no transformer
            // poses and no over-sprite.
            if (h.path().equals("meteorite_sword")) {
                Presets.handheld("hbm:items/meteorite_sword").applyTo(h);
            } else {
                // Later stages all reuse the meteorite_sword sprite with TTP_METEOR and SFP_SWORD
                // poses; meteorite_sword_fused therefore has no sprite path of its own here.
                transformerSprite("hbm:items/meteorite_sword", ItemRenderTransformerPoses.TTP_METEOR, SFP_SWORD).applyTo(h);
                // Declares the meteorite_sword over-sprite for the later stages, with "handheld"
                // as the last argument.
                ItemRendererDeclarations.overSprite(h.path(), "meteorite_sword", "meteorite_sword", "handheld");
            }
        };
        // The swords tag is added after either branch, so every stage, including the first, ends
        // up tagged minecraft:swords.
        return model.and(tag("swords"));
    }

    /** The hot (molten) materials: the {@code hot} over-sprite on the item's own sprite. */
    private static Preset hot() {
        // Applies the plain sprite preset first and then declares an over-sprite named "hot" on
        // the item's own path, with "generated" as the last argument; ingot_meteorite gets
        // ("ingot_meteorite", "ingot_meteorite", "hot", "generated").
        return Presets.sprite().and(h -> ItemRendererDeclarations.overSprite(h.path(), h.path(), "hot", "generated"));
    }

    /**
     * The first item field; it relies on IDS, T, tMatSchrab and the pose arrays all being assigned
     * above. RARE goes through the five-argument reg, so p.rarity(RARE) is applied before the
     * factory runs. The factory lambda builds the item and chains addAbility calls on it.
     */
    public static final RegistryObject<ItemSwordAbility> schrabidium_sword = reg("schrabidium_sword", T,
            p -> new ItemSwordAbility(p, 75F, 0, tMatSchrab).addAbility(IWeaponAbility.RADIATION, 1)
                    .addAbility(IWeaponAbility.VAMPIRE, 0),
            net.minecraft.world.item.Rarity.RARE,
            transformer("swords", TTP_HIGH, SFP_SWORD));
    /**
     * The pickaxe, axe and shovel share the same eight abilities with the same integers; the axe
     * adds BEHEADER. These three use the plain tool preset, not transformer poses, unlike the
     * sword above.
     */
    public static final RegistryObject<ItemToolAbility> schrabidium_pickaxe = reg("schrabidium_pickaxe", T,
            p -> new ItemToolAbility(p, 20F, 0, tMatSchrab, ItemToolAbility.EnumToolType.PICKAXE)
                    .addAbility(IWeaponAbility.RADIATION, 0).addAbility(IToolAreaAbility.HAMMER, 1)
                    .addAbility(IToolAreaAbility.HAMMER_FLAT, 1).addAbility(IToolAreaAbility.RECURSION, 6)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 4)
                    .addAbility(IToolHarvestAbility.SMELTER, 0).addAbility(IToolHarvestAbility.SHREDDER, 0),
            net.minecraft.world.item.Rarity.RARE, tool("pickaxes"));
    /**
     * Every AXE-type item in this file, the chainsaw included, adds IWeaponAbility.BEHEADER.
     */
    public static final RegistryObject<ItemToolAbility> schrabidium_axe = reg("schrabidium_axe", T,
            p -> new ItemToolAbility(p, 25F, 0, tMatSchrab, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IWeaponAbility.RADIATION, 0).addAbility(IToolAreaAbility.HAMMER, 1)
                    .addAbility(IToolAreaAbility.HAMMER_FLAT, 1).addAbility(IToolAreaAbility.RECURSION, 6)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 4)
                    .addAbility(IToolHarvestAbility.SMELTER, 0).addAbility(IToolHarvestAbility.SHREDDER, 0)
                    .addAbility(IWeaponAbility.BEHEADER, 0),
            net.minecraft.world.item.Rarity.RARE, tool("axes"));
    /**
     * Same ability chain as schrabidium_pickaxe; a change to one of the three chains has to be
     * copied to the other two to keep them in step.
     */
    public static final RegistryObject<ItemToolAbility> schrabidium_shovel = reg("schrabidium_shovel", T,
            p -> new ItemToolAbility(p, 15F, 0, tMatSchrab, ItemToolAbility.EnumToolType.SHOVEL)
                    .addAbility(IWeaponAbility.RADIATION, 0).addAbility(IToolAreaAbility.HAMMER, 1)
                    .addAbility(IToolAreaAbility.HAMMER_FLAT, 1).addAbility(IToolAreaAbility.RECURSION, 6)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 4)
                    .addAbility(IToolHarvestAbility.SMELTER, 0).addAbility(IToolHarvestAbility.SHREDDER, 0),
            net.minecraft.world.item.Rarity.RARE, tool("shovels"));
    /**
     * The only hoe built as HoeSchrabidium; the other hoes in this file are ModHoe, and all of
     * them take just the properties and a tier.
     */
    public static final RegistryObject<HoeSchrabidium> schrabidium_hoe = reg("schrabidium_hoe", T,
            p -> new HoeSchrabidium(p, tMatSchrab),
            net.minecraft.world.item.Rarity.RARE, tool("hoes"));
    /**
     * No addAbility calls; the titanium pickaxe and shovel below also carry no abilities, while
     * titanium_axe has only BEHEADER.
     */
    public static final RegistryObject<ItemSwordAbility> titanium_sword = reg("titanium_sword", T,
            p -> new ItemSwordAbility(p, 6.5F, 0, tMatTitan),
            transformer("swords", TTP_HIGH, SFP_SWORD));
    public static final RegistryObject<ItemToolAbility> titanium_pickaxe = reg("titanium_pickaxe", T,
            p -> new ItemToolAbility(p, 4.5F, 0, tMatTitan, ItemToolAbility.EnumToolType.PICKAXE), tool("pickaxes"));
    public static final RegistryObject<ItemToolAbility> titanium_axe = reg("titanium_axe", T,
            p -> new ItemToolAbility(p, 5.5F, 0, tMatTitan, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IWeaponAbility.BEHEADER, 0),
            tool("axes"));
    public static final RegistryObject<ItemToolAbility> titanium_shovel = reg("titanium_shovel", T,
            p -> new ItemToolAbility(p, 3.5F, 0, tMatTitan, ItemToolAbility.EnumToolType.SHOVEL), tool("shovels"));
    public static final RegistryObject<ModHoe> titanium_hoe = reg("titanium_hoe", T,
            p -> new ModHoe(p, tMatTitan),
            tool("hoes"));
    /**
     * The steel, alloy and cmb swords add STUN with the integer 0; only cmb_sword adds VAMPIRE as
     * well.
     */
    public static final RegistryObject<ItemSwordAbility> steel_sword = reg("steel_sword", T,
            p -> new ItemSwordAbility(p, 6.0F, 0, tMatSteel).addAbility(IWeaponAbility.STUN, 0),
            transformer("swords", TTP_HIGH, SFP_SWORD));
    /**
     * The steel pickaxe, axe and shovel each add RECURSION with 0; the axe also takes BEHEADER.
     */
    public static final RegistryObject<ItemToolAbility> steel_pickaxe = reg("steel_pickaxe", T,
            p -> new ItemToolAbility(p, 4.0F, 0, tMatSteel, ItemToolAbility.EnumToolType.PICKAXE)
                    .addAbility(IToolAreaAbility.RECURSION, 0),
            tool("pickaxes"));
    public static final RegistryObject<ItemToolAbility> steel_axe = reg("steel_axe", T,
            p -> new ItemToolAbility(p, 5.0F, 0, tMatSteel, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.RECURSION, 0).addAbility(IWeaponAbility.BEHEADER, 0),
            tool("axes"));
    public static final RegistryObject<ItemToolAbility> steel_shovel = reg("steel_shovel", T,
            p -> new ItemToolAbility(p, 3.0F, 0, tMatSteel, ItemToolAbility.EnumToolType.SHOVEL)
                    .addAbility(IToolAreaAbility.RECURSION, 0),
            tool("shovels"));
    public static final RegistryObject<ModHoe> steel_hoe = reg("steel_hoe", T,
            p -> new ModHoe(p, tMatSteel),
            tool("hoes"));
    /**
     * Same shape as the steel line but on tMatAlloy, and the tool factories pass larger first
     * floats: 8.0, 5.0, 7.0 and 4.0 against steel's 6.0, 4.0, 5.0 and 3.0.
     */
    public static final RegistryObject<ItemSwordAbility> alloy_sword = reg("alloy_sword", T,
            p -> new ItemSwordAbility(p, 8.0F, 0, tMatAlloy).addAbility(IWeaponAbility.STUN, 0),
            transformer("swords", TTP_HIGH, SFP_SWORD));
    public static final RegistryObject<ItemToolAbility> alloy_pickaxe = reg("alloy_pickaxe", T,
            p -> new ItemToolAbility(p, 5.0F, 0, tMatAlloy, ItemToolAbility.EnumToolType.PICKAXE)
                    .addAbility(IToolAreaAbility.RECURSION, 0),
            tool("pickaxes"));
    public static final RegistryObject<ItemToolAbility> alloy_axe = reg("alloy_axe", T,
            p -> new ItemToolAbility(p, 7.0F, 0, tMatAlloy, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.RECURSION, 0).addAbility(IWeaponAbility.BEHEADER, 0),
            tool("axes"));
    public static final RegistryObject<ItemToolAbility> alloy_shovel = reg("alloy_shovel", T,
            p -> new ItemToolAbility(p, 4.0F, 0, tMatAlloy, ItemToolAbility.EnumToolType.SHOVEL)
                    .addAbility(IToolAreaAbility.RECURSION, 0),
            tool("shovels"));
    public static final RegistryObject<ModHoe> alloy_hoe = reg("alloy_hoe", T,
            p -> new ModHoe(p, tMatAlloy),
            tool("hoes"));
    public static final RegistryObject<ItemSwordAbility> cmb_sword = reg("cmb_sword", T,
            p -> new ItemSwordAbility(p, 35.0F, 0, tMatCMB).addAbility(IWeaponAbility.STUN, 0)
                    .addAbility(IWeaponAbility.VAMPIRE, 0),
            transformer("swords", TTP_HIGH, SFP_SWORD));
    /**
     * The cmb pickaxe, axe and shovel share RECURSION 2, SMELTER, SILK and LUCK 2.
     */
    public static final RegistryObject<ItemToolAbility> cmb_pickaxe = reg("cmb_pickaxe", T,
            p -> new ItemToolAbility(p, 10.0F, 0, tMatCMB, ItemToolAbility.EnumToolType.PICKAXE)
                    .addAbility(IToolAreaAbility.RECURSION, 2).addAbility(IToolHarvestAbility.SMELTER, 0)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 2),
            tool("pickaxes"));
    public static final RegistryObject<ItemToolAbility> cmb_axe = reg("cmb_axe", T,
            p -> new ItemToolAbility(p, 30.0F, 0, tMatCMB, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.RECURSION, 2).addAbility(IToolHarvestAbility.SMELTER, 0)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 2)
                    .addAbility(IWeaponAbility.BEHEADER, 0),
            tool("axes"));
    public static final RegistryObject<ItemToolAbility> cmb_shovel = reg("cmb_shovel", T,
            p -> new ItemToolAbility(p, 8.0F, 0, tMatCMB, ItemToolAbility.EnumToolType.SHOVEL)
                    .addAbility(IToolAreaAbility.RECURSION, 2).addAbility(IToolHarvestAbility.SMELTER, 0)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 2),
            tool("shovels"));
    public static final RegistryObject<ModHoe> cmb_hoe = reg("cmb_hoe", T,
            p -> new ModHoe(p, tMatCMB),
            tool("hoes"));
    /**
     * The elec_ items pass the same trailing integers, 500000, 1000 and 100, and use tool(texture,
     * kind) with an _anim sprite. The cast brings the addAbility chain's result back to the
     * registered ItemSwordAbilityPower type.
     */
    public static final RegistryObject<ItemSwordAbilityPower> elec_sword = reg("elec_sword", T,
            p -> (ItemSwordAbilityPower) new ItemSwordAbilityPower(p, 12.5F, 0.0D, tMatElec, 500000, 1000, 100)
                    .addAbility(IWeaponAbility.STUN, 2),
            tool("elec_sword_anim", "swords"));
    /**
     * The elec pickaxe, axe and shovel share HAMMER 0, HAMMER_FLAT 0, RECURSION 2, SILK and LUCK
     * 1; only the axe adds more.
     */
    public static final RegistryObject<ItemToolAbilityPower> elec_pickaxe = reg("elec_pickaxe", T,
            p -> (ItemToolAbilityPower) new ItemToolAbilityPower(p, 6.0F, 0.0D, tMatElec, ItemToolAbility.EnumToolType.PICKAXE, 500000, 1000, 100)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0)
                    .addAbility(IToolAreaAbility.RECURSION, 2)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 1),
            tool("elec_drill_anim", "pickaxes"));
    /**
     * The axe adds CHAINSAW with 0 and calls setShears, which ends the chain here. The fuel-driven
     * chainsaw below repeats setShears, but adds CHAINSAW with 1.
     */
    public static final RegistryObject<ItemToolAbilityPower> elec_axe = reg("elec_axe", T,
            p -> (ItemToolAbilityPower) new ItemToolAbilityPower(p, 10.0F, 0.0D, tMatElec, ItemToolAbility.EnumToolType.AXE, 500000, 1000, 100)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0)
                    .addAbility(IToolAreaAbility.RECURSION, 2)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 1)
                    .addAbility(IWeaponAbility.CHAINSAW, 0).addAbility(IWeaponAbility.BEHEADER, 0)
                    .setShears(),
            tool("elec_chainsaw_anim", "axes"));
    public static final RegistryObject<ItemToolAbilityPower> elec_shovel = reg("elec_shovel", T,
            p -> (ItemToolAbilityPower) new ItemToolAbilityPower(p, 5.0F, 0.0D, tMatElec, ItemToolAbility.EnumToolType.SHOVEL, 500000, 1000, 100)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0)
                    .addAbility(IToolAreaAbility.RECURSION, 2)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 1),
            tool("elec_shovel_anim", "shovels"));

    /**
     * The only item using TTP_LOW; its second argument is written 0.0D, where the earlier swords
     * pass an integer 0.
     */
    public static final RegistryObject<ItemSwordAbility> desh_sword = reg("desh_sword", T,
            p -> new ItemSwordAbility(p, 12.5F, 0.0D, tMatDesh).addAbility(IWeaponAbility.STUN, 0),
            transformer("swords", TTP_LOW, SFP_SWORD));
    /**
     * The desh pickaxe, axe and shovel pass -0.05D as their second argument, the same value the
     * chainsaw uses.
     */
    public static final RegistryObject<ItemToolAbility> desh_pickaxe = reg("desh_pickaxe", T,
            p -> new ItemToolAbility(p, 5.0F, -0.05D, tMatDesh, ItemToolAbility.EnumToolType.PICKAXE)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0)
                    .addAbility(IToolAreaAbility.RECURSION, 0).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 1),
            tool("pickaxes"));
    public static final RegistryObject<ItemToolAbility> desh_axe = reg("desh_axe", T,
            p -> new ItemToolAbility(p, 7.5F, -0.05D, tMatDesh, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0)
                    .addAbility(IToolAreaAbility.RECURSION, 0).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 1).addAbility(IWeaponAbility.BEHEADER, 0),
            tool("axes"));
    public static final RegistryObject<ItemToolAbility> desh_shovel = reg("desh_shovel", T,
            p -> new ItemToolAbility(p, 4.0F, -0.05D, tMatDesh, ItemToolAbility.EnumToolType.SHOVEL)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0)
                    .addAbility(IToolAreaAbility.RECURSION, 0).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 1),
            tool("shovels"));
    public static final RegistryObject<ModHoe> desh_hoe = reg("desh_hoe", T,
            p -> new ModHoe(p, tMatDesh),
            tool("hoes"));
    /**
     * cobalt_sword carries no abilities; the cobalt tools share RECURSION 1, SILK and LUCK 0.
     */
    public static final RegistryObject<ItemSwordAbility> cobalt_sword = reg("cobalt_sword", T,
            p -> new ItemSwordAbility(p, 12.0F, 0.0D, tMatCobalt),
            transformer("swords", TTP_HIGH, SFP_SWORD));
    public static final RegistryObject<ItemToolAbility> cobalt_pickaxe = reg("cobalt_pickaxe", T,
            p -> new ItemToolAbility(p, 4.0F, 0.0D, tMatCobalt, ItemToolAbility.EnumToolType.PICKAXE)
                    .addAbility(IToolAreaAbility.RECURSION, 1).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 0),
            tool("pickaxes"));
    public static final RegistryObject<ItemToolAbility> cobalt_axe = reg("cobalt_axe", T,
            p -> new ItemToolAbility(p, 6.0F, 0.0D, tMatCobalt, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.RECURSION, 1).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 0).addAbility(IWeaponAbility.BEHEADER, 0),
            tool("axes"));
    public static final RegistryObject<ItemToolAbility> cobalt_shovel = reg("cobalt_shovel", T,
            p -> new ItemToolAbility(p, 3.5F, 0.0D, tMatCobalt, ItemToolAbility.EnumToolType.SHOVEL)
                    .addAbility(IToolAreaAbility.RECURSION, 1).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 0),
            tool("shovels"));
    public static final RegistryObject<ModHoe> cobalt_hoe = reg("cobalt_hoe", T,
            p -> new ModHoe(p, tMatCobalt),
            tool("hoes"));
    /**
     * Uses matDecCobalt; BOBBLE appears only here and on starmetal_sword.
     */
    public static final RegistryObject<ItemSwordAbility> cobalt_decorated_sword = reg("cobalt_decorated_sword", T,
            p -> new ItemSwordAbility(p, 15.0F, 0.0D, matDecCobalt).addAbility(IWeaponAbility.BOBBLE, 0),
            transformer("swords", TTP_HIGH, SFP_SWORD));
    public static final RegistryObject<ItemToolAbility> cobalt_decorated_pickaxe = reg("cobalt_decorated_pickaxe", T,
            p -> new ItemToolAbility(p, 6.0F, 0.0D, matDecCobalt, ItemToolAbility.EnumToolType.PICKAXE)
                    .addAbility(IToolAreaAbility.RECURSION, 1)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 2),
            tool("pickaxes"));
    public static final RegistryObject<ItemToolAbility> cobalt_decorated_axe = reg("cobalt_decorated_axe", T,
            p -> new ItemToolAbility(p, 8.0F, 0.0D, matDecCobalt, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.RECURSION, 1)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 2)
                    .addAbility(IWeaponAbility.BEHEADER, 0),
            tool("axes"));
    public static final RegistryObject<ItemToolAbility> cobalt_decorated_shovel = reg("cobalt_decorated_shovel", T,
            p -> new ItemToolAbility(p, 5.0F, 0.0D, matDecCobalt, ItemToolAbility.EnumToolType.SHOVEL)
                    .addAbility(IToolAreaAbility.RECURSION, 1)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 2),
            tool("shovels"));
    public static final RegistryObject<ModHoe> cobalt_decorated_hoe = reg("cobalt_decorated_hoe", T,
            p -> new ModHoe(p, matDecCobalt),
            tool("hoes"));
    /**
     * starmetal_sword combines BEHEADER, STUN 1 and BOBBLE; the starmetal tools also add STUN 1, a
     * weapon ability, alongside their harvest set.
     */
    public static final RegistryObject<ItemSwordAbility> starmetal_sword = reg("starmetal_sword", T,
            p -> new ItemSwordAbility(p, 25.0F, 0.0D, matStarmetal).addAbility(IWeaponAbility.BEHEADER, 0)
                    .addAbility(IWeaponAbility.STUN, 1).addAbility(IWeaponAbility.BOBBLE, 0),
            transformer("swords", TTP_HIGH, SFP_SWORD));
    public static final RegistryObject<ItemToolAbility> starmetal_pickaxe = reg("starmetal_pickaxe", T,
            p -> new ItemToolAbility(p, 8.0F, 0.0D, matStarmetal, ItemToolAbility.EnumToolType.PICKAXE)
                    .addAbility(IToolAreaAbility.RECURSION, 3).addAbility(IToolAreaAbility.HAMMER, 1)
                    .addAbility(IToolAreaAbility.HAMMER_FLAT, 1).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 4).addAbility(IWeaponAbility.STUN, 1),
            tool("pickaxes"));
    public static final RegistryObject<ItemToolAbility> starmetal_axe = reg("starmetal_axe", T,
            p -> new ItemToolAbility(p, 12.0F, 0.0D, matStarmetal, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.RECURSION, 3).addAbility(IToolAreaAbility.HAMMER, 1)
                    .addAbility(IToolAreaAbility.HAMMER_FLAT, 1).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 4).addAbility(IWeaponAbility.BEHEADER, 0)
                    .addAbility(IWeaponAbility.STUN, 1),
            tool("axes"));
    public static final RegistryObject<ItemToolAbility> starmetal_shovel = reg("starmetal_shovel", T,
            p -> new ItemToolAbility(p, 7.0F, 0.0D, matStarmetal, ItemToolAbility.EnumToolType.SHOVEL)
                    .addAbility(IToolAreaAbility.RECURSION, 3).addAbility(IToolAreaAbility.HAMMER, 1)
                    .addAbility(IToolAreaAbility.HAMMER_FLAT, 1).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 4).addAbility(IWeaponAbility.STUN, 1),
            tool("shovels"));
    public static final RegistryObject<ModHoe> starmetal_hoe = reg("starmetal_hoe", T,
            p -> new ModHoe(p, matStarmetal),
            tool("hoes"));
    /**
     * MINER is the tool type here rather than PICKAXE, yet the item is still tagged
     * minecraft:pickaxes through tool("pickaxes"); the same holds for every MINER item in this
     * file.
     */
    public static final RegistryObject<ItemToolAbility> centri_stick = reg("centri_stick", T,
            p -> new ItemToolAbility(p, 3.0F, 0.0D, tMatElecStick, ItemToolAbility.EnumToolType.MINER)
                    .addAbility(IToolHarvestAbility.CENTRIFUGE, 0),
            tool("pickaxes"));
    /**
     * Has the only second argument of -0.1D besides dwarven_pickaxe, and SHREDDER is its only
     * ability.
     */
    public static final RegistryObject<ItemToolAbility> smashing_hammer = reg("smashing_hammer", T,
            p -> new ItemToolAbility(p, 12.0F, -0.1D, tMatSteelHammer, ItemToolAbility.EnumToolType.MINER)
                    .addAbility(IToolHarvestAbility.SHREDDER, 0),
            tool("pickaxes"));
    /**
     * setDepthRockBreaker is called only on the bismuth, volcanic, chlorophyte and mese pickaxes,
     * all of them MINER; their axes never call it. This item and the other three pickaxes use
     * transformer poses with SFP_DEFAULT.
     */
    public static final RegistryObject<ItemToolAbility> bismuth_pickaxe = reg("bismuth_pickaxe", T,
            p -> new ItemToolAbility(p, 15.0F, 0.0D, matBismuth, ItemToolAbility.EnumToolType.MINER)
                    .addAbility(IToolAreaAbility.HAMMER, 1).addAbility(IToolAreaAbility.HAMMER_FLAT, 1)
                    .addAbility(IToolAreaAbility.RECURSION, 1).addAbility(IToolHarvestAbility.SHREDDER, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 1).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IWeaponAbility.STUN, 2).addAbility(IWeaponAbility.VAMPIRE, 0)
                    .addAbility(IWeaponAbility.BEHEADER, 0).setDepthRockBreaker(),
            transformer("pickaxes", TTP_HIGH, SFP_DEFAULT));
    public static final RegistryObject<ItemToolAbility> bismuth_axe = reg("bismuth_axe", T,
            p -> new ItemToolAbility(p, 25.0F, 0.0D, matBismuth, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.HAMMER, 1).addAbility(IToolAreaAbility.HAMMER_FLAT, 1)
                    .addAbility(IToolAreaAbility.RECURSION, 1).addAbility(IToolHarvestAbility.SHREDDER, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 1).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IWeaponAbility.STUN, 3).addAbility(IWeaponAbility.VAMPIRE, 1)
                    .addAbility(IWeaponAbility.BEHEADER, 0),
            transformer("axes", TTP_HIGH, SFP_DEFAULT));
    /**
     * Differs from bismuth_pickaxe in its harvest and weapon abilities: SMELTER and FIRE replace
     * SHREDDER and STUN, and LUCK is 2.
     */
    public static final RegistryObject<ItemToolAbility> volcanic_pickaxe = reg("volcanic_pickaxe", T,
            p -> new ItemToolAbility(p, 15.0F, 0.0D, matVolcano, ItemToolAbility.EnumToolType.MINER)
                    .addAbility(IToolAreaAbility.HAMMER, 1).addAbility(IToolAreaAbility.HAMMER_FLAT, 1)
                    .addAbility(IToolAreaAbility.RECURSION, 1).addAbility(IToolHarvestAbility.SMELTER, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 2).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IWeaponAbility.FIRE, 0).addAbility(IWeaponAbility.VAMPIRE, 0)
                    .addAbility(IWeaponAbility.BEHEADER, 0).setDepthRockBreaker(),
            transformer("pickaxes", TTP_HIGH, SFP_DEFAULT));
    public static final RegistryObject<ItemToolAbility> volcanic_axe = reg("volcanic_axe", T,
            p -> new ItemToolAbility(p, 25.0F, 0.0D, matVolcano, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.HAMMER, 1).addAbility(IToolAreaAbility.HAMMER_FLAT, 1)
                    .addAbility(IToolAreaAbility.RECURSION, 1).addAbility(IToolHarvestAbility.SMELTER, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 2).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IWeaponAbility.FIRE, 1).addAbility(IWeaponAbility.VAMPIRE, 1)
                    .addAbility(IWeaponAbility.BEHEADER, 0),
            transformer("axes", TTP_HIGH, SFP_DEFAULT));
    /**
     * CENTRIFUGE and MERCURY appear on this pickaxe but not on chlorophyte_axe, which keeps only
     * the area abilities, LUCK and the weapon abilities.
     */
    public static final RegistryObject<ItemToolAbility> chlorophyte_pickaxe = reg("chlorophyte_pickaxe", T,
            p -> new ItemToolAbility(p, 20.0F, 0.0D, matChlorophyte, ItemToolAbility.EnumToolType.MINER)
                    .addAbility(IToolAreaAbility.HAMMER, 1).addAbility(IToolAreaAbility.HAMMER_FLAT, 1)
                    .addAbility(IToolAreaAbility.RECURSION, 1).addAbility(IToolHarvestAbility.LUCK, 3)
                    .addAbility(IToolHarvestAbility.CENTRIFUGE, 0).addAbility(IToolHarvestAbility.MERCURY, 0)
                    .addAbility(IWeaponAbility.STUN, 3).addAbility(IWeaponAbility.VAMPIRE, 2)
                    .addAbility(IWeaponAbility.BEHEADER, 0).setDepthRockBreaker(),
            transformer("pickaxes", TTP_HIGH, SFP_DEFAULT));
    public static final RegistryObject<ItemToolAbility> chlorophyte_axe = reg("chlorophyte_axe", T,
            p -> new ItemToolAbility(p, 50.0F, 0.0D, matChlorophyte, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.HAMMER, 1).addAbility(IToolAreaAbility.HAMMER_FLAT, 1)
                    .addAbility(IToolAreaAbility.RECURSION, 1).addAbility(IToolHarvestAbility.LUCK, 3)
                    .addAbility(IWeaponAbility.STUN, 4).addAbility(IWeaponAbility.VAMPIRE, 3)
                    .addAbility(IWeaponAbility.BEHEADER, 0),
            transformer("axes", TTP_HIGH, SFP_DEFAULT));
    /**
     * The only items with CRYSTALLIZER and EXPLOSION are this pickaxe and, for EXPLOSION,
     * mese_axe; both use 3 for EXPLOSION.
     */
    public static final RegistryObject<ItemToolAbility> mese_pickaxe = reg("mese_pickaxe", T,
            p -> new ItemToolAbility(p, 35.0F, 0.0D, matMese, ItemToolAbility.EnumToolType.MINER)
                    .addAbility(IToolAreaAbility.HAMMER, 2).addAbility(IToolAreaAbility.HAMMER_FLAT, 2)
                    .addAbility(IToolAreaAbility.RECURSION, 2).addAbility(IToolHarvestAbility.CRYSTALLIZER, 0)
                    .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolHarvestAbility.LUCK, 5)
                    .addAbility(IToolAreaAbility.EXPLOSION, 3).addAbility(IWeaponAbility.STUN, 3)
                    .addAbility(IWeaponAbility.PHOSPHORUS, 0).addAbility(IWeaponAbility.BEHEADER, 0)
                    .setDepthRockBreaker(),
            transformer("pickaxes", TTP_HIGH, SFP_DEFAULT));
    public static final RegistryObject<ItemToolAbility> mese_axe = reg("mese_axe", T,
            p -> new ItemToolAbility(p, 75.0F, 0.0D, matMese, ItemToolAbility.EnumToolType.AXE)
                    .addAbility(IToolAreaAbility.HAMMER, 2).addAbility(IToolAreaAbility.HAMMER_FLAT, 2)
                    .addAbility(IToolAreaAbility.RECURSION, 2).addAbility(IToolHarvestAbility.SILK, 0)
                    .addAbility(IToolHarvestAbility.LUCK, 5).addAbility(IToolAreaAbility.EXPLOSION, 3)
                    .addAbility(IWeaponAbility.STUN, 4).addAbility(IWeaponAbility.PHOSPHORUS, 1)
                    .addAbility(IWeaponAbility.BEHEADER, 0),
            transformer("axes", TTP_HIGH, SFP_DEFAULT));
    /**
     * Shares matMese with the mese tools but adds no abilities.
     */
    public static final RegistryObject<ItemSwordAbility> dnt_sword = reg("dnt_sword", T,
            p -> new ItemSwordAbility(p, 12.0F, 0, matMese),
            transformer("swords", TTP_HIGH, SFP_SWORD));
    /**
     * The only item on matDwarf; its HAMMER and HAMMER_FLAT at 0 are its only abilities.
     */
    public static final RegistryObject<ItemToolAbility> dwarven_pickaxe = reg("dwarven_pickaxe", T,
            p -> new ItemToolAbility(p, 5.0F, -0.1D, matDwarf, ItemToolAbility.EnumToolType.MINER)
                    .addAbility(IToolAreaAbility.HAMMER, 0).addAbility(IToolAreaAbility.HAMMER_FLAT, 0),
            tool("pickaxes"));

    /**
     * Passes 1.5F where most swords pass 0, widened to the double parameter. setGavel closes the
     * chain. Its model comes from held, with the tag added separately, because held itself adds no
     * tag.
     */
    public static final RegistryObject<ItemSwordAbility> mese_gavel = reg("mese_gavel", T,
            p -> new ItemSwordAbility(p, 250F, 1.5F, matMeseGavel)
                    .addAbility(IWeaponAbility.PHOSPHORUS, 0).addAbility(IWeaponAbility.RADIATION, 2)
                    .addAbility(IWeaponAbility.STUN, 3).addAbility(IWeaponAbility.VAMPIRE, 4)
                    .addAbility(IWeaponAbility.BEHEADER, 0).setGavel(),
            held("mese_gavel", "gavel").and(tag("swords")));
    /**
     * The fuel list passes ten Fluids constants after the three integers, from DIESEL to
     * COALGAS_LEADED. The chain is cast back to ItemChainsaw because setShears ends it. rendered
     * supplies the model declaration, and tag("axes") is joined on because rendered adds no tag.
     */
    public static final RegistryObject<ItemChainsaw> chainsaw = reg("chainsaw", T,
            p -> (ItemChainsaw) new ItemChainsaw(p, 25F, -0.05D, tMatChainsaw, ItemToolAbility.EnumToolType.AXE, 5000,
                    1, 250, Fluids.DIESEL, Fluids.DIESEL_CRACK, Fluids.KEROSENE, Fluids.BIOFUEL, Fluids.GASOLINE,
                    Fluids.GASOLINE_LEADED, Fluids.PETROIL, Fluids.PETROIL_LEADED, Fluids.COALGAS,
                    Fluids.COALGAS_LEADED)
                            .addAbility(IToolHarvestAbility.SILK, 0).addAbility(IToolAreaAbility.RECURSION, 2)
                            .addAbility(IWeaponAbility.CHAINSAW, 1).addAbility(IWeaponAbility.BEHEADER, 0)
                            .setShears(),
            rendered("chainsaw", "weapon_full3d").and(tag("axes")));
    /**
     * Uses a constructor reference, so RedstoneSword's constructor must accept Item.Properties
     * alone; it has no tier or abilities here.
     */
    public static final RegistryObject<RedstoneSword> redstone_sword = reg("redstone_sword", T,
            RedstoneSword::new,
            held("redstone_sword", "redstone_sword").and(tag("swords")));
    /**
     * Registered with a null tab, so reg lists it nowhere. The static block that follows adds it
     * to WEAPONS through creativeStack instead. That block runs after this field is assigned, and
     * its lambda calls crucible.get() only when ModTabs asks for the stack.
     */
    public static final RegistryObject<ItemCrucible> crucible = reg("crucible", null,
            p -> new ItemCrucible(p, 5000F, 1.0D, matCrucible),
            rendered("crucible", "teisr").and(tag("swords")));

    static {
        // The crucible is listed in the weapons tab through its creative stack.
        ModTabs.addStacksTo(HbmTab.WEAPONS, () -> List.of(crucible.get().creativeStack()));
    }

    /**
     * The three hot materials go into the MATERIALS tab with the integer 100. Their model is
     * hot(), which keeps the plain sprite and declares the hot over-sprite on each item's own
     * path.
     */
    public static final RegistryObject<ItemHot> ingot_meteorite = reg("ingot_meteorite", HbmTab.MATERIALS,
            p -> new ItemHot(p, 100), hot());
    public static final RegistryObject<ItemHot> ingot_meteorite_forged = reg("ingot_meteorite_forged", HbmTab.MATERIALS,
            p -> new ItemHot(p, 100), hot());
    public static final RegistryObject<ItemHot> blade_meteorite = reg("blade_meteorite", HbmTab.MATERIALS,
            p -> new ItemHot(p, 100), hot());

    /**
     * Each stage goes through meteorite, which registers it in T with matMeteorite. Damage climbs
     * from 9 to 50 across eleven stages. matMeteorite and T are both assigned above, so the helper
     * sees them even though the method is declared further down.
     */
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword = meteorite("meteorite_sword", 9F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_seared = meteorite("meteorite_sword_seared", 10F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_reforged = meteorite("meteorite_sword_reforged", 12.5F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_hardened = meteorite("meteorite_sword_hardened", 15F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_alloyed = meteorite("meteorite_sword_alloyed", 17.5F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_machined = meteorite("meteorite_sword_machined", 20F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_treated = meteorite("meteorite_sword_treated", 22.5F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_etched = meteorite("meteorite_sword_etched", 25F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_bred = meteorite("meteorite_sword_bred", 30F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_irradiated = meteorite("meteorite_sword_irradiated", 35F);
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_fused = meteorite("meteorite_sword_fused", 50F);
    /**
     * Not built through meteorite, because it needs a null tab; it is therefore listed in no
     * creative tab by reg, but it still uses the shared meteoriteSword look and 75F.
     */
    public static final RegistryObject<ItemSwordMeteorite> meteorite_sword_baleful = reg("meteorite_sword_baleful", null,
            p -> new ItemSwordMeteorite(p, 75F, 0, matMeteorite, "meteorite_sword_baleful"), meteoriteSword());

    /** One meteorite-sword stage in the shared tab, with the meteorite-line look. */
    private static RegistryObject<ItemSwordMeteorite> meteorite(String id, float damage) {
        // The id is passed twice: as the registry id and as the last ItemSwordMeteorite argument.
        // Renaming a stage changes both at once.
        return reg(id, T, p -> new ItemSwordMeteorite(p, damage, 0, matMeteorite, id), meteoriteSword());
    }

    /**
     * Being a static method, calling init first initializes this class, so every registration
     * above completes before the body runs.
     */
    public static void init() {
        // Touch the static holders so they are initialised now (throws if either is still null).
        ItemToolAbility.ABILITY_CONFIG.getClass();
        ItemToolAbilityFueled.FUEL.getClass();
        // The crucible, cutter and crucible-network init calls run after the ability and fuel
        // holders have been forced, in this order.
        ItemCrucible.init();
        ItemSwordCutter.init();
        CrucibleNetwork.init();
        // server-to-client player info payload
        GolemNetwork.declarePlayToClient(PlayerInformPayload.CODEC);
        // client-to-server tool ability control payload
        GolemNetwork.registerPlayToServer(ToolAbilityControlPayload.CODEC,
                ToolAbilityControlPayload::handleServer);
        // The tool declarations run last, after every item field here has been registered and both
        // payloads have been set up.
        AbilityToolDeclarations.declare();
    }
}
