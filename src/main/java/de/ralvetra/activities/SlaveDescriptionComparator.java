package de.ralvetra.activities;

import de.ralvetra.data.TblSlave;

import java.util.Comparator;

final class SlaveDescriptionComparator implements Comparator {
	SlaveDescriptionComparator(SearchClickListener searchClickListener){}
	
	public final int compare(Object m1, Object m2) {
		TblSlave master1 = (TblSlave) m1;
        TblSlave master2 = (TblSlave) m2;
		return master1.getDescription().compareTo(master2.getDescription());
	}
}
