/*
 * Reads the common response envelope of code, content and data. parse stores the code for getCode.
 * Unless the code equals CODE_FAIL, it returns data bound by fastjson to the configured class, as
 * a list when setListData(true) was called, or as the raw string when no class or String was
 * given. On CODE_FAIL it returns the content text. Because code is instance state, getCode
 * reflects only the most recent parse.
 */
package com.beltarel.video.data.parse;

import com.alibaba.fastjson.JSON;
import com.beltarel.video.data.constant.CodeConstant;
import com.beltarel.video.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用 JSON 解析器
 */
public class SimpleParser implements IParser {
	public static final String TAG = "Parser";
    protected int code = CodeConstant.CODE_FAIL;//状态码
    protected String msg = "";//服务器提示语
    protected String content;//服务器提示语
    protected boolean isListData = false;//是否是解析列表数据（该字段为true是  mClazz 为元素类）
    private Class<?> mClazz;//传入的解析 数据的class
    
    public SimpleParser() {
    	isListData = false;
    }

    public SimpleParser(Class<?> clazz) {
        mClazz = clazz;
    }
    
    /**
     * Returns this so it can be chained after the constructor.
     */
    public SimpleParser setListData(boolean isList) {
        isListData = isList;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public Object parse(String jsonString) throws JSONException {
        Object obj = null;
        LogUtil.d(TAG, jsonString);
        JSONObject json = new JSONObject(jsonString);
        String content = json.optString("content","");
        // A missing code counts as CODE_FAIL, so the caller gets the content text instead of data.
        code = json.optInt("code",CodeConstant.CODE_FAIL);
        if(code!=CodeConstant.CODE_FAIL){
	        String data = json.optString("data");
	        // String.class is treated like no class, so data is returned unparsed.
	        if (mClazz != null&&mClazz!=String.class) {
	            if (!isListData) {
	            	obj = JSON.parseObject(data, mClazz);
	            } else {
	            	 // In list mode the result is a list of mClazz elements; for example, data
	            	 // holding a two-object array gives a two-element list.
	            	 obj = JSON.parseArray(data, mClazz);
	            }
	        } else {
	        	obj = data;
	        	LogUtil.d(TAG, jsonString);
	        }
        }else{
        	obj = content;
        }
        return obj;
    }
}
