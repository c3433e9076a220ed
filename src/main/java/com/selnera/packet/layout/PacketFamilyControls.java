/*
 * Receives one serverbound custom payload that carries many different control messages, chooses
 * among them by the first byte of the body, and hands the body to the matching layout class.
 * register adds the payload type, its codec and handle to Network.serverbound. For each decoded
 * payload, handle calls receive and then closes the payload, even when receive throws. receive
 * works out a base object and offset for the body's first readable byte: for a heap buffer these
 * are its backing array and an array-relative offset, and for a direct buffer they are null and
 * the memory address. It then reads the selector byte through UnsafeHolder.U and passes the
 * buffer, the context, both address values, the start index and the readable length to one of 140
 * receiveFields methods, with any selector outside 0 to 139 ending in a DecoderException.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.PayloadHandlerThread;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.platform.Network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PacketFamilyControls {

    /**
     * One Type instance is shared by STREAM_CODEC and the Registration in register, so the codec
     * and the handler are bound to the same payload id.
     */
    public static final CustomPacketPayload.Type<EncodedPayload>        TYPE         = new CustomPacketPayload.Type<>(Identifier.parse("hbm:c"));
    /**
     * Lower body bound handed to the codec; receive reads one selector byte at bufferStart, and a
     * value of 2 counts that byte plus at least one more for the layout.
     */
    public static final int                                             MIN_BODY_BYTES = 2;
    /**
     * Upper body bound handed to the codec: Short.MAX_VALUE, that is 32767 bytes, the largest
     * value a signed short holds.
     */
    public static final int                                             MAX_BODY_BYTES = Short.MAX_VALUE;
    /**
     * Built once when the class initializes, from TYPE and the two bounds above, and reused by
     * register for the registration.
     */
    public static final StreamCodec<ByteBuf, EncodedPayload>            STREAM_CODEC = EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    /**
     * Every member is static, so the constructor is private and nothing constructs this class.
     */
    private PacketFamilyControls() {}

    /**
     * Adds one Registration pairing TYPE, STREAM_CODEC and handle to Network.serverbound, with
     * PayloadHandlerThread.MAIN as its thread choice; handle is private and this method reference
     * is its only use in the class.
     */
    public static void register() {
        Network.serverbound.add(new Network.Registration<>(TYPE, STREAM_CODEC, PacketFamilyControls::handle, PayloadHandlerThread.MAIN));
    }

    /**
     * Runs receive on the payload's buffer and owns the cleanup: close sits in finally, so it runs
     * after a normal dispatch and also when receive throws, for example the DecoderException for a
     * selector above 139. Anything derived from payload.buffer(), including the raw address
     * receive computes from it, has to be used before this method returns.
     */
    private static void handle(EncodedPayload payload, PayloadHandlerContext context) {
        try {
            // Passes the buffer as decoded, without resetting it; receive takes every position
            // from its current reader index rather than from zero.
            receive(payload.buffer(), context);
        } finally {
            // Reached on every exit from the try, normal or exceptional, so each call to handle
            // closes its payload exactly once.
            payload.close();
        }
    }

    /**
     * receive itself does not close or release the buffer and leaves that to its caller, as handle
     * does. Because the selector is read through UnsafeHolder.U at storageAddress and not through
     * the ByteBuf, the reader index stays where it was, so each layout gets the buffer still
     * positioned at the selector byte.
     */
    public static void receive(ByteBuf decodedBuffer, PayloadHandlerContext context) {
        // Taken before anything reads from the buffer, so bufferStart marks the selector byte; the
        // same value is folded into storageAddress and also passed separately to every layout.
        int bufferStart = decodedBuffer.readerIndex();
        // Counts from the reader index to the writer index, so it includes the selector byte: with
        // readerIndex 5 and writerIndex 12, bodyBytes is 7, the selector plus six bytes after it.
        int bodyBytes = decodedBuffer.readableBytes();
        // Heap buffers are addressed relative to their backing array, direct buffers by raw memory address
        final Object storageBase;
        // Both locals are final and assigned exactly once on each branch, so the compiler
        // guarantees they are set before the switch reads them.
        final long storageAddress;
        // hasArray must be checked first: array and arrayOffset are only valid on buffers backed
        // by an accessible byte array, and direct buffers take the other branch.
        if (decodedBuffer.hasArray()) {
            // The backing array itself becomes the base, so the offset below is relative to that
            // array object rather than an absolute address.
            storageBase = decodedBuffer.array();
            // arrayOffset covers a buffer that starts partway into a shared array: with
            // arrayOffset 16 and bufferStart 3 the selector sits at array index 19, and the offset
            // is UnsafeHolder.BA_BASE plus 19.
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            // No array exists to address relative to, so the base is null and storageAddress alone
            // locates the byte.
            storageBase = null;
            // memoryAddress points at index 0 of the direct buffer's data, so adding bufferStart
            // lands on the selector byte; with an address A and bufferStart 3, the selector is
            // read at A plus 3.
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        // The first body byte selects the variant
        switch (Byte.toUnsignedInt(UnsafeHolder.U.getByte(storageBase, storageAddress))) {
            // The selector goes through Byte.toUnsignedInt, so it ranges over 0 to 255 instead of
            // -128 to 127: a byte 0x8A reads as 138 and reaches case 138, where a signed read
            // would give -118 and fall to default. Every case passes the same six arguments, and
            // bufferStart and bodyBytes still include the selector byte, so the bytes after it
            // begin at bufferStart plus 1.
            case 0 -> ReactorControlFunctionLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 1 -> ReactorControlCurveLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 2 -> RBMKManualTargetLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 3 -> RBMKManualColorLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 4 -> RBMKAutoFunctionLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 5 -> RBMKAutoCurveLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 6 -> RBMKAutoloaderStepLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 7 -> RBMKBoilerCompressorLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 8 -> RBMKConsoleManualLevelLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 9 -> RBMKConsoleCycleScreenLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 10 -> RBMKConsoleAssignColumnsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 11 -> RBMKConsoleRodColorLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 12 -> RBMKConsoleCompressorsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 13 -> RBMKGaugeSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 14 -> RBMKGraphSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 15 -> RBMKIndicatorSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 16 -> RBMKKeyPadSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 17 -> RBMKLeverSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 18 -> RBMKNumitronSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 19 -> RBMKTerminalCommandLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 20 -> ZirnoxToggleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 21 -> ZirnoxVentLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 22 -> PWRRodTargetLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 23 -> WatzLockLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 24 -> FELToggleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 25 -> CoreEmitterWattsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 26 -> CoreEmitterToggleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 27 -> CoreStabilizerWattsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 28 -> FusionKlystronOutputLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 29 -> FusionTorusRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 30 -> FusionPlasmaForgeRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 31 -> PADipoleDirectionLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 32 -> PADipoleThresholdLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 33 -> PASourceCancelLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 34 -> RustLaunchPadReleaseLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            // Arrow cases do not fall through, so one call runs exactly one receiveFields, or none
            // when default throws.
            case 35 -> LaunchTablePadSizeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 36 -> BalefireStartLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 37 -> BalefireTimerLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 38 -> CrucibleRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 39 -> ForceFieldToggleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 40 -> HeatexCoolAmountLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 41 -> HeatexDelayLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 42 -> OilburnerToggleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 43 -> SoyuzPadCargoLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 44 -> SoyuzPadLaunchLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 45 -> AmmoPressRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 46 -> AnnihilatorPoolLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 47 -> ArcFurnaceLiquidModeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 48 -> AssemblyFactoryRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 49 -> AssemblyMachineRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 50 -> ChemicalFactoryRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 51 -> ChemicalPlantRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 52 -> CombustionEngineSettingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 53 -> CompressorSettingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 54 -> DieselToggleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 55 -> ExcavatorSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 56 -> FunnelCycleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 57 -> MiningLaserToggleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 58 -> MissileAssemblyBuildLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 59 -> MixerCycleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 60 -> PurexRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 61 -> PrecAssRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 62 -> RockMillRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 63 -> SolderingStationToggleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 64 -> SuperComputerRecipeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 65 -> TurbineGasSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 66 -> WoodBurnerPowerLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 67 -> WoodBurnerFuelModeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 68 -> MicrowaveSpeedLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 69 -> RadioReceiverSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            // Java rejects duplicate case labels at compile time, so each selector value reaches
            // exactly one layout. The labels are fixed numbers, so reordering these lines changes
            // nothing, but changing a number changes which message a given first byte selects.
            case 70 -> SilexVoidLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 71 -> SoyuzLauncherModeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 72 -> SoyuzLauncherStartLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 73 -> GasFlareValveLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 74 -> GasFlareBurnModeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 75 -> BarrelModeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 76 -> BatterySocketRedLowLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 77 -> BatterySocketRedHighLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 78 -> BatterySocketPriorityLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 79 -> MachineBatteryRedLowLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 80 -> MachineBatteryRedHighLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 81 -> MachineBatteryPriorityLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 82 -> MachineFluidTankModeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 83 -> MassStorageOutputLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 84 -> MassStorageProvideLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 85 -> CableDiodeSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 86 -> CraneBoxerCycleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 87 -> CraneExtractorWhitelistLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 88 -> CraneExtractorMaxEjectLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 89 -> CraneGrabberWhitelistLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 90 -> CraneInserterDestroyerLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 91 -> DroneCrateSendingModeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 92 -> DroneCrateItemTypeLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 93 -> FluidPumpSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 94 -> RadioAutocalPowerLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 95 -> RadioAutocalIgnoreLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 96 -> RadioAutocalRebootLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 97 -> RadioAutocalScriptLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 98 -> RadioTelexTransmitBufferLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 99 -> RadioTelexSendLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 100 -> RadioTelexPrintLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 101 -> RadioTelexClearLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 102 -> RadioTelexChannelsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 103 -> RadioTorchSenderSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 104 -> RadioTorchReceiverSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 105 -> RadioTorchLogicSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 106 -> RadioTorchLogicPollingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 107 -> RadioTorchLogicDescendingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 108 -> RadioTorchReaderSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 109 -> RadioTorchSenderPollingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 110 -> RadioTorchSenderCustomMapLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 111 -> RadioTorchReceiverPollingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 112 -> RadioTorchReceiverCustomMapLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 113 -> RadioTorchReaderPollingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 114 -> RadioTorchControllerSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 115 -> RadioTorchControllerPollingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 116 -> PneumaticPressureLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 117 -> PneumoExporterContinuousLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 118 -> PneumoExporterRequestLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 119 -> PneumoExporterRorLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 120 -> PneumoTubeWhitelistLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 121 -> PneumoTubeRedstoneLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 122 -> PneumoTubePressureLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 123 -> PneumoTubeSendOrderLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 124 -> PneumoTubeReceiveOrderLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 125 -> TurretNameAddLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 126 -> TurretNameRemoveLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            // 127 is the largest value a signed byte holds; from case 128 on, these labels are
            // reachable only because of the unsigned conversion applied before the switch.
            case 127 -> TurretButtonLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 128 -> GhostFilterStackLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 129 -> RadioTorchCounterChannelsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 130 -> RadioTorchCounterPollingLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 131 -> RadarSettingsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 132 -> RadarOpenMapLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 133 -> RadarOpenSlotsLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 134 -> RadarDispatchEntityLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 135 -> RadarDispatchPositionLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 136 -> ElectrolyserOpenMetalMenuLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 137 -> ElectrolyserOpenFluidMenuLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            case 138 -> CraneRouterCycleLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            // 139 is the highest label, so 140 of the 256 possible selector values have a handler
            // and the remaining 116, 140 through 255, reach default.
            case 139 -> ResearchReactorTargetLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
            // DecoderException is Netty's decoding failure; it is thrown before any layout reads
            // the buffer, and when receive was called from handle, the finally there still closes
            // the payload as the exception propagates.
            default -> throw new DecoderException("Unknown packet variant");
        }
    }
}
