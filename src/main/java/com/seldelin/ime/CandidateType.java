package com.seldelin.ime;

public enum CandidateType {
	/**
	 * Ordinals are the type numbers sent by the native side, so the order must not change.
	 */
	NO_CAND,				// 0, no candidate type 
	DICT_EXACT,				// 1, 整词
    OOV_EXACT, 				// 2, 整词--自造词
    DICT_EXTENSION, 		// 3, 逐键
    OOV_EXTENSION, 			// 4, 逐键--自造词
    ISYINMA,				// 5, 音码
    TIN,				 	// 6
    SYMBOL, 				// 7, 符号
    TWP_EXACT, 				// 8, 传统整词
    TWP_EXTENSION, 			// 9, 传统逐键
    MWP_EXACT, 				// 10, 蒙文整词
    MWP_EXTENSION, 			// 11, 蒙文逐键
    SRM,					// 12
    
}
