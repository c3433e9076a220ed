/*
 * Collects binary class names into a caller-supplied set whenever a predicate reports a mod
 * identifier as not installed. The single static method runs a fixed sequence of independent
 * checks. Each check asks the predicate about one or two identifiers and, on a negative answer,
 * appends that identifier's whole group of names with Collections.addAll. Nothing is cleared or
 * returned, so the caller owns the set, must pass a mutable one, and reads the accumulated result
 * after the call.
 */
package com.selnera.transform;

import java.util.Collections;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Holds only static code: the private constructor below prevents instances, and final prevents
 * subclassing.
 */
final class OptionalMixinTargets {
    private OptionalMixinTargets() {
    }

    // Adds the mixin target classes of every optional mod that is not installed.
    static void absent(Predicate<String> installed, Set<String> out) {
        // Each test result decides a whole group. If ae2 is reported installed, none of its
        // seventeen names are added; otherwise all of them are. The predicate is consulted once
        // per identifier, so a predicate with side effects sees the ids in the order of these
        // checks.
        if (!installed.test("ae2")) {
            // Names use the binary form, with '$' for nested classes as in
            // CompositeStorage$InventoryCache, rather than the dotted source form. Because the
            // target is a Set, a name already present leaves it unchanged.
            Collections.addAll(out,
                    "appeng.api.stacks.KeyCounter",
                    "appeng.blockentity.AEBaseBlockEntity",
                    "appeng.blockentity.crafting.CraftingBlockEntity",
                    "appeng.blockentity.inventory.AppEngCellInventory",
                    "appeng.crafting.execution.CraftingCpuLogic",
                    "appeng.debug.ItemGenBlockEntity",
                    "appeng.helpers.externalstorage.GenericStackInv",
                    "appeng.helpers.patternprovider.PatternProviderLogic",
                    "appeng.helpers.patternprovider.PatternProviderReturnInventory",
                    "appeng.me.cells.BasicCellInventory",
                    "appeng.me.cluster.implementations.CraftingCPUCluster",
                    "appeng.me.storage.CompositeStorage$InventoryCache",
                    "appeng.me.storage.MEInventoryHandler",
                    "appeng.me.storage.NetworkStorage",
                    "appeng.parts.CableBusContainer",
                    "appeng.util.inv.AppEngInternalInventory",
                    "appeng.util.inv.CombinedInternalInventory");
        }

        if (!installed.test("alexscaves")) {
            Collections.addAll(out,
                    "com.github.alexmodguy.alexscaves.server.entity.living.BoundroidEntity",
                    "com.github.alexmodguy.alexscaves.server.entity.living.CaniacEntity",
                    "com.github.alexmodguy.alexscaves.server.entity.living.CorrodentEntity",
                    "com.github.alexmodguy.alexscaves.server.entity.living.DinosaurEntity",
                    "com.github.alexmodguy.alexscaves.server.entity.living.ForsakenEntity",
                    "com.github.alexmodguy.alexscaves.server.entity.living.MagnetronEntity",
                    "com.github.alexmodguy.alexscaves.server.entity.living.TremorzillaEntity",
                    "com.github.alexmodguy.alexscaves.server.entity.living.UnderzealotEntity");
        }

        if (!installed.test("bandwidthoptimizer")) {
            Collections.addAll(out,
                    "com.PinkCats.bandwidthoptimizer.channel.algorithm.zstd.KineticStreamingLayer",
                    "com.PinkCats.bandwidthoptimizer.integration.minecraft.CustomPayloadPacketCompat",
                    "com.PinkCats.bandwidthoptimizer.report.ChannelTransportPacketRankSourceResolver");
        }

        // Two spellings are checked, one with hyphens and one with underscores, and the group is
        // added only when both are absent. Short-circuit && tests the second id only after the
        // first returns false. For example, if only c2me_rewrites_chunk_serializer is installed,
        // the first test is false, the second is true, and nothing is added.
        if (!installed.test("c2me-rewrites-chunk-serializer") && !installed.test("c2me_rewrites_chunk_serializer")) {
            Collections.addAll(out,
                    "com.ishland.c2me.rewrites.chunk_serializer.common.ChunkDataSerializer");
        }

        // The predicate receives the literal string, so the underscore spelling here must match
        // whatever spelling the predicate recognises.
        if (!installed.test("compact_storage")) {
            Collections.addAll(out,
                    "com.witchica.compactstorage.block.entity.base.BaseCompactStorageBlockEntity",
                    "com.witchica.compactstorage.block.entity.base.BaseItemDrumBlockEntity");
        }

        if (!installed.test("effortlessbuilding")) {
            Collections.addAll(out,
                    "nl.requios.effortlessbuilding.network.PacketHandler",
                    "nl.requios.effortlessbuilding.utilities.UndoManager",
                    "nl.requios.effortlessbuilding.utilities.UndoManager$UndoEntry");
        }

        if (!installed.test("entity_model_features")) {
            Collections.addAll(out,
                    "traben.entity_model_features.models.animation.math.variables.VariableRegistry");
        }

        if (!installed.test("fusion")) {
            Collections.addAll(out,
                    "com.supermartijn642.fusion.model.custom.quad.MutableQuadImpl");
        }

        if (!installed.test("iris")) {
            Collections.addAll(out,
                    "net.irisshaders.iris.pipeline.IrisRenderingPipeline",
                    "net.irisshaders.iris.pipeline.fallback.ShaderSynthesizer",
                    "net.irisshaders.iris.pipeline.programs.ExtendedShader",
                    "net.irisshaders.iris.pipeline.programs.ShaderCreator",
                    "net.irisshaders.iris.shaderpack.programs.ProgramFallbackResolver",
                    "net.irisshaders.iris.vertices.sodium.terrain.XHFPTerrainVertex");
        }

        // Same both-absent rule as the c2me check: installing either neb or neb-fabric suppresses
        // all five names.
        if (!installed.test("neb") && !installed.test("neb-fabric")) {
            Collections.addAll(out,
                    "cn.ussshenzhou.notenoughbandwidth.aggregation.AggregatedEncodePacket",
                    "cn.ussshenzhou.notenoughbandwidth.aggregation.PacketAggregationPacket",
                    "cn.ussshenzhou.notenoughbandwidth.indextype.NamespaceIndexManager",
                    "cn.ussshenzhou.notenoughbandwidth.zstd.Context",
                    "cn.ussshenzhou.notenoughbandwidth.zstd.ZstdHelper");
        }

        // neoforge is treated like any other optional identifier, and its five names are added
        // when the predicate reports it missing.
        if (!installed.test("neoforge")) {
            Collections.addAll(out,
                    "net.neoforged.neoforge.capabilities.CapabilityHooks",
                    "net.neoforged.neoforge.client.model.ao.EnhancedBlockModelLighter",
                    "net.neoforged.neoforge.network.handling.QueuedPacket$CustomPayload",
                    "net.neoforged.neoforge.transfer.StacksResourceHandler",
                    "net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler");
        }

        // Groups of one still go through Collections.addAll, which accepts any number of trailing
        // arguments.
        if (!installed.test("punchy")) {
            Collections.addAll(out,
                    "punchy.config.PunchyConfig");
        }

        if (!installed.test("replaymod")) {
            // FullReplaySender$2 is a distinct class name. Listing FullReplaySender does not cover
            // it, so each nested class must appear as its own entry.
            Collections.addAll(out,
                    "com.replaymod.replay.FullReplaySender",
                    "com.replaymod.replay.FullReplaySender$2");
        }

        if (!installed.test("roughlyenoughitems")) {
            Collections.addAll(out,
                    "me.shedaniel.rei.plugin.common.displays.crafting.DefaultCraftingDisplay");
        }

        // The tested identifier and the package prefix differ here: scalablelux gates names under
        // ca.spottedleaf.starlight, so searching by package will not reveal the controlling id.
        if (!installed.test("scalablelux")) {
            Collections.addAll(out,
                    "ca.spottedleaf.starlight.common.light.StarLightInterface",
                    "ca.spottedleaf.starlight.common.light.StarLightInterface$ConcurrentLightQueue",
                    "ca.spottedleaf.starlight.common.light.StarLightInterface$SimpleLightQueue",
                    "ca.spottedleaf.starlight.common.light.vanillainterface.ThreadedLevelLightEngineVanillaInterface");
        }

        // sodium adds nine names, the largest group after ae2. The iris group above is a separate
        // check, so having iris installed without sodium still adds these.
        if (!installed.test("sodium")) {
            Collections.addAll(out,
                    "net.caffeinemc.mods.sodium.client.model.light.flat.FlatLightPipeline",
                    "net.caffeinemc.mods.sodium.client.model.light.smooth.SmoothLightPipeline",
                    "net.caffeinemc.mods.sodium.client.render.SodiumWorldRenderer",
                    "net.caffeinemc.mods.sodium.client.render.chunk.RenderSectionManager",
                    "net.caffeinemc.mods.sodium.client.render.chunk.compile.buffers.ChunkVertexConsumer",
                    "net.caffeinemc.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder$Vertex",
                    "net.caffeinemc.mods.sodium.client.render.model.AbstractBlockRenderContext",
                    "net.caffeinemc.mods.sodium.client.render.model.MutableQuadViewImpl",
                    "net.caffeinemc.mods.sodium.client.world.LevelSlice");
        }

        // The three sophisticated identifiers are independent checks. With sophisticatedcore
        // installed but sophisticatedbackpacks missing, the two backpack names are added and the
        // four core names are not.
        if (!installed.test("sophisticatedbackpacks")) {
            Collections.addAll(out,
                    "net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity",
                    "net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage");
        }

        if (!installed.test("sophisticatedcore")) {
            Collections.addAll(out,
                    "net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents$InventoryData",
                    "net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents$UpgradeData",
                    "net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler",
                    "net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler");
        }

        if (!installed.test("sophisticatedstorage")) {
            Collections.addAll(out,
                    "net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage",
                    "net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity");
        }

        if (!installed.test("sound_physics_remastered")) {
            Collections.addAll(out,
                    "com.sonicether.soundphysics.SoundPhysics",
                    "com.sonicether.soundphysics.utils.RaycastUtils");
        }

        if (!installed.test("storagedrawers")) {
            Collections.addAll(out,
                    "com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers",
                    "com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawersStandard",
                    "com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.StandardDrawerGroup$DrawerData",
                    "com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.UpgradeData");
        }

        // The numbered nested name StorageUnitBaseBlockEntity$1 is the only entry for techreborn,
        // so this identifier contributes nothing else.
        if (!installed.test("techreborn")) {
            Collections.addAll(out,
                    "techreborn.blockentity.storage.item.StorageUnitBaseBlockEntity$1");
        }

        if (!installed.test("tghindsight")) {
            Collections.addAll(out,
                    "com.taylorgibbs.hindsight.client.replay.ReplayViewer");
        }

        if (!installed.test("toms_storage")) {
            Collections.addAll(out,
                    "com.tom.storagemod.block.entity.CraftingTerminalBlockEntity",
                    "com.tom.storagemod.block.entity.FilingCabinetBlockEntity",
                    "com.tom.storagemod.util.CraftingMatrix",
                    "com.tom.storagemod.util.FilingCabinetContainer");
        }

        // This is the last check. After it, out holds whatever it contained before the call plus
        // the union of every absent group's names, in whatever order the set implementation keeps.
        if (!installed.test("worldedit")) {
            Collections.addAll(out,
                    "com.sk89q.worldedit.coremc.internal.CoreMcWorld",
                    "com.sk89q.worldedit.coremc.internal.CoreMcWorldNativeAccess",
                    "com.sk89q.worldedit.extent.transform.BlockTransformExtent",
                    "com.sk89q.worldedit.function.operation.Operations");
        }
    }
}
