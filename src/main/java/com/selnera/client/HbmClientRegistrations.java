/*
 * Connects the mod's client side to the platform's registration hooks: menu screens, HUD layers,
 * block-entity and entity renderers, F3 debug lines, tints, item model properties, block colors,
 * player render layers, keybinds, world effects and gun animations. Each public static method
 * covers one of these categories. It either registers entries directly or passes the same sink to
 * the per-feature *ClientRegistrations classes, so every feature adds to one shared registrar.
 * Several methods also store client-only callbacks in common-side classes, such as item and RBMK
 * screen openers, the jetpack bridge and the casing handlers. Those classes can then open screens
 * or spawn visuals without importing client types. Entity renderers pass through a recording
 * wrapper, and the recorded set is checked for coverage once all features have registered.
 */
package com.selnera.client;

import com.selnera.blocks.StandardInfo;
import com.selnera.blocks.machine.rbmk.RBMKGauge;
import com.selnera.blocks.machine.rbmk.RBMKTerminal;
import com.selnera.client.anim.GunAnimations;
import com.selnera.client.anim.GunRecoil;
import com.selnera.client.anim.LagAnimationLoader;
import com.selnera.client.jetpack.JetpackClientBridge;
import com.selnera.client.jetpack.JetpackClientVisuals;
import com.selnera.client.jetpack.JetpackHudOverlay;
import com.selnera.client.jetpack.JetpackRenderLayer;
import com.selnera.client.jetpack.JetpackSmokeClient;
import com.selnera.client.particle.CasingParticles;
import com.selnera.client.particle.DebrisParticles;
import com.selnera.client.particle.DisintegrationParticles;
import com.selnera.client.render.EgonBackpackRenderLayer;
import com.selnera.client.render.HbmBlockColors;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.HbmEntityRenderers;
import com.selnera.client.render.RenderBobble;
import com.selnera.client.render.RtgClientRegistrations;
import com.selnera.client.render.armor.ArmorModRenderLayer;
import com.selnera.client.render.armor.ArmorPartHiding;
import com.selnera.client.render.armor.ArmorRenderLayer;
import com.selnera.client.render.armor.ArmorRenderers;
import com.selnera.client.render.armor.WornModelRenderLayer;
import com.selnera.client.render.projectile.TracerRegistry;
import com.selnera.client.render.util.RenderAccessoryUtility;
import com.selnera.client.render.util.SpecialPlayerRenderLayer;
import com.selnera.client.render.weapon.GunPlayerPose;
import com.selnera.client.render.weapon.WeaponRenderers;
import com.selnera.client.sound.AssemblyFactorySoundHandler;
import com.selnera.handler.JetpackHandler;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.gui.GUIAnvil;
import com.selnera.inventory.gui.GUIArmorTable;
import com.selnera.inventory.gui.GUIAshpit;
import com.selnera.inventory.gui.GUIBatteryREDD;
import com.selnera.inventory.gui.GUIBatterySocket;
import com.selnera.inventory.gui.GUIBlastFurnace;
import com.selnera.inventory.gui.GUICartCrate;
import com.selnera.inventory.gui.GUICartDestroyer;
import com.selnera.inventory.gui.GUICentrifuge;
import com.selnera.inventory.gui.GUICombustionEngine;
import com.selnera.inventory.gui.GUICompressor;
import com.selnera.inventory.gui.GUICore;
import com.selnera.inventory.gui.GUICoreEmitter;
import com.selnera.inventory.gui.GUICoreInjector;
import com.selnera.inventory.gui.GUICoreReceiver;
import com.selnera.inventory.gui.GUICoreStabilizer;
import com.selnera.inventory.gui.GUICrate;
import com.selnera.inventory.gui.GUICrateTemplate;
import com.selnera.inventory.gui.GUICrucible;
import com.selnera.inventory.gui.GUICrystallizer;
import com.selnera.inventory.gui.GUIDiFurnace;
import com.selnera.inventory.gui.GUIF6Tank;
import com.selnera.inventory.gui.GUIFEL;
import com.selnera.inventory.gui.GUIFirebox;
import com.selnera.inventory.gui.GUIFurnaceBrick;
import com.selnera.inventory.gui.GUIFurnaceCombination;
import com.selnera.inventory.gui.GUIFurnaceIron;
import com.selnera.inventory.gui.GUIFurnaceSteel;
import com.selnera.inventory.gui.GUIFusionBreeder;
import com.selnera.inventory.gui.GUIFusionKlystron;
import com.selnera.inventory.gui.GUIFusionTorus;
import com.selnera.inventory.gui.GUIHeaterHeatex;
import com.selnera.inventory.gui.GUILaunchPad;
import com.selnera.inventory.gui.GUILaunchpadLambda;
import com.selnera.inventory.gui.GUILaunchpadSoyuz;
import com.selnera.inventory.gui.GUILiquefactor;
import com.selnera.inventory.gui.GUIMachineAmmoPress;
import com.selnera.inventory.gui.GUIMachineArcFurnaceLarge;
import com.selnera.inventory.gui.GUIMachineArcWelder;
import com.selnera.inventory.gui.GUIMachineAssemblyFactory;
import com.selnera.inventory.gui.GUIMachineAssemblyMachine;
import com.selnera.inventory.gui.GUIMachineBattery;
import com.selnera.inventory.gui.GUIMachineCatalyticReformer;
import com.selnera.inventory.gui.GUIMachineChemicalFactory;
import com.selnera.inventory.gui.GUIMachineChemicalPlant;
import com.selnera.inventory.gui.GUIMachineCoker;
import com.selnera.inventory.gui.GUIMachineCyclotron;
import com.selnera.inventory.gui.GUIMachineDiesel;
import com.selnera.inventory.gui.GUIMachineEPress;
import com.selnera.inventory.gui.GUIMachineElectricFurnace;
import com.selnera.inventory.gui.GUIMachineElectrolyser;
import com.selnera.inventory.gui.GUIMachineExposureChamber;
import com.selnera.inventory.gui.GUIMachineFluidTank;
import com.selnera.inventory.gui.GUIMachineGasCent;
import com.selnera.inventory.gui.GUIMachineGasFlare;
import com.selnera.inventory.gui.GUIMachineGiantTank;
import com.selnera.inventory.gui.GUIMachineHydrotreater;
import com.selnera.inventory.gui.GUIMachineLargeTurbine;
import com.selnera.inventory.gui.GUIMachineMiningLaser;
import com.selnera.inventory.gui.GUIMachineOilWell;
import com.selnera.inventory.gui.GUIMachinePUREX;
import com.selnera.inventory.gui.GUIMachinePlasmaForge;
import com.selnera.inventory.gui.GUIMachinePrecAss;
import com.selnera.inventory.gui.GUIMachinePress;
import com.selnera.inventory.gui.GUIMachineRadGen;
import com.selnera.inventory.gui.GUIMachineRefinery;
import com.selnera.inventory.gui.GUIMachineRockMill;
import com.selnera.inventory.gui.GUIMachineShredder;
import com.selnera.inventory.gui.GUIMachineSolderingStation;
import com.selnera.inventory.gui.GUIMachineStrandCaster;
import com.selnera.inventory.gui.GUIMachineSuperComputer;
import com.selnera.inventory.gui.GUIMachineTurbineGas;
import com.selnera.inventory.gui.GUIMachineTurbofan;
import com.selnera.inventory.gui.GUIMachineVacuumDistill;
import com.selnera.inventory.gui.GUIMachineWoodBurner;
import com.selnera.inventory.gui.GUIMassStorage;
import com.selnera.inventory.gui.GUIMixer;
import com.selnera.inventory.gui.GUINukeBoy;
import com.selnera.inventory.gui.GUINukeGadget;
import com.selnera.inventory.gui.GUINukeMan;
import com.selnera.inventory.gui.GUINukeN2;
import com.selnera.inventory.gui.GUINukeTsar;
import com.selnera.inventory.gui.GUIOilburner;
import com.selnera.inventory.gui.GUIPADetector;
import com.selnera.inventory.gui.GUIPADipole;
import com.selnera.inventory.gui.GUIPAQuadrupole;
import com.selnera.inventory.gui.GUIPARFC;
import com.selnera.inventory.gui.GUIPASource;
import com.selnera.inventory.gui.GUIPyroOven;
import com.selnera.inventory.gui.GUIReactorZirnox;
import com.selnera.inventory.gui.GUISILEX;
import com.selnera.inventory.gui.GUIScreenDesignator;
import com.selnera.inventory.gui.GUISolidifier;
import com.selnera.inventory.gui.GUISoyuzLauncher;
import com.selnera.inventory.gui.GUIStorageDrum;
import com.selnera.inventory.gui.GUITapeDrive;
import com.selnera.inventory.gui.GUITrainCargoTram;
import com.selnera.inventory.gui.GUITrainCargoTramTrailer;
import com.selnera.inventory.gui.GUITurretBase;
import com.selnera.inventory.gui.GUITurretMobFilter;
import com.selnera.inventory.gui.GUIWasteDrum;
import com.selnera.inventory.gui.GUIWatz;
import com.selnera.inventory.gui.GUIWeaponTable;
import com.selnera.inventory.gui.GunSupportClientRegistrations;
import com.selnera.inventory.gui.RadioAutocalScreen;
import com.selnera.inventory.gui.RadioControllerScreen;
import com.selnera.inventory.gui.RadioCounterScreen;
import com.selnera.inventory.gui.RadioLogicScreen;
import com.selnera.inventory.gui.RadioReaderScreen;
import com.selnera.inventory.gui.RadioTelexScreen;
import com.selnera.inventory.gui.RadioTorchScreen;
import com.selnera.inventory.gui.ScreenRBMKGauge;
import com.selnera.inventory.gui.ScreenRBMKTerminal;
import com.selnera.items.ModelState;
import com.selnera.items.tool.ItemDesignatorManual;
import com.selnera.items.tool.ItemTurretMobFilter;
import com.selnera.particle.helper.CasingCreator;
import com.selnera.sound.ModSounds;

