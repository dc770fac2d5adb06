package de.ralvetra.data;

/**
 * Tells VOSearch which kind of record the search is aimed at.
 */
public enum VOSearch$TargetSearchObject {

    MASTER,
    SLAVE,
    BESCHREIBUNG;
}
