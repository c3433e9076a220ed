/*
 * Registers three hazardous fluids (corium, toxic and schrabidic), each as a fluid type, a source
 * and flowing fluid pair and a liquid block, plus buckets for the latter two and a solid
 * stone-like block with its item. Each properties builder points at the deferred holders of its
 * own type, source, flowing fluid, block and bucket, so the parts of one fluid resolve one another
 * lazily once registration runs. HazardLiquidBlock applies per-kind effects to entities inside it,
 * lets corium slowly turn solid, and turns toxic and schrabidic liquid into the slaked block when
 * a different fluid touches it.
 */
package com.selnera;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class HbmHazardFluids {
	public static final DeferredRegister<FluidType> TYPES =
			DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "hbm");
	public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "hbm");
	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

	/**
	 * Selects which of HazardLiquidBlock's behaviours apply to a given liquid block.
	 */
	private enum Kind {
		CORIUM, TOXIC, SCHRABIDIC
	}

	/**
	 * Arguments are density, viscosity, temperature and light level. Corium's density of 600000
	 * and viscosity of 12000 far exceed the toxic values (2500 and 2000) and the schrabidic values
	 * (31200 and 500).
	 */
	public static final DeferredHolder<FluidType, FluidType> CORIUM_TYPE = type("corium_fluid", "corium_still",
			"corium_flowing", 600000, 12000, 1500, 10);
	/**
	 * The source and flowing fluids each call coriumProps() for a fresh Properties, and both point
	 * at the same holders.
	 */
	public static final DeferredHolder<Fluid, FlowingFluid> CORIUM =
			FLUIDS.register("corium_fluid", () -> new BaseFlowingFluid.Source(coriumProps()));
	public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_CORIUM =
			FLUIDS.register("flowing_corium", () -> new BaseFlowingFluid.Flowing(coriumProps()));
	/**
	 * The block's light level is passed separately from the fluid type's, so the two values (both
	 * 10 here) must be kept equal by hand.
	 */
	public static final DeferredBlock<HazardLiquidBlock> CORIUM_BLOCK = BLOCKS.registerBlock("corium_block",
			p -> new HazardLiquidBlock(CORIUM.get(), Kind.CORIUM, p), props(10));

	public static final DeferredHolder<FluidType, FluidType> TOXIC_TYPE = type("toxic_fluid", "toxic_still",
			"toxic_flowing", 2500, 2000, 2773, 15);
	public static final DeferredHolder<Fluid, FlowingFluid> TOXIC =
			FLUIDS.register("toxic_fluid", () -> new BaseFlowingFluid.Source(toxicProps()));
	public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_TOXIC =
			FLUIDS.register("flowing_toxic", () -> new BaseFlowingFluid.Flowing(toxicProps()));
	public static final DeferredBlock<HazardLiquidBlock> TOXIC_BLOCK = BLOCKS.registerBlock("toxic_block", p ->
			new HazardLiquidBlock(TOXIC.get(), Kind.TOXIC, p), props(15));
	/**
	 * Using the bucket leaves an empty vanilla bucket behind, and only one fits per slot. Corium
	 * has no bucket and coriumProps sets none.
	 */
	public static final DeferredItem<BucketItem> BUCKET_TOXIC = ITEMS.registerItem("bucket_toxic",
			p -> new BucketItem(TOXIC.get(), p.craftRemainder(Items.BUCKET).stacksTo(1)));

	public static final DeferredHolder<FluidType, FluidType> SCHRABIDIC_TYPE =
			type("schrabidic_fluid", "schrabidic_acid_still", "schrabidic_acid_flowing", 31200, 500, 273, 0);
	public static final DeferredHolder<Fluid, FlowingFluid> SCHRABIDIC =
			FLUIDS.register("schrabidic_fluid", () -> new BaseFlowingFluid.Source(schrabProps()));
	public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_SCHRABIDIC =
			FLUIDS.register("flowing_schrabidic", () -> new BaseFlowingFluid.Flowing(schrabProps()));
	public static final DeferredBlock<HazardLiquidBlock> SCHRABIDIC_BLOCK = BLOCKS.registerBlock("schrabidic_block",
			p -> new HazardLiquidBlock(SCHRABIDIC.get(), Kind.SCHRABIDIC, p), props(0));
	public static final DeferredItem<BucketItem> BUCKET_SCHRABIDIC =
			ITEMS.registerItem("bucket_schrabidic_acid",
					p -> new BucketItem(SCHRABIDIC.get(), p.craftRemainder(Items.BUCKET).stacksTo(1)));

	/**
	 * Hardness 3 and blast resistance 15, and it drops only when mined with the correct tool.
	 */
	public static final DeferredBlock<Block> SELLAFIELD_SLAKED = BLOCKS.registerSimpleBlock("sellafield_slaked",
			BlockBehaviour.Properties.of().strength(3.0F, 15.0F).sound(SoundType.STONE).requiresCorrectToolForDrops());
	public static final DeferredItem<BlockItem> SELLAFIELD_SLAKED_ITEM =
			ITEMS.registerSimpleBlockItem("sellafield_slaked", SELLAFIELD_SLAKED);

	/**
	 * The still and flowing names become the texture locations hbm:block/<name>, and filling or
	 * emptying a bucket plays the vanilla bucket sounds.
	 */
	private static DeferredHolder<FluidType, FluidType> type(String id, String still, String flowing, int density,
	                                                         int viscosity, int temperature, int light) {
		return TYPES.register(id, () -> new TexturedType(still, flowing, FluidType.Properties.create()
				.density(density).viscosity(viscosity).temperature(temperature).lightLevel(light)
				.sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
				.sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)));
	}

	/**
	 * Corium updates every 30 ticks against 15 for the other two, so it spreads half as often, and
	 * it searches 2 blocks for a slope instead of 3.
	 */
	private static BaseFlowingFluid.Properties coriumProps() {
		return new BaseFlowingFluid.Properties(CORIUM_TYPE, CORIUM, FLOWING_CORIUM).block(CORIUM_BLOCK)
				.slopeFindDistance(2).levelDecreasePerBlock(2).tickRate(30).explosionResistance(500);
	}

	private static BaseFlowingFluid.Properties toxicProps() {
		return new BaseFlowingFluid.Properties(TOXIC_TYPE, TOXIC, FLOWING_TOXIC).block(TOXIC_BLOCK)
				.bucket(BUCKET_TOXIC).slopeFindDistance(3).levelDecreasePerBlock(2).tickRate(15)
				.explosionResistance(500);
	}

	private static BaseFlowingFluid.Properties schrabProps() {
		return new BaseFlowingFluid.Properties(SCHRABIDIC_TYPE, SCHRABIDIC, FLOWING_SCHRABIDIC).block(SCHRABIDIC_BLOCK)
				.bucket(BUCKET_SCHRABIDIC).slopeFindDistance(3).levelDecreasePerBlock(2).tickRate(15)
				.explosionResistance(500);
	}

	/**
	 * Fluid blocks are replaceable, have no collision and no loot table, and take strength 100.
	 * The light value is captured once, so every state of the block emits the same level.
	 */
	private static BlockBehaviour.Properties props(int light) {
		return BlockBehaviour.Properties.of().replaceable().noCollission().strength(100).noLootTable().lightLevel(s -> light);
	}

	/**
	 * All four registers must be attached. Otherwise their holders stay unbound and get() on them
	 * fails.
	 */
	public static void register(IEventBus bus) {
		TYPES.register(bus);
		FLUIDS.register(bus);
		BLOCKS.register(bus);
		ITEMS.register(bus);
	}

	/**
	 * Adds only client texture locations on top of a plain FluidType, built from the still and
	 * flowing names given at construction.
	 */
	private static final class TexturedType extends FluidType {
		private final ResourceLocation still;
		private final ResourceLocation flowing;

		private TexturedType(String stillName, String flowingName, Properties properties) {
			super(properties);
			still = ResourceLocation.fromNamespaceAndPath("hbm", "block/" + stillName);
			flowing = ResourceLocation.fromNamespaceAndPath("hbm", "block/" + flowingName);
		}

		public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
			consumer.accept(new IClientFluidTypeExtensions() {
				public ResourceLocation getStillTexture() {
					return still;
				}

				public ResourceLocation getFlowingTexture() {
					return flowing;
				}
			});
		}
	}

	/**
	 * One block class serves all three liquids, and the Kind passed at construction picks its
	 * effects.
	 */
	public static final class HazardLiquidBlock extends LiquidBlock {
		private final Kind kind;

		private HazardLiquidBlock(FlowingFluid fluid, Kind kind, BlockBehaviour.Properties properties) {
			super(fluid, properties);
			this.kind = kind;
		}

		@Override
		protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
			// Each overlapping tick cuts the entity's motion to a quarter horizontally and to 5%
			// vertically.
			entity.makeStuckInBlock(state, new Vec3(0.25, 0.05, 0.25));
			// Corium also sets the entity alight for 3 seconds and deals 2 magic damage on every
			// call, so a standing entity is hurt each tick.
			if (kind == Kind.CORIUM) {
				entity.igniteForSeconds(3);
				entity.hurt(level.damageSources().magic(), 2);
			}
			// The radiation dose is added only on the server and only to players, at 1.0 per call
			// for every kind of liquid.
			if (!level.isClientSide() && entity instanceof Player player) {
				HbmRadiation.addDose(player, 1.0F);
			}
			super.entityInside(state, level, pos, entity);
		}

		/**
		 * Only corium opts into random ticks, so randomTick never runs for the other two kinds.
		 */
		protected boolean isRandomlyTicking(BlockState state) {
			return kind == Kind.CORIUM;
		}

		protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
			// Solidifies with a 1-in-10 chance per random tick, and only when the block below
			// holds no corium. isSame matches both the source and the flowing form, so corium sets
			// from the bottom up.
			if (kind != Kind.CORIUM || random.nextInt(10) != 0 || level.getFluidState(pos.below()).getType()
					.isSame(HbmHazardFluids.CORIUM.get())) {
				return;
			}
			// One third of conversions give BLOCK_CORIUM and two thirds give the cobble form, so
			// each random tick yields 1/30 and 2/30 respectively.
			level.setBlockAndUpdate(pos, (random.nextInt(3) == 0 ? HbmBlocks.BLOCK_CORIUM
					: HbmBlocks.BLOCK_CORIUM_COBBLE).get().defaultBlockState());
		}

		// Toxic and schrabidic liquids solidify when another fluid touches them.
		@Override
		protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor,
		                                 LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
			// Returning the slaked state replaces this liquid itself, not the neighbour, whenever
			// the neighbour changes.
			if ((kind == Kind.TOXIC || kind == Kind.SCHRABIDIC) && foreign(state, neighbor)) {
				return SELLAFIELD_SLAKED.get().defaultBlockState();
			}
			return super.updateShape(state, direction, neighbor, level, pos, neighborPos);
		}

		/**
		 * Air and solid blocks have an empty fluid state and never count. Another liquid of the
		 * same fluid, in either form, also does not count, while toxic next to schrabidic does.
		 */
		private boolean foreign(BlockState self, BlockState neighbor) {
			var other = neighbor.getFluidState();
			return !other.isEmpty() && !other.getType().isSame(self.getFluidState().getType());
		}
	}
}
