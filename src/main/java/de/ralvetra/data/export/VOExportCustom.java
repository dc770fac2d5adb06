package de.ralvetra.data.export;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable export root for one custom entry and the masters beneath it. The list is raw-typed:
 * addMaster only adds VOExportMaster items, but setAlMaster accepts any list.
 */
public class VOExportCustom implements Serializable {
    private Long id;
    private Long removable;
    private String nameMasterPlural;
    private String nameSlavePlural;
    private String nameMasterSingular;
    private String nameSlaveSingular;
    private Long selectedCustomId;
    private List alMaster;

    public VOExportCustom() {
        // Starts with an empty list, so addMaster works without a prior setAlMaster.
        this.alMaster = new ArrayList();
    }

    public void addMaster(VOExportMaster m) {
        this.alMaster.add(m);
    }

    /**
     * Get the value of AlMaster.
     *
     * @return AlMaster.
     */
    public List getAlMaster() {
        // Returns the live list, not a copy, so changes made by the caller show up in this object.
        return alMaster;
    }

    /**
     * Get the value of Id.
     *
     * @return Id.
     */
    public Long getId() {
        return id;
    }

    /**
     * Get the value of NameMasterPlural.
     *
     * @return NameMasterPlural.
     */
    public String getNameMasterPlural() {
        return nameMasterPlural;
    }

    /**
     * Get the value of NameMasterSingular.
     *
     * @return NameMasterSingular.
     */
    public String getNameMasterSingular() {
        return nameMasterSingular;
    }

    /**
     * Get the value of NameSlavePlural.
     *
     * @return NameSlavePlural.
     */
    public String getNameSlavePlural() {
        return nameSlavePlural;
    }

    /**
     * Get the value of NameSlaveSingular.
     *
     * @return NameSlaveSingular.
     */
    public String getNameSlaveSingular() {
        return nameSlaveSingular;
    }

    /**
     * Get the value of Removable.
     *
     * @return Removable.
     */
    public Long getRemovable() {
        return removable;
    }

    /**
     * Get the value of SelectedCustomId.
     *
     * @return SelectedCustomId.
     */
    public Long getSelectedCustomId() {
        return selectedCustomId;
    }

    /**
     * Set the value of AlMaster.
     *
     * @param alMaster Value to assign to this.AlMaster.
     */
    public void setAlMaster(List alMaster) {
        // Replaces the list by reference. Any later addMaster appends to the list passed here, so
        // it must not be null.
        this.alMaster = alMaster;
    }

    /**
     * Set the value of Id.
     *
     * @param id Value to assign to this.Id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Set the value of NameMasterPlural.
     *
     * @param nameMasterPlural Value to assign to this.NameMasterPlural.
     */
    public void setNameMasterPlural(String nameMasterPlural) {
        this.nameMasterPlural = nameMasterPlural;
    }

    /**
     * Set the value of NameMasterSingular.
     *
     * @param nameMasterSingular Value to assign to this.NameMasterSingular.
     */
    public void setNameMasterSingular(String nameMasterSingular) {
        this.nameMasterSingular = nameMasterSingular;
    }

    /**
     * Set the value of NameSlavePlural.
     *
     * @param nameSlavePlural Value to assign to this.NameSlavePlural.
     */
    public void setNameSlavePlural(String nameSlavePlural) {
        this.nameSlavePlural = nameSlavePlural;
    }

    /**
     * Set the value of NameSlaveSingular.
     *
     * @param nameSlaveSingular Value to assign to this.NameSlaveSingular.
     */
    public void setNameSlaveSingular(String nameSlaveSingular) {
        this.nameSlaveSingular = nameSlaveSingular;
    }

    /**
     * Set the value of Removable.
     *
     * @param removable Value to assign to this.Removable.
     */
    public void setRemovable(Long removable) {
        this.removable = removable;
    }

    /**
     * Set the value of SelectedCustomId.
     *
     * @param selectedCustomId Value to assign to this.SelectedCustomId.
     */
    public void setSelectedCustomId(Long selectedCustomId) {
        this.selectedCustomId = selectedCustomId;
    }
}