import dev.golem.core.client.BlockLayers;
import dev.golem.core.client.CameraHooks;
import dev.golem.core.client.Capes;
import dev.golem.core.client.ClientRegistrations;
import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.Crosshairs;
import dev.golem.core.client.DebugLines;
import dev.golem.core.client.Fov;
import dev.golem.core.client.ItemModelProperties;
import dev.golem.core.client.PlayerRenderHooks;
import dev.golem.core.client.Tints;
import dev.golem.core.fluid.TokenFluids;
import dev.golem.core.fluid.WorldFluids;
import dev.golem.core.render.CompatBERProvider;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.HeatDistortionRenderType;
import dev.golem.core.render.HumanoidLayers;
import dev.golem.core.render.Instancing;
import dev.golem.core.render.SceneWarp;
import dev.golem.core.render.ScreenEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Per-feature client-registration hub. {@code *ClientRegistrations} partials own their slices. */
public final class HbmClientRegistrations {

	/**
	 * Static-only holder; the private constructor prevents instances, so every entry point here is
	 * a static method.
	 */
	private HbmClientRegistrations() {}

	/** Screen-registration sink so the faces call one method. */
	public interface ScreenSink {
		<M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(
				MenuType<M> type, MenuScreens.ScreenConstructor<M, U> factory);
	}

