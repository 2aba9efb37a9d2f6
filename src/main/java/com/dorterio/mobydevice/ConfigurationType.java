package com.dorterio.mobydevice;

public enum ConfigurationType {
    TDES_DUKPT,
    RSA_OAEP,
    OnGuard,
    AES;

    /**
     * Returns all the configuration type values.
     */
    public static String[] getValues() {
        // Names follow declaration order, e.g. index 0 is "TDES_DUKPT".
        String[] names = new String[values().length];

        int i = 0;
        for (ConfigurationType type : values()) {
            names[i++] = type.name();
        }
        return names;
    }

    /**
     * Returns given string converted to equivalent ConfigurationType enum.Returns null if conversion fails.
     */
    public static ConfigurationType enumOf(String value) {
        // Any failure, an unknown name or a null value, yields null instead of an exception.
        try {
            return ConfigurationType.valueOf(value);
        } catch (Exception ex) {}
        return null;
    }
}
