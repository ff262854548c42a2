/*
 * Holds one input-method candidate (its code, word, weight and type) and builds candidates from
 * the text the native lookups return. parseCandidates and parseYmCandidates turn pipe-separated
 * text into lists. highlightMatch then lays the candidate's code out against the typed code and
 * colours the letters that matched only through an enabled fuzzy pair.
 */
package com.seldelin.ime;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class Candidate {
	/**
	 * Set only by highlightMatch: the candidate code without colons, with fuzzy-matched letters
	 * coloured.
	 */
	public SpannableStringBuilder display;
	String code;
	String word;
	int weight;
	CandidateType type;
	public Boolean fuzzyMatched = false;

	static String[] fuzzyGroups = null;

	static {
		// Index i pairs with flag bit 1 << i in fuzzyMatch, so "cv" is bit 1 and "dt" is bit 8.
		fuzzyGroups = new String[4];
		fuzzyGroups[0] = "cv";
		fuzzyGroups[1] = "ou";
		fuzzyGroups[2] = "hg";
		fuzzyGroups[3] = "dt";
	}

	public Candidate(String code, String word, int weight, CandidateType type) {
		super();
		this.code = code;
		this.word = word;
		this.weight = weight;
		this.type = type;

	}

	// "menk,睦猛|mougu,牟古|mohei,末黑|mowox,莫物思";
	public static List<Candidate> parseCandidates(String candStr) {
		candStr = candStr.trim();
		String[] cands = candStr.split("[|]"); // want to parse multi-group and
												// return a list
		List<Candidate> candList = new ArrayList();
		// Each group must split into exactly four comma fields: code, word, weight and a
		// CandidateType ordinal. Groups with any other field count are skipped. A non-numeric
		// field or an ordinal past the enum's end throws and ends the loop, so the list keeps only
		// the groups parsed before that one.
		try {
			for (int i = 0; i < cands.length; i++) {
				String[] ms = cands[i].split(",");
				if (ms.length == 4) {
					String mcode = ms[0];
					String mword = ms[1];
					int mWeight = Integer.parseInt(ms[2]);
					int mType = Integer.parseInt(ms[3]);
					candList.add(new Candidate(mcode, mword, mWeight, CandidateType.values()[mType]));
				}
			}
		} catch (Exception e) {
			;// no op.
		}
		return candList;
	}

	/**
	 * Each pipe-separated piece becomes an ISYINMA candidate with weight 0 and the typed code.
	 * Empty input still yields one candidate with an empty word.
	 */
	public static List<Candidate> parseYmCandidates(String candStr, String _code) {
		candStr = candStr.trim();
		String[] cands = candStr.split("[|]"); // want to parse multi-group and
												// return a list
		List<Candidate> candList = new ArrayList();
		for (int i = 0; i < cands.length; i++) {
			candList.add(new Candidate(_code, cands[i], 0, CandidateType.ISYINMA));
		}
		return candList;
	}

    public static void highlightMatch(String searchedCode, Candidate cand, int fuzzyFlags, int fuzzyColor){
    	
    	searchedCode = searchedCode.trim().toLowerCase(); // lowercase searchCode  	   
        String candCode = cand.code.toLowerCase().trim();
        
        // get rid of ":" in the candidate code
        candCode = candCode.replace(":", "");
        
        SpannableStringBuilder content = 
                new SpannableStringBuilder();
        int i = 0, j = 0;
        // Both codes are walked position by position with no realignment. Typed letters beyond the
        // candidate code are ignored, and the loop below copies the rest of the candidate code.
        while (i < searchedCode.length() && j < candCode.length() ){
        	String codeChar = String.valueOf(searchedCode.charAt(i));
        	String candChar = String.valueOf(candCode.charAt(j));
        	if (!codeChar.equals(candChar)) {
        		String fuzzySet = "cvouhgdt";
        		// Differing letters that are not both in the set are copied plain. Letters from
        		// different pairs, such as 'c' against 'o', make fuzzyMatch false and also fall
        		// through to a plain copy.
        		if (!((fuzzySet.contains(codeChar) && fuzzySet.contains(candChar))) ) {
        			content.append(candChar);
                    i++;
                    j++;        			
        			continue;
        		}
        		// Example: typed "cu" against candidate "vu" with flags 1. Here 'c' and 'v' share
        		// the first pair, so 'v' is coloured and fuzzyMatched is set; 'u' then matches
        		// exactly.
        		if (fuzzyMatch(codeChar, candChar, fuzzyFlags)) {
                    content.append(candChar);
                    content.setSpan(new ForegroundColorSpan(fuzzyColor), content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    i++;
                	j++;
                    cand.fuzzyMatched = true;
        			continue;
        		        			
        		}
        		
        	}
            content.append(candChar);
            i++;
            j++;
       	
        }
        while (j < candCode.length()) {
            content.append(candCode.charAt(j));
            j++;        	
        }
        
        cand.display = content;
    }

	// flag bits: 1 = cv, 2 = ou, 4 = hg, 8 = dt
	static boolean fuzzyMatch(String code, String canCode, int fuzzyFlags){
		return ( fuzzyGroups[0].contains(code) && fuzzyGroups[0].contains(canCode) && ((fuzzyFlags & 1) == 1))
			|| (   fuzzyGroups[1].contains(code) && fuzzyGroups[1].contains(canCode) && ((fuzzyFlags & 2) == 2) 
			|| (   fuzzyGroups[2].contains(code) && fuzzyGroups[2].contains(canCode) && ((fuzzyFlags & 4) == 4)) 
			|| (   fuzzyGroups[3].contains(code) && fuzzyGroups[3].contains(canCode) && ((fuzzyFlags & 8) == 8)));
		
	}
	public String getWord(){
		return this.word;
	}
	public String getCode(){
		return this.code;
	}

}