	/**
	 * Sets the item and block screen openers and the assembler sound hook first, then maps each
	 * MenuType to a screen constructor. Each lambda receives the menu, the player's inventory and
	 * the title component, matching the MenuScreens.ScreenConstructor shape, and only builds the
	 * screen when the menu is opened. Feature partials receive the same sink in the middle of the
	 * list, so their registrations mix with the inline ones in call order.
	 */
	public static void registerScreens(ScreenSink sink) {

		// tool-item -> screen openers (the items can't import GUIScreenDesignator / GUITurretMobFilter)
		ItemDesignatorManual.setClientScreenOpener(stack ->
				Minecraft.getInstance().setScreen(new GUIScreenDesignator(stack)));
		// Unlike the designator opener, which receives an item stack, this opener receives the
		// turret it filters and builds the screen from that.
		ItemTurretMobFilter.setClientScreenOpener(turret ->
				Minecraft.getInstance().setScreen(new GUITurretMobFilter(turret)));
		// The sound is fetched with get() when screens are registered rather than when the handler
		// plays it, so ModSounds.ASSEMBLER_CUT must already be resolvable by the time
		// registerScreens runs.
		AssemblyFactorySoundHandler.setAssemblerCut(ModSounds.ASSEMBLER_CUT.get());

		// To add a machine screen, add a menu type to ModMenus and a line of this shape, either
		// here or in the matching feature partial.
		sink.register(ModMenus.MACHINE_BATTERY.get(),               (menu, inv, tc) -> new GUIMachineBattery(menu, inv, tc));
		sink.register(ModMenus.MACHINE_WASTE_DRUM.get(), (menu, inv, tc) -> new GUIWasteDrum(menu, inv, tc));
		sink.register(ModMenus.MACHINE_STORAGE_DRUM.get(), (menu, inv, tc) -> new GUIStorageDrum(menu, inv, tc));
		sink.register(ModMenus.MACHINE_RAD_GEN.get(), (menu, inv, tc) -> new GUIMachineRadGen(menu, inv, tc));
		sink.register(ModMenus.MACHINE_ASSEMBLY_MACHINE.get(),      (menu, inv, tc) -> new GUIMachineAssemblyMachine(menu, inv, tc));
		sink.register(ModMenus.MACHINE_PREC_ASS.get(),              (menu, inv, tc) -> new GUIMachinePrecAss(menu, inv, tc));
		sink.register(ModMenus.MACHINE_CHEMICAL_PLANT.get(),        (menu, inv, tc) -> new GUIMachineChemicalPlant(menu, inv, tc));
		sink.register(ModMenus.MACHINE_MIXER.get(),                 (menu, inv, tc) -> new GUIMixer(menu, inv, tc));
		sink.register(ModMenus.MACHINE_EXPOSURE_CHAMBER.get(),      (menu, inv, tc) -> new GUIMachineExposureChamber(menu, inv, tc));
		sink.register(ModMenus.PA_SOURCE.get(),                     (menu, inv, tc) -> new GUIPASource(menu, inv, tc));
		sink.register(ModMenus.PA_RFC.get(),                        (menu, inv, tc) -> new GUIPARFC(menu, inv, tc));
		sink.register(ModMenus.PA_QUADRUPOLE.get(),                 (menu, inv, tc) -> new GUIPAQuadrupole(menu, inv, tc));
		sink.register(ModMenus.PA_DIPOLE.get(),                     (menu, inv, tc) -> new GUIPADipole(menu, inv, tc));
		sink.register(ModMenus.PA_DETECTOR.get(),                   (menu, inv, tc) -> new GUIPADetector(menu, inv, tc));
		sink.register(ModMenus.SOYUZ_LAUNCHER.get(),                (menu, inv, tc) -> new GUISoyuzLauncher(menu, inv, tc));
		sink.register(ModMenus.LAUNCHPAD_SOYUZ.get(),               (menu, inv, tc) -> new GUILaunchpadSoyuz(menu, inv, tc));
		sink.register(ModMenus.LAUNCHPAD_LAMBDA.get(),              (menu, inv, tc) -> new GUILaunchpadLambda(menu, inv, tc));
		sink.register(ModMenus.DFC_CORE.get(),                      (menu, inv, tc) -> new GUICore(menu, inv, tc));
		sink.register(ModMenus.DFC_EMITTER.get(),                   (menu, inv, tc) -> new GUICoreEmitter(menu, inv, tc));
		sink.register(ModMenus.DFC_RECEIVER.get(),                  (menu, inv, tc) -> new GUICoreReceiver(menu, inv, tc));
		sink.register(ModMenus.DFC_INJECTOR.get(),                  (menu, inv, tc) -> new GUICoreInjector(menu, inv, tc));
		sink.register(ModMenus.DFC_STABILIZER.get(),                (menu, inv, tc) -> new GUICoreStabilizer(menu, inv, tc));
		sink.register(ModMenus.MACHINE_BLAST_FURNACE.get(),         (menu, inv, tc) -> new GUIBlastFurnace(menu, inv, tc));
		sink.register(ModMenus.MACHINE_PUREX.get(),                 (menu, inv, tc) -> new GUIMachinePUREX(menu, inv, tc));
		sink.register(ModMenus.MACHINE_ROCKMILL.get(),              (menu, inv, tc) -> new GUIMachineRockMill(menu, inv, tc));
		sink.register(ModMenus.MACHINE_SUPERCOMPUTER.get(),         (menu, inv, tc) -> new GUIMachineSuperComputer(menu, inv, tc));
		sink.register(ModMenus.MACHINE_TAPE_DRIVE.get(),            (menu, inv, tc) -> new GUITapeDrive(menu, inv, tc));
		sink.register(ModMenus.MACHINE_SOLDERING_STATION.get(),     (menu, inv, tc) -> new GUIMachineSolderingStation(menu, inv, tc));
		sink.register(ModMenus.MACHINE_CRYSTALLIZER.get(),          (menu, inv, tc) -> new GUICrystallizer(menu, inv, tc));
		sink.register(ModMenus.MACHINE_CENTRIFUGE.get(),               (menu, inv, tc) -> new GUICentrifuge(menu, inv, tc));
		sink.register(ModMenus.MACHINE_CYCLOTRON.get(),                (menu, inv, tc) -> new GUIMachineCyclotron(menu, inv, tc));
		sink.register(ModMenus.MACHINE_GAS_CENT.get(),               (menu, inv, tc) -> new GUIMachineGasCent(menu, inv, tc));
		// The fluid and metal electrolyser menus are two separate types that both open
		// GUIMachineElectrolyser. Each registration stands on its own, so removing one leaves the
		// other menu working.
		sink.register(ModMenus.MACHINE_ELECTROLYSER_FLUID.get(),    (menu, inv, tc) -> new GUIMachineElectrolyser(menu, inv, tc));
		sink.register(ModMenus.MACHINE_ELECTROLYSER_METAL.get(),    (menu, inv, tc) -> new GUIMachineElectrolyser(menu, inv, tc));
		sink.register(ModMenus.MACHINE_SILEX.get(),                  (menu, inv, tc) -> new GUISILEX(menu, inv, tc));
		sink.register(ModMenus.MACHINE_FEL.get(),                  (menu, inv, tc) -> new GUIFEL(menu, inv, tc));
		sink.register(ModMenus.MACHINE_MINING_LASER.get(),          (menu, inv, tc) -> new GUIMachineMiningLaser(menu, inv, tc));
		sink.register(ModMenus.MACHINE_OIL_WELL.get(),              (menu, inv, tc) -> new GUIMachineOilWell(menu, inv, tc));
		sink.register(ModMenus.HEATER_OILBURNER.get(),              (menu, inv, tc) -> new GUIOilburner(menu, inv, tc));
		sink.register(ModMenus.MACHINE_REFINERY.get(),              (menu, inv, tc) -> new GUIMachineRefinery(menu, inv, tc));
		sink.register(ModMenus.MACHINE_DIESEL.get(),              (menu, inv, tc) -> new GUIMachineDiesel(menu, inv, tc));
		sink.register(ModMenus.LAUNCH_PAD.get(),                    (menu, inv, tc) -> new GUILaunchPad(menu, inv, tc));
		sink.register(ModMenus.TURRET_BASE.get(),                   (menu, inv, tc) -> new GUITurretBase(menu, inv, tc));
		sink.register(ModMenus.MACHINE_LARGE_TURBINE.get(),         (menu, inv, tc) -> new GUIMachineLargeTurbine(menu, inv, tc));
		sink.register(ModMenus.MACHINE_TURBINE_GAS.get(),         (menu, inv, tc) -> new GUIMachineTurbineGas(menu, inv, tc));
		sink.register(ModMenus.MACHINE_TURBOFAN.get(),         (menu, inv, tc) -> new GUIMachineTurbofan(menu, inv, tc));
		sink.register(ModMenus.MACHINE_GAS_FLARE.get(),         (menu, inv, tc) -> new GUIMachineGasFlare(menu, inv, tc));
		sink.register(ModMenus.MACHINE_LIQUEFACTOR.get(),         (menu, inv, tc) -> new GUILiquefactor(menu, inv, tc));
		sink.register(ModMenus.MACHINE_SOLIDIFIER.get(),        (menu, inv, tc) -> new GUISolidifier(menu, inv, tc));
		sink.register(ModMenus.NUKE_MAN.get(),                      (menu, inv, tc) -> new GUINukeMan(menu, inv, tc));
		sink.register(ModMenus.NUKE_N2.get(),                       (menu, inv, tc) -> new GUINukeN2(menu, inv, tc));
		sink.register(ModMenus.NUKE_BOY.get(),                      (menu, inv, tc) -> new GUINukeBoy(menu, inv, tc));
		sink.register(ModMenus.NUKE_GADGET.get(),                   (menu, inv, tc) -> new GUINukeGadget(menu, inv, tc));
		sink.register(ModMenus.NUKE_TSAR.get(),                     (menu, inv, tc) -> new GUINukeTsar(menu, inv, tc));
		sink.register(ModMenus.REACTOR_ZIRNOX.get(),                (menu, inv, tc) -> new GUIReactorZirnox(menu, inv, tc));
		sink.register(ModMenus.WATZ.get(),                          (menu, inv, tc) -> new GUIWatz(menu, inv, tc));
		sink.register(ModMenus.FUSION_TORUS.get(),                  (menu, inv, tc) -> new GUIFusionTorus(menu, inv, tc));
		sink.register(ModMenus.FUSION_BREEDER.get(),                (menu, inv, tc) -> new GUIFusionBreeder(menu, inv, tc));
		sink.register(ModMenus.FUSION_KLYSTRON.get(),               (menu, inv, tc) -> new GUIFusionKlystron(menu, inv, tc));
		sink.register(ModMenus.FUSION_PLASMA_FORGE.get(),           (menu, inv, tc) -> new GUIMachinePlasmaForge(menu, inv, tc));
		sink.register(ModMenus.FLUID_TANK.get(),                    (menu, inv, tc) -> new GUIMachineFluidTank(menu, inv, tc));
		sink.register(ModMenus.F6_TANK.get(),                       (menu, inv, tc) -> new GUIF6Tank(menu, inv, tc));
		sink.register(ModMenus.GIANT_TANK.get(),                       (menu, inv, tc) -> new GUIMachineGiantTank(menu, inv, tc));
		sink.register(ModMenus.BATTERY_SOCKET.get(),                (menu, inv, tc) -> new GUIBatterySocket(menu, inv, tc));
		sink.register(ModMenus.BATTERY_REDD.get(),                  (menu, inv, tc) -> new GUIBatteryREDD(menu, inv, tc));
		sink.register(ModMenus.CRATE.get(),                         (menu, inv, tc) -> new GUICrate(menu, inv, tc));
		sink.register(ModMenus.CART_CRATE.get(),                    (menu, inv, tc) -> new GUICartCrate(menu, inv, tc));
		sink.register(ModMenus.CART_DESTROYER.get(),                (menu, inv, tc) -> new GUICartDestroyer(menu, inv, tc));
		sink.register(ModMenus.TRAIN_CARGO_TRAM.get(),              (menu, inv, tc) -> new GUITrainCargoTram(menu, inv, tc));
		sink.register(ModMenus.TRAIN_CARGO_TRAM_TRAILER.get(),      (menu, inv, tc) -> new GUITrainCargoTramTrailer(menu, inv, tc));
		sink.register(ModMenus.ARMOR_TABLE.get(),                   (menu, inv, tc) -> new GUIArmorTable(menu, inv, tc));
		sink.register(ModMenus.WEAPON_TABLE.get(),               (menu, inv, tc) -> new GUIWeaponTable(menu, inv, tc));
		sink.register(ModMenus.MACHINE_PRESS.get(),                 (menu, inv, tc) -> new GUIMachinePress(menu, inv, tc));
		sink.register(ModMenus.MACHINE_AMMO_PRESS.get(),                 (menu, inv, tc) -> new GUIMachineAmmoPress(menu, inv, tc));
		// The gun-support partial adds its screens through the same sink at this point in the
		// sequence, between the ammo press and the electric press.
		GunSupportClientRegistrations.registerScreens(sink);
		sink.register(ModMenus.MACHINE_EPRESS.get(), (menu, inv, tc) -> new GUIMachineEPress(menu, inv, tc));
		sink.register(ModMenus.MACHINE_ELECTRIC_FURNACE.get(), (menu, inv, tc) -> new GUIMachineElectricFurnace(menu, inv, tc));
		sink.register(ModMenus.FURNACE_BRICK.get(),               (menu, inv, tc) -> new GUIFurnaceBrick(menu, inv, tc));
		sink.register(ModMenus.FURNACE_IRON.get(),               (menu, inv, tc) -> new GUIFurnaceIron(menu, inv, tc));
		sink.register(ModMenus.FURNACE_STEEL.get(),               (menu, inv, tc) -> new GUIFurnaceSteel(menu, inv, tc));
		sink.register(ModMenus.MACHINE_SHREDDER.get(),                   (menu, inv, tc) -> new GUIMachineShredder(menu, inv, tc));
		sink.register(ModMenus.ANVIL.get(),                   (menu, inv, tc) -> new GUIAnvil(menu, inv, tc));
		sink.register(ModMenus.MACHINE_CRUCIBLE.get(),        (menu, inv, tc) -> new GUICrucible(menu, inv, tc));
		sink.register(ModMenus.HEATER_FIREBOX.get(),           (menu, inv, tc) -> new GUIFirebox(menu, inv, tc));
		sink.register(ModMenus.HEATER_HEATEX.get(),           (menu, inv, tc) -> new GUIHeaterHeatex(menu, inv, tc));
		sink.register(ModMenus.MACHINE_WOOD_BURNER.get(),           (menu, inv, tc) -> new GUIMachineWoodBurner(menu, inv, tc));
		sink.register(ModMenus.MACHINE_VACUUM_DISTILL.get(),           (menu, inv, tc) -> new GUIMachineVacuumDistill(menu, inv, tc));
		sink.register(ModMenus.MACHINE_CATALYTIC_REFORMER.get(),(menu, inv, tc) -> new GUIMachineCatalyticReformer(menu, inv, tc));
		sink.register(ModMenus.MACHINE_HYDROTREATER.get(),      (menu, inv, tc) -> new GUIMachineHydrotreater(menu, inv, tc));
		sink.register(ModMenus.MACHINE_COKER.get(),        (menu, inv, tc) -> new GUIMachineCoker(menu, inv, tc));

		sink.register(ModMenus.FURNACE_COMBINATION.get(),(menu, inv, tc) -> new GUIFurnaceCombination(menu, inv, tc));
		sink.register(ModMenus.MACHINE_PYROOVEN.get(),      (menu, inv, tc) -> new GUIPyroOven(menu, inv, tc));
		sink.register(ModMenus.MACHINE_COMBUSTION_ENGINE.get(),      (menu, inv, tc) -> new GUICombustionEngine(menu, inv, tc));
		sink.register(ModMenus.MACHINE_COMPRESSOR.get(),      (menu, inv, tc) -> new GUICompressor(menu, inv, tc));
		sink.register(ModMenus.MACHINE_ARC_WELDER.get(),      (menu, inv, tc) -> new GUIMachineArcWelder(menu, inv, tc));
		sink.register(ModMenus.MACHINE_ASSEMBLY_FACTORY.get(),      (menu, inv, tc) -> new GUIMachineAssemblyFactory(menu, inv, tc));
		sink.register(ModMenus.MACHINE_CHEMICAL_FACTORY.get(),      (menu, inv, tc) -> new GUIMachineChemicalFactory(menu, inv, tc));
		sink.register(ModMenus.ASHPIT.get(),      (menu, inv, tc) -> new GUIAshpit(menu, inv, tc));
		sink.register(ModMenus.MACHINE_STRAND_CASTER.get(),      (menu, inv, tc) -> new GUIMachineStrandCaster(menu, inv, tc));
		sink.register(ModMenus.MACHINE_ARC_FURNACE.get(),      (menu, inv, tc) -> new GUIMachineArcFurnaceLarge(menu, inv, tc));
		// From here on, each feature partial registers its own menu screens through the sink it is
		// given. The hub does not need to import those screen classes.
		BombClientRegistrations.registerScreens(sink);
		CustomMissileClientRegistrations.registerScreens(sink);
		RadarUtilityClientRegistrations.registerScreens(sink);
		SatelliteClientRegistrations.registerScreens(sink);
		DecoCrateClientRegistrations.registerScreens(sink);
		HeldCrateClientRegistrations.registerScreens(sink);
		IcfClientRegistrations.registerScreens(sink);
		DungeonClientRegistrations.registerScreens(sink);
		// The RTG partial exposes a singular registerScreen method, unlike the plural
		// registerScreens used by the other partials.
		RtgClientRegistrations.registerScreen(sink);
		sink.register(ModMenus.RADIO_TORCH.get(), (menu, inv, tc) -> new RadioTorchScreen(menu, inv, tc));
		sink.register(ModMenus.RADIO_READER.get(), (menu, inv, tc) -> new RadioReaderScreen(menu, inv, tc));
		sink.register(ModMenus.RADIO_LOGIC.get(), (menu, inv, tc) -> new RadioLogicScreen(menu, inv, tc));
		sink.register(ModMenus.RADIO_COUNTER.get(), (menu, inv, tc) -> new RadioCounterScreen(menu, inv, tc));
		sink.register(ModMenus.RADIO_CONTROLLER.get(), (menu, inv, tc) -> new RadioControllerScreen(menu, inv, tc));
		sink.register(ModMenus.RADIO_TELEX.get(), (menu, inv, tc) -> new RadioTelexScreen(menu, inv, tc));
		sink.register(ModMenus.RADIO_AUTOCAL.get(), (menu, inv, tc) -> new RadioAutocalScreen(menu, inv, tc));
		FluidNetClientRegistrations.registerScreens(sink);
		ConveyorClientRegistrations.registerScreens(sink);
		EnergyNetClientRegistrations.registerScreens(sink);
		PneumaticClientRegistrations.registerScreens(sink);
		DroneClientRegistrations.registerScreens(sink);
		ProductionClientRegistrations.registerScreens(sink);
		SecurityClientRegistrations.registerScreens(sink);
		NuclearMiscClientRegistrations.registerScreens(sink);
		PwrClientRegistrations.registerScreens(sink);
		PowerGenClientRegistrations.registerScreens(sink);
		ExplosivesClientRegistrations.registerScreens(sink);
		MeleeKitClientRegistrations.registerScreens(sink);
		UtilityToolClientRegistrations.registerScreens(sink);
		CustomMachineClientRegistrations.registerScreens(sink);

		sink.register(ModMenus.MACHINE_DIFURNACE.get(),     (menu, inv, tc) -> new GUIDiFurnace(menu, inv, tc));
		sink.register(ModMenus.MASS_STORAGE.get(),     (menu, inv, tc) -> new GUIMassStorage(menu, inv, tc));
		sink.register(ModMenus.CRATE_TEMPLATE.get(),     (menu, inv, tc) -> new GUICrateTemplate(menu, inv, tc));

		// RBMK container screens go through the sink. The gauge and terminal screens below are
		// opened directly instead of being bound to a menu type.
		RBMKClientScreens.register(sink);
		// These static hooks are assigned as a side effect of registerScreens. The gauge and
		// terminal can only open their screens through them after this method has run. Each call
		// builds a fresh screen for the given block object and hands it to Minecraft.setScreen.
		RBMKGauge.OPEN_SCREEN = gauge -> Minecraft.getInstance().setScreen(new ScreenRBMKGauge(gauge));
		RBMKTerminal.OPEN_SCREEN = term -> Minecraft.getInstance().setScreen(new ScreenRBMKTerminal(term));
	}

