package com.selnera.blockentity;

import com.selnera.items.machine.upgrade.UpgradeLimits;
import com.selnera.items.machine.upgrade.UpgradeType;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Additional machine-specific information for the shared upgrade inspector.
 */
public interface UpgradeInfoProvider {

    /** Returns the current machine-specific upgrade limits. */
    UpgradeLimits upgradeCaps();

    /** Appends extra inspector text supplied by this machine. */
    void appendUpgradeInfo(UpgradeType type, int max, List<Component> out);
}
