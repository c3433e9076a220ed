/*
 * Supplies an upgrade info provider to callers, or null when there is none.
 */
package com.selnera.inventory.gui;

import com.selnera.tileentity.IUpgradeInfoProvider;

import org.jspecify.annotations.Nullable;

public interface IUpgradeInfoProviderSource {
    @Nullable IUpgradeInfoProvider getUpgradeInfoProvider();
}
