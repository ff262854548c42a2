package com.solnora.ime.mengwen;

public class WordFilter {
	public int flags = 0;
	//With flag 2 set, only words made of printable ASCII characters pass.
	public boolean isValid(DictionaryWord w) {
		boolean result;
		if (flags == 0) result = true;
		else {
			if ((flags & 2) != 0) {
				String s = w.candidate;
				for (int i = 0; i < s.length(); i +=1) {
					// Space (32) through tilde (126) pass; control and non-ASCII characters reject
					// the word.
					if (s.charAt(i) < 32 || 126 < s.charAt(i)) return false;
				}
			}
			result = true;
		}
		return result;
	}
}
