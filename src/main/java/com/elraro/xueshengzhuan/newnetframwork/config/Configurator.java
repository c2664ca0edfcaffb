/*
 * Holds network settings in one static map, created lazily through a holder-class singleton. The
 * expected order is getInstance, then setters such as withApihost, then configure. After that,
 * getConfiguration reads values and fails fast if configure was skipped or a key is unset.
 */
package com.elraro.xueshengzhuan.newnetframwork.config;

import java.util.HashMap;

public class Configurator {
    public static final HashMap<Object, Object> CONFIGS = new HashMap<>();
    private Configurator(){
        // Stored under the enum's name string, while API_HOST is stored under the enum constant
        // itself, so lookups must use the same key type.
        CONFIGS.put(ConfigKeys.CONFIG_READY.name(),false);
    }

    private static class Holder{
        /**
         * Built on first getInstance call; JVM class initialization makes this creation happen
         * once.
         */
        private static final Configurator configurator=new Configurator();
    }

    public static Configurator getInstance(){
        return Holder.configurator;
    }

    final HashMap<Object,Object> getConfigs(){
        return CONFIGS;
    }

    public final Configurator withApihost(String apiHost){
        CONFIGS.put(ConfigKeys.API_HOST,apiHost);
        return this;
    }

    public final void configure(){
        CONFIGS.put(ConfigKeys.CONFIG_READY.name(),true);
    }

    private void chechConfigurationIsReady(){
        final Boolean isReady=(Boolean) CONFIGS.get(ConfigKeys.CONFIG_READY.name());
        // Unboxing the Boolean works because the constructor always stores false before any
        // instance method can run.
        if(!isReady){
            throw new RuntimeException("Configuration is not ready,call configure()");
        }
    }

    final <T> T getConfiguration(Object key){
        chechConfigurationIsReady();
        final Object value=CONFIGS.get(key);
        if(value==null){
            throw new NullPointerException("getvalue is null");
        }
        // Unchecked cast; a caller expecting the wrong type gets a ClassCastException at its
        // assignment.
        return (T) value;
    }
}
