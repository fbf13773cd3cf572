/*
 * Turns a response string into a result object; getCode reports the status after parse.
 */
package com.beltarel.video.data.parse;

import org.json.JSONException;

public interface IParser {
	public Object parse(String json) throws JSONException;
    
    public int getCode();
    
   
}
