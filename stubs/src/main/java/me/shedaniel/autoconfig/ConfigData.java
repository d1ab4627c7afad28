// Stand-in for Cloth Config (AutoConfig): the type of a config class.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
