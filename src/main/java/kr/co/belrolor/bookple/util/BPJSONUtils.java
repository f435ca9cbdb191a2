/*
 * Converts app model objects to and from JSON text with org.json. The types covered are paper
 * categories, rated book items, underline lines, note images and mall info with nested browse
 * entries. Writers build a JSONObject or JSONArray and return its string; readers parse such a
 * string back. Array writers store each element as a JSON string inside the array, not as a nested
 * object. Readers therefore rebuild each element with new JSONObject(jsonArray.optString(i)), and
 * a writer and its reader must keep that pairing and the same keys. Exceptions are caught and
 * printed, never thrown.
 */
package kr.co.belrolor.bookple.util;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperCategory;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;
import kr.co.belrolor.bookple.activity.adapter.BookPleLine;
import kr.co.belrolor.bookple.activity.adapter.WriteImageJSON;
import kr.co.belrolor.bookple.activity.note.BPItemRate;
import kr.co.belrolor.bookple.model.data.BPMallInfo;
import kr.co.belrolor.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class BPJSONUtils {

	/**
	 * Key for the rating value, shared by the BPItemRate writer and both of its readers.
	 */
	public static final String RATING								= "RATING";
	
	/**
	 * Writes the keys Id, Name and SecretLevel that generateCategory_Object reads back; returns
	 * null if building the JSON throws.
	 */
	public static String generateCategory_JSON(BPPaperCategory paperCategory)
	{
		String result = null;
		try
		{
			JSONObject json = new JSONObject();
			
			json.put("Id", paperCategory.nId);
			json.put("Name", paperCategory.szName);
			json.put("SecretLevel", paperCategory.nSecretLevel);
			
			result = json.toString();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns null for a null or empty string without parsing. It also returns null when any key
	 * is missing or not convertible, so callers get either a complete category or null.
	 */
	public static BPPaperCategory generateCategory_Object(String jsonString)
	{
		BPPaperCategory result = new BPPaperCategory();
		try 
		{
			if (jsonString != null && jsonString.length() > 0)
			{
				JSONObject json = new JSONObject(jsonString);
				result.nId				= json.getInt("Id");
				result.szName			= json.getString("Name");
				result.nSecretLevel		= json.getInt("SecretLevel");
			}
			else
			{
				result = null;
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Flattens the nested bpItem fields and the rating into one object; the key names must match
	 * generateBPItem_Object and generateBPItem_Array.
	 */
	public static String generateBPItem_JSON(BPItemRate item)
	{
		String result = null;
		try
		{
			JSONObject json = new JSONObject();
			
			json.put("ItemId", item.bpItem.nItemId);
			json.put("Cover", item.bpItem.szCover);
			json.put("Title", item.bpItem.szTitle);
			json.put("Author", item.bpItem.szAuthor);
			json.put("BranchType", item.bpItem.nBranchType);
			json.put("ReaderCount", item.bpItem.nReaderCount);
			json.put(RATING, item.rating);
			
			result = json.toString();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns null, not "[]", for a null or empty list. Each element is the string from
	 * generateBPItem_JSON, so the output looks like ["{\"ItemId\":1,...}"].
	 */
	public static String generateBPItem_Arry(ArrayList<BPItemRate> arrBPItemRate)
	{
		String result = null;
		try
		{
			JSONArray jsonArrayData = null;
			if (arrBPItemRate != null)
			{
				int arrSize = arrBPItemRate.size();
				if (arrSize > 0)
				{
					jsonArrayData = new JSONArray();
					for (int i = 0; i < arrSize; i++)
					{
						String jsonString = generateBPItem_JSON(arrBPItemRate.get(i));
						jsonArrayData.put(jsonString);
					}
				}
			}

			if (jsonArrayData != null)
			{
				result = jsonArrayData.toString();
			}

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Any missing or mistyped key discards the whole item and returns null.
	 */
	public static BPItemRate generateBPItem_Object(String jsonString)
	{
		BPItemRate result = new BPItemRate();
		
		try 
		{
			JSONObject json = new JSONObject(jsonString);
			result.bpItem.nItemId			= json.getInt("ItemId");
			result.bpItem.szCover			= json.getString("Cover");
			result.bpItem.szTitle			= json.getString("Title");
			result.bpItem.szAuthor			= json.getString("Author");
			result.bpItem.nBranchType		= json.getInt("BranchType");
			result.bpItem.nReaderCount		= json.getInt("ReaderCount");
			result.rating					= json.getInt(RATING);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Returns null only for null input. If element i fails to parse, the elements before it stay
	 * in the list and the rest are dropped; a bad third element out of five yields a list of two.
	 */
	public static ArrayList<BPItemRate> generateBPItem_Array(String arrayJsonString)
	{
		ArrayList<BPItemRate> result = null;
		
		if (arrayJsonString != null)
		{
			result = new ArrayList<BPItemRate>();
			
			try 
			{
				JSONArray jsonArray = new JSONArray(arrayJsonString);
				int jsonArraySize = jsonArray.length();
				for (int i = 0; i < jsonArraySize; i++) 
				{
					JSONObject json = new JSONObject(jsonArray.optString(i));
					
					BPItemRate bpItemRate = new BPItemRate();
					bpItemRate.bpItem.nItemId = json.getInt("ItemId");
					bpItemRate.bpItem.szCover = json.getString("Cover");
					bpItemRate.bpItem.szTitle = json.getString("Title");
					bpItemRate.bpItem.szAuthor = json.getString("Author");
					bpItemRate.bpItem.nBranchType = json.getInt("BranchType");
					bpItemRate.bpItem.nReaderCount = json.getInt("ReaderCount");
					bpItemRate.rating = json.getInt(RATING);
					result.add(bpItemRate);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}
		
		return result;
	}
	
	/**
	 * Keys for underline lines; the last four carry the "JSON_" prefix inside the stored text too,
	 * so generateUnderline_JSON and generateUnderline_Object must share these constants.
	 */
	private static final String JSON_index					= "index";
	private static final String JSON_imagePath				= "imagePath";
	private static final String JSON_thumbNailImagePath		= "thumbNailImagePath";
	private static final String JSON_uploadedImagePath		= "JSON_uploadedImagePath";
	private static final String JSON_content				= "JSON_content";
	private static final String JSON_pageNumber				= "JSON_pageNumber";
	private static final String JSON_serverId				= "JSON_serverId";
					
	/**
	 * Unlike the other array writers, this returns "[]" for a null or empty list. Each kept line
	 * is written as a JSON string element.
	 */
	public static String generateUnderline_JSON(ArrayList<BookPleLine> arrBookPleLine)
	{
		try 
		{
			JSONArray jsonArrayData = new JSONArray();
			
			if (arrBookPleLine != null)
			{
				int arrSize = arrBookPleLine.size();
				if (arrSize > 0)
				{
					for (int i = 0; i < arrSize; i++)
					{
						// skip lines that have neither an image nor text
						if( (arrBookPleLine.get(i).imagePath == null || "".equals(arrBookPleLine.get(i).imagePath) )
								&& (arrBookPleLine.get(i).content == null || "".equals(arrBookPleLine.get(i).content) ) )
						{
							continue;
						}
						
						JSONObject json = new JSONObject();
						json.put(JSON_index, i);
						// Concatenating with "" turns a null field into the text "null", which the
						// reader later returns as that string.
						json.put(JSON_imagePath, ""+arrBookPleLine.get(i).imagePath);
						json.put(JSON_thumbNailImagePath, ""+arrBookPleLine.get(i).thumbNailImagePath);
						json.put(JSON_uploadedImagePath, ""+arrBookPleLine.get(i).uploadedImagePath);
						json.put(JSON_content, ""+arrBookPleLine.get(i).content);
						json.put(JSON_pageNumber, ""+arrBookPleLine.get(i).pageNumber);
						json.put(JSON_serverId, ""+arrBookPleLine.get(i).serverId);
						jsonArrayData.put(json.toString());
					}
				}
			}
			
			return jsonArrayData.toString();
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * The stored index comes back as four-digit zero-padded text, so 7 becomes "0007". If any
	 * element fails, the whole list is dropped and null is returned.
	 */
	public static ArrayList<BookPleLine> generateUnderline_Object(String arrayJsonString)
	{
		ArrayList<BookPleLine> arrBookPleLine = new ArrayList<BookPleLine>();

		try 
		{
			JSONArray jsonArray = new JSONArray(arrayJsonString);
			int jsonArraySize = jsonArray.length();
			for (int i = 0; i < jsonArraySize; i++)
			{
				JSONObject json = new JSONObject(jsonArray.optString(i)); 
				arrBookPleLine.add(new BookPleLine(
							String.format("%04d", json.getInt(JSON_index)),
							json.getString(JSON_pageNumber),
							json.getString(JSON_content),
							json.getString(JSON_imagePath),
							json.getString(JSON_thumbNailImagePath),
							json.getString(JSON_uploadedImagePath),
							json.getString(JSON_serverId)
						));
			}

			return arrBookPleLine;
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Returns null for a null or empty list. isUnderline is stored as a JSON boolean, and index is
	 * written as given.
	 */
	public static String generatePaperNoteImage_JSON(ArrayList<WriteImageJSON> arrWriteImage)
	{
		String result = null;
		try
		{
			JSONArray jsonArrayData = null;
			if (arrWriteImage != null)
			{
				int arrSize = arrWriteImage.size();
				if (arrSize > 0)
				{
					jsonArrayData = new JSONArray();
					for (int i = 0; i < arrSize; i++)
					{
						JSONObject json = new JSONObject();
						json.put("index", arrWriteImage.get(i).index);
						json.put("imagePath", ""+arrWriteImage.get(i).imagePath);
						json.put("thumbNailImagePath", ""+arrWriteImage.get(i).thumbNailImagePath);
						json.put("isUnderline", arrWriteImage.get(i).isUnderline);
						jsonArrayData.put(json.toString());
					}
				}
			}

			if (jsonArrayData != null)
			{
				result = jsonArrayData.toString();
			}

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Pads index to four digits like generateUnderline_Object, e.g. 12 becomes "0012". Any failing
	 * element makes the whole result null.
	 */
	public static ArrayList<WriteImageJSON> generatePaperNoteImage_Object(String arrayJsonString)
	{
		ArrayList<WriteImageJSON> arrWriteImage = new ArrayList<WriteImageJSON>();

		try 
		{
			JSONArray jsonArray = new JSONArray(arrayJsonString);
			int jsonArraySize = jsonArray.length();
			for (int i = 0; i < jsonArraySize; i++)
			{
				JSONObject json = new JSONObject(jsonArray.optString(i)); 
				arrWriteImage.add(new WriteImageJSON(
							String.format("%04d", json.getInt("index")),
							json.getString("imagePath"),
							json.getString("thumbNailImagePath"),
							json.getBoolean("isUnderline")
						));
			}

			return arrWriteImage;
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Returns "[]" for a null or empty list. Browse is nested as a real JSONArray whose own
	 * elements are JSON strings, which generateMallInfo_Object expects.
	 */
	public static String generateMallInfo_JSON(ArrayList<BPMallInfo> arrBPMallInfo)
	{
		try 
		{
			JSONArray jsonArrayData = new JSONArray();
			
			if (arrBPMallInfo != null && arrBPMallInfo.size() > 0)
			{
				for (BPMallInfo data : arrBPMallInfo)
				{
		            
					JSONObject json = new JSONObject();
					json.put("Type", data.nType);
					json.put("Name", data.szName);
					
					JSONArray jsonArrayData2 = new JSONArray();
					for (Browse data2 : data.marryBrowseList)
					{
						JSONObject json2 = new JSONObject();
						json2.put("CID", data2.getCid());
						json2.put("Name", data2.getName());
						jsonArrayData2.put(json2.toString());
					}
					
					json.put("Browse", jsonArrayData2);
					jsonArrayData.put(json.toString());
					// Logs each mall entry's JSON as it is added.
					Log.e("", "json:" + json.toString());
				}
			}

			return jsonArrayData.toString();

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Null input gives an empty list rather than null. A missing key or a malformed element
	 * anywhere makes the whole result null.
	 */
	public static ArrayList<BPMallInfo> generateMallInfo_Object(String arrayJsonString)
	{
		Log.e("", "jsonString:" + arrayJsonString);
		ArrayList<BPMallInfo> arrBPMallInfo = new ArrayList<BPMallInfo>();

		try 
		{
			if (arrayJsonString != null)
			{
				JSONArray jsonArray = new JSONArray(arrayJsonString);
				int jsonArraySize = jsonArray.length();
				for (int i = 0; i < jsonArraySize; i++)
				{
					JSONObject json = new JSONObject(jsonArray.optString(i)); 
					BPMallInfo bpMallInfo = new BPMallInfo();
					
					bpMallInfo.nType = json.getInt("Type");
					bpMallInfo.szName = json.getString("Name");
					
					JSONArray jsonArrayBrowse = json.getJSONArray("Browse"); 
					for (int ii = 0; ii < jsonArrayBrowse.length(); ii++)
					{
						JSONObject json2 = new JSONObject(jsonArrayBrowse.optString(ii)); 
						Browse bpBrowse = new Browse();
						bpBrowse.setCid(json2.getInt("CID"));
						bpBrowse.setName(json2.getString("Name"));
						
						bpMallInfo.marryBrowseList.add(bpBrowse);
					}
					
					arrBPMallInfo.add(bpMallInfo);
				}
			}

			return arrBPMallInfo;

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null;
	}
}
