// Stand-in for cn.ussshenzhou (another mod): cn.ussshenzhou.notenoughbandwidth.stat.SimpleStatManager, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.stat;

public class SimpleStatManager {}
