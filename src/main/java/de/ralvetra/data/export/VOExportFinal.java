package de.ralvetra.data.export;

import java.io.Serializable;

/**
 * Outermost export wrapper: an int id and one custom block. Nothing is preset, so expCustom stays
 * null until setExpCustom runs.
 */
public class VOExportFinal implements Serializable {
    private int id;
    private VOExportCustom expCustom;

    /**
     * Get the value of ExpCustom.
     *
     * @return ExpCustom.
     */
    public VOExportCustom getExpCustom() {
        return expCustom;
    }

    /**
     * Get the value of Id.
     *
     * @return Id.
     */
    public int getId() {
        return id;
    }

    /**
     * Set the value of ExpCustom.
     *
     * @param expCustom Value to assign to this.ExpCustom.
     */
    public void setExpCustom(VOExportCustom expCustom) {
        this.expCustom = expCustom;
    }

    /**
     * Set the value of Id.
     *
     * @param id Value to assign to this.Id.
     */
    public void setId(int id) {
        this.id = id;
    }
}
