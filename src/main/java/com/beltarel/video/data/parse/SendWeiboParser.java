/*
 * Parses a Weibo post response by its error_code. Either of two token-expired codes is returned
 * directly, a missing code means success, and any other code returns the inherited code field
 * unchanged.
 */
package com.beltarel.video.data.parse;

import com.beltarel.video.data.constant.CodeConstant;
import com.beltarel.video.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendWeiboParser extends BaseParser{

	@Override
	public Object parse(String jsonString) throws JSONException {
			JSONObject json = new JSONObject(jsonString);
			if (jsonString != null) {
				int return_code = json.optInt("error_code", -1);//没有错误码时为 -1
				String msg = json.optString("error", "");
				LogUtil.d("Parser", " return_code :" + return_code + "，msg:"+msg);
				// The expired codes are returned without being stored in code, so getCode does not
				// reflect them.
				if(CodeConstant.ACCESSTOKEN_EXPIRED_CODE1 ==return_code){
					return CodeConstant.ACCESSTOKEN_EXPIRED_CODE1;
				}else if(CodeConstant.ACCESSTOKEN_EXPIRED_CODE2== return_code){
					return CodeConstant.ACCESSTOKEN_EXPIRED_CODE2;
				}else if(return_code==-1){//没有错误码即成功
					code = CodeConstant.CODE_SUCCESS;
				}
			}
		// For other error codes this is whatever code already held, such as its starting value or
		// the result of an earlier parse on the same instance.
		return code;
	}
}
