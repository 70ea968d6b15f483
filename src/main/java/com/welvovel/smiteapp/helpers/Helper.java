/*
 * Keeps the god and item data in two static maps and stores them in app-private files, and adds
 * lookup helpers for string lists, an MD5 hex helper and a TextView builder. readFromFile refills
 * Gods and Items from the files written by writeToFileGods and writeToFileItems. These files share
 * one text format: a "#name" line, one line per attribute, then a "!" line. After loading,
 * readFromFile tells an active GodsSearch or ItemsSearch screen that the data is present.
 */
package com.welvovel.smiteapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvovel.smiteapp.godsdisplay.GodsSearch;
import com.welvovel.smiteapp.itemdisplay.ItemsSearch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {

	/**
	 * Maps a name to its attribute lines; LinkedHashMap keeps names in insertion order, so files
	 * are written and reread in the same order.
	 */
	public static Map<String, List<String>> Gods = new LinkedHashMap<String, List<String>>();
	public static Map<String, List<String>> Items = new LinkedHashMap<String, List<String>>();
	
	/**
	 * Returns false only when the Items file is missing; a missing Gods file leaves Gods unchanged
	 * and still returns true.
	 */
	public static boolean readFromFile(Activity activity) {
		boolean toReturn = true;
		
		File file = new File(activity.getFilesDir(), "Gods");
		
		if(file.exists()){
			try {
				FileReader fr = new FileReader(file);
				
				String line = "";
				
				String currGod = "";
				// The map is replaced only when the file exists, so an absent file keeps the data
				// already in memory.
				Gods = new LinkedHashMap<String, List<String>>();
				
				BufferedReader reader = new BufferedReader(fr);
				List<String> temp = null;
				
				while(true){
					line = reader.readLine();
					
					if(line == null){
						break;
					}
					
					// The file must start with a # line, because attribute lines go into the list
					// opened by the latest # line; a block is stored only when its ! line is read,
					// and a repeated name replaces the earlier entry.
					if(line.startsWith("#")){//god
						currGod = line.substring(1);
						temp = new LinkedList<String>();
					} else if(line.startsWith("!")){//end of god
						Gods.put(currGod, temp);
					} else {//everything else
						temp.add(line);
					}
					
				}
				
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		File file2 = new File(activity.getFilesDir(), "Items");
		
		if(file2.exists()){
			try {
				FileReader fr = new FileReader(file2);
				
				String line = "";
				
				String currItem = "";
				Items = new LinkedHashMap<String, List<String>>();
				
				BufferedReader reader = new BufferedReader(fr);
				List<String> temp = null;
				
				while(true){
					line = reader.readLine();
					
					if(line == null){
						break;
					}
					
					if(line.startsWith("#")){//item
						currItem = line.substring(1);
						temp = new LinkedList<String>();
					} else if(line.startsWith("!")){//end of item
						Items.put(currItem, temp);
					} else {//everything else
						temp.add(line);
					}
					
				}
				
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			toReturn = false;
		}
		
		//notify the currently active activity that the Info has already been read from File
		if(activity instanceof GodsSearch){
			((GodsSearch) activity).handleGods("already read");
		} else if(activity instanceof ItemsSearch){
			((ItemsSearch) activity).handleItems("already read");
		}

		return toReturn;
	}
	
	/**
	 * Rewrites the Gods file from scratch in the format readFromFile expects; an attribute line
	 * starting with # or ! would be read back as a block marker.
	 */
	public static void writeToFileGods(Activity activity) {
		File file = new File(activity.getFilesDir(), "Gods");
		
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			
			FileWriter fw = new FileWriter(file);
			BufferedWriter writer = new BufferedWriter(fw);
			
			for(Map.Entry<String, List<String>> current : Gods.entrySet()){
				writer.append("#" + current.getKey());
				writer.newLine();
				for(String currAttribute : current.getValue()){
					writer.append(currAttribute);
					writer.newLine();
				}
				writer.append("!");
				writer.newLine();
			}
			
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as writeToFileGods, for the Items map and file.
	 */
	public static void writeToFileItems(Activity activity) {
		File file = new File(activity.getFilesDir(), "Items");
		
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			
			FileWriter fw = new FileWriter(file);
			BufferedWriter writer = new BufferedWriter(fw);
			
			for(Map.Entry<String, List<String>> current : Items.entrySet()){
				writer.append("#" + current.getKey());
				writer.newLine();
				for(String currAttribute : current.getValue()){
					writer.append(currAttribute);
					writer.newLine();
				}
				writer.append("!");
				writer.newLine();
			}
			
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
	 * charset, or an empty string if MD5 is unavailable.
	 */
	public static String md5(String s) {
		String res = "";
		MessageDigest algorithm;
		try {
			algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
		    algorithm.update(s.getBytes());
		    byte[] md5 = algorithm.digest();
		    for (int i = 0; i < md5.length; i++) {
		    	   // & 0xFF maps the signed byte to 0–255, so -1 becomes 255 and prints as ff;
		    	   // single hex digits get a leading zero, so 10 prints as 0a.
		    	   String tmp = (Integer.toHexString(md5[i] & 0xFF));
		    	   if (tmp.length() == 1) {
		    	          res += "0" + tmp;
		    	   } else {
		    	          res += tmp;
		    	   }
		    	}
		    return res;
		    
		} catch (NoSuchAlgorithmException e) {
		}
		return res;
	}
	
	/**
	 * Returns the index of the first element at or after startPos that equals string, or -1; a
	 * startPos at or past the end also gives -1.
	 */
	public static int findString(List<String> listToSearch, String string, int startPos){
		for(int i = startPos; i < listToSearch.size(); i++){
			if(listToSearch.get(i).compareTo(string) == 0){
				return i;
			}
		}
		
		return -1;
	}
	
	public static int findStringContainsRegex(List<String> listToSearch, String string, int startPos){
		// string is a regular expression, and find() matches anywhere in an element, so "Power"
		// finds "Magical Power|10" while "^Power" does not.
		Pattern testP = Pattern.compile(string);
		
		for(int i = startPos; i < listToSearch.size(); i++){
		    Matcher testM = testP.matcher(listToSearch.get(i));
		    
		    if(testM.find()){
				return i;

		    }
		    
		}
		
		return -1;
	}

	
	/**
	 * Flattens "Key|Value" strings to key, value, key, value, so that a value sits right after its
	 * key and is found with findString(list, key, 0) + 1.
	 */
	public static List<String> splitPairs(List<String> keyValues){
		List<String> toReturn = new LinkedList<String>();
		
		for(String s : keyValues){
			// Each element must contain a "|"; without one, splitted[1] throws
			// ArrayIndexOutOfBoundsException, and text after a second "|" is dropped, e.g.
			// "Health|450" gives "Health" and "450".
			String[] splitted = s.split("\\|");
			toReturn.add(splitted[0]);
			toReturn.add(splitted[1]);
		}
		
		return toReturn;
	}
	
	/**
	 * Builds a wrap-content TextView with LinearLayout parameters, so it fits a LinearLayout
	 * parent; setTextSize(20) uses scaled-pixel units.
	 */
	public static TextView createTextItem(String newText, int color, Context context){
		TextView toReturn = new TextView(context);
		
        toReturn.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        toReturn.setTextColor(color);
        toReturn.setText(newText);
        toReturn.setTextSize(20);

        return toReturn;
	}
}
