// Stand-in for eu.pb4 (another mod): eu.pb4.trinkets.api.TrinketsApi, which no registry serves. Only what the mod calls.
package eu.pb4.trinkets.api;

public class TrinketsApi {}
