package com.selnera.items.armor;

/**
 * Armor rendered with a model of its own while worn; the key names that model.
 */
public interface IWornModel {
    String wornModel();
}
