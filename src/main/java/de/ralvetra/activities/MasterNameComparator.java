/*
 * Orders TblMaster objects by master name using String.compareTo, which is case-sensitive, so
 * "Zaun" sorts before "apfel".
 */
package de.ralvetra.activities;

import de.ralvetra.data.TblMaster;

import java.util.Comparator;

final class MasterNameComparator implements Comparator {
	MasterNameComparator(SearchClickListener searchClickListener){}
	public final int compare(Object m1, Object m2) {
		TblMaster master1 = (TblMaster) m1;
        TblMaster master2 = (TblMaster) m2;
		return master1.getMaster().compareTo(master2.getMaster());
	}
}
