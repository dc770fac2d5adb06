/*
 * Describes a search request scoped to one master, to one slave, or to everything, together with
 * the target kind it searches on. Each constructor sets one scope and nulls the others.
 */
package de.ralvetra.data;

public final class VOSearch {

    public enum TargetSearchObject {

        MASTER,
        SLAVE,
        BESCHREIBUNG;
    }

    private TblMaster master;
    private TblSlave slave;
    private TargetSearchObject target;
    private boolean all;

    /**
     * The master scope; all stays false, so readers look at getMaster.
     */
    public VOSearch(TblMaster master, TargetSearchObject target) {
        this.master = master;
        this.slave = null;
        this.target = target;
        this.all = false;
    }

    public VOSearch(TblSlave slave, TargetSearchObject target) {
        this.slave = slave;
        this.master = null;
        this.target = target;
        this.all = false;
    }

    /**
     * The search over everything: master and slave stay null, and all is the only scope marker.
     */
    public VOSearch(TargetSearchObject target) {
        this.all = true;
        this.target = target;
        this.master = null;
        this.slave = null;
    }

    public final TblMaster getMaster() {
        return this.master;
    }

    public final TblSlave getSlave() {
        return this.slave;
    }

    public final TargetSearchObject getTarget() {
        return this.target;
    }

    public final boolean getAll() {
        return this.all;
    }
}