	/** HUD layers by id. */
	public interface HudSink {
		/**
		 * Each HUD layer is registered under a string id. The consumer is given a
		 * GuiGraphicsExtractor to draw into.
		 */
		void register(String id, java.util.function.Consumer<GuiGraphicsExtractor> layer);
	}

	/**
	 * Registers the fixed HUD layers, gives the armor set, energy net, ability tool and render
	 * input partials the sink to add their own layers, and adds two capture layers only when their
	 * development-time conditions hold.
	 */
	public static void registerHud(HudSink hud) {
		// GunFactoryClient is initialised at the start of HUD registration, before the gun_hud and
		// gun_scope layers are registered further down.
		com.selnera.items.weapon.sedna.factory.GunFactoryClient.init();
		ArmorSetClient.registerGogglesHud(hud);
		hud.register("look_overlay", HbmLookOverlay::render);
		hud.register("boss_status", BossStatus::render);
		hud.register("rad_counter", RadCounterOverlay::render);
		EnergyNetClientRegistrations.registerHud(hud);
		hud.register("nuke_flash", NukeScreenEffects::render);
		hud.register("gun_hud", GunHudOverlay::render);
		hud.register("gun_scope", GunScopeOverlay::render);
		hud.register("armor_hud", ArmorHudOverlay::render);
		ArmorSetClient.registerHud(hud);
		hud.register("jetpack_hud", JetpackHudOverlay::render);
		AbilityToolClientRegistrations.registerHud(hud);
		RenderInputClientRegistrations.registerHud(hud);
		// dev-only jetpack screenshot capture, gated by an environment variable
		if (System.getenv("HBM_JETPACK_SCREENSHOTS") != null && dev.golem.core.platform.Platform.isDevelopment())
			hud.register("jetpack_visual_check", JetpackSmokeClient::render);
		// dev-only gun smoke capture
		if (com.selnera.client.gun.GunSmokeClient.enabled() && dev.golem.core.platform.Platform.isDevelopment())
			hud.register("gun_smoke_capture", com.selnera.client.gun.GunSmokeClient::render);
	}

