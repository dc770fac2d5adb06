package de.ralvetra.data;

/**
 * Container for an ID and a related text
 */
public final class IdNamePair {
    private int id;
    private String name;

    /**
     * Constructor
     *
     * @param id   Id to put in
     * @param name Name to put in
     */
    public IdNamePair(int id, String name) {
        // There are no setters, so the id and name never change after construction.
        this.id = id;
        this.name = name;
    }


    /**
     * Get the value of Id.
     *
     * @return Id.
     */
    public final int getId() {
        return id;
    }


    /**
     * Get the value of Name.
     *
     * @return Name.
     */
    public final String getName() {
        return name;
    }


}
