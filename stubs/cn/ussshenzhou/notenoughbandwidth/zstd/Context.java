// Stand-in for cn.ussshenzhou (another mod): cn.ussshenzhou.notenoughbandwidth.zstd.Context, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.zstd;

public class Context {}