	/** Binds the screen and renderer registrations to the {@link ClientRegistrations} sinks. */
	public static void installScreensAndRenderers() {
		// screens::register is a method reference. Java lets a method reference implement
		// ScreenSink's single generic method, where a lambda would not compile. Every
		// registerScreens call then goes straight to the platform's screen registrar.
		ClientRegistrations.screens(screens -> registerScreens(screens::register));
		// Both sinks are anonymous classes because their register methods are generic, which rules
		// out lambdas. They only forward to the platform's blockEntity and entity registrars.
		ClientRegistrations.renderers(renderers -> registerRenderers(
				new HbmBlockEntityRenderers.Sink() {
					@Override
					public <T extends net.minecraft.world.level.block.entity.BlockEntity, S extends CompatRenderState> void register(BlockEntityType<? extends T> type, CompatBERProvider<T, S> provider) {
						// Forwards the type and provider unchanged. Any check on duplicates is
						// left to the platform registrar.
						renderers.blockEntity(type, provider);
					}
				},
				new HbmEntityRenderers.Sink() {
					@Override
					public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
						// Forwards each entity renderer unchanged. Coverage tracking happens in
						// the recording wrapper created in registerRenderers, not here.
						renderers.entity(type, provider);
					}
				}));
	}

	/** Registers all block-entity and entity renderers through the given sinks. */
	public static void registerRenderers(HbmBlockEntityRenderers.Sink sink, HbmEntityRenderers.Sink entities) {
		// Block-entity renderers go straight to the sink. Entity renderers go through a recording
		// wrapper that adds each registered EntityType to a set, and verifyCoverage checks that
		// set at the end.
		HbmBlockEntityRenderers.registerAll(sink);
		RailClientRegistrations.registerRenderers(sink);
		// bound: entity types that received a renderer, checked by verifyCoverage at the end
		java.util.Set<net.minecraft.world.entity.EntityType<?>> bound = new java.util.HashSet<>();
		// Only registrations made through this recording sink are added to bound. A partial that
		// registered entity renderers through the raw entities sink would register them without
		// being counted by verifyCoverage.
		HbmEntityRenderers.Sink recording = HbmEntityRenderers.recording(entities, bound);
		// The central entity renderer table is registered first through the recording sink. The
		// bomb and satellite entity renderers further down use the same sink so that they are
		// counted too.
		HbmEntityRenderers.registerAll(recording);
		FluidNetClientRegistrations.registerRenderers(sink);
		ConveyorClientRegistrations.registerRenderers(sink);
		EnergyNetClientRegistrations.registerRenderers(sink);
		PneumaticClientRegistrations.registerRenderers(sink);
		ProductionClientRegistrations.registerRenderers(sink);
		DoorClientRegistrations.registerRenderers(sink);
		SecurityClientRegistrations.registerRenderers(sink);
		NuclearMiscClientRegistrations.registerRenderers(sink);
		PowerGenClientRegistrations.registerRenderers(sink);
		ExplosivesClientRegistrations.registerRenderers(sink);
		DecoClientRegistrations.registerRenderers(sink);
		BombClientRegistrations.registerBlockEntityRenderers(sink);
		CustomMissileClientRegistrations.registerRenderers(sink);
		RadarUtilityClientRegistrations.registerRenderers(sink);
		SatelliteClientRegistrations.registerRenderers(sink);
		CustomMachineClientRegistrations.registerRenderers(sink);
		DecoCrateClientRegistrations.registerRenderers(sink);
		HeldCrateClientRegistrations.registerRenderers(sink);
		// The statue block entity gets its renderer inline through regGem, with
		// RenderDecoBlockAlt's constructor as the provider, instead of through a feature partial.
		HbmBlockEntityRenderers.regGem(sink, com.selnera.tileentity.ModArmorSetBlockEntities.STATUE_ELB_F.get(), com.selnera.client.render.RenderDecoBlockAlt::new);
		IcfClientRegistrations.registerRenderers(sink);
		EnergyBedrockClientRegistrations.registerRenderers(sink);
		DungeonClientRegistrations.registerRenderers(sink);
		StructureWandClientRegistrations.registerRenderers(sink);
		// The bomb and satellite partials take the recording sink, not entities, for their entity
		// renderers. This keeps their types in the set passed to verifyCoverage.
		BombClientRegistrations.registerEntityRenderers(recording);
		SatelliteClientRegistrations.registerEntityRenderers(recording);
		RtgClientRegistrations.registerRenderer(sink);
		// Must stay after every entity renderer registration. Any registration placed below this
		// line would not be in bound when coverage is checked.
		HbmEntityRenderers.verifyCoverage(bound);
	}

	/** Client-side F3 debug lines. */
	public static void installDebugLines() {
		// The callback calls Instancing.report() each time it runs, so the lines show the current
		// instancing counts rather than values captured at install time.
		DebugLines.register("hbm", "gemrender", out -> {
			var r = Instancing.report();
			// For example, with backend B, 3 owning and 12 visuals, 2 animated, 1 moving, 40
			// instances and 5 buckets, this prints "gemrender: B, 3/12 models (2 animated, 1
			// moving), 40 parts in 5 meshes".
			out.accept("gemrender: " + r.backend() + ", " + r.owning() + "/" + r.visuals() + " models ("
					+ r.animated() + " animated, " + r.moving() + " moving), " + r.instances()
					+ " parts in " + r.buckets() + " meshes");
			// A second line reports how many transforms were written and how many parts were
			// skipped.
			out.accept("gemrender: " + r.writes() + " transforms written, " + r.skipped() + " parts skipped");
			// The number of fallen-back models is visuals minus healthy. For example, 12 visuals
			// and 10 healthy give 2, which prints "2 models fell back to vanilla". A result of
			// zero or below prints nothing.
			int fallen = r.visuals() - r.healthy();
			if (fallen > 0) out.accept("gemrender: " + fallen + " models fell back to vanilla");
		});
	}

	/** Model tints, block render layers and the fluid client hooks. */
	public static void installTints() {
		// Tints and block render layers are installed under the "hbm" namespace, followed by the
		// energy-bedrock sprites and the client hooks for token and world fluids.
		Tints.install("hbm");
		BlockLayers.install("hbm");
		EnergyBedrockClientRegistrations.installSprites();
		TokenFluids.installClient();
		WorldFluids.installClient();
	}

	/** Item predicate properties (model_state). */
	public static void installItemModelProperties() {
		// The utility-tool partial installs its own item properties first. Then the
		// hbm:model_state property is bound to ModelState::of.
		UtilityToolClientRegistrations.installItemModelProperties();
		ItemModelProperties.register("hbm", "model_state", ModelState::of);
	}

	/**
	 * Block color handlers come from four sources: the central table, conveyors, terrain and chunk
	 * models. Each one registers on its own.
	 */
	public static void registerBlockColors() {
		HbmBlockColors.registerAll();
		ConveyorClientRegistrations.registerBlockColors();
		TerrainClientRegistrations.registerBlockColors();
		ChunkModelRegistrations.registerBlockColors();
	}

	/**
	 * Initialises the armor renderers and the jetpack bridge, configures the post-process effects,
	 * and registers the gun, jetpack and smoke clients and the resource reload hook. It then
	 * attaches player pose, model and camera hooks in the "hbm:player" phase, the humanoid render
	 * layers, capes and bobble skins.
	 */
	public static void installArmorLayers() {
		ArmorRenderers.init();
		// The jetpack bridge is installed right after the armor renderers initialise and before
		// JetpackClientVisuals.init runs further down in this method.
		installJetpackBridge();
		// heat-distortion + scene-warp post effects
		HeatDistortionRenderType.configure("hbm:pipeline/heat_distortion", "hbm:heat_distortion");
		SceneWarp.configure("hbm:pipeline/black_hole_lens", "hbm:black_hole_lens");
		ScreenEffects.init();
		com.selnera.client.crucible.CrucibleClient.register();
		com.selnera.client.gun.GluonGunClient.register();
		com.selnera.client.gun.JadeShotgunClient.register();
		JetpackClientVisuals.init();
		com.selnera.client.jetpack.JetpackSmokeClient.register();
		com.selnera.client.render.entity.EntityRenderSmokeClient.register();
		com.selnera.client.gun.GunSmokeClient.register();
		com.selnera.client.render.TorexBenchmarkClient.register();
		// On each client resource reload registered under the jetpack_visuals id, the armor
		// renderers reload first and then the jetpack visuals.
		ClientResourceReloads.register("hbm", "jetpack_visuals", () -> {
			ArmorRenderers.reload();
			JetpackClientVisuals.reload();
		});
		// player pose, player model and third-person camera hooks, registered in the "hbm:player" phase
		// which is ordered against the default phase
		PlayerRenderHooks.POSE.addPhaseOrdering("hbm:player", "default");
		// Jetpack posing hooks into the POSE event under the "hbm:player" phase, whose order
		// against "default" was set on the line above.
		PlayerRenderHooks.POSE.register("hbm:player", JetpackClientVisuals::applyPlayerPose);
		PlayerRenderHooks.MODEL.addPhaseOrdering("hbm:player", "default");
		// The model hook runs three steps in sequence: jetpack model pose, then gun pose, then
		// armor part hiding. Hiding therefore acts on the model after both pose adjustments.
		PlayerRenderHooks.MODEL.register("hbm:player", pose -> {
			JetpackClientVisuals.applyPlayerModelPose(pose);
			GunPlayerPose.apply(pose);
			// Worn armour that covers a body part (IArmorDisableModel) hides that part of the model.
			net.minecraft.world.entity.player.Player worn = pose.player();
			// Hiding is skipped when the pose carries no player. Otherwise the four armor slots,
			// head to feet, are passed with the model.
			if (worn != null) ArmorPartHiding.apply(pose.model(), worn.getItemBySlot(EquipmentSlot.HEAD),
					worn.getItemBySlot(EquipmentSlot.CHEST), worn.getItemBySlot(EquipmentSlot.LEGS), worn.getItemBySlot(EquipmentSlot.FEET));
		});
		// The third-person camera lowering uses the same "hbm:player" phase, ordered against
		// "default" on this event as well.
		CameraHooks.LOWER_THIRD_PERSON.addPhaseOrdering("hbm:player", "default");
		CameraHooks.LOWER_THIRD_PERSON.register("hbm:player", JetpackClientVisuals::lowerThirdPersonCamera);
		// armor + accessory render layers on humanoid models
		HumanoidLayers.register(ArmorRenderLayer::new);
		HumanoidLayers.register(JetpackRenderLayer::new);
		HumanoidLayers.register(ArmorModRenderLayer::new);
		HumanoidLayers.register(WornModelRenderLayer::new);
		HumanoidLayers.register(EgonBackpackRenderLayer::new);
		HumanoidLayers.register(SpecialPlayerRenderLayer::new);
		// player cloaks
		Capes.register(RenderAccessoryUtility::getCloakFromPlayer);
		// Bobble skins are preloaded as the last step of installing the armor layers.
		RenderBobble.preloadSkins();
	}

	/** Binds the core's client seams (exhaust cue, player state, held fuel) to the jetpack layer. */
	private static void installJetpackBridge() {
		// When the common-side JetpackHandler gets an exhaust payload on the client, only the
		// player id and mode are passed on to the visual cue, together with the level.
		JetpackHandler.setClientExhaustCallback((level, payload) ->
				JetpackClientVisuals.spawnExhaustCue(level, payload.playerId(), payload.mode()));
		// The state adapter returns null when JetpackHandler has no state for the player.
		// Otherwise it wraps the JetpackInfo object.
		JetpackClientBridge.install(player -> {
			JetpackHandler.JetpackInfo state = JetpackHandler.getState(player);
			if (state == null) return null;
			// Each accessor reads the captured JetpackInfo field at call time, so later changes to
			// that object show through without a new wrapper. active() asks JetpackHandler again
			// on every call instead of reading a stored field.
			return new JetpackClientBridge.State() {
				public boolean opening() { return state.opening; }
				public boolean hover() { return state.hover; }
				public float thrust() { return state.thrust; }
				public float prevThrust() { return state.prevThrust; }
				public int jetpackFlyTime() { return state.jetpackFlyTime; }
				public int prevJetpackFlyTime() { return state.prevJetpackFlyTime; }
				public int failureTicks() { return state.failureTicks; }
				public boolean useCompactHUD() { return state.useCompactHUD; }
				public long animTime() { return state.animTime; }
				public boolean active() { return JetpackHandler.isJetpackActive(player); }
			};
		}, stack -> {
			// An empty stack gives no fuel record at all, so callers of the fuel lookup must
			// handle null.
			if (stack.isEmpty()) return null;
			com.selnera.inventory.fluid.FluidType type = JetpackHandler.getFuelType(stack);
			// A missing fuel type is passed as an empty name rather than null. The fuel amount and
			// its maximum are read from the stack for each lookup.
			return new JetpackClientBridge.Fuel(type == null ? "" : type.getName(),
					JetpackHandler.getFuel(stack), JetpackHandler.getMaxFuel(stack));
		});
	}

	/**
	 * Beyond keybinds, this also registers tooltips, recoil, lamp lights, grenade and crane
	 * handlers, and the QMAW and cannery clients, plus the keybinds of the utility, ability and
	 * render input partials.
	 */
	public static void installKeybinds() {
		com.selnera.client.HbmKeybindsClient.register();
		ArmorSetClient.registerKeys();
		QMAWClient.register();
		com.selnera.client.CanneryClient.register();
		ArmorModTooltips.register();
		BlockTraitTooltips.register();
		// StandardInfo's shift-held poll is bound to CanneryClient.shiftHeld, and CanneryClient is
		// registered a few lines above.
		StandardInfo.setShiftHeldPoll(com.selnera.client.CanneryClient::shiftHeld);
		GunRecoil.register();
		LampLights.register();
		GrenadeUniversalClient.register();
		com.selnera.client.CraneKeybindHandler.register();
		UtilityToolClientRegistrations.installKeybinds();
		AbilityToolClientRegistrations.registerKeys();
		RenderInputClientRegistrations.installKeybinds();
	}

	/**
	 * The client audio factory is installed before the other effects, followed by client effects,
	 * far view, conveyor and multiblock previews, skyboxes, smog fog, client commands and the
	 * render input hooks.
	 */
	public static void installEntityEffects() {
		com.selnera.sound.AudioSystem.installClientFactory(com.selnera.client.sound.ClientAudioFactory.INSTANCE);
		com.selnera.client.ClientEffects.install();
		FarView.init();
		com.selnera.client.render.ConveyorPreviewRenderer.init();
		com.selnera.client.render.MultiblockPlacementHighlight.init();
		com.selnera.client.render.MultiblockOutline.init();
		com.selnera.client.render.world.NTMSkyboxes.register();
		SmogFog.register();
		com.selnera.commands.HbmClientCommands.register();
		RenderInputClientRegistrations.install();
	}

	/**
	 * GunEffectState is installed before its casing handlers are set below, and the particle types
	 * are initialised before any handler can spawn them.
	 */
	public static void installGunAnimations() {
		GunEffectState.install();
		TracerRegistry.init();
		// casing, disintegration and debris particles
		CasingParticles.init();
		DisintegrationParticles.init();
		DebrisParticles.init();
		// Casing events already in CasingCreator.Event form are passed to the particle spawner as
		// they are.
		GunEffectState.setCasingHandler(event -> CasingParticles.spawn(event));
		// Builds a CasingCreator.Event from the network payload. The arguments are positional, so
		// their order must match the constructor exactly. Every value comes from the payload
		// except the literal true, which is fixed for all gun-casing payloads.
		GunEffectState.setGunCasingHandler(payload -> CasingParticles.spawn(new CasingCreator.Event(payload.x(),
				payload.y(), payload.z(), payload.mX(), payload.mY(), payload.mZ(), payload.yaw(), payload.pitch(),
				payload.mPitch(), payload.mYaw(), payload.casing(), payload.smoking(), payload.smokeLife(),
				payload.smokeLift(), payload.nodeLife(), true, payload.legacy())));
		// Gun animations and drill highlighting are initialised after the casing handlers are set.
		GunAnimations.init();
		com.selnera.client.render.weapon.DrillHighlightClient.init();
		// On each resource reload under the lag_animations id, LagAnimationLoader.invalidate is
		// called.
		ClientResourceReloads.register("hbm", "lag_animations", LagAnimationLoader::invalidate);
		// gun models
		WeaponRenderers.init();
		// first-person held-gun field of view
		Fov.register(WeaponRenderers::viewFov);
		// weapon crosshairs
		Crosshairs.register(GunCrosshairOverlay::render);
	}
}
