/*
 * Wraps the native MenkImeShare library. The constructor copies three bundled dictionary files
 * into the app's SysData folder, passes the files directory to native code, creates the UsrData
 * and backup folders and sets the fuzzy flag. getCandidates gathers candidates from the native
 * lookups, merges in the ISYINMA results, drops blank words and sorts by type priority.
 * importIOSText returns the trimmed native import result, or an empty string when that call
 * throws.
 */
package com.seldelin.ime;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
 * SeldelinIME is the central management class for all the needed JNI methods
 */
public class SeldelinIME{
	static {
		System.loadLibrary("MenkImeShare"); 
	}
	
	public native int SetIMEDataPath(String path);
	public native String IOSImport(String input); 
	public native String GetCandsYM(String code);
    public native String GetCandsZC(String code, int flag);
    public native String GetCandsTWP(String code, int flag); 
    public native String GetCandsMWP(String code, int flag);
    public native String GetCandsOOV(String code, int flag);
    public native void setFuzzyEqualFlag(int flag);
	
    public static final HashMap defaultMap = new DefaultMap();
    private Context context;
	String dataPath;
	CandidateComparator comparator; 
	private boolean fuzzyEnabled;
	private int fuzzyFlag;
	
	public SeldelinIME(Context context, boolean fuzzyEnabled, int fuzzyFlag, CandidateComparator comparator){
        this.context = context;
        this.fuzzyEnabled = fuzzyEnabled;
        this.fuzzyFlag = fuzzyFlag;
        this.comparator = comparator;
        
        dataPath = this.context.getFilesDir().getAbsolutePath();

        this.copyAssetToData("menkime10.wrdl");
        this.copyAssetToData("menkime10.twp");
        this.copyAssetToData("menkime10.mwp");
        Log.d("#tag", dataPath);
        this.SetIMEDataPath(dataPath);
        createDataDirs();
        this.setFuzzyEqualFlag(fuzzyFlag);
        
	}
	
	private void createDataDirs() {
		String dir = dataPath + "/UsrData/";
		File usrDir = new File(dir);
		// mkdir creates one level only; it succeeds here because the files directory exists and
		// UsrData is made before backup inside it.
		if (!usrDir.exists() || !usrDir.isDirectory()) {
			usrDir.mkdir();
		}
		
		String dirBackup = dir + "backup"; 
		File backupDir = new File(dirBackup);
		if (!backupDir.exists() || !backupDir.isDirectory()) {
			backupDir.mkdir();
		}
	}

	public String importIOSText(String text){
		String retVal = "";
		try{
			retVal = IOSImport(text).trim();
		}catch (Exception e){
			
		}
		return retVal;	
	}

    void copyAssetToData(String fileName) {
        String sysDataDir = dataPath + "/SysData/";
        File file = new File(sysDataDir);
        if (!file.exists()) {
                file.mkdir();
        }
        File outFile = new File(sysDataDir + fileName);
        
        // An existing file is left as it is, so a file already in SysData is never refreshed from
        // the assets.
        if (!outFile.exists()) {
	        byte[] buffer = new byte[1024];

	      	InputStream myInput;
	
			try {
				myInput = context.getAssets().open(fileName);
				// If read or write throws, the streams are not closed; the partial file is deleted
				// so a later call copies it again.
				OutputStream myOutput = new FileOutputStream(outFile);

		        int length;

		        // transfer bytes from the input file to the output file
		        while ((length = myInput.read(buffer)) != -1) {
		                myOutput.write(buffer, 0, length);
		        }
		
		        // Close the streams
		        myOutput.flush();
		        myInput.close();
		        myOutput.close();
			} catch (IOException e) {
				e.printStackTrace();
				outFile.delete();
			}
        }

	}
	
	
	public List<Candidate> getCandidates(String keyCode){
		List<Candidate> retVal = new ArrayList();
		
		// A code containing '/' skips the four dictionary lookups, leaving only ISYINMA results.
		// Each lookup is passed 20 as its flag argument, and its text is parsed by
		// parseCandidates.
		if (!keyCode.contains("/")) {
			int candNumber = 20;	
			retVal.addAll(Candidate.parseCandidates(GetCandsZC(keyCode, candNumber)));
			retVal.addAll(Candidate.parseCandidates(GetCandsTWP(keyCode, candNumber)));
			retVal.addAll(Candidate.parseCandidates(GetCandsMWP(keyCode, candNumber)));
			retVal.addAll(Candidate.parseCandidates(GetCandsOOV(keyCode, candNumber)));
		}
		List<Candidate> ymCand = Candidate.parseYmCandidates(GetCandsYM(keyCode), keyCode);
		
		if (retVal.size() <= 0 ) {
			retVal.addAll(ymCand);
		}
		else {
			// When dictionary results exist, only the first ISYINMA word is added, and only if no
			// listed word equals it. Example: with listed words "a" and "b", YM text "c|b" appends
			// "c" with weight 0, while "b|c" adds nothing.
			if (ymCand.size() > 0) {
				Candidate first = ymCand.get(0);
				int j = 0;
				for (j = 0; j < retVal.size(); j++) {
					Candidate listed = retVal.get(j);
					if (first.word.equals(listed.word)){
						break;
					}
				}
				if (j == retVal.size()) {
					retVal.add(first);
				}
				
			}			
		}
		// drop empty words, then sort the list by type priority
		Iterator<Candidate> iterator = retVal.iterator();
		while (iterator.hasNext()) {
			Candidate c = iterator.next();
			if (c.word.trim().length() == 0)
				iterator.remove();
		}
		// Collections.sort is stable, so candidates of equal type keep their gathered order: ZC,
		// then TWP, MWP, OOV, then the ISYINMA entry.
		Collections.sort(retVal, comparator);
		return retVal;
	}	
	

}
