package de.ralvetra.data.export;

public final class ExportSingleton {
    private static ExportSingleton instance = null;

    /**
     * Get the shared instance, creating it on first use.
     *
     * @return Instance.
     */
    public static ExportSingleton getInstance() {
        // Created on the first call. Every later call returns that same object.
        if (instance == null) {
            instance = new ExportSingleton();
        }
        return instance;
    }
}
