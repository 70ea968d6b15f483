/*
 * Turns XML replies into maps and lists with an XmlPullParser, keeping open tags on a stack so
 * each text event is filed under its innermost tag. getXMLElements keeps one value per tag name.
 * The other parsers cut the reply into records at a chosen tag and store each text inside a record
 * as its '|'-separated tag path from below the record followed by the text. Records are keyed by
 * the text of a key tag or, for match data, kept as a list in document order. Any exception
 * reports its stack trace in the progress dialog and makes the parser return null.
 */
package com.welvovel.smiteapp.helpers;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser
{
	/**
	 * Flat map from tag name to text: a repeated tag name keeps its last text, and whitespace
	 * between child elements counts as text of the parent, e.g. <a><b>x</b> </a> gives b=x and a="
	 * ".
	 */
	public static Map<String,String> getXMLElements(String xml)
	{
		try
		{
			Map<String,String> ToReturn = new HashMap<String,String>();
			Stack<String> Tag=new Stack<String>();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespaces on, getName returns the local name, so prefixed tags are matched
			// without their prefix.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					Tag.push(xpp.getName());
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					Tag.pop();
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					ToReturn.put(Tag.peek(), xpp.getText());
				}
				eventType = xpp.next();
			}
			return ToReturn;
		}
		catch (Exception e)
		{
			printMessageToProgressDialog(e);
			return null;
		}
	}
	
	/**
	 * Cuts the reply at each God element and keys its list by the text of an id tag; until one
	 * appears the key is the literal string God. The LinkedHashMap keeps document order, and a
	 * repeated id replaces the earlier list but keeps its first position.
	 */
	public static Map<String, List<String>> getXMLElementsGods(String xml)
	{
		try
		{
			Map<String, List<String>> ToReturn = new LinkedHashMap<String, List<String>>();
			Stack<String> Tag=new Stack<String>();
			// Path of open tags, each followed by '|', e.g. a|God|id| while inside an id element.
			String currentTree = "";
			String currentGod = null;
			int IndexToCut = 0;
			List<String> Buff = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					Tag.push(xpp.getName());
					currentTree += Tag.peek() + '|';
					if(Tag.peek().compareTo("God") == 0)
					{
						currentGod = Tag.peek();
						// Marks where the record's own path ends, so stored entries start below
						// God: text 5 in <id> becomes id|5.
						IndexToCut = currentTree.length();
						Buff = new LinkedList<String>();
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					if(Tag.peek().compareTo("God") == 0)
					{
						ToReturn.put(currentGod, Buff);
					}
					// Removes the closing tag and its '|' from the path end, e.g. a|God|id| back
					// to a|God|; it reads the tag length from the stack top, so it must run before
					// the pop.
					currentTree = currentTree.substring(0, currentTree.length() - Tag.peek().length() - 1);
					Tag.pop();
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					// Any id text updates the key, including one nested deeper in the record; the
					// last one before </God> wins.
					if(Tag.peek().compareTo("id") == 0)
					{
						currentGod = xpp.getText();
					}
					// With no null or depth check, whitespace directly inside God is stored with
					// an empty path, and text before the first God meets a null Buff, which the
					// catch turns into a null result.
					Buff.add(currentTree.substring(IndexToCut) + xpp.getText());
				}
				eventType = xpp.next();
			}
			return ToReturn;
		}
		catch (Exception e)
		{
			printMessageToProgressDialog(e);
			return null;
		}
	}
	
	/**
	 * Collects one list per ItemDescriptionRoot with its ItemId text in front, sorts the records
	 * by DeviceName text, then keys the map by that id, so the map iterates in name order.
	 */
	public static Map<String, List<String>> getXMLElementsItems(String xml)
	{
		try
		{
			Map<String, List<String>> ToReturn = new LinkedHashMap<String, List<String>>();
			// Records wait here for the sort; the id stays at index 0 until the lists are moved
			// into the map.
			List<List<String>> forOrder = new LinkedList<List<String>>();
			Stack<String> Tag=new Stack<String>();
			String currentTree = "";
			String currentItem = null;
			int IndexToCut = 0;
			List<String> Buff = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					Tag.push(xpp.getName());
					currentTree += Tag.peek() + '|';
					if(Tag.peek().compareTo("ItemDescriptionRoot") == 0)
					{
						IndexToCut = currentTree.length();
						Buff = new LinkedList<String>();
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					if(Tag.peek().compareTo("ItemDescriptionRoot") == 0)
					{
						// currentItem isn't reset between records, so a record without ItemId
						// takes the previous record's id.
						Buff.add(0, currentItem);
						forOrder.add(Buff);
					}
					currentTree = currentTree.substring(0, currentTree.length() - Tag.peek().length() - 1);
					Tag.pop();
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					if(Tag.peek().compareTo("ItemId") == 0)
					{
						currentItem = xpp.getText();
					}
					
					// Requiring a path longer than the record's own skips text lying directly in
					// ItemDescriptionRoot, such as whitespace between its children.
					if(xpp.getText() != null && currentTree.length() > IndexToCut)
					{
						Buff.add(currentTree.substring(IndexToCut) + xpp.getText());
					}
				}
				eventType = xpp.next();
			}
			// Sort items by their DeviceName entry
			Collections.sort(forOrder, new Comparator<List<String>>() {
				public int compare(List<String> lhs, List<String> rhs) {
					// Splits the entry that Helper.findStringContainsRegex locates on '|' and
					// compares the second field, e.g. DeviceName|Axe gives Axe; comparison is
					// case-sensitive, and Collections.sort is stable, so equal names keep document
					// order.
					String ItemIdLEFT = lhs.get(Helper.findStringContainsRegex(lhs,"DeviceName", 0)).split("\\|")[1];
					String ItemIdRIGHT = rhs.get(Helper.findStringContainsRegex(rhs,"DeviceName", 0)).split("\\|")[1];
					return ItemIdLEFT.compareTo(ItemIdRIGHT);
				}
			});
			Iterator<List<String>> it = forOrder.iterator();
			while(it.hasNext())
			{
				List<String> curr = it.next();
				String Key = curr.get(0);
				// subList is a view backed by the record list and drops the id at index 0; a
				// repeated id replaces the earlier value but keeps its first position.
				ToReturn.put(Key, curr.subList(1, curr.size()));
			}
			return ToReturn;
		}
		catch (Exception e)
		{
			printMessageToProgressDialog(e);
			return null;
		}
	}
	
	/**
	 * Records are League.Player elements keyed by their Name text; unlike the other keyed parsers,
	 * the key text itself isn't stored in the list.
	 */
	public static Map<String, List<String>> getXMLElementsTopPlayers(String xml)
	{
		try
		{
			Map<String, List<String>> ToReturn = new LinkedHashMap<String, List<String>>();
			Stack<String> Tag=new Stack<String>();
			String currentTree = "";
			String currentPlayer = null;
			int IndexToCut = 0;
			List<String> Buff = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					Tag.push(xpp.getName());
					currentTree += Tag.peek() + '|';
					if(Tag.peek().compareTo("League.Player") == 0)
					{
						IndexToCut = currentTree.length();
						Buff = new LinkedList<String>();
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					if(Tag.peek().compareTo("League.Player") == 0)
					{
						ToReturn.put(currentPlayer, Buff);
					}
					currentTree = currentTree.substring(0, currentTree.length() - Tag.peek().length() - 1);
					Tag.pop();
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					// Name is matched exactly on the innermost tag, and the last Name before
					// </League.Player> becomes the key; a record with none reuses the previous
					// record's name.
					if(Tag.peek().compareTo("Name") == 0)
					{
						currentPlayer = xpp.getText();
					}
					else
					{
						// The exclusions use contains, so any tag whose name includes Level,
						// Created_datetime or Last_login_datetime is left out, not only exact
						// matches.
						if(xpp.getText() != null && currentTree.length() > IndexToCut && !Tag.peek().contains("Created_datetime") && !Tag.peek().contains("Last_login_datetime") && !Tag.peek().contains("Level"))
						{
							Buff.add(currentTree.substring(IndexToCut) + xpp.getText());
						}
					}
				}
				eventType = xpp.next();
			}
			return ToReturn;
		}
		catch (Exception e)
		{
			printMessageToProgressDialog(e);
			return null;
		}
	}
	
	/**
	 * General form of the keyed parsers, with both tags compared exactly and case-sensitively; the
	 * KeyTag text is kept in the list as well as used as the key.
	 */
	public static Map<String, List<String>> getXMLElementsTeams(String xml, String BaseTag, String KeyTag) // BaseTag = Team Tag  KeyTag = Entry that is Key
	{
		try
		{
			Map<String, List<String>> ToReturn = new LinkedHashMap<String, List<String>>();
			Stack<String> Tag=new Stack<String>();
			String currentTree = "";
			String currentTeamID = null;
			int IndexToCut = 0;
			List<String> Buff = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					Tag.push(xpp.getName());
					currentTree += Tag.peek() + '|';
					if(Tag.peek().compareTo(BaseTag) == 0)
					{
						IndexToCut = currentTree.length();
						Buff = new LinkedList<String>();
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					if(Tag.peek().compareTo(BaseTag) == 0)
					{
						// A record with no KeyTag text is stored under the previous record's key,
						// or under null for the first record, since LinkedHashMap accepts a null
						// key.
						ToReturn.put(currentTeamID, Buff);
					}
					currentTree = currentTree.substring(0, currentTree.length() - Tag.peek().length() - 1);
					Tag.pop();
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					if(Tag.peek().compareTo(KeyTag) == 0)
					{
						currentTeamID = xpp.getText();
					}
					
					if(xpp.getText() != null && currentTree.length() > IndexToCut)
					{
						Buff.add(currentTree.substring(IndexToCut) + xpp.getText());
					}
				}
				eventType = xpp.next();
			}
			return ToReturn;
		}
		catch (Exception e)
		{
			printMessageToProgressDialog(e);
			return null;
		}
	}
	
	/**
	 * Keeps every playerMatchHistory record in document order with no key, so duplicate records
	 * all stay.
	 */
	public static List<List<String>> getXMLElementsMatchHistory(String xml)
	{
		try
		{
			List<List<String>> ToReturn = new LinkedList<List<String>>();
			Stack<String> Tag=new Stack<String>();
			String currentTree = "";
			int IndexToCut = 0;
			List<String> Buff = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					Tag.push(xpp.getName());
					currentTree += Tag.peek() + '|';
					if(Tag.peek().compareTo("playerMatchHistory") == 0)
					{
						IndexToCut = currentTree.length();
						Buff = new LinkedList<String>();
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					if(Tag.peek().compareTo("playerMatchHistory") == 0)
					{
						ToReturn.add(Buff);
					}
					currentTree = currentTree.substring(0, currentTree.length() - Tag.peek().length() - 1);
					Tag.pop();
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					// Drops text whose tag name contains any of the four names; the length check
					// skips text lying directly inside the record.
					if(xpp.getText() != null && currentTree.length() > IndexToCut && !Tag.peek().contains("Killing_Spree") && !Tag.peek().contains("Multi_kill_Max") && !Tag.peek().contains("SkinId") && !Tag.peek().contains("Creeps"))
					{
						Buff.add(currentTree.substring(IndexToCut) + xpp.getText());
					}
				}
				eventType = xpp.next();
			}
			return ToReturn;
		}
		catch (Exception e)
		{
			printMessageToProgressDialog(e);
			return null;
		}
	}
	
	/**
	 * Same record scheme for playerMatchDetails, but with no filter: every text inside a record is
	 * stored, whitespace directly under it included.
	 */
	public static List<List<String>> getXMLElementsMatchDetails(String xml)
	{
		try
		{
			List<List<String>> ToReturn = new LinkedList<List<String>>();
			Stack<String> Tag=new Stack<String>();
			String currentTree = "";
			int IndexToCut = 0;
			List<String> Buff = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					Tag.push(xpp.getName());
					currentTree += Tag.peek() + '|';
					if(Tag.peek().compareTo("playerMatchDetails") == 0)
					{
						IndexToCut = currentTree.length();
						Buff = new LinkedList<String>();
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					if(Tag.peek().compareTo("playerMatchDetails") == 0)
					{
						ToReturn.add(Buff);
					}
					currentTree = currentTree.substring(0, currentTree.length() - Tag.peek().length() - 1);
					Tag.pop();
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					// With no null or depth check, text met before the first record reaches a null
					// Buff, and the method returns null through the catch.
					Buff.add(currentTree.substring(IndexToCut) + xpp.getText());
				}
				eventType = xpp.next();
			}
			return ToReturn;
		}
		catch (Exception e)
		{
			printMessageToProgressDialog(e);
			return null;
		}
	}
	
	/**
	 * Writes the stack trace into a string and shows it in the progress dialog held by
	 * Communication.get(), opening the dialog if hidden and making it dismissable. Because it
	 * changes an Android dialog, it has to run on the thread that owns that dialog.
	 */
	private static void printMessageToProgressDialog(Throwable e)
	{
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		Communication c = Communication.get();
		if(!c.progressDialog.isShowing())
		{
			c.progressDialog.show();
		}
		c.progressDialog.setMessage(result.toString() + "\nPlease E-Mail this to me. Screenshot or Text Message" + "\nThis should not happen");
		c.progressDialog.setCancelable(true);
	}
}
