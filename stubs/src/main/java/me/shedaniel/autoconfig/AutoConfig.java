// Stand-in for Cloth Config (AutoConfig): registers config classes. Registering loads the file
// (defaults when it is missing or unreadable) and writes it back, so a first start creates it.
package me.shedaniel.autoconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AutoConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("AutoConfig");
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new ConcurrentHashMap<>();

    private AutoConfig() { }

    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> serializerFactory) {
        Config definition = configClass.getAnnotation(Config.class);
        ConfigSerializer<T> serializer = serializerFactory.create(definition, configClass);
        T config;
        try {
            config = serializer.deserialize();
        } catch (ConfigSerializer.SerializationException e) {
            LOGGER.error("Failed to load config '{}', using defaults", definition.name(), e);
            config = serializer.createDefault();
        }
        try {
            serializer.serialize(config);
        } catch (ConfigSerializer.SerializationException e) {
            LOGGER.error("Failed to save config '{}'", definition.name(), e);
        }
        T loaded = config;
        ConfigHolder<T> holder = () -> loaded;
        // Registering the same class twice replaces the holder here, unlike AutoConfig, which
        // throws.
        HOLDERS.put(configClass, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        ConfigHolder<T> holder = (ConfigHolder<T>) HOLDERS.get(configClass);
        if (holder == null) throw new RuntimeException("Config '" + configClass + "' has not been registered");
        return holder;
    }
}
