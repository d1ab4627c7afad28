// Stand-in for Cloth Config (AutoConfig): holds a registered config's current values.
package me.shedaniel.autoconfig;

public interface ConfigHolder<T extends ConfigData> {
    /**
     * This holder only returns the config, whereas AutoConfig's can also save, load and reset it.
     */
    T getConfig();
}
