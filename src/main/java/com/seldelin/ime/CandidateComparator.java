/*
 * Orders candidates by a fixed priority for their type, parsed from a hex string, so sorting puts
 * lower priority numbers first.
 */
package com.seldelin.ime;

import android.annotation.SuppressLint;

import java.util.Comparator;
import java.util.HashMap;

public class CandidateComparator implements Comparator {
	HashMap priorities = null;
	public CandidateComparator(){
		// each hex digit is a CandidateType ordinal, listed in priority order
		String sValues = "218a439b5";
		// "218a439b5" gives OOV_EXACT 1, DICT_EXACT 2, TWP_EXACT 3, MWP_EXACT 4, OOV_EXTENSION 5,
		// DICT_EXTENSION 6, TWP_EXTENSION 7, MWP_EXTENSION 8 and ISYINMA 9.
		priorities = parsePriorities(sValues);
	}
	
	HashMap parsePriorities(String sValues){
		HashMap retval = null;
		try{
			retval = new HashMap();
			for (int i = 0; i < sValues.length(); ++i ){
				CandidateType type;
				// A non-hex digit, or an ordinal past the enum's end, makes the method return
				// null. A repeated digit throws an Error, which the Exception handler does not
				// catch.
				int seq = Integer.parseInt(String.valueOf(sValues.charAt(i)), 16);
				type = CandidateType.values()[seq];
				if (retval.containsKey(type))
					throw new Error("duplicate settings");
				retval.put(type, Integer.valueOf(i+1) );
						
			}			
		} catch (Exception e) {
			retval = null;
		}
		return retval;
		
	}

	@SuppressLint("NewApi") @Override
	public int compare(Object lhs, Object rhs) {
		Candidate lc = (Candidate) lhs;
		Candidate rc = (Candidate) rhs;
		return Integer.compare((Integer) priorities.get(lc.type), (Integer)priorities.get(rc.type));
		
	}

}
