/*
 * Orders TblSlave objects by slave name, casting each raw argument to TblSlave.
 */
package de.ralvetra.activities;

import de.ralvetra.data.TblSlave;

import java.util.Comparator;

final class SlaveNameComparator implements Comparator {
	SlaveNameComparator(SearchClickListener searchClickListener){}
	
	public final int compare(Object m1, Object m2) {
		TblSlave slave1 = (TblSlave) m1;
        TblSlave slave2 = (TblSlave) m2;
		// Sign follows the name type's compareTo; a null first name throws NullPointerException.
		return slave1.getSlaveName().compareTo(slave2.getSlaveName());
	}
}
