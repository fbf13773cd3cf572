/*
 * Maps server result codes to enum constants with localised messages and reacts to them in the UI.
 * Each message is read from resources through VideoApplication.gContext when the enum class first
 * loads, so gContext must already be set by then. getErrorCode only looks a code up, while
 * handleCode also shows a toast and opens a screen for some codes.
 */
package com.beltarel.video.data.constant;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.beltarel.video.R;
import com.beltarel.video.VideoApplication;
import com.beltarel.video.ui.LoginActivity;
import com.beltarel.video.ui.WebViewActivity;

public enum ErrorCode {

	NEED_RECHARGE(100, VideoApplication.gContext.getString(R.string.error_need_recharge)),
	SUCCESS(200, VideoApplication.gContext.getString(R.string.error_success)),
    FAILED(400, VideoApplication.gContext.getString(R.string.error_failed)),
    SERVER_ERROR(500, VideoApplication.gContext.getString(R.string.error_server)),
    INVALID_TOKEN(600, VideoApplication.gContext.getString(R.string.error_need_login)),
    FORBIDDEN(700, VideoApplication.gContext.getString(R.string.error_forbidden));

    private final int code;
    private final String message;
    
    private ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
    
    /**
     * Linear search over the six constants; any other code, for example 404, returns null.
     */
    public static ErrorCode getErrorCode(int code){
    	for (ErrorCode v : values()){
    		if (v.getCode() == code){
    			return v;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Example: 600 shows the need-login message and opens LoginActivity, 200 returns SUCCESS
     * without a toast, and 123 matches nothing, so it shows the server-data error toast and
     * returns FAILED.
     */
    public static ErrorCode handleCode(Context context, int code){
    	for (ErrorCode errorCode : values()){
    		if (errorCode.getCode() == code){

    			if (errorCode != ErrorCode.SUCCESS){
    				Toast.makeText(context, errorCode.message, Toast.LENGTH_SHORT).show();
    				
	    			switch (errorCode){
	    				case INVALID_TOKEN:
	    					context.startActivity(new Intent(context, LoginActivity.class));
	    					break;
		                case NEED_RECHARGE:
		                    // Recharge opens the host root in a WebView titled with the app name.
		                    WebViewActivity.launch(context, HostUrlConstant.HOST_URL, context.getString(R.string.app_name));
	    				default:break;
	    			}
    			} 

    			return errorCode;
    		}
    	}
    	
    	Toast.makeText(context, context.getString(R.string.server_data_error), Toast.LENGTH_SHORT).show();

    	return ErrorCode.FAILED;
    }

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
